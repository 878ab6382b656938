/*
 * Displays news entries in a RecyclerView, one item_home_news row each, with a title, the body
 * text passed through Regex.delHTMLTag, and a rounded image loaded by Glide. The owner supplies
 * data through refreshData, which swaps the whole list and redraws every row. Each view holder
 * remembers the position it was last bound to. A tap on the row reports that position to the
 * optional NewsClickInterface.
 */
package com.zenvafen.app.adapter.news;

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
import com.zenvafen.app.network.oaserver.news.NewsResultData;
import com.zenvafen.app.utils.GlideRoundTransform;
import com.zenvafen.app.utils.Regex;

import java.util.ArrayList;
import java.util.List;

public class NewsListAdapter extends RecyclerView.Adapter<NewsListAdapter.MyViewHolder> {

    /**
     * Starts as an empty list, so getItemCount returns 0 until refreshData is called.
     */
    private List<NewsResultData.ContentData> contentDataList = new ArrayList<>();
    private Context context;
    private NewsClickInterface newsClickInterface;

    public NewsListAdapter(Context context) {
        this.context = context;
    }

    public void setNewsClickInterface(NewsClickInterface newsClickInterface) {
        this.newsClickInterface = newsClickInterface;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list show only
     * after another notify call; notifyDataSetChanged rebinds all visible rows.
     */
    public void refreshData(List<NewsResultData.ContentData> contentDataList) {
        this.contentDataList = contentDataList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_news, viewGroup,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int i) {
        // Stored on the holder so onClick can report which entry was tapped.
        holder.position = i;
        NewsResultData.ContentData data = contentDataList.get(i);
        holder.tvTitle.setText(data.getTitle());
        holder.tvContent.setText(Regex.delHTMLTag(data.getContent()));

        //配置智能动态加载改变新闻样式
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.defaultimg)
                .error(R.mipmap.defaultimg)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new GlideRoundTransform());
        // Glide.with ties the load to the context's lifecycle, and a new load into the same
        // ImageView replaces the earlier request of a recycled holder; with disk caching off,
        // images are not stored on disk between loads.
        Glide.with(context).load(data.getImgUrl()).apply(options).into(holder.ivImg);
    }

    @Override
    public int getItemCount() {
        return contentDataList.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        int position;
        private ImageView ivImg;
        private TextView tvTitle;
        private TextView tvContent;
        public MyViewHolder(View itemView) {
            super(itemView);

            ivImg=(ImageView) itemView.findViewById(R.id.iv_img);
            tvTitle=(TextView) itemView.findViewById(R.id.tv_title);
            tvContent=(TextView) itemView.findViewById(R.id.tv_content);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The listener is optional, so taps are ignored until setNewsClickInterface has been
            // called.
            if (newsClickInterface != null) {
                newsClickInterface.newsItemClick(position);
            }
        }
    }


    public interface NewsClickInterface {
        void newsItemClick(int position);
    }


}
