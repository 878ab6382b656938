/*
 * Shows files handed to ShareReceiveActivity as a checkable list, naming each row by the last
 * segment of its path. The activity supplies ShareFileData items through refreshData and learns of
 * taps through shareItemClick, which carries the position stored on the holder at bind time.
 * Checkbox state comes only from each item's select flag.
 */
package com.zenvafen.app.adapter.myresource;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvafen.app.R;
import com.zenvafen.app.activity.ShareReceiveActivity;

import java.util.List;

public class ShareReceiveFileAdapter extends RecyclerView.Adapter<ShareReceiveFileAdapter.shareHolder> {
    private Context mContext;
    /**
     * Null until refreshData runs; getItemCount returns 0 in that case, so the list renders empty
     * instead of failing.
     */
    private List<ShareReceiveActivity.ShareFileData> mdata;
    private ShareListItemClickInterface shareListItemClickInterface;

    public void setShareListItemClickInterface(ShareListItemClickInterface shareListItemClickInterface) {
        this.shareListItemClickInterface = shareListItemClickInterface;
    }

    public ShareReceiveFileAdapter(Context mContext){
        this.mContext = mContext;
    }

    public void refreshData(List<ShareReceiveActivity.ShareFileData> list){
        this.mdata = list;
        notifyDataSetChanged();
    }

    @Override
    public shareHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_res_share_file, null);
        shareHolder holder = new shareHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(shareHolder holder, int position) {
        holder.position = position;
        ShareReceiveActivity.ShareFileData shareFileData = mdata.get(position);
        // Set on every bind from the item's flag, because a recycled holder otherwise keeps the
        // previous row's icon.
        if (shareFileData.getSelect()){
            holder.iv_check.setBackgroundResource(R.drawable.ic_check_blue_24dp);
        }else{
            holder.iv_check.setBackgroundResource(R.drawable.ic_unchecked_black_24dp);
        }
        // Takes the text after the last slash: "/sdcard/Download/report.pdf" gives "report.pdf"; a
        // path with no slash gives lastIndexOf -1, so substring starts at 0 and the whole path is
        // shown.
        String filename = shareFileData.getPath().substring(shareFileData.getPath().lastIndexOf("/") + 1);
        holder.tv_filename.setText(filename == null ? "" : filename);
    }

    @Override
    public int getItemCount() {
        if (mdata != null){
            return mdata.size();
        }
        return 0;
    }

    public class shareHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Position from the latest bind, reported to the listener when this row is tapped.
         */
        int position;
        private ImageView iv_check;
        private TextView tv_filename;

        public shareHolder(View itemView) {
            super(itemView);
            iv_check = itemView.findViewById(R.id.iv_check);
            tv_filename = itemView.findViewById(R.id.tv_filename);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (shareListItemClickInterface != null) {
                shareListItemClickInterface.shareItemClick(position);
            }
        }
    }

    public interface ShareListItemClickInterface {
        void shareItemClick(int index);
    }
}
