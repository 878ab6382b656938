/*
 * Shows a list of blacklisted contacts, each row with a two-character avatar label, the full name
 * and an optional selection checkbox. The caller owns the BlackListData list and each item's
 * selected flag, and the adapter only reads them. A row click goes to the registered
 * SelectBlackContactInterface with the item, its position and the flag value it would toggle to.
 * The checkbox image changes only after the item's flag is updated and the row is bound again.
 */
package com.zenvafen.app.adapter.mail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormetec.commonview.circle.CircleRelativeLayout;
import com.zenvafen.app.R;
import com.zenvafen.app.network.oaserver.mail.BlackListData;

import java.util.List;

public class BlackListRecyclerViewAdapter extends RecyclerView.Adapter<BlackListRecyclerViewAdapter.MyViewHolder> {
    private Context context;
    private List<BlackListData> blackListDataList;
    private boolean isEdit = false;
    private SelectBlackContactInterface selectBlackContactInterface;


    public void setSelectBlackContactInterface(SelectBlackContactInterface selectBlackContactInterface) {
        this.selectBlackContactInterface = selectBlackContactInterface;
    }

    public BlackListRecyclerViewAdapter(Context context, List<BlackListData> blackListDataList) {
        this.context = context;
        this.blackListDataList = blackListDataList;
    }

    /**
     * Turns every row's checkbox on or off at once. notifyDataSetChanged rebinds all visible rows,
     * so the new visibility shows right away.
     */
    public void setEditMode(boolean isEdit) {
        this.isEdit = isEdit;
        this.notifyDataSetChanged();
    }

    @Override
    public BlackListRecyclerViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_contact, null);
        return new BlackListRecyclerViewAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BlackListRecyclerViewAdapter.MyViewHolder holder, int position) {
        // Kept on the holder so its click handler reports the row this view was last bound to.
        holder.position = position;
        // hide the divider below the last item
        holder.v1.setVisibility(position == blackListDataList.size() - 1 ? View.GONE : View.VISIBLE);
        // The avatar circle is set to black on every bind, whatever color a recycled view had.
        holder.contactIconLayout.setColor(context.getResources().getColor(R.color.black));
        if(isEdit){
            holder.ivSelect.setVisibility(View.VISIBLE);
        }else{
            holder.ivSelect.setVisibility(View.GONE);
        }
        BlackListData blackListData=blackListDataList.get(position);
        // The checkbox image follows the item's selected flag even while the checkbox is hidden,
        // so entering edit mode shows the current state.
        if(blackListData.isSelected()){
            holder.ivSelect.setBackgroundResource(R.drawable.ic_check_black_24dp);
        }else{
            holder.ivSelect.setBackgroundResource(R.drawable.ic_unchecked_black_24dp);
        }
        if (!TextUtils.isEmpty(blackListData.getRealName())) {
            holder.tvContactName.setText(blackListData.getRealName());
            // The avatar shows at most the first two characters. For example, "Alexander" gives
            // "Al", while a name of one or two characters is shown whole.
            if (blackListData.getRealName().length() > 2) {
                holder.tvContactTitle.setText(blackListData.getRealName().substring(0, 2));
            } else {
                holder.tvContactTitle.setText(blackListData.getRealName());
            }
        } else {
            // An empty or null real name shows dash placeholders in both the name and the avatar.
            holder.tvContactName.setText("——");
            holder.tvContactTitle.setText("——");
        }
    }

    @Override
    public int getItemCount() {
        return blackListDataList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        int position;
        CircleRelativeLayout contactIconLayout;
        TextView tvContactTitle;
        TextView tvContactName;
        ImageView ivSelect;
        View v1;

        public MyViewHolder(View view) {
            super(view);
            ivSelect=(ImageView)view.findViewById(R.id.ivSelect);
            contactIconLayout = (CircleRelativeLayout) view.findViewById(R.id.contactIconLayout);
            tvContactTitle = (TextView) view.findViewById(R.id.tvContactTitle);
            tvContactName = (TextView) view.findViewById(R.id.tvContactName);
            v1 = (View) view.findViewById(R.id.v1);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (selectBlackContactInterface != null) {
                // Passes the opposite of the current flag as the requested new state, for example
                // true for an unselected item. The item itself is not changed here.
                selectBlackContactInterface.BlackContactClick(blackListDataList.get(position),position,!blackListDataList.get(position).isSelected());
            }
        }
    }

    public interface SelectBlackContactInterface {
        void BlackContactClick(BlackListData blackListData, int position,boolean isSelect);
    }
}
