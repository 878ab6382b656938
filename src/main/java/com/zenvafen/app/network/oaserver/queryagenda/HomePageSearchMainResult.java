/*
 * Entry with a read-only title, icon URL and search URL, an item action, and a showBottomView flag
 * that is the only field a caller can set.
 */
package com.zenvafen.app.network.oaserver.queryagenda;

public class HomePageSearchMainResult {
    private String title;
    private String iconUrl;
    private String searchUrl;
    /**
     * Reuses the nested QueryAgendaMainResult.Action type rather than declaring its own.
     */
    private QueryAgendaMainResult.Action itemAction;
    private boolean showBottomView;

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    public QueryAgendaMainResult.Action getItemAction() {
        return itemAction;
    }

    public boolean isShowBottomView() {
        return showBottomView;
    }

    public void setShowBottomView(boolean showBottomView) {
        this.showBottomView = showBottomView;
    }
}
