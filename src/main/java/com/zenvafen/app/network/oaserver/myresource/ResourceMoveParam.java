/*
 * Holds a list of ids and a parent id, both fixed at construction.
 */
package com.zenvafen.app.network.oaserver.myresource;

import java.util.List;

public class ResourceMoveParam {
    private List<String> ids;
    private String parentId;

    public ResourceMoveParam(List<String> ids, String parentId) {
        this.ids = ids;
        this.parentId = parentId;
    }
}
