/*
 * Shows the attachments being added to a mail being written, with an upload-in-progress overlay
 * until each file's upload finishes. Each MessageFileInfo holds a URI. An image URI is shown as a
 * thumbnail loaded by Glide, and any other file is shown by the file name resolved from its URI.
 * The list belongs to the editing screen, and rows report delete-icon taps and row taps by
 * position through MailEditAttachmentDelInterface.
 */
package com.zenvafen.app.adapter.mail;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.mail.MailEditActivity;
import com.zenvafen.app.utils.FileUtil;
import com.zenvafen.app.utils.FileUtil2;

import java.io.File;
import java.util.List;

public class MailEditAttachmentRecyclerViewAdapter extends RecyclerView.Adapter<MailEditAttachmentRecyclerViewAdapter.MyViewHolder> {
    private Context context;
    private List<MailEditActivity.MessageFileInfo> selectImgList;
    private MailEditAttachmentDelInterface mailEditAttachmentDelInterface;

    public void setMailEditAttachmentDelInterface(MailEditAttachmentDelInterface mailEditAttachmentDelInterface) {
        this.mailEditAttachmentDelInterface = mailEditAttachmentDelInterface;
    }

    public MailEditAttachmentRecyclerViewAdapter(Context context, List<MailEditActivity.MessageFileInfo> selectImgList) {
        this.context = context;
        this.selectImgList = selectImgList;
    }

    @Override
    public MailEditAttachmentRecyclerViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_mailedit_attachment, null);
        return new MailEditAttachmentRecyclerViewAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MailEditAttachmentRecyclerViewAdapter.MyViewHolder holder, final int position) {
        holder.position = position;
        MailEditActivity.MessageFileInfo messageFileInfo = selectImgList.get(position);
        // The uploading overlay stays visible until the item reports its upload as finished. The
        // row must be bound again for the overlay to clear.
        if (messageFileInfo.isUploadFinish()) {
            holder.uploadingLayout.setVisibility(View.GONE);
        } else {
            holder.uploadingLayout.setVisibility(View.VISIBLE);
        }
        // The image check runs on the URI's string form. Only images get a preview, and the
        // preview hides the name text.
        if (FileUtil.isImage(messageFileInfo.getUri().toString())) {
            holder.ivAttachmentImg.setVisibility(View.VISIBLE);
            holder.tvFilePath.setVisibility(View.GONE);
            final File file = FileUtil.getFileByUri(messageFileInfo.getUri());
            // The URI is first turned into a File, and Glide then loads that file into the image
            // view asynchronously.
            Glide.with(context).load(file)
                    .into(holder.ivAttachmentImg);
        } else {
            holder.ivAttachmentImg.setVisibility(View.GONE);
            holder.tvFilePath.setVisibility(View.VISIBLE);

            String filePath;
            // A file-scheme URI already carries its path. Other URIs are resolved by FileUtil2:
            // getPath on API levels above KITKAT (19), and getRealPathFromURI on 19 and below.
            if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(messageFileInfo.getUri().getScheme())) {
                filePath = messageFileInfo.getUri().getPath();
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                filePath = FileUtil2.getPath(context, messageFileInfo.getUri());// 路径
            } else {
                filePath = FileUtil2.getRealPathFromURI(context, messageFileInfo.getUri());// 路径
            }
            // Only the name part of the resolved path is displayed.
            holder.tvFilePath.setText(FileUtil.getFileName(filePath));
        }

        // Reports the position captured at this bind, and a new listener is attached on every
        // bind.
        holder.ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mailEditAttachmentDelInterface.MailEditAttachmentDelClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return selectImgList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        int position;
        TextView tvFilePath;
        ImageView ivDel;
        ImageView ivAttachmentImg;
        RelativeLayout uploadingLayout;

        public MyViewHolder(View view) {
            super(view);
            tvFilePath = (TextView) view.findViewById(R.id.tvFilePath);
            ivDel = (ImageView) view.findViewById(R.id.ivDel);
            ivAttachmentImg = (ImageView) view.findViewById(R.id.ivAttachmentImg);
            uploadingLayout = (RelativeLayout) view.findViewById(R.id.uploadingLayout);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Row taps are dropped when no listener is set.
            if (mailEditAttachmentDelInterface != null) {
                mailEditAttachmentDelInterface.MailEditAttachmentClick(position);
            }
        }
    }


    public interface MailEditAttachmentDelInterface {
        void MailEditAttachmentDelClick(int position);

        void MailEditAttachmentClick(int position);
    }
}
