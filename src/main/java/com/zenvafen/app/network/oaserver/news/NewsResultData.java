/*
 * Read-only result holding a list of ContentData items, each with a title, content, image URL and
 * created date.
 */
package com.zenvafen.app.network.oaserver.news;

import java.io.Serializable;
import java.util.List;

public class NewsResultData {
    private List<ContentData> list;

    public List<ContentData> getList() {
        return list;
    }

    /**
     * Only the nested item is Serializable; the outer list holder is not.
     */
    public static class ContentData implements Serializable {
        private String title;
        private String content;
        private String imgUrl;
        /**
         * The date is kept as a string, and nothing here parses it.
         */
        private String createdDate;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getCreatedDate() {
            return createdDate;
        }
    }
}
