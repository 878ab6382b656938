/*
 * Lists mail folders from a FolderData list under one heading, shown only on the first row. In
 * edit mode each row shows a delete icon and an arrow. A row is highlighted only when selectType
 * is "Folder" and isSelectIndex matches its position, so a selection held in another menu leaves
 * every row here white. The two refreshData overloads both redraw all rows: one sets the edit
 * flag, the other sets the selection. A tap on a row's background reports its index through
 * MineFileClickInterface, and a tap on the delete icon hands that row's FolderData to
 * DelFolderInterface.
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
import com.zenvafen.app.network.oaserver.mail.FolderData;

import java.util.List;

public class MineFileRecyclerViewAdapter extends RecyclerView.Adapter<MineFileRecyclerViewAdapter.MyViewHolder>{
    private MineFileClickInterface mineFileClickInterface;

    public void setMineFileClickInterface(MineFileClickInterface mineFileClickInterface) {
        this.mineFileClickInterface = mineFileClickInterface;
    }

    //删除文件夹的回调接口
    private DelFolderInterface delFolderInterface;

    public void setDelFolderInterface(DelFolderInterface delFolderInterface) {
        this.delFolderInterface = delFolderInterface;
    }

    private Context context;
    private List<FolderData> folderDataList;
    //判断是哪一个条目为选中状态
    private String selectType;
    //下标
    private int isSelectIndex;
    //是否在编辑状态
    private boolean isEdit;
    //构造方法
    public MineFileRecyclerViewAdapter(Context context, List<FolderData> folderDataList, String selectType,int isSelectIndex) {
        this.context = context;
        this.folderDataList = folderDataList;
        // Must not be null, because onBindViewHolder calls equals on it.
        this.selectType = selectType;
        this.isSelectIndex = isSelectIndex;
    }
    //刷新是否是管理模式的标志
    public void refreshData(boolean isEdit){
        // Edit mode only changes which icons rows show, but every row has them, so the whole list
        // is redrawn.
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }
    //刷新类型和下标
    public void refreshData(String selectType,int selectIndex){
        // Moves the highlight, or clears it when the type is not "Folder"; all rows redraw because
        // the previously highlighted row must turn white again.
        this.selectType = selectType;
        isSelectIndex = selectIndex;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = View.inflate(context, R.layout.item_menu_file,null);
        MyViewHolder myViewHolder = new MyViewHolder(v);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Stored for onClick, which reports the index at the last bind.
        holder.position = position;
        //只有第一个条目显示标题栏
        if(position == 0){
            // Only row 0 shows the heading, so the folder list reads as one section.
            holder.tvTitle.setVisibility(View.VISIBLE);
        }else {
            holder.tvTitle.setVisibility(View.GONE);
        }
        if(isEdit){
            // Delete icon and arrow always share the same visibility.
            holder.ivDelFolder.setVisibility(View.VISIBLE);
            holder.ivToRight.setVisibility(View.VISIBLE);
        }else{
            holder.ivDelFolder.setVisibility(View.GONE);
            holder.ivToRight.setVisibility(View.GONE);
        }
        //删除该文件夹
        FolderData folderData = folderDataList.get(position);
        // A new listener is set on each bind and captures this row's FolderData, so the delete
        // targets the record bound now rather than a stored index.
        holder.ivDelFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delFolderInterface.DelFolder(folderData);
            }
        });
        //判断是否是选中条目
        if(selectType.equals("Folder")){
            //下标要一样
            if(isSelectIndex == position){
                // For example, with selectType "Folder" and isSelectIndex 2, row 2 gets the grey
                // background and every other row gets white.
                holder.bgLayout.setBackgroundResource(R.color.gray_back_e);
            }else {
                holder.bgLayout.setBackgroundResource(R.color.white);
            }
        }else {
            // Any other selection type clears the highlight on every row.
            holder.bgLayout.setBackgroundResource(R.color.white);
        }
        //设置标签名
        holder.tvMenuTitle.setText(folderData.getName());
    }

    @Override
    public int getItemCount() {
        // One row per folder; the heading is part of row 0, not an extra row.
        return folderDataList.size();
    }

    //设置删除按钮的点击接口
    public interface DelFolderInterface{
        void DelFolder(FolderData folderData);
    }

    public interface MineFileClickInterface{
        void mineFileClick(int position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        ImageView ivDelFolder;
        ImageView ivToRight;
        TextView tvTitle;
        RelativeLayout bgLayout;
        ImageView ivImg;
        TextView tvMenuTitle;
        int position;
        public MyViewHolder(View itemView) {
            super(itemView);
            ivDelFolder = itemView.findViewById(R.id.ivDelFolder);
            ivToRight = itemView.findViewById(R.id.ivToRight);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            bgLayout = itemView.findViewById(R.id.bgLayout);
            ivImg = itemView.findViewById(R.id.ivImg);
            tvMenuTitle = itemView.findViewById(R.id.tvMenuTitle);
            // The listener goes on bgLayout rather than the whole item; the delete icon has its
            // own listener set in onBindViewHolder.
            bgLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(mineFileClickInterface != null){
                mineFileClickInterface.mineFileClick(position);
            }
        }
    }
}
