/*
 * Lists a fixed menu built from two parallel resource-id arrays, one for icons and one for titles,
 * and highlights one row when the menu is in mail-folder mode. The row count comes from the title
 * array, so the icon array must be at least as long. refreshData changes the mode and the
 * highlighted index and rebinds every row. Taps pass only the row position to FileClickInterface.
 */
package com.zenvafen.app.adapter.mail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvafen.app.R;

public class FileMenuRecyclerViewAdapter extends RecyclerView.Adapter<FileMenuRecyclerViewAdapter.MyViewHolder> {
    private Context context;
    private int[] fileImg;
    private int[] fileName;
    /**
     * Mode string, where only the value "mailFolder" turns on highlighting. It must not be null,
     * since onBindViewHolder calls equals on it.
     */
    private String selectType;
    /**
     * Position of the highlighted row, used only in mailFolder mode. A value outside the row range
     * highlights nothing.
     */
    private int isSelectIndex;
    private FileClickInterface fileClickInterface;

    public void setFileClickInterface(FileClickInterface fileClickInterface) {
        this.fileClickInterface = fileClickInterface;
    }

    public FileMenuRecyclerViewAdapter(Context context, int[] fileImg, int[] fileName, String selectType, int isSelectIndex) {
        this.context = context;
        this.fileImg = fileImg;
        this.fileName = fileName;
        this.selectType = selectType;
        this.isSelectIndex = isSelectIndex;

    }

    public void refreshData(String selectType, int isSelectIndex) {
        this.selectType = selectType;
        this.isSelectIndex = isSelectIndex;
        notifyDataSetChanged();
    }

    @Override
    public FileMenuRecyclerViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_menu_file, null);
        return new FileMenuRecyclerViewAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FileMenuRecyclerViewAdapter.MyViewHolder holder, int position) {
        holder.position = position;

        // Example: after refreshData("mailFolder", 2), row 2 gets the gray_back_e background and
        // all other rows get white. In any other mode every row is white.
        if (selectType.equals("mailFolder")) {
            if (isSelectIndex == position) {
                holder.bgLayout.setBackgroundResource(R.color.gray_back_e);
            } else {
                holder.bgLayout.setBackgroundResource(R.color.white);
            }
        } else {
            holder.bgLayout.setBackgroundResource(R.color.white);
        }

        holder.ivImg.setBackgroundResource(fileImg[position]);
        // The fileName entries are string resource ids, so the int overload of setText looks up
        // the text.
        holder.tvMenuTitle.setText(fileName[position]);
    }

    @Override
    public int getItemCount() {
        return fileName.length;
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        int position;
        RelativeLayout bgLayout;
        ImageView ivImg;
        TextView tvMenuTitle;


        public MyViewHolder(View view) {
            super(view);
            bgLayout = (RelativeLayout) view.findViewById(R.id.bgLayout);
            ivImg = (ImageView) view.findViewById(R.id.ivImg);
            tvMenuTitle = (TextView) view.findViewById(R.id.tvMenuTitle);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (fileClickInterface != null) {
                fileClickInterface.fileClick(position);
            }
        }
    }


    public interface FileClickInterface {
        void fileClick(int position);
    }

}
