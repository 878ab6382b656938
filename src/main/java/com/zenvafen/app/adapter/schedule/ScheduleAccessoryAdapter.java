/*
 * Lists schedule attachments as item_schedule_accessory rows, each with a name, an image or file
 * icon, an upload-in-progress overlay and a delete button. The FileInfo list belongs to the caller
 * and is read at bind time, so the caller must notify the adapter after changing it. Taps on the
 * delete button and on the file area are forwarded by position to AddScheduleFileDeleteInterface,
 * which comes from the three-argument constructor or from the setter.
 */
package com.zenvafen.app.adapter.schedule;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvafen.app.R;
import com.zenvafen.app.activity.calendar.AddScheduleActivity.FileInfo;
import com.zenvafen.app.utils.FileUtil;

import java.util.List;

/**
 * Description:日程附件
 */
public class ScheduleAccessoryAdapter extends RecyclerView.Adapter<ScheduleAccessoryAdapter.ScheduleAccessoryAdapterHolder> {

    /**
     * Receives both delete and open requests; the two-argument constructor leaves it unset until
     * setAddScheduleFileDeleteInterface is called.
     */
    private AddScheduleFileDeleteInterface addScheduleFileDeleteInterface;
    private Context context;
    private List<FileInfo> fileInfos;

    public ScheduleAccessoryAdapter(Context context, List<FileInfo> fileInfos, AddScheduleFileDeleteInterface addScheduleFileDeleteInterface) {
        this.context = context;
        this.fileInfos = fileInfos;
        this.addScheduleFileDeleteInterface = addScheduleFileDeleteInterface;
    }

    public ScheduleAccessoryAdapter(Context context, List<FileInfo> fileInfos) {
        this.context = context;
        this.fileInfos = fileInfos;
    }

    public void setAddScheduleFileDeleteInterface(AddScheduleFileDeleteInterface addScheduleFileDeleteInterface) {
        this.addScheduleFileDeleteInterface = addScheduleFileDeleteInterface;
    }

    @Override
    public ScheduleAccessoryAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_schedule_accessory, parent, false);
        return new ScheduleAccessoryAdapterHolder(view);
    }

    @Override
    public void onBindViewHolder(ScheduleAccessoryAdapterHolder holder, final int position) {
        FileInfo fileInfo = fileInfos.get(position);
        // Visibility is set in both branches because a recycled holder keeps the previous row's
        // overlay state.
        if (fileInfo.isUploadFinish()) {
            holder.uploadingLayout.setVisibility(View.GONE);
        } else {
            holder.uploadingLayout.setVisibility(View.VISIBLE);
        }
        if (fileInfo.getUri() != null) {
            // FileUtil.getPath resolves the uri to a file path when it can; when it returns null,
            // the full uri string is used both as the label and as the text checked for an image
            // type.
            String path = FileUtil.getPath(context, fileInfo.getUri());

            if (path == null) {
                holder.textView.setText(fileInfo.getUri().toString());
                if (FileUtil.isImage(fileInfo.getUri().toString())) {
                    holder.imageView.setImageResource(R.mipmap.schedule_img);
                } else {
                    holder.imageView.setImageResource(R.mipmap.schedule_file);
                }
            } else {
                // Keeps the text after the last slash, so a path ending in /docs/plan.pdf gives
                // plan.pdf; with no slash, lastIndexOf returns -1 and the whole path is kept.
                String fileName = path.substring(path.lastIndexOf("/") + 1, path.length());
                holder.textView.setText(fileName);

                if (FileUtil.isImage(fileName)) {
                    holder.imageView.setImageResource(R.mipmap.schedule_img);
                } else {
                    holder.imageView.setImageResource(R.mipmap.schedule_file);
                }
            }
        }
        // A known file name (an attachment the schedule already has, with no uri) overrides the
        // label chosen above.
        if (fileInfo.getFilename() != null) {
            holder.textView.setText(fileInfo.getFilename());
            // The icon here follows the stored file name.
            if (FileUtil.isImage(fileInfo.getFilename())) {
                holder.imageView.setImageResource(R.mipmap.schedule_img);
            } else {
                holder.imageView.setImageResource(R.mipmap.schedule_file);
            }
        }
        // Listeners are replaced on every bind and capture this bind's position, so a recycled
        // holder reports the row it now shows.
        holder.delete.setOnClickListener(view -> addScheduleFileDeleteInterface.addScheduleFileDelete(position));

        holder.fileLayout.setOnClickListener(view -> addScheduleFileDeleteInterface.addScheduleFileClick(position));
    }

    @Override
    public int getItemCount() {
        return fileInfos.size();
    }

    /**
     * Implemented by the screen that owns the list: addScheduleFileDelete is called for the delete
     * icon and addScheduleFileClick for the rest of the file area.
     */
    public interface AddScheduleFileDeleteInterface {
        void addScheduleFileDelete(int position);

        void addScheduleFileClick(int position);
    }

    /**
     * View references for one row, looked up once when the row is inflated.
     */
    static class ScheduleAccessoryAdapterHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView textView;
        ImageView delete;
        RelativeLayout uploadingLayout;
        ConstraintLayout fileLayout;

        ScheduleAccessoryAdapterHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.img);
            textView = view.findViewById(R.id.file_name);
            delete = view.findViewById(R.id.deleteImg);
            uploadingLayout = view.findViewById(R.id.uploadingLayout);
            fileLayout = view.findViewById(R.id.fileLayout);
        }
    }

}
