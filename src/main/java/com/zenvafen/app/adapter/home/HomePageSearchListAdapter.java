/*
 * Declares only a view holder that wraps an item view and adds nothing to it.
 */
package com.zenvafen.app.adapter.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HomePageSearchListAdapter {

    static class HomePageSearchListHolder extends RecyclerView.ViewHolder{

        public HomePageSearchListHolder(View itemView) {
            super(itemView);
        }
    }
}
