/*
 * Binds a list of MailListData records to mail list rows. Each row is filled from the record's
 * nested message, and shows either a sender badge or a selection box. Callers supply the list
 * through the constructor or refreshData and switch selection mode with showSelected; both redraw
 * every row. Each holder keeps the position it was last bound to. Its click and long-press
 * handlers look the record up by that index in the current list and pass it to the registered
 * MailListItemClickInterface; a plain click also passes the mode flag and the record's selected
 * state.
 */
package com.zenvafen.app.adapter.mail;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormetec.commonview.circle.CircleRelativeLayout;
import com.zenvafen.app.R;
import com.zenvafen.app.network.oaserver.mail.MailListData;
import com.zenvafen.app.utils.DateUtils;
import com.zenvafen.app.utils.Regex;

import java.text.ParseException;
import java.util.List;

public class MailRecyclerViewAdapter extends RecyclerView.Adapter<MailRecyclerViewAdapter.MyViewHolder>{
    private Context context;
    /**
     * Kept as passed rather than copied, so getItemCount and the click handlers read whatever the
     * caller has put in it; it must not be null because its size is read directly.
     */
    private List<MailListData> mailListDataList;
    private MailListItemClickInterface mailListItemClickInterface;
    //设置Item点击和长按事件回调接口
    public void setMailListItemClickInterface(MailListItemClickInterface mailListItemClickInterface) {
        // May stay unset; both holder handlers check for null before calling it, so clicks are
        // then ignored.
        this.mailListItemClickInterface = mailListItemClickInterface;
    }
    //标记是否是操作模式(表示是否展示选择框)
    private boolean showSelected = false;
    //构造方法
    public MailRecyclerViewAdapter(Context context, List<MailListData> mailListDataList) {
        this.context = context;
        this.mailListDataList = mailListDataList;
    }
    //刷新数据
    public void refreshData(List<MailListData> mailListDataList) {
        // Replaces the list reference and redraws every row, since notifyDataSetChanged carries no
        // per-item detail.
        this.mailListDataList = mailListDataList;
        notifyDataSetChanged();
    }
    //显示选择框
    public void showSelected(boolean isShow){
        // A full redraw is needed because every row swaps badge and box visibility, and the
        // checkmark also depends on this flag.
        showSelected = isShow;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating without a parent means the root's layout_* attributes from the item layout are
        // not applied against the RecyclerView.
        View v = View.inflate(context, R.layout.item_mail_info, null);
        MyViewHolder myViewHolder = new MyViewHolder(v);

        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Stored so the click handlers can index mailListDataList; it reflects the index at the
        // last bind.
        holder.position = position;
        //设置标签背景颜色
        holder.iconLayout.setColor(context.getResources().getColor(R.color.app_color_main_theme));
        //获取每一个邮件列表信息
        MailListData mailListData = mailListDataList.get(position);
        //判断是否显示选择框
        if(showSelected){
            // In selection mode the box replaces the round badge, so the two are always set as a
            // pair.
            holder.selectLayout.setVisibility(View.VISIBLE);
            holder.iconLayout.setVisibility(View.GONE);
        }else {
            holder.selectLayout.setVisibility(View.GONE);
            holder.iconLayout.setVisibility(View.VISIBLE);
        }
        //邮件信息下的消息体包含了大部分数据
        if(mailListData.getMessage() == null){
            // Every field below comes from the message, so a record without one gets only the mode
            // visibility set above.
            return;
        }
        //发件人的名字
        if(!TextUtils.isEmpty(mailListData.getMessage().getFromUserName())){
            holder.tvMailSendUser.setText(mailListData.getMessage().getFromUserName());
            //标签
            if(mailListData.getMessage().getFromUserName().length() > 2){
                // The badge shows the last two characters of the sender name, e.g. "Alexander"
                // (length 9) gives index 7 and shows "er"; names of one or two characters are
                // shown whole.
                int index = mailListData.getMessage().getFromUserName().length()-2;
                holder.tvMailUserTitle.setText(mailListData.getMessage().getFromUserName().substring(index));
            }else {
                holder.tvMailUserTitle.setText(mailListData.getMessage().getFromUserName());
            }
        }else {
            // Both texts are cleared so a recycled row never keeps the previous sender.
            holder.tvMailSendUser.setText("");
            holder.tvMailUserTitle.setText("");
        }
        //标记是否已经阅读
        if("0".equals(mailListData.getFlagReaded())){
            // The unread dot shows only for the flag "0"; any other value, null included, hides
            // it, since equals is called on the literal.
            holder.readedLayout.setVisibility(View.VISIBLE);
        }else {
            holder.readedLayout.setVisibility(View.GONE);
        }
        //标记是否被关注
        if("1".equals(mailListData.getFlagFavorite())){
            // The star shows only when the favourite flag is exactly "1".
            holder.ivFavorite.setVisibility(View.VISIBLE);
        }else {
            holder.ivFavorite.setVisibility(View.GONE);
        }
        //发送时间
        holder.tvMailSendTime.setText("");
        // The text is cleared first so the row stays blank when both times are empty or parsing
        // fails. The send time wins, and gmtCreate is only used when the send time is empty. A
        // ParseException is just logged.
        if(!TextUtils.isEmpty(mailListData.getMessage().getSendTime())) {
            try {
                // The raw value goes through DateUtils.stampToLongDate and then
                // DateUtils.getInterval, and the result is shown unchanged.
                String data = DateUtils.getInterval(DateUtils.stampToLongDate(mailListData.getMessage().getSendTime()));
                holder.tvMailSendTime.setText(data);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else if(!TextUtils.isEmpty(mailListData.getMessage().getGmtCreate())){
            try {
                String data = DateUtils.getInterval(DateUtils.stampToLongDate(mailListData.getMessage().getGmtCreate()));
                holder.tvMailSendTime.setText(data);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        //邮件主题
        if(!TextUtils.isEmpty(mailListData.getMessage().getSubject())){
            holder.tvSubject.setText(mailListData.getMessage().getSubject());
        }else {
            holder.tvSubject.setText("");
        }
        //邮件内容(去除HTML标签)
        if(!TextUtils.isEmpty(mailListData.getMessage().getContent())){
            // The content goes through Regex.delHTMLTag before it is shown as the preview line.
            String content = Regex.delHTMLTag(mailListData.getMessage().getContent());
            holder.tvContent.setText(content);
            holder.tvContent.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE rather than GONE keeps the preview line's space, so rows with and without
            // content keep the same height.
            holder.tvContent.setVisibility(View.INVISIBLE);
        }
        //邮件标签
        if(mailListData.getTags() != null && mailListData.getTags().size() > 0){
            holder.rvTag.setVisibility(View.VISIBLE);
            // A fresh tag adapter is built on every bind, because the holder may have last shown a
            // different record's tags.
            MailItemTagRecyclerViewAdapter mailItemTagRecyclerViewAdapter = new MailItemTagRecyclerViewAdapter(context,mailListData.getTags());
            holder.rvTag.setAdapter(mailItemTagRecyclerViewAdapter);
        }else {
            holder.rvTag.setVisibility(View.GONE);
        }
        //是否被选中
        if(mailListData.isSelected() && showSelected){
            // The checked icon needs both the record's flag and selection mode; outside selection
            // mode every row shows the unchecked icon.
            holder.ivSelect.setBackgroundResource(R.drawable.ic_check_blue_24dp);
        }else {
            holder.ivSelect.setBackgroundResource(R.drawable.ic_unchecked_black_24dp);
        }
    }

    @Override
    public int getItemCount() {
        return mailListDataList.size();
    }
    //条目ViewHolder
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {

        //选择框布局
        RelativeLayout selectLayout;
        ImageView ivSelect;
        //用来显示标签的圆圈
        CircleRelativeLayout iconLayout;
        //用来显示未读的圆圈
        CircleRelativeLayout readedLayout;
        //是否被关注
        ImageView ivFavorite;
        //用来显示邮件标签（默认是发件人名字的后两位）
        TextView tvMailUserTitle;
        //用来显示发件人名字
        TextView tvMailSendUser;
        //用来显示邮件的发送时间
        TextView tvMailSendTime;
        //邮件的主题
        TextView tvSubject;
        //邮件的内容
        TextView tvContent;
        //显示邮件的标签栏的列表
        RecyclerView rvTag;
        //标签下划线
        View v1;

        /**
         * Set in onBindViewHolder and read by onClick and onLongClick to find the record.
         */
        int position;
        public MyViewHolder(View itemView) {
            super(itemView);
            selectLayout = itemView.findViewById(R.id.selectLayout);
            ivSelect = itemView.findViewById(R.id.ivSelect);
            iconLayout = itemView.findViewById(R.id.iconLayout);
            readedLayout = itemView.findViewById(R.id.readedLayout);
            ivFavorite = itemView.findViewById(R.id.ivFavorite);
            tvMailUserTitle = itemView.findViewById(R.id.tvMailUserTitle);
            tvMailSendUser = itemView.findViewById(R.id.tvMailSendUser);
            tvMailSendTime = itemView.findViewById(R.id.tvMailSendTime);
            tvSubject = itemView.findViewById(R.id.tvSubject);
            tvContent = itemView.findViewById(R.id.tvContent);
            rvTag = itemView.findViewById(R.id.rvTag);
            // The tag strip scrolls only horizontally. Vertical scrolling is disabled and nested
            // scrolling is turned off, so vertical gestures are left to the outer mail list.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context){
                //禁止纵向滚动
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvTag.setLayoutManager(layoutManager);
            rvTag.setNestedScrollingEnabled(false);
            // Fixed size lets the inner list skip re-measuring itself when its adapter's contents
            // change.
            rvTag.setHasFixedSize(true);
            rvTag.setFocusable(false);
            v1 = itemView.findViewById(R.id.v1);
            //设置item的两种点击事件
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(mailListItemClickInterface != null){
                // Passes the record at the stored position, whether selection mode is on, and the
                // record's current selected flag; the receiver decides whether to toggle or open
                // it.
                mailListItemClickInterface.MailListItemClick(position,mailListDataList.get(position),showSelected,mailListDataList.get(position).isSelected());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if(mailListItemClickInterface != null){
                // Long press passes only the position and record; whether it starts selection mode
                // is up to the receiver.
                mailListItemClickInterface.MailListItemLongClick(position,mailListDataList.get(position));
            }
            // Returning true consumes the long press, so no normal click fires when the finger
            // lifts.
            return true;
        }
    }
    //邮件列表的Item点击接口
    public interface MailListItemClickInterface{
        void MailListItemClick(int position, MailListData mailListData,boolean isEdit,boolean isSelect);
        void MailListItemLongClick(int position, MailListData mailListData);


    }
}
