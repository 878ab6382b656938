/*
 * Shows a list of GroupData as RecyclerView rows, each with a theme-coloured round icon and the
 * group's name. Binding stores the item's index in the holder. A tap or long press on the row
 * forwards that index to an optional OnGroupRecyclerViewListener, which decides what happens next.
 */
package com.zenvafen.app.adapter.contact;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormetec.commonview.circle.CircleRelativeLayout;
import com.zenvafen.app.R;
import com.zenvafen.app.network.oaserver.contact.GroupData;

import java.util.List;

public class GroupRecyclerViewAdapter extends RecyclerView.Adapter<GroupRecyclerViewAdapter.MyViewHolder> {

    private Context mContext;
    private List<GroupData> datas;

    /**
     * Optional; with no listener set, taps are ignored and long presses report false.
     */
    private OnGroupRecyclerViewListener onGroupRecyclerViewListener;

    public void setOnGroupRecyclerViewListener(OnGroupRecyclerViewListener onGroupRecyclerViewListener) {
        this.onGroupRecyclerViewListener = onGroupRecyclerViewListener;
    }

    /**
     * Keeps the caller's list by reference, so its size and contents are read live on every count
     * and bind.
     */
    public GroupRecyclerViewAdapter(Context mContext, List<GroupData> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    @Override
    public GroupRecyclerViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.item_list_group, null);
        return new GroupRecyclerViewAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GroupRecyclerViewAdapter.MyViewHolder holder, int position) {
        GroupData groupData = datas.get(position);
        // Kept so the click handlers can report which item this row was last bound to.
        holder.position = position;
        // Colour is reapplied on each bind because holders are reused across positions.
        holder.groupIconLayout.setColor(mContext.getResources().getColor(R.color.app_color_main_theme));
        String groupName = groupData.getName();
        // Only a non-empty name is written; for a null or empty name, tvGroupName is not touched
        // during this bind.
        if(!TextUtils.isEmpty(groupName)){
            holder.tvGroupName.setText(groupData.getName());
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        CircleRelativeLayout groupIconLayout;
        TextView tvGroupName;
        private final RelativeLayout rlListGroup;

        int position;

        public MyViewHolder(View view) {
            super(view);
            groupIconLayout = (CircleRelativeLayout)view.findViewById(R.id.groupIconLayout);
            tvGroupName = (TextView)view.findViewById(R.id.tvGroupName);
            rlListGroup = (RelativeLayout)view.findViewById(R.id.rl_list_group);

            // The listeners go on the whole inflated item view, so a tap anywhere in the row
            // counts.
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (onGroupRecyclerViewListener != null) {
                onGroupRecyclerViewListener.onGroupItemClick(position);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if(onGroupRecyclerViewListener != null){
                // Passes on the listener's answer, which tells the framework whether the long
                // press was handled.
                return onGroupRecyclerViewListener.onGroupItemLongClick(position);
            }
            return false;
        }
    }

    /**
     * Callbacks get the index stored at bind time; return true from onGroupItemLongClick to
     * consume the press.
     */
    public interface OnGroupRecyclerViewListener {
        void onGroupItemClick(int position);
        boolean onGroupItemLongClick(int position);
    }

}
