/*
 * Turns a list of GroupFriendData into RecyclerView rows, each showing the friend's real name and,
 * in a theme-coloured round badge, the last two characters of that name. onBindViewHolder fills a
 * row and copies the item's index into the holder. The holder's click and long-click handlers pass
 * that stored index to an optional OnGroupFriendRecyclerViewListener. The adapter keeps the
 * caller's list reference, so later changes to that list show only after the adapter is notified.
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
import com.zenvafen.app.network.oaserver.contact.GroupFriendData;

import java.util.List;

public class GroupFriendRecyclerViewAdapter extends RecyclerView.Adapter<GroupFriendRecyclerViewAdapter.MyViewHolder> {

    private Context mContext;
    private List<GroupFriendData> datas;

    /**
     * Optional; while it is null, taps do nothing and long presses return false, so they are not
     * consumed.
     */
    private OnGroupFriendRecyclerViewListener onGroupFriendRecyclerViewListener;

    public void setOnGroupFriendRecyclerViewListener(OnGroupFriendRecyclerViewListener onGroupFriendRecyclerViewListener) {
        this.onGroupFriendRecyclerViewListener = onGroupFriendRecyclerViewListener;
    }

    /**
     * Stores the given list itself, not a copy; getItemCount and onBindViewHolder read it
     * directly, so a null list fails on first use.
     */
    public GroupFriendRecyclerViewAdapter(Context mContext, List<GroupFriendData> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.item_contact, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        GroupFriendData groupFriendData = datas.get(position);
        // Saves the index for the holder's click handlers; it stays as recorded here until this
        // holder is bound again.
        holder.position = position;
        // The badge colour is set on every bind, so a recycled row always carries the theme
        // colour.
        holder.contactIconLayout.setColor(mContext.getResources().getColor(R.color.app_color_main_theme));
        String friendName = groupFriendData.getRealName();
        if(!TextUtils.isEmpty(friendName)){
            holder.tvFriendName.setText(friendName);
            //显示联系人名字后两个字
            if(friendName.length()>2){
                // Names longer than two characters keep only their last two in the badge: a
                // five-character name gives index 3, and substring(3) keeps characters 3 and 4;
                // shorter names are shown whole.
                int index = friendName.length()-2;
                holder.tvFriendTitle.setText(friendName.substring(index));
            }else{
                holder.tvFriendTitle.setText(friendName);
            }
        }else{
            // Null or empty names put "--" in both the name and the badge, so a recycled row never
            // keeps the previous friend's text.
            holder.tvFriendName.setText("--");
            holder.tvFriendTitle.setText("--");
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Looks up the row's views once and acts as the click and long-click listener for the whole
     * item view.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        CircleRelativeLayout contactIconLayout;
        TextView tvFriendTitle;
        TextView tvFriendName;
        RelativeLayout rlContactInfo;

        int position;

        public MyViewHolder(View view) {
            super(view);
            contactIconLayout = (CircleRelativeLayout)view.findViewById(R.id.contactIconLayout);
            tvFriendTitle = (TextView)view.findViewById(R.id.tvContactTitle);
            tvFriendName = (TextView)view.findViewById(R.id.tvContactName);
            rlContactInfo = (RelativeLayout)view.findViewById(R.id.rl_contact_info);

            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (onGroupFriendRecyclerViewListener != null) {
                onGroupFriendRecyclerViewListener.onFriendItemClick(position);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if(onGroupFriendRecyclerViewListener != null){
                // The listener's boolean goes back to the framework and decides whether the long
                // press counts as handled.
                return onGroupFriendRecyclerViewListener.onFriendItemLongClick(position);
            }
            return false;
        }
    }

    /**
     * Both callbacks receive the position recorded at the last bind; returning true from
     * onFriendItemLongClick consumes the long press.
     */
    public interface OnGroupFriendRecyclerViewListener {
        void onFriendItemClick(int position);
        boolean onFriendItemLongClick(int position);
    }
}
