/*
 * RecyclerView adapter for item_home_page_search_main rows, whose holder finds a time text view
 * and an entry text view. getItemCount reports zero, so the RecyclerView never asks it to create
 * or bind rows, and onBindViewHolder sets nothing.
 */
package com.zenvafen.app.adapter.schedule;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvafen.app.R;

public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.CalendarAdapterHolder> {

    private Context context;

    @Override
    public CalendarAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_page_search_main, parent, false);
        return new CalendarAdapterHolder(view);
    }

    @Override
    public void onBindViewHolder(CalendarAdapterHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    /**
     * Holds the two text views, looked up once per inflated row so binding does not search the
     * view hierarchy again.
     */
    static class CalendarAdapterHolder extends RecyclerView.ViewHolder{

        TextView calendarTime;
        TextView calendarThings;

        public CalendarAdapterHolder(View view) {
            super(view);
            calendarTime = (TextView) view.findViewById(R.id.calendar_time);
            calendarThings = (TextView) view.findViewById(R.id.calendar_tings);
        }
    }
}
