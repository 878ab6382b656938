/*
 * Lists schedule participants from SelectScheduleDetailsResult in the item_contact layout, each as
 * a theme-coloured circle with a short label from the end of the name, beside the full name.
 * Tapping a row passes its position to the ParticipantOnClickInterface given through the setter.
 */
package com.zenvafen.app.adapter.schedule;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormetec.commonview.circle.CircleRelativeLayout;
import com.zenvafen.app.R;
import com.zenvafen.app.network.oaserver.schedule.SelectScheduleDetailsResult;

import java.util.List;

/**
 * Description:日程参与人
 */
public class ScheduleDetailsParticipantDetailsAdapter extends RecyclerView.Adapter<ScheduleDetailsParticipantDetailsAdapter.ScheduleDetailsParticipantDetailsAdapterHolder> {

    private List<SelectScheduleDetailsResult.DataBean.UsersBean> usersBeans;
    private Context context;

    private ParticipantOnClickInterface participantOnClickInterface;

    public void setParticipantOnClickInterface(ParticipantOnClickInterface participantOnClickInterface) {
        this.participantOnClickInterface = participantOnClickInterface;
    }

    public ScheduleDetailsParticipantDetailsAdapter(Context context, List<SelectScheduleDetailsResult.DataBean.UsersBean> usersBeans) {
        this.context = context;
        this.usersBeans = usersBeans;
    }

    @Override
    public ScheduleDetailsParticipantDetailsAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View.inflate with a null root returns the row unattached, and the RecyclerView adds it
        // to its own hierarchy.
        View view = View.inflate(context, R.layout.item_contact, null);
        return new ScheduleDetailsParticipantDetailsAdapterHolder(view);
    }

    @Override
    public void onBindViewHolder(ScheduleDetailsParticipantDetailsAdapterHolder holder, final int position) {
        holder.contactIconLayout.setColor(context.getResources().getColor(R.color.app_color_main_theme));
        // Empty or null names skip both text updates, so those views keep whatever text they held
        // before.
        if (!TextUtils.isEmpty(usersBeans.get(position).getUserName())) {
            holder.tvContactName.setText(usersBeans.get(position).getUserName());
            // Names longer than two characters show their last two, so "ABCD" gives "CD"; names of
            // one or two characters are shown whole.
            if (usersBeans.get(position).getUserName().length() > 2) {
                holder.tvContactTitle.setText(usersBeans.get(position).getUserName().substring(usersBeans.get(position).getUserName().length() - 2));
            } else {
                holder.tvContactTitle.setText(usersBeans.get(position).getUserName());
            }
        }
        // The listener is called without a null check, so setParticipantOnClickInterface must be
        // called before rows can be tapped.
        holder.itemView.setOnClickListener(view -> participantOnClickInterface.participantOnClick(position));
    }

    @Override
    public int getItemCount() {
        return usersBeans.size();
    }

    /**
     * Receives the position in usersBeans of the tapped participant.
     */
    public interface ParticipantOnClickInterface {
        void participantOnClick(int position);
    }

    static class ScheduleDetailsParticipantDetailsAdapterHolder extends RecyclerView.ViewHolder {

        CircleRelativeLayout contactIconLayout;
        TextView tvContactTitle;
        TextView tvContactName;

        ScheduleDetailsParticipantDetailsAdapterHolder(View view) {
            super(view);
            contactIconLayout = view.findViewById(R.id.contactIconLayout);
            tvContactTitle = view.findViewById(R.id.tvContactTitle);
            tvContactName = view.findViewById(R.id.tvContactName);
        }
    }
}
