/*
 * Shows messages from MyMsgResultData in rows of R.layout.item_msg_app_reverse: title, content and
 * relative send time, with one shared icon URL for every row. refreshMsgData always replaces the
 * held object and calls notifyDataSetChanged. With no data set, getItemCount returns 0. Holders
 * store their bound position so taps go to the optional MsgItemClickInterface.
 */
package com.zenvafen.app.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenvafen.app.R;
import com.zenvafen.app.network.oaserver.home.MyMsgResultData;
import com.zenvafen.app.utils.DateUtils;
import com.zenvafen.app.utils.GlideRoundTransform;

import java.text.ParseException;

public class MyAppMsgReverseAdapter extends RecyclerView.Adapter<MyAppMsgReverseAdapter.MyViewHolder>{
    private Context context;
    private MyMsgResultData myMsgResultData;

    public void setMsgItemClickInterface(MsgItemClickInterface msgItemClickInterface) {
        this.msgItemClickInterface = msgItemClickInterface;
    }

    private MsgItemClickInterface msgItemClickInterface;
    public MyAppMsgReverseAdapter(Context context) {
        this.context = context;
    }

    /**
     * No appending: each call swaps in the new object, and null clears the list.
     */
    public void refreshMsgData(MyMsgResultData myMsgResultData) {
        this.myMsgResultData = myMsgResultData;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, keeping the XML layout parameters of the row
        // root.
        View view = LayoutInflater.from(context).inflate(R.layout.item_msg_app_reverse,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.position = position;
        //加载图片引擎
        RequestOptions options = new RequestOptions().centerCrop().placeholder(R.mipmap.defaultimg).
                error(R.mipmap.defaultimg).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new GlideRoundTransform());
        // The icon URL comes from the wrapper, so all rows show the same image.
        Glide.with(context).load(myMsgResultData.getImgUrl()).apply(options).into(holder.ivIcon);
        MyMsgResultData.MsgData msgData = myMsgResultData.getList().get(position);
        holder.tvMsgTitle.setText(msgData.getTitle());
        // An empty or null send time leaves the previous text in place, as does a ParseException
        // from DateUtils.stampToLongDate.
        if (!TextUtils.isEmpty(msgData.getSendTime())){
            try {
                holder.tvMsgSendIime.setText(DateUtils.getInterval(DateUtils.stampToLongDate(msgData.getSendTime())));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        holder.tvMsgContent.setText(msgData.getContent());
    }

    @Override
    public int getItemCount() {
        // Only the wrapper is null-checked; getList() is sized directly.
        if (myMsgResultData != null) {
            return myMsgResultData.getList().size();
        }
        return 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivIcon;
        TextView tvMsgTitle,tvMsgSendIime,tvMsgContent;
        int position;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvMsgTitle = itemView.findViewById(R.id.tv_msg_title);
            tvMsgSendIime = itemView.findViewById(R.id.tv_msg_sendtime);
            tvMsgContent = itemView.findViewById(R.id.tv_msg_content);
            itemView.setOnClickListener(this);
        }

        /**
         * Reports the index stored at the last bind. Nothing happens when no listener is set.
         */
        @Override
        public void onClick(View v) {
            if (msgItemClickInterface != null) {
                msgItemClickInterface.msgItemClick(position);
            }
        }
    }

    public interface MsgItemClickInterface {
        void msgItemClick(int pos);
    }
}
