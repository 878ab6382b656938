/*
 * Shows a fixed menu of four mail filters. Each row pairs an icon from titleImg with a label from
 * titleName at the same index. The row whose index equals the isSelect value given to the
 * constructor gets a check icon. A tap reports the row's index through MailScreenClickInterface.
 * The adapter has no setter for isSelect, so the check only moves when a new adapter is built with
 * another index.
 */
package com.zenvafen.app.adapter.mail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvafen.app.R;

public class MailTopScreenRecyclerViewAdapter extends RecyclerView.Adapter<MailTopScreenRecyclerViewAdapter.MyViewHolder>{
    private Context context;
    /**
     * Parallel to titleName; getItemCount uses titleName's length, so this array needs at least as
     * many entries.
     */
    private int[] titleImg = {
            R.drawable.ic_inbox_blue_48dp,
            R.drawable.ic_markunread_blue_48dp,
            R.drawable.ic_star_blue_48dp,
            R.drawable.ic_attach_file_blue_48dp,
    };
    private int[] titleName = {
            R.string.text_all,
            R.string.text_unread,
            R.string.text_follow,
            R.string.text_attachment,
    };
    /**
     * Index of the checked row; a value outside 0..3 leaves every row unchecked.
     */
    private int isSelect = 0;

    public MailTopScreenRecyclerViewAdapter(Context context, int isSelect) {
        this.context = context;
        this.isSelect = isSelect;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = View.inflate(context, R.layout.item_mail_screen,null);
        MyViewHolder myViewHolder = new MyViewHolder(v);
        return myViewHolder;
    }

    private MailScreenClickInterface mailScreenClickInterface;

    public void setMailScreenClickInterface(MailScreenClickInterface mailScreenClickInterface) {
        this.mailScreenClickInterface = mailScreenClickInterface;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.position = position;
        // Icon and label are read from the two arrays at the same position.
        holder.ivImg.setBackgroundResource(titleImg[position]);
        holder.tvScreenTitle.setText(titleName[position]);
        //选中的条目显示勾选图标
        if(isSelect == position){
            holder.ivCheck.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE keeps the check's space, so labels line up whether or not a row is
            // checked.
            holder.ivCheck.setVisibility(View.INVISIBLE);

        }
    }

    @Override
    public int getItemCount() {
        // The row count is fixed at the four labels, whatever filter is chosen.
        return titleName.length;
    }

    //设置点击回调接口
    public interface MailScreenClickInterface{
        void mailScreenClick(int position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView ivImg;
        TextView tvScreenTitle;
        //是否选中
        ImageView ivCheck;
        int position;
        public MyViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.ivImg);
            tvScreenTitle = itemView.findViewById(R.id.tvScreenTitle);
            ivCheck = itemView.findViewById(R.id.ivCheck);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(mailScreenClickInterface != null){
                // Only the index is reported; the caller maps it back to a filter.
                mailScreenClickInterface.mailScreenClick(position);
            }
        }
    }
}
