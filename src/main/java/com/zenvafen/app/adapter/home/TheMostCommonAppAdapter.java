/*
 * Lays out the most-used apps from QueryCommonAppResult as icon-plus-name rows of
 * R.layout.item_most_common_app. The result field starts as an empty instance so getItemCount can
 * run before refreshData is called. refreshData swaps in the new result and calls
 * notifyDataSetChanged. Taps report the bound position to the optional
 * CommonAppItemClickInterface.
 */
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
import com.zenvafen.app.network.oaserver.querycommonapp.QueryCommonAppResult;
import com.zenvafen.app.utils.GlideRoundTransform;

public class TheMostCommonAppAdapter extends RecyclerView.Adapter<TheMostCommonAppAdapter.MyViewHolder>{
    private Context context;
    /**
     * Non-null default, because getItemCount calls getData() on it straight away. It returns 0
     * while getData() is null.
     */
    private QueryCommonAppResult queryCommonAppResult = new QueryCommonAppResult();

    public void setCommonAppItemClickInterface(CommonAppItemClickInterface commonAppItemClickInterface) {
        this.commonAppItemClickInterface = commonAppItemClickInterface;
    }

    private CommonAppItemClickInterface commonAppItemClickInterface;
    /**
     * Only stores the context; data arrives later through refreshData.
     */
    public TheMostCommonAppAdapter(Context context) {
        this.context = context;
    }
    public void refreshData(QueryCommonAppResult queryCommonAppResult) {
        this.queryCommonAppResult = queryCommonAppResult;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_most_common_app, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.position = position;
        //加载图片引擎
        RequestOptions options = new RequestOptions().centerCrop().placeholder(R.mipmap.defaultimg).
                error(R.mipmap.defaultimg).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new GlideRoundTransform());
        // Each row loads its own app icon URL with the rounded, center-cropped, non-disk-cached
        // Glide options.
        Glide.with(context).load(queryCommonAppResult.getData().get(position).getAppIconUrl()).apply(options).into(holder.ivApp);

        holder.tvAppName.setText(queryCommonAppResult.getData().get(position).getText());
        // v1 shows only when there are more than four apps and the row is among the first four.
        // With 6 apps, positions 0 to 3 show it and positions 4 and 5 hide it; with 4 apps, every
        // row hides it.
        if (queryCommonAppResult.getData().size()>4 &&position < 4) {
            holder.v1.setVisibility(View.VISIBLE);
        } else {
            holder.v1.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        if (queryCommonAppResult.getData() != null) {
            return queryCommonAppResult.getData().size();
        }
        return 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivApp;
        TextView tvAppName;
        View v1;
        /**
         * Stored on each bind for onClick to pass to commonAppClick.
         */
        int position;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivApp = itemView.findViewById(R.id.iv_app);
            tvAppName = itemView.findViewById(R.id.tv_app_name);
            v1 = itemView.findViewById(R.id.v1);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (commonAppItemClickInterface != null) {
                commonAppItemClickInterface.commonAppClick(position);
            }
        }
    }

    public interface CommonAppItemClickInterface {
        void commonAppClick(int pos);
    }
}
