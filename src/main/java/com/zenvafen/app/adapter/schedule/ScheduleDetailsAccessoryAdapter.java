/*
 * Shows a schedule's stored attachments, taken from the SelectScheduleDetailsResult files, in the
 * same item_schedule_accessory layout used for editing, but read-only. Binding hides the delete
 * button and the upload overlay, shows the file name, and picks an image or generic file icon from
 * that name. A tap anywhere on the row forwards its position to the
 * ScheduleDetailsAccessoryInterface set through the setter.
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
import com.zenvafen.app.network.oaserver.schedule.SelectScheduleDetailsResult;
import com.zenvafen.app.utils.FileUtil;

import java.util.List;

public class ScheduleDetailsAccessoryAdapter extends RecyclerView.Adapter<ScheduleDetailsAccessoryAdapter.ScheduleDetailsAccessoryAdapterViewHolder> {

    private ScheduleDetailsAccessoryInterface scheduleDetailsAccessoryInterface;

    private Context context;
    private List<SelectScheduleDetailsResult.DataBean.FilesBean> filesBeans;

    public ScheduleDetailsAccessoryAdapter(Context context, List<SelectScheduleDetailsResult.DataBean.FilesBean> filesBeans) {
        this.context = context;
        this.filesBeans = filesBeans;
    }

    public void setScheduleDetailsAccessoryInterface(ScheduleDetailsAccessoryInterface scheduleDetailsAccessoryInterface) {
        this.scheduleDetailsAccessoryInterface = scheduleDetailsAccessoryInterface;
    }

    @Override
    public ScheduleDetailsAccessoryAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_schedule_accessory, parent, false);
        return new ScheduleDetailsAccessoryAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ScheduleDetailsAccessoryAdapterViewHolder holder, final int position) {
        // Hidden on every bind, so no row in this list offers deletion or shows the upload
        // overlay, whatever the layout's defaults are.
        holder.delete.setVisibility(View.GONE);
        holder.uploadingLayout.setVisibility(View.GONE);
        holder.textView.setText(filesBeans.get(position).getFileName());
        holder.textView.setText(filesBeans.get(position).getFileName());

        // FileUtil.isImage decides from the file name alone: an image name gets schedule_img and
        // any other name gets schedule_file.
        if (FileUtil.isImage(filesBeans.get(position).getFileName())) {
            holder.imageView.setImageResource(R.mipmap.schedule_img);
        } else {
            holder.imageView.setImageResource(R.mipmap.schedule_file);
        }

        // The click goes to the whole item view, not to fileLayout; the lambda calls the interface
        // directly, so it must be set before the user can tap.
        holder.itemView.setOnClickListener(view ->
                scheduleDetailsAccessoryInterface.onItemClick(position)
        );
    }

    @Override
    public int getItemCount() {
        return filesBeans.size();
    }

    /**
     * Receives the position in filesBeans of the tapped attachment.
     */
    public interface ScheduleDetailsAccessoryInterface {
        void onItemClick(int position);
    }

    static class ScheduleDetailsAccessoryAdapterViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView textView;
        ImageView delete;
        RelativeLayout uploadingLayout;
        ConstraintLayout fileLayout;

        ScheduleDetailsAccessoryAdapterViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.img);
            textView = view.findViewById(R.id.file_name);
            delete = view.findViewById(R.id.deleteImg);
            uploadingLayout = view.findViewById(R.id.uploadingLayout);
            fileLayout = view.findViewById(R.id.fileLayout);
        }
    }
}
