/*
 * Shows a message list from MyMsgResultData in rows of R.layout.item_msg_app. Each row has a
 * title, content, relative send time and a readed_layout marker, plus one icon URL shared by all
 * rows. Data arrives through reLoadMsgData, which replaces the list, or refreshMsgData, which
 * appends a page to a non-empty current list; both call notifyDataSetChanged. Until either is
 * called, getItemCount returns 0. Each holder remembers its bound position so a tap can report it
 * to the MsgItemClickInterface, if one is set.
 */
package com.zenvafen.app.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lormetec.commonview.circle.CircleRelativeLayout;
import com.zenvafen.app.R;
import com.zenvafen.app.network.oaserver.home.MyMsgResultData;
import com.zenvafen.app.utils.DateUtils;
import com.zenvafen.app.utils.GlideRoundTransform;

import java.text.ParseException;

public class MyAppMsgAdapter extends RecyclerView.Adapter<MyAppMsgAdapter.MyViewHolder>{
    private Context context;
    private MyMsgResultData myMsgResultData;

    public void setMsgItemClickInterface(MsgItemClickInterface msgItemClickInterface) {
        this.msgItemClickInterface = msgItemClickInterface;
    }

    private MsgItemClickInterface msgItemClickInterface;
    public MyAppMsgAdapter(Context context) {
        this.context = context;
    }
    /**
     * Replaces the current data wholesale. Passing null empties the list view.
     */
    public void reLoadMsgData(MyMsgResultData myMsgResultData) {
        this.myMsgResultData = myMsgResultData;
        notifyDataSetChanged();
    }
    /**
     * Appends when both the current and incoming lists are non-empty: 10 loaded plus a page of 10
     * gives 20. The items are added into the list of the object already held, so that object is
     * changed in place and its getImgUrl stays in use. If the current list is empty, the incoming
     * object replaces it, even when that object is null or empty. An empty incoming page with a
     * non-empty current list leaves the list unchanged.
     */
    public void refreshMsgData(MyMsgResultData myMsgResultData) {
        if (this.myMsgResultData != null && this.myMsgResultData.getList().size() > 0) {
            if (myMsgResultData != null && myMsgResultData.getList().size() > 0) {
                this.myMsgResultData.getList().addAll(myMsgResultData.getList());
            }
        } else {
            this.myMsgResultData = myMsgResultData;
        }
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the row root's layout_ attributes are not turned into
        // LayoutParams.
        View view = View.inflate(context, R.layout.item_msg_app, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.position = position;
        //加载图片引擎
        RequestOptions options = new RequestOptions().centerCrop().placeholder(R.mipmap.defaultimg).
                error(R.mipmap.defaultimg).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new GlideRoundTransform());


        // Every row loads the same icon, taken from the wrapper's getImgUrl rather than from the
        // message.
        Glide.with(context).load(myMsgResultData.getImgUrl()).apply(options).into(holder.ivIcon);
        MyMsgResultData.MsgData msgData = myMsgResultData.getList().get(position);
        // readed_layout is shown only when isRead is exactly "0"; null, empty or any other value
        // hides it. Both branches set visibility, so recycled rows are reset.
        if (!TextUtils.isEmpty(msgData.getIsRead()) && msgData.getIsRead().equals("0")) {
            holder.readedLayout.setVisibility(View.VISIBLE);
        } else {
            holder.readedLayout.setVisibility(View.GONE);
        }
        holder.tvMsgTitle.setText(msgData.getTitle());
        // An empty or null send time skips the update, leaving whatever text the recycled view
        // had. A ParseException does the same after printing the trace.
        if (!TextUtils.isEmpty(msgData.getSendTime())){
            try {
                holder.tvMsgSendIime.setText(DateUtils.getInterval(DateUtils.stampToLongDate(msgData.getSendTime())));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        holder.tvMsgContent.setText(msgData.getContent());
        // The last row hides the divider; the else branch restores it on recycled rows.
        if (position == myMsgResultData.getList().size() - 1) {
            holder.vDivider.setVisibility(View.GONE);
        } else {
            holder.vDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        if (myMsgResultData != null) {
            return myMsgResultData.getList().size();
        }
        return 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivIcon;
        TextView tvMsgTitle, tvMsgSendIime, tvMsgContent;
        CircleRelativeLayout readedLayout;
        View vDivider;
        /**
         * Set on each bind and read by onClick.
         */
        int position;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            readedLayout = itemView.findViewById(R.id.readed_layout);
            tvMsgTitle = itemView.findViewById(R.id.tv_msg_title);
            tvMsgSendIime = itemView.findViewById(R.id.tv_msg_sendtime);
            tvMsgContent = itemView.findViewById(R.id.tv_msg_content);
            vDivider = itemView.findViewById(R.id.v_divider);
            itemView.setOnClickListener(this);
        }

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
