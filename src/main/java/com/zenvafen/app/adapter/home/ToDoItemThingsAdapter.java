package com.zenvafen.app.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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

public class ToDoItemThingsAdapter extends RecyclerView.Adapter<ToDoItemThingsAdapter.MyViewHolder>{
    private Context context;
    /**
     * Starts as an empty instance so getItemCount can be called before refreshData supplies real
     * data.
     */
    private TodoSystemResultData todoSystemResultData = new TodoSystemResultData();

    public void setThingsItemClickInterface(ThingsItemClickInterface thingsItemClickInterface) {
        this.thingsItemClickInterface = thingsItemClickInterface;
    }

    private ThingsItemClickInterface thingsItemClickInterface;
    public ToDoItemThingsAdapter(Context context) {
        this.context = context;
    }
    /**
     * Replaces the previous object rather than merging with it; the new object's icon URL and list
     * both take effect on the next bind.
     */
    public void refreshData(TodoSystemResultData todoSystemResultData) {
        this.todoSystemResultData = todoSystemResultData;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the row root's layout_ attributes are not applied as
        // LayoutParams.
        View view = View.inflate(context, R.layout.item_todo_things, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.position = position;

        // Looked up once per bind; the position indexes this object's list.
        TodoSystemResultData.TodoItemResultData todoItemResultData = todoSystemResultData.getItemData();
        //加载图片引擎
        RequestOptions options = new RequestOptions().centerCrop().placeholder(R.mipmap.defaultimg).
                error(R.mipmap.defaultimg).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new GlideRoundTransform());
        // The icon comes from the wrapper, not from the list item, so it is identical in every
        // row.
        Glide.with(context).load(todoSystemResultData.getIconUrl()).apply(options).into(holder.iv_todo_child_icon);
        holder.tv_todo_item_title.setText(todoItemResultData.getList().get(position).getTitle());
        holder.tv_todo_item_content.setText(todoItemResultData.getList().get(position).getContent());
        // The send time is converted with String.valueOf, parsed by DateUtils.stampToLongDate and
        // formatted by DateUtils.getInterval. On ParseException the trace is printed and the send
        // time view keeps its earlier text.
        try {
            holder.tv_todo_item_sendtime.setText(DateUtils.getInterval(DateUtils.stampToLongDate(String.valueOf(todoItemResultData.getList().get(position).getSendTime()))));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The size > 0 check yields the same 0 an empty list would, so only a null item data or a
        // null list changes the outcome of the guard.
        if (todoSystemResultData.getItemData() != null && todoSystemResultData.getItemData().getList() != null && todoSystemResultData.getItemData().getList().size() > 0) {
            return todoSystemResultData.getItemData().getList().size();
        }
        return 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView iv_todo_child_icon;
        TextView tv_todo_item_title,tv_todo_item_content,tv_todo_item_sendtime;
        /**
         * Bound index handed to thingItemClick on tap.
         */
        int position;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_todo_child_icon = itemView.findViewById(R.id.iv_todo_child_icon);
            tv_todo_item_title = itemView.findViewById(R.id.tv_todo_item_title);
            tv_todo_item_content = itemView.findViewById(R.id.tv_todo_item_content);
            tv_todo_item_sendtime = itemView.findViewById(R.id.tv_todo_item_sendtime);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A tap with no listener set does nothing.
            if (thingsItemClickInterface != null) {
                thingsItemClickInterface.thingItemClick(position);
            }
        }
    }

    public interface ThingsItemClickInterface {
        void thingItemClick(int pos);
    }
}
