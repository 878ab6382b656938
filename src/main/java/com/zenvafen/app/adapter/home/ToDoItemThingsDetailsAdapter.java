package com.zenvafen.app.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
import com.zenvafen.app.network.oaserver.home.TodoSystemResultData;
import com.zenvafen.app.utils.DateUtils;
import com.zenvafen.app.utils.GlideRoundTransform;

import java.text.ParseException;

/**
 * 待办详情adapter.
 */

public class ToDoItemThingsDetailsAdapter extends RecyclerView.Adapter<ToDoItemThingsDetailsAdapter.MyViewHolder> {

    private Context context;
    private ThingsItemClickInterface thingsItemClickInterface;

    //待办数据集合
    private TodoSystemResultData todoSystemResultData;

    public ToDoItemThingsDetailsAdapter(Context context) {
        // Starts with an empty result so getItemCount can run before the first refreshData; with
        // no item data it reports zero rows.
        this.todoSystemResultData = new TodoSystemResultData();
        this.context = context;
    }

    public void setThingsItemClickInterface(ThingsItemClickInterface thingsItemClickInterface) {
        this.thingsItemClickInterface = thingsItemClickInterface;
    }

    /**
     * 数据适配器刷新.
     */
    public void refreshData(TodoSystemResultData todoSystemResultData) {
        // Keeps the passed reference rather than copying its items, and notifyDataSetChanged
        // rebinds every visible row.
        this.todoSystemResultData = todoSystemResultData;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_todo_things_details, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Saved so onClick can report it later; it only changes when this holder is bound again.
        holder.position = position;
        TodoSystemResultData.TodoItemResultData todoItemResultData = todoSystemResultData.getItemData();

        // Options are built anew on each bind: center-cropped, rounded, the default image while
        // loading or on failure, and no disk cache, so the icon is fetched again whenever it is
        // not held in memory.
        RequestOptions options = new RequestOptions().centerCrop()
                .placeholder(R.mipmap.defaultimg)//提前加载占位图
                .error(R.mipmap.defaultimg)//加载失败后显示错误占位图
                .priority(Priority.HIGH)//图片的优先级 level: LOW NORMAL HIGH IMMEDIATE
                .diskCacheStrategy(DiskCacheStrategy.NONE)//跳过磁盘缓存
                .transform(new GlideRoundTransform());//设置圆角图片

        Glide.with(context).load(todoSystemResultData.getIconUrl())
                .apply(options)
                .into(holder.iv_todo_child_icon);
        holder.tv_todo_item_title.setText(todoItemResultData.getList().get(position).getTitle());
        holder.tv_todo_item_content.setText(todoItemResultData.getList().get(position).getContent());
        try {
            // The send time is turned into a string, parsed as a date, then formatted as an
            // interval; a ParseException is only printed and the rest of the row stays bound.
            holder.tv_todo_item_sendtime.setText(DateUtils.getInterval(DateUtils.stampToLongDate(String.valueOf(todoItemResultData.getList().get(position).getSendTime()))));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A missing item block, a missing list and an empty list all give zero rows; otherwise the
        // row count is the list size.
        if (todoSystemResultData.getItemData() == null || todoSystemResultData.getItemData().getList() == null || todoSystemResultData.getItemData().getList().size() <= 0) {
            return 0;
        }
        return todoSystemResultData.getItemData().getList().size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        //群组图标
        ImageView iv_todo_child_icon;

        //待办标题
        TextView tv_todo_item_title;
        //待办内容
        TextView tv_todo_item_content;
        //待办发送时间
        TextView tv_todo_item_sendtime;

        /**
         * Adapter position captured in onBindViewHolder rather than looked up at click time.
         */
        int position;

        public MyViewHolder(View view) {
            super(view);
            iv_todo_child_icon = view.findViewById(R.id.iv_todo_child_icon);
            tv_todo_item_title = view.findViewById(R.id.tv_todo_item_title);
            tv_todo_item_content = view.findViewById(R.id.tv_todo_item_content);
            tv_todo_item_sendtime = view.findViewById(R.id.tv_todo_item_sendtime);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            //设置了监听时回调条目点击.
            if (thingsItemClickInterface != null) {
                // No callback fires until a listener has been set.
                thingsItemClickInterface.thingItemClick(position);
            }
        }
    }


    /**
     * 待办条目点击事件.
     */
    public interface ThingsItemClickInterface {
        void thingItemClick(int position);
    }
}
