/*
 * Sends the spoken keywords, as the search query extra, to whichever app handles web searches; a
 * null keyword string is sent as empty. If no app handles it, the failure reply is spoken.
 */
package com.zenvafen.app.activity.speech.action;

import android.app.SearchManager;
import android.content.Intent;

import com.zenvafen.app.activity.speech.SpeechSoundsActivity;

/**
 * Web search for the spoken keywords.
 */
public class SearchAction {
    private final String keywords;
    private final SpeechSoundsActivity activity;

    public SearchAction(String keywords, SpeechSoundsActivity activity) {
        this.keywords = ActionUtil.text(keywords);
        this.activity = activity;
    }

    public void start() {
        ActionUtil.launch(activity, new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, keywords),
                "正在为您搜索" + keywords, "没有找到可以搜索的应用");
    }
}
