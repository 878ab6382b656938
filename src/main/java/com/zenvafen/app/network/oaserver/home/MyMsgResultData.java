/*
 * Message list reply holding one page of MsgData entries, an unread count and an image address.
 */
package com.zenvafen.app.network.oaserver.home;

import java.util.ArrayList;
import java.util.List;

public class MyMsgResultData {
    /**
     * The list starts out empty, so a new instance never returns null from getList. setList can
     * still replace it, including with null.
     */
    private List<MsgData> list = new ArrayList<>();
    private int unread;
    private String imgUrl;

    public List<MsgData> getList() {
        return list;
    }

    public int getUnread() {
        return unread;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setList(List<MsgData> list) {
        this.list = list;
    }

    public static class MsgData {
        private String title;
        private String content;
        private String url;
        private String sendTime;
        /**
         * isRead is a String, not a boolean. Its setter lets the value be changed in memory after
         * parsing.
         */
        private String isRead;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }

        public String getSendTime() {
            return sendTime;
        }

        public String getIsRead() {
            return isRead;
        }

        public void setIsRead(String isRead) {
            this.isRead = isRead;
        }
    }
}
