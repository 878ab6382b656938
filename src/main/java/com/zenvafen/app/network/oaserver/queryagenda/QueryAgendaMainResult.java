/*
 * Section description with a title, icon URL, loadItemsUrl and two Action objects, plus paging
 * state. The read-only fields come in from outside, while page, hasNext, showFold and the attached
 * QueryAgendaSubResult have setters, so a caller can update them on the same object as more items
 * load.
 */
package com.zenvafen.app.network.oaserver.queryagenda;

public class QueryAgendaMainResult {
    private String title;
    private String iconUrl;
    private String loadItemsUrl;
    private Action action;
    private Action itemAction;
    private int page;
    /**
     * This hasNext is separate from QueryAgendaSubResult.Data.hasNext; setting one does not change
     * the other.
     */
    private boolean hasNext;
    private boolean showFold;
    private QueryAgendaSubResult queryAgendaSubResult;

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLoadItemsUrl() {
        return loadItemsUrl;
    }

    public Action getAction() {
        return action;
    }

    public Action getItemAction() {
        return itemAction;
    }

    public int getPage() {
        return page;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public boolean isShowFold() {
        return showFold;
    }

    public QueryAgendaSubResult getQueryAgendaSubResult() {
        return queryAgendaSubResult;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setShowFold(boolean showFold) {
        this.showFold = showFold;
    }

    public void setQueryAgendaSubResult(QueryAgendaSubResult queryAgendaSubResult) {
        this.queryAgendaSubResult = queryAgendaSubResult;
    }

    /**
     * Shared Action type holding type, businessId and url strings; HomePageSearchMainResult also
     * uses it.
     */
    public static class Action {
        private String type;
        private String businessId;
        private String url;

        public String getType() {
            return type;
        }

        public String getBusinessId() {
            return businessId;
        }

        public String getUrl() {
            return url;
        }
    }
}
