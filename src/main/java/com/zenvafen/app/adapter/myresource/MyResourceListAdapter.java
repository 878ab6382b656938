/*
 * Shows a list of resource entries, folders and files, in a RecyclerView, with an optional
 * selection mode. Callers supply data through refreshData and a listener through
 * setResourceListItemClickInterface. Each holder reports the position it was last bound to. In
 * selection mode onClick sends taps to resourceItemChooseClick instead of resourceItemClick, and
 * onBindViewHolder shows a checkbox drawn from each item's selected flag. Leaving the mode clears
 * every item's flag before redrawing.
 */
package com.zenvafen.app.adapter.myresource;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvafen.app.R;
import com.zenvafen.app.network.oaserver.myresource.MyResourceResultData;
import com.zenvafen.app.utils.DateUtils;
import com.zenvafen.app.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class MyResourceListAdapter extends RecyclerView.Adapter<MyResourceListAdapter.MyViewHolder> {

    private Context context;
    /**
     * Starts empty so getItemCount returns 0 before the first refreshData; refreshData then keeps
     * the caller's list reference rather than a copy.
     */
    private List<MyResourceResultData.ResourceData> resourceList = new ArrayList<>();
    private ResourceListItemClickInterface resourceListItemClickInterface;
    /**
     * Read by onClick to pick the callback and by onBindViewHolder to show or hide the checkbox.
     */
    private boolean showSelected = false;

    public MyResourceListAdapter(Context context) {
        this.context = context;
    }

    public void setResourceListItemClickInterface(ResourceListItemClickInterface resourceListItemClickInterface) {
        this.resourceListItemClickInterface = resourceListItemClickInterface;
    }

    /**
     * 显示选择标识
     * */
    public void showSelected(boolean isshowSelected){
        showSelected = isshowSelected;
        // Flags are cleared on the shared item objects only when the mode is turned off, so
        // turning it on keeps earlier selections.
        if (!isshowSelected){
            for (int i=0; i<resourceList.size(); i++){
                resourceList.get(i).setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    public void refreshData(List<MyResourceResultData.ResourceData> resourceList) {
        this.resourceList = resourceList;
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private ImageView ivSelect;
        private ImageView ivImg;
        private TextView tvFileType;
        private TextView tvName;
        private TextView tvDate;
        private TextView tvSize;

        /**
         * Set on every bind and passed by both click handlers as the listener's index.
         */
        int position;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivSelect = itemView.findViewById(R.id.iv_select);
            ivImg = itemView.findViewById(R.id.iv_img);
            tvFileType = itemView.findViewById(R.id.tv_file_type);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvSize = itemView.findViewById(R.id.tv_size);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (resourceListItemClickInterface != null) {
                // The adapter never toggles the flag itself, so the checkbox only changes once the
                // listener updates the item and refreshes.
                if (showSelected){
                    resourceListItemClickInterface.resourceItemChooseClick(position);
                }else{
                    resourceListItemClickInterface.resourceItemClick(position);
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (resourceListItemClickInterface != null) {
                resourceListItemClickInterface.resourceItemLongClick(position);
            }
            // Returning true consumes the long press, so no normal click follows it when the
            // finger lifts.
            return true;
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_resource, null);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.position = position;
        MyResourceResultData.ResourceData resourceData = resourceList.get(position);
        // Holders are recycled, so checkbox visibility and icon are set on every bind; a null
        // selected flag is drawn as unchecked.
        holder.ivSelect.setVisibility(showSelected?View.VISIBLE:View.GONE);
        holder.ivSelect.setBackgroundResource(resourceData.getSelected() == null ? R.drawable.ic_unchecked_black_24dp : (resourceData.getSelected() ? R.drawable.ic_check_blue_24dp : R.drawable.ic_unchecked_black_24dp));
        // Reset to the defaults before the type branches, because a recycled holder may still
        // carry the folder or image settings of an earlier row.
        holder.tvSize.setVisibility(View.VISIBLE);
        holder.tvFileType.setVisibility(View.GONE);
        //完善资源属性
        if(resourceData.getFileType() == null){
            holder.ivImg.setBackgroundResource(R.mipmap.ic_res_filefolder);
            holder.tvFileType.setVisibility(View.GONE);
            holder.tvSize.setVisibility(View.GONE);
        }else if(resourceData.getFileType().equals("1")){
            holder.ivImg.setBackgroundResource(R.mipmap.ic_res_video);
        }else if(resourceData.getFileType().equals("2")){
            holder.ivImg.setBackgroundResource(R.mipmap.ic_res_image);
            holder.tvFileType.setVisibility(View.VISIBLE);
            // Shows the text after the last dot: "photo.jpg" has its dot at index 5, giving "jpg";
            // a name with no dot gives lastIndexOf -1, so substring starts at 0 and the whole name
            // is shown.
            holder.tvFileType.setText(resourceData.getName() == null ? "" : resourceData.getName().substring(resourceData.getName().lastIndexOf(".")+1,resourceData.getName().length()));
        }else if(resourceData.getFileType().equals("3")){
            holder.ivImg.setBackgroundResource(R.mipmap.ic_res_file);
        }else if(resourceData.getFileType().equals("4")){
            holder.ivImg.setBackgroundResource(R.mipmap.ic_res_audio);
        }else if(resourceData.getFileType().equals("5")){
            holder.ivImg.setBackgroundResource(R.mipmap.ic_res_other_file);
        }
        holder.tvName.setText(resourceData.getName() == null ? "" : resourceData.getName());
        holder.tvDate.setText(DateUtils.stampToDate(resourceData.getCreatedDate()));
        // The size must be a decimal byte count, since Long.parseLong throws NumberFormatException
        // otherwise; a null size shows as empty text.
        holder.tvSize.setText(resourceData.getFileSize() == null ? "" : FileUtil.byteToMB(Long.parseLong(resourceData.getFileSize())));
    }

    @Override
    public int getItemCount() {
        return resourceList.size();
    }

    /**
     * Each index is the bound position in the list passed to refreshData.
     */
    public interface ResourceListItemClickInterface {
        void resourceItemClick(int index);

        void resourceItemLongClick(int index);

        void resourceItemChooseClick(int index);
    }
}
