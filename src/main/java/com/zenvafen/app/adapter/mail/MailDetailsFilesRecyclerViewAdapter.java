/*
 * Lists a mail's attachments by file name, with an optional delete icon on each row. A long name
 * is cut to its last ten characters so the extension stays visible. Taps on a row and taps on its
 * delete icon go to the two methods of MailEditFileDelInterface, each with the row position.
 */
package com.zenvafen.app.adapter.mail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvafen.app.R;
import com.zenvafen.app.network.oaserver.file.FileData;

import java.util.List;

public class MailDetailsFilesRecyclerViewAdapter extends RecyclerView.Adapter<MailDetailsFilesRecyclerViewAdapter.MyViewHolder> {
    private Context context;
    private List<FileData> files;
    private MailEditFileDelInterface mailEditFileDelInterface;
    /**
     * Controls whether the delete icon shows. setShowDelFile does not notify the adapter, so a
     * change appears only on rows bound afterwards.
     */
    private boolean showDelFile=false;

    public MailDetailsFilesRecyclerViewAdapter(Context context, List<FileData> files) {
        this.context = context;
        this.files = files;
    }

    public void setMailEditFileDelInterface(MailEditFileDelInterface mailEditFileDelInterface) {
        this.mailEditFileDelInterface = mailEditFileDelInterface;
    }

    public void setShowDelFile(boolean showDelFile) {
        this.showDelFile = showDelFile;
    }

    @Override
    public MailDetailsFilesRecyclerViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_maildetails_file, null);
        return new MailDetailsFilesRecyclerViewAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MailDetailsFilesRecyclerViewAdapter.MyViewHolder holder, final int position) {
        holder.position = position;
        if(showDelFile){
            holder.ivDel.setVisibility(View.VISIBLE);
        }else{
            holder.ivDel.setVisibility(View.GONE);
        }
        // An empty or null name leaves the text view unchanged.
        if (!TextUtils.isEmpty(files.get(position).getName())) {
            // Example: "quarterly_report_final.pdf" (26 characters) becomes "..._final.pdf", which
            // is an ellipsis followed by the last ten characters. A name of ten characters or
            // fewer is shown whole.
            if (files.get(position).getName().length() > 10) {
                holder.tvFileName.setText("..."+files.get(position).getName().substring(files.get(position).getName().length() - 10, files.get(position).getName().length()));
            } else {
                holder.tvFileName.setText(files.get(position).getName());
            }
        }
        // The delete handler reports the position passed to this bind, and a new handler is
        // attached on every bind.
        holder.ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mailEditFileDelInterface.MailEditFileDelClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        int position;
        TextView tvFileName;
        ImageView ivDel;
        public MyViewHolder(View view) {
            super(view);
            tvFileName = (TextView) view.findViewById(R.id.tvFileName);
            ivDel = (ImageView) view.findViewById(R.id.ivDel);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Row taps made before a listener is set are ignored.
            if (mailEditFileDelInterface != null) {
                mailEditFileDelInterface.MailEditFileClick(position);
            }
        }
    }


    public interface MailEditFileDelInterface {
        void MailEditFileDelClick(int position);
        void MailEditFileClick(int position);
    }
}
