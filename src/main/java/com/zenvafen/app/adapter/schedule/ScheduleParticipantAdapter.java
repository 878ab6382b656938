/*
 * Shows the participants chosen for a schedule, held as ContactData, each as a theme-coloured
 * circle with the last character of the name. setSelectedPersonInfos swaps the list and redraws
 * all rows. A long press on a row reports its position through ScheduleParticipantClick, which
 * comes from the three-argument constructor or the setter.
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
import com.zenvafen.app.network.oaserver.contact.ContactData;

import java.util.List;

/**
 * Description:日程参与人
 */
public class ScheduleParticipantAdapter extends RecyclerView.Adapter<ScheduleParticipantAdapter.ScheduleParticipantAdapterHolder> {

    private List<ContactData> selectedPersonInfos;
    private Context context;
    private ScheduleParticipantClick scheduleParticipantClick;


    public ScheduleParticipantAdapter(Context context, List<ContactData> selectedPersonInfos) {
        this.context = context;
        this.selectedPersonInfos = selectedPersonInfos;
    }

    public ScheduleParticipantAdapter(Context context, List<ContactData> selectedPersonInfos, ScheduleParticipantClick scheduleParticipantClick) {
        this.context = context;
        this.selectedPersonInfos = selectedPersonInfos;
        this.scheduleParticipantClick = scheduleParticipantClick;
    }

    /**
     * Replaces the reference to the caller's list and rebinds every row; the adapter keeps no
     * copy.
     */
    public void setSelectedPersonInfos(List<ContactData> selectedPersonInfos) {
        this.selectedPersonInfos = selectedPersonInfos;
        notifyDataSetChanged();
    }

    public void setScheduleParticipantClick(ScheduleParticipantClick scheduleParticipantClick) {
        this.scheduleParticipantClick = scheduleParticipantClick;
    }

    @Override
    public ScheduleParticipantAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_schedule_participant, parent, false);
        return new ScheduleParticipantAdapterHolder(view);
    }

    @Override
    public void onBindViewHolder(ScheduleParticipantAdapterHolder holder, final int position) {
        holder.circleRelativeLayout.setColor(context.getResources().getColor(R.color.app_color_main_theme));
        String name = selectedPersonInfos.get(position).getName();
        // substring(length - 1, length) keeps the final character, so "ABC" shows "C"; the name
        // must be non-null and non-empty.
        holder.textView.setText(name.substring(name.length() - 1, name.length()));
        // Returning false leaves the long press not marked as handled, so the view's own touch
        // handling continues after the callback.
        holder.itemView.setOnLongClickListener(view -> {
            scheduleParticipantClick.schedulePositionLong(position);
            return false;
        });
    }

    @Override
    public int getItemCount() {
        return selectedPersonInfos.size();
    }

    static class ScheduleParticipantAdapterHolder extends RecyclerView.ViewHolder {
        private CircleRelativeLayout circleRelativeLayout;
        private TextView textView;

        ScheduleParticipantAdapterHolder(View view) {
            super(view);

            circleRelativeLayout = view.findViewById(R.id.participantLayout);
            textView = view.findViewById(R.id.tvContactTitle);


        }
    }

    /**
     * Implemented by the owner to act on a long-pressed participant, given by its position in the
     * selected list.
     */
    public interface ScheduleParticipantClick{
        void schedulePositionLong(int position);
    }

}
