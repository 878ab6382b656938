/*
 * Lists the contacts tied to a resource, each row showing a checkbox and a user name, and reports
 * taps by position. The list field stays null until refreshData supplies one, and getItemCount
 * calls size() on it, so refreshData has to run with a non-null list before the RecyclerView
 * queries the adapter. The adapter only draws each item's selected flag; a tap calls
 * resourceContactItemClick, so the checkbox changes only after the receiver updates the item's
 * flag and refreshes the adapter.
 */
package com.zenvafen.app.adapter.myresource;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvafen.app.R;
import com.zenvafen.app.network.oaserver.myresource.GetResourceIdsResultData;

import java.util.List;

public class ResourceContactAdapter extends RecyclerView.Adapter<ResourceContactAdapter.MyViewHolder> {

    private Context context;
    private ResourceContactClickInterface resourceContactClickInterface;
    /**
     * Holds the caller's list itself rather than a copy, so changes made to its items appear on
     * the next bind.
     */
    private List<GetResourceIdsResultData> getResourceIdsResultDataList;

    public void setResourceContactClickInterface(ResourceContactClickInterface resourceContactClickInterface) {
        this.resourceContactClickInterface = resourceContactClickInterface;
    }

    public ResourceContactAdapter(Context context){
        this.context = context;
    }

    public void refreshData(List<GetResourceIdsResultData> getResourceIdsResultDataList) {
        this.getResourceIdsResultDataList = getResourceIdsResultDataList;
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivSelect;
        private TextView tvName;

        /**
         * Set in onBindViewHolder and passed to the listener on a tap, so it is always the
         * position from the latest bind.
         */
        int position;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivSelect = itemView.findViewById(R.id.iv_select);
            tvName = itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (resourceContactClickInterface != null) {
                resourceContactClickInterface.resourceContactItemClick(position);
            }
        }
    }

    @Override
    public ResourceContactAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_res_contact, null);
        ResourceContactAdapter.MyViewHolder myViewHolder = new ResourceContactAdapter.MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(ResourceContactAdapter.MyViewHolder holder, int position) {
        holder.position = position;
        GetResourceIdsResultData getResourceIdsResultData = getResourceIdsResultDataList.get(position);
        // A null selected flag is drawn the same as false, as unchecked; the icon is set on every
        // bind because holders are reused for other rows.
        holder.ivSelect.setBackgroundResource(getResourceIdsResultData.getSelected() == null ? R.drawable.ic_unchecked_black_24dp : (getResourceIdsResultData.getSelected() ? R.drawable.ic_check_blue_24dp : R.drawable.ic_unchecked_black_24dp));
        // A null user name is written as empty text, so a reused row does not keep the name of the
        // previous contact it showed.
        holder.tvName.setText(getResourceIdsResultData.getUserName() == null ? "" : getResourceIdsResultData.getUserName());
    }

    @Override
    public int getItemCount() {
        return getResourceIdsResultDataList.size();
    }

    public interface ResourceContactClickInterface {
        void resourceContactItemClick(int index);
    }
}
