/*
 * One to-do source with name, icon and link fields, plus an itemData block that holds a page of
 * Item entries and a total. The class and both nested classes implement Serializable.
 */
package com.zenvafen.app.network.oaserver.home;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization walks every field, so itemData's class, its list and each Item must also be
 * Serializable. Otherwise, writing this object throws NotSerializableException.
 */
public class TodoSystemResultData implements Serializable {
    private String key;
    private String name;
    private String iconUrl;
    private String appItemType;
    private String appHeadType;
    private String listLinkMobile;
    private TodoItemResultData itemData = new TodoItemResultData();

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getAppItemType() {
        return appItemType;
    }

    public String getAppHeadType() {
        return appHeadType;
    }

    public String getListLinkMobile() {
        return listLinkMobile;
    }

    public TodoItemResultData getItemData() {
        return itemData;
    }

    public void setItemData(TodoItemResultData itemData) {
        this.itemData = itemData;
    }

    public static class TodoItemResultData implements Serializable {
        private List<Item> list = new ArrayList<>();
        /**
         * total is held separately from list, so it need not equal list.size().
         */
        private int total;

        public List<Item> getList() {
            return list;
        }

        public int getTotal() {
            return total;
        }
    }

    public static class Item implements Serializable {
        private String title;
        private String content;
        private String sendTime;
        private String appDetailUrl;
        private String yourSystemId;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getSendTime() {
            return sendTime;
        }

        public String getAppDetailUrl() {
            return appDetailUrl;
        }

        public String getYourSystemId() {
            return yourSystemId;
        }
    }
}
