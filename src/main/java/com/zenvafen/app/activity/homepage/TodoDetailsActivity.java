/*
 * Reuses the whole to-do screen and replaces only the adapter. start sends the system under the
 * shared key that the parent's mOnCreate reads, and the adapter gets the same click handler and
 * system object.
 */
package com.zenvafen.app.activity.homepage;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.zenvafen.app.adapter.home.ToDoItemThingsDetailsAdapter;
import com.zenvafen.app.network.oaserver.home.TodoSystemResultData;

/**
 * The to-do list of one system opened from a row of the home list; the same screen as
 * ToDoThingsActivity with the detail row style.
 */
public class TodoDetailsActivity extends ToDoThingsActivity {

    public static void start(Context context, TodoSystemResultData system) {
        context.startActivity(new Intent(context, TodoDetailsActivity.class).putExtra(KEY_SYSTEM, system));
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        ToDoItemThingsDetailsAdapter detailsAdapter = new ToDoItemThingsDetailsAdapter(this);
        detailsAdapter.setThingsItemClickInterface(this::openItem);
        detailsAdapter.refreshData(system);
        return detailsAdapter;
    }
}
