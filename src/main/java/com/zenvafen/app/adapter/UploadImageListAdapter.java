/*
 * Shows a list of picked images, each with its own upload state, and passes delete and retry taps
 * to a callback set by the host. getView reuses a row's ViewHolder through the view tag and loads
 * the image file resolved from the item's Uri with Glide. It then uses the item's upload status to
 * choose which of the progress overlay, delete icon and retry button are visible. The adapter
 * reads the caller's list directly, so the host changes items or status values in that list and
 * refreshes the adapter to redraw. The callback must be set through setImageHandleInterface before
 * any delete or retry tap.
 */
package com.zenvafen.app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvafen.app.R;
import com.zenvafen.app.data.UploadImageInfo;
import com.zenvafen.app.utils.FileUtil;
import com.zenvafen.app.view.RoundedImageView;

import java.io.File;
import java.util.List;

/**
 * 图片列表适配器
 */

public class UploadImageListAdapter extends BaseAdapter {
    /**
     * Held by reference and not copied, so getCount, getView and the click handlers all read the
     * caller's list as it stands.
     */
    private List<UploadImageInfo> selectImgList;
    private Context context;
    private ImageHandleInterface imageHandleInterface;

    /**
     * A delete tap passes the row position and the item's id. A retry tap passes the position and
     * the item's Uri, so the host can send that image again.
     */
    public interface ImageHandleInterface{
        void imageDelClick(int position,String id);
        void imageUploadClick(int position, Uri uri);
    }

    public UploadImageListAdapter(Context context, List<UploadImageInfo> selectImgList){
        this.context = context;
        this.selectImgList = selectImgList;
    }
    @Override
    public int getCount() {
        return selectImgList.size();
    }

    @Override
    public Object getItem(int position) {
        return selectImgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index serves as the id, so ids follow list position rather than the item.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The first use inflates the row and stores its holder as the tag. A reused row fetches
        // the holder back instead of looking up its child views again.
        if(convertView == null) {
            convertView = View.inflate(context, R.layout.item_webcall_image, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        Uri uri = selectImgList.get(position).getUri();
        // Glide is given the File resolved from the Uri, not the Uri itself.
        File file = FileUtil.getFileByUri(uri);
        Glide.with(context).load(file).into(holder.ivImage);

        // Status 1 shows the success text with the overlay hidden, delete visible and retry
        // hidden. Status 0 shows the uploading text with the overlay, and no delete or retry.
        // Status 2 shows the failure text with both delete and retry visible. Any other value
        // changes none of these four views.
        if(selectImgList.get(position).getUploadStatus() == 1){
            holder.tvUpload.setText(R.string.upload_success);
            holder.uploadingLayout.setVisibility(View.GONE);
            holder.ivDel.setVisibility(View.VISIBLE);
            holder.btnUpload.setVisibility(View.GONE);
        }else if(selectImgList.get(position).getUploadStatus() == 0){
            holder.tvUpload.setText(R.string.text_uploading);
            holder.uploadingLayout.setVisibility(View.VISIBLE);
            holder.ivDel.setVisibility(View.GONE);
            holder.btnUpload.setVisibility(View.GONE);
        }else if(selectImgList.get(position).getUploadStatus() == 2){
            holder.tvUpload.setText(R.string.upload_fail);
            holder.uploadingLayout.setVisibility(View.GONE);
            holder.ivDel.setVisibility(View.VISIBLE);
            holder.btnUpload.setVisibility(View.VISIBLE);
        }

        // Listeners are replaced on every call, so a reused row captures this call's position. The
        // id and Uri are read from the list at tap time.
        holder.ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    imageHandleInterface.imageDelClick(position,selectImgList.get(position).getId());
            }
        });
        holder.btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageHandleInterface.imageUploadClick(position, selectImgList.get(position).getUri());
            }
        });
        return convertView;
    }

    public ImageHandleInterface getImageHandleInterface() {
        return imageHandleInterface;
    }

    public void setImageHandleInterface(ImageHandleInterface imageHandleInterface) {
        this.imageHandleInterface = imageHandleInterface;
    }

    /**
     * Caches the five child views of one row and is created once for each inflated row.
     */
    class ViewHolder {
        RoundedImageView ivImage;
        ImageView ivDel;
        TextView tvUpload;
        Button btnUpload;
        RelativeLayout uploadingLayout;
        public ViewHolder(View view){
            ivImage = view.findViewById(R.id.ivImage);
            ivDel = view.findViewById(R.id.ivDel);
            tvUpload = view.findViewById(R.id.tvUpload);
            btnUpload = view.findViewById(R.id.btnUpload);
            uploadingLayout = (RelativeLayout) view.findViewById(R.id.uploadingLayout);
        }
    }
}
