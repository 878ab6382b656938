/*
 * Binds a list of mail recipients into RecyclerView rows that show each recipient's name and a
 * short avatar label, plus a read status and read time when the read-status flag given to the
 * constructor is true. onCreateViewHolder inflates a row and onBindViewHolder fills it from the
 * RecipientData at that position. The bind step also stores the position in the holder, so a row
 * tap can forward it to the listener set through setRecipientClickInterface. The list is kept by
 * reference and getItemCount reads its size directly.
 */
package com.zenvafen.app.adapter.mail;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormetec.commonview.circle.CircleRelativeLayout;
import com.zenvafen.app.R;
import com.zenvafen.app.network.oaserver.mail.RecipientData;
import com.zenvafen.app.utils.DateUtils;

import java.text.ParseException;
import java.util.List;

/**
 * Des: 邮件接收对象adapter
 */
public class RecipientsStatusRecyclerViewAdapter extends RecyclerView.Adapter<RecipientsStatusRecyclerViewAdapter.MyViewHolder> {

    private Context context;
    private List<RecipientData> recipients; //邮件接收对象
    /**
     * Set only in the constructor; it decides whether both the status text and the read-time text
     * are shown at all.
     */
    private boolean isCanLook;  //是否可以查看阅读状态

    /**
     * May stay null, in which case row taps are simply ignored.
     */
    private RecipientClickInterface recipientClickInterface;

    public void setRecipientClickInterface(RecipientClickInterface recipientClickInterface) {
        this.recipientClickInterface = recipientClickInterface;
    }

    public RecipientsStatusRecyclerViewAdapter(Context context, List<RecipientData> recipients, boolean isCanLook){
        this.context = context;
        this.recipients = recipients;
        this.isCanLook = isCanLook;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(context).inflate(R.layout.item_message_recipient, parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Cached on every bind so a recycled holder reports the row it currently shows, not the
        // row it was created for.
        holder.position = position;

        final RecipientData recipientData = recipients.get(position);
        if(isCanLook){
            holder.tvReadStatus.setVisibility(View.VISIBLE);
            // A row counts as recalled only when flagBack is "1" and flagRead is still "0". Flags
            // are compared as strings, so a null flag fails both tests and falls through to the
            // read branch.
            if("1".equals(recipientData.getFlagBack()) && "0".equals(recipientData.getFlagRead())){//撤回
                holder.tvReadStatus.setText(context.getResources().getString(R.string.isBack));
            }else if("0".equals(recipientData.getFlagRead())){//未读
                holder.tvReadStatus.setText(context.getResources().getString(R.string.noRead));
                holder.tvReadStatus.setTextColor(Color.RED);
            }else{//已读
                holder.tvReadStatus.setText(context.getResources().getString(R.string.isRead));
            }
        }else{
            holder.tvReadStatus.setVisibility(View.GONE);
        }
        // The avatar circle always gets the main theme color, whatever the recipient.
        holder.iconLayout.setColor(context.getResources().getColor(R.color.app_color_main_theme));
        //设置接收者姓名，头像缩写
        if(!TextUtils.isEmpty(recipientData.getUserName())){
            holder.tvRecipientName.setText(recipientData.getUserName());
            // The avatar label keeps only the last two characters: "ABCD" gives "CD", while names
            // of one or two characters are shown whole.
            if(recipientData.getUserName().length() > 2){
                int startIndex = recipientData.getUserName().length()-2;
                holder.tvRecipientTitle.setText(recipientData.getUserName().substring(startIndex));
            }else{
                holder.tvRecipientTitle.setText(recipientData.getUserName());
            }
        }
        if(isCanLook){
            // Time text is shown only when a read time exists. It is turned into a long by
            // DateUtils.stampToLongDate and then into a relative interval by
            // DateUtils.getInterval.
            if(!TextUtils.isEmpty(recipientData.getReadTime())) {
                holder.tvReadTime.setVisibility(View.VISIBLE);
                try {//设置阅读时间
                    holder.tvReadTime.setText(DateUtils.getInterval(DateUtils.stampToLongDate(recipientData.getReadTime())));
                } catch (ParseException e) {
                    // A ParseException is only printed, so setText is skipped for this bind.
                    e.printStackTrace();
                }
            }else{
                holder.tvReadTime.setVisibility(View.GONE);
            }
        }else{
            holder.tvReadTime.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return recipients.size();
    }

    /**
     * Caches the row's views and the bound position so binding and clicks avoid repeated
     * findViewById calls.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        int position;
        TextView tvReadStatus;
        TextView tvReadTime;
        TextView tvRecipientTitle;
        TextView tvRecipientName;
        CircleRelativeLayout iconLayout;
        public MyViewHolder(View itemView) {
            super(itemView);
            tvReadStatus = (TextView) itemView.findViewById(R.id.tvReadStatus);
            tvReadTime = (TextView) itemView.findViewById(R.id.tvReadTime);
            tvRecipientTitle = (TextView) itemView.findViewById(R.id.tvRecipientTitle);
            tvRecipientName = (TextView) itemView.findViewById(R.id.tvRecipientName);
            iconLayout = (CircleRelativeLayout) itemView.findViewById(R.id.iconLayout);
            // The whole row is the click target, not any single child view.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(recipientClickInterface != null){
                recipientClickInterface.recipientClick(position);
            }
        }
    }

    /**
     * Receives the adapter position recorded at the last bind.
     */
    public interface RecipientClickInterface{
        void recipientClick(int pos);
    }
}
