/*
 * Builds a paging request whose page number and size come from the caller, while the constructor
 * fills the sort list and the parameter map with fixed entries.
 */
package com.zenvafen.app.network.oaserver.notice;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class NoticeParam {

    private Integer pageNum;
    private Integer pageSize;
    private List<String> sort;
    private Map<String,Object> pageParam;

    public NoticeParam(Integer pageNum, Integer pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        sort = new LinkedList<>();
        // The only sort key is "createDate".
        sort.add("createDate");
        pageParam = new HashMap<>();
        // Every instance gets this fixed value under the key name1.
        pageParam.put("name1","计算机应用");
    }

}
