/*
 * Shows each schedule participant from SelectScheduleDetailsResult as a theme-coloured circle
 * holding the last character of the user's name, using the item_schedule_participant layout. It
 * has no click handling, and it reads the list given to the constructor directly at bind time.
 */
package com.zenvafen.app.adapter.schedule;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormetec.commonview.circle.CircleRelativeLayout;
import com.zenvafen.app.R;
import com.zenvafen.app.network.oaserver.schedule.SelectScheduleDetailsResult;

import java.util.List;

public class ScheduleDetailsParticipantAdapter extends RecyclerView.Adapter<ScheduleDetailsParticipantAdapter.ScheduleDetailsParticipantAdapterHolder> {

    private List<SelectScheduleDetailsResult.DataBean.UsersBean> usersBeans;
    private Context context;

    public ScheduleDetailsParticipantAdapter(Context context, List<SelectScheduleDetailsResult.DataBean.UsersBean> usersBeans) {
        this.context = context;
        this.usersBeans = usersBeans;
    }

    @Override
    public ScheduleDetailsParticipantAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_schedule_participant, parent, false);
        return new ScheduleDetailsParticipantAdapterHolder(view);
    }

    @Override
    public void onBindViewHolder(ScheduleDetailsParticipantAdapterHolder holder, int position) {
        // The circle colour is reset on every bind from the app_color_main_theme resource.
        holder.circleRelativeLayout.setColor(context.getResources().getColor(R.color.app_color_main_theme));
        String name = usersBeans.get(position).getUserName();
        // Keeps only the final character, so a name "ABC" shows "C"; the name must be non-null and
        // non-empty, because substring(length - 1) on an empty string throws.
        holder.textView.setText(name.substring(name.length() - 1));
    }

    @Override
    public int getItemCount() {
        return usersBeans.size();
    }

    /**
     * Caches the circle layout and its text view from the inflated row.
     */
    static class ScheduleDetailsParticipantAdapterHolder extends RecyclerView.ViewHolder {
        private CircleRelativeLayout circleRelativeLayout;
        private TextView textView;

        ScheduleDetailsParticipantAdapterHolder(View view) {
            super(view);
            circleRelativeLayout = view.findViewById(R.id.participantLayout);
            textView = view.findViewById(R.id.tvContactTitle);
        }
    }
}
