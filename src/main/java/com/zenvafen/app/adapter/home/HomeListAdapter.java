/*
 * Lists to-do systems. Each row shows an icon, a name and, when the system has pending items, the
 * first item's title, how long ago it was sent, and the number of pending items. The list starts
 * empty, so the adapter works before any data arrives, and refreshData replaces it wholesale.
 * Tapping a row sends the position stored in its holder to an optional HomeListClickInterface.
 */
package com.zenvafen.app.adapter.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import java.util.ArrayList;
import java.util.List;

public class HomeListAdapter extends RecyclerView.Adapter<HomeListAdapter.MyViewHolder> {

    private Context context;
    /**
     * Starts as an empty list rather than null, so getItemCount can return 0 before refreshData is
     * called.
     */
    private List<TodoSystemResultData> todoSystemResultDataList=new ArrayList<>();
    private HomeListClickInterface homeListClickInterface;

    public void setHomeListClickInterface(HomeListClickInterface homeListClickInterface) {
        this.homeListClickInterface = homeListClickInterface;
    }

    public HomeListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference and redraws all rows.
     */
    public void refreshData(List<TodoSystemResultData> todoSystemResultDataList){
        this.todoSystemResultDataList = todoSystemResultDataList;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public HomeListAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the item layout params and leaves
        // attaching the view to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_list,parent,false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull HomeListAdapter.MyViewHolder holder, int position) {
        // onClick reports this stored value to the listener.
        holder.position = position;
        TodoSystemResultData systemData = todoSystemResultDataList.get(position);

        // The row icon uses the default image while loading and on error. It is not cached on
        // disk.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.defaultimg)
                .error(R.mipmap.defaultimg)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new GlideRoundTransform());

        Glide.with(context)
                .load(systemData.getIconUrl())
                .apply(options)
                .into(holder.ivIcon);

        holder.tvTitle.setText(systemData.getName());
        // The else branch must hide the views, because a recycled holder may still show them from
        // an earlier row. In the else branch tvContent and tvTodoCount are not written.
        if ( systemData.getItemData().getList().size() >0){
            holder.tvTime.setVisibility(View.VISIBLE);
            holder.todoFirstLayout.setVisibility(View.VISIBLE);
            try {
                // The send time goes through DateUtils.stampToLongDate and then getInterval to
                // become an elapsed-time label. On ParseException the stack trace is printed and
                // tvTime keeps its previous text.
                holder.tvTime.setText(DateUtils.getInterval(DateUtils.stampToLongDate(systemData.getItemData().getList().get(0).getSendTime())));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.tvContent.setText(systemData.getItemData().getList().get(0).getTitle());
            // The count is turned into text by concatenating with an empty string, so 3 pending
            // items show "3". Only the first item's title is shown in tvContent.
            holder.tvTodoCount.setText(systemData.getItemData().getList().size()+"");

        }else {
            holder.tvTime.setVisibility(View.GONE);
            holder.todoFirstLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Uses the current list's size directly.
        return todoSystemResultDataList.size();
    }

    /**
     * Inner, not static, so onClick can reach the adapter's listener field.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView ivIcon;
        TextView tvTitle;
        RelativeLayout todoFirstLayout;
        TextView tvContent;
        TextView tvTodoCount;
        TextView tvTime;
        int position;

        public MyViewHolder(View view) {
            super(view);
            ivIcon = view.findViewById(R.id.iv_icon);
            tvTitle = view.findViewById(R.id.tv_title);
            todoFirstLayout = view.findViewById(R.id.todo_first_layout);
            tvContent = view.findViewById(R.id.tv_todo_first);
            tvTodoCount = view.findViewById(R.id.tv_todo_count);
            tvTime = view.findViewById(R.id.tv_time);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // When no listener is set, the tap is ignored.
            if (homeListClickInterface != null){
                homeListClickInterface.homeListItemClick(position);
            }
        }
    }

    public interface HomeListClickInterface {
        void homeListItemClick(int position);
    }
}
