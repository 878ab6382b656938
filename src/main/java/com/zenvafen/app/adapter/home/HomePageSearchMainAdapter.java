/*
 * Shows search categories as rows. Each row has a title and a bottom view that is shown or hidden
 * per item by isShowBottomView. The list is given once to the constructor, kept by reference, and
 * never replaced by any method here. Tapping a row passes its position to the ParentClick
 * listener.
 */
package com.zenvafen.app.adapter.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvafen.app.R;
import com.zenvafen.app.network.oaserver.queryagenda.HomePageSearchMainResult;

import java.util.List;

public class HomePageSearchMainAdapter extends RecyclerView.Adapter<HomePageSearchMainAdapter.HomePageSearchMainHolder>{
    private Context context;
    /**
     * Null is allowed, and getItemCount then reports no rows.
     */
    private List<HomePageSearchMainResult> homePageSearchMainResult;
    private ParentClick parentClick;

    public ParentClick getParentClick() {
        return parentClick;
    }

    public void setParentClick(ParentClick parentClick) {
        this.parentClick = parentClick;
    }

    public HomePageSearchMainAdapter(Context context, List<HomePageSearchMainResult> homePageSearchMainResult){
        this.context = context;
        this.homePageSearchMainResult = homePageSearchMainResult;
    }

    @NonNull
    @Override
    public HomePageSearchMainHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_page_search_main,parent,false);
        return new HomePageSearchMainHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomePageSearchMainHolder holder, int position) {
        holder.tvType.setText(homePageSearchMainResult.get(position).getTitle());
        // Both branches set visibility, because a recycled holder may keep the state of a previous
        // row.
        if (homePageSearchMainResult.get(position).isShowBottomView()){
            holder.tvView.setVisibility(View.VISIBLE);
        }else {
            holder.tvView.setVisibility(View.GONE);
        }

        // The listener is set again on every bind, so the captured position matches the row now
        // shown. parentClick is called without a null check, so it must be set before rows can be
        // tapped.
        holder.itemView.setOnClickListener(v -> {
            parentClick.parentOnClick(position);
        });
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0.
        return homePageSearchMainResult != null && homePageSearchMainResult.size()>0 ? homePageSearchMainResult.size() :0;
    }

     /**
      * Static, so it holds no reference to the adapter.
      */
     static class HomePageSearchMainHolder extends RecyclerView.ViewHolder{
        TextView tvType;
        View tvView;

        HomePageSearchMainHolder(View itemView) {
            super(itemView);
            tvType = itemView.findViewById(R.id.tv_type);
            tvView = itemView.findViewById(R.id.tv_view);
        }
    }


    /**
     * Receives the adapter position of the tapped category row.
     */
    public interface ParentClick {
        void parentOnClick(int Position);
    }
}
