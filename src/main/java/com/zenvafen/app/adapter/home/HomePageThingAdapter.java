/*
 * Shows agenda groups as collapsible cards. The folded layout shows an icon, a title and a badge
 * count. The unfolded layout shows the title, the count, a nested list of sub items built by
 * HomePageThingSubAdapter, and a load-more button. Each bind takes the starting fold state from
 * isShowFold. The fold and unfold buttons then switch the views locally without changing the data,
 * so a later rebind restores the data's state. A tap on the folded card, on a sub item or on load
 * more goes to HomePageThingAdapterListener with the parent position, and for a sub item also the
 * child position.
 */
package com.zenvafen.app.adapter.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenvafen.app.R;
import com.zenvafen.app.network.oaserver.queryagenda.QueryAgendaMainResult;
import com.zenvafen.app.network.oaserver.queryagenda.QueryAgendaSubResult;
import com.zenvafen.app.utils.GlideRoundTransform;

import java.util.List;

public class HomePageThingAdapter extends RecyclerView.Adapter<HomePageThingAdapter.HomePageThingHolder> {
    /**
     * Kept by reference from the constructor. getItemCount treats null as an empty list.
     */
    private List<QueryAgendaMainResult> queryAgendaMainResults;
    private Context context;
    /**
     * The click lambdas call this without a null check, so it must be set before the user
     * interacts with a card.
     */
    private HomePageThingAdapterListener homePageThingAdapterListener;

    public HomePageThingAdapter(List<QueryAgendaMainResult> queryAgendaMainResults, Context context) {
        this.queryAgendaMainResults = queryAgendaMainResults;
        this.context = context;
    }

    public void setHomePageThingAdapterListener(HomePageThingAdapterListener homePageThingAdapterListener) {
        this.homePageThingAdapterListener = homePageThingAdapterListener;
    }

    @NonNull
    @Override
    public HomePageThingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_page_main, parent, false);
        return new HomePageThingHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomePageThingHolder holder, int position) {

        // Both title views get the same text, so switching fold state needs no rebind.
        holder.unfoldType.setText(queryAgendaMainResults.get(position).getTitle());
        holder.foldType.setText(queryAgendaMainResults.get(position).getTitle());

        // When folded, the folded layout is shown and the unfolded layout and the unfold button
        // are hidden.
        if (queryAgendaMainResults.get(position).isShowFold()) {
            holder.foldLayout.setVisibility(View.VISIBLE);
            holder.unfold.setVisibility(View.GONE);
            holder.unfoldLayout.setVisibility(View.GONE);
        } else {
            holder.foldLayout.setVisibility(View.GONE);
            holder.unfoldLayout.setVisibility(View.VISIBLE);
        }

        // Each bind resets both the button and the loading text. A loading text shown by an
        // earlier load-more tap is therefore cleared when the row rebinds, for example after new
        // data arrives.
        if (queryAgendaMainResults.get(position).isHasNext()) {
            holder.loadMoreLayout.setVisibility(View.VISIBLE);
            holder.loadMoreData.setVisibility(View.VISIBLE);
            holder.isLoading.setVisibility(View.GONE);
        } else {
            holder.loadMoreLayout.setVisibility(View.GONE);
            holder.loadMoreData.setVisibility(View.GONE);
            holder.isLoading.setVisibility(View.GONE);
        }

        // Any missing level or an empty list gives "(0)" and hides the nested list. Otherwise the
        // count comes from getBadgeNumber, not from the list size, so 5 loaded items with a badge
        // of 12 show "(12)".
        if (queryAgendaMainResults.get(position).getQueryAgendaSubResult() == null
                || queryAgendaMainResults.get(position).getQueryAgendaSubResult().getData() == null
                || queryAgendaMainResults.get(position).getQueryAgendaSubResult().getData().getData() == null
                || queryAgendaMainResults.get(position).getQueryAgendaSubResult().getData().getData().size() <= 0) {
            holder.unfoldRow.setText("(0)");
            holder.foldRow.setText("(0)");
            holder.sonList.setVisibility(View.GONE);
        } else {
            holder.unfoldRow.setText("(" + queryAgendaMainResults.get(position).getQueryAgendaSubResult().getData().getBadgeNumber() + ")");
            holder.foldRow.setText("(" + queryAgendaMainResults.get(position).getQueryAgendaSubResult().getData().getBadgeNumber() + ")");

            // The show type is decided by the first sub item only. Subject beats content, and
            // content beats title. For example, a first item with content and title but no subject
            // gives 2, and a first item with none of the three gives 0.
            boolean isTitle = queryAgendaMainResults.get(position).getQueryAgendaSubResult().getData().getData().get(0).getTitle() != null;
            boolean isContent = queryAgendaMainResults.get(position).getQueryAgendaSubResult().getData().getData().get(0).getContent() != null;
            boolean isSubject = queryAgendaMainResults.get(position).getQueryAgendaSubResult().getData().getData().get(0).getSubject() != null;
            int showType = 0;

            if (isSubject) {
                showType = 1;
            } else if (isContent) {
                showType = 2;
            } else if (isTitle) {
                showType = 3;
            }
            // A new sub adapter and layout manager are created on every bind, so the nested list
            // always reflects the current data for this position.
            HomePageThingSubAdapter homePageThingSubAdapter = new HomePageThingSubAdapter(context, queryAgendaMainResults.get(position).getQueryAgendaSubResult(), showType, queryAgendaMainResults.get(position).getIconUrl());

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setSmoothScrollbarEnabled(true);
            layoutManager.setMeasurementCacheEnabled(true);
            holder.sonList.setVisibility(View.VISIBLE);
            holder.sonList.setLayoutManager(layoutManager);
            holder.sonList.setAdapter(homePageThingSubAdapter);
            // Turning off nested scrolling stops the inner list from scrolling on its own, so
            // scroll gestures go to the outer list.
            holder.sonList.setNestedScrollingEnabled(false);


            // Turns a sub-item tap into a (parent, child) pair, using the parent position captured
            // in this bind.
            homePageThingSubAdapter.setHomePageChildClick(childPosition -> {
                homePageThingAdapterListener.childOnClick(position, childPosition);
            });
        }

        // The icon is loaded only into the folded-state image.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.defaultimg)
                .error(R.mipmap.defaultimg)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new GlideRoundTransform());
        Glide.with(context).load(queryAgendaMainResults.get(position).getIconUrl())
                .apply(options)
                .into(holder.foldImg);

        // Only visibility changes here. isShowFold in the data is not updated.
        holder.fold.setOnClickListener(v -> {
            holder.unfoldLayout.setVisibility(View.GONE);
            holder.foldLayout.setVisibility(View.VISIBLE);
        });

        holder.unfold.setOnClickListener(v -> {
            holder.unfoldLayout.setVisibility(View.VISIBLE);
            holder.foldLayout.setVisibility(View.GONE);
        });

        // Tapping the folded card does not unfold it here. It asks the listener through
        // unfoldMenuClick.
        holder.foldLayout.setOnClickListener(v -> homePageThingAdapterListener.unfoldMenuClick(position));

        // The button is swapped for the loading text before loadNext is called. They stay that way
        // until a rebind resets them from isHasNext.
        holder.loadMoreData.setOnClickListener(v -> {
            holder.loadMoreData.setVisibility(View.GONE);
            holder.isLoading.setVisibility(View.VISIBLE);
            homePageThingAdapterListener.loadNext(position);

        });
    }

    @Override
    public int getItemCount() {
        // Null gives zero rows.
        return queryAgendaMainResults == null ? 0 : queryAgendaMainResults.size();
    }

    /**
     * Every callback receives adapter positions of the parent group. childOnClick also receives
     * the index within that group's nested list.
     */
    public interface HomePageThingAdapterListener {
        void unfoldMenuClick(int position);

        void childOnClick(int parentPosition, int childPosition);

        void loadNext(int position);
    }


    /**
     * Caches the views of both the folded and unfolded layouts, which live together in one item
     * view.
     */
    static class HomePageThingHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout unfoldLayout;
        private TextView unfoldType;
        private TextView unfoldRow;
        private TextView fold;
        private RecyclerView sonList;
        private RelativeLayout loadMoreLayout;
        private Button loadMoreData;
        private TextView isLoading;
        private ConstraintLayout foldLayout;
        private ImageView foldImg;
        private TextView foldType;
        private TextView foldRow;
        private TextView unfold;
        private View homePageMainFoldView;

        HomePageThingHolder(View itemView) {
            super(itemView);
            unfoldLayout = itemView.findViewById(R.id.unfold_layout);
            unfoldType = itemView.findViewById(R.id.unfold_type);
            unfoldRow = itemView.findViewById(R.id.unfold_row);
            fold = itemView.findViewById(R.id.fold);
            sonList = itemView.findViewById(R.id.son_list);
            loadMoreLayout = itemView.findViewById(R.id.load_more_layout);
            loadMoreData = itemView.findViewById(R.id.load_more_data);
            isLoading = itemView.findViewById(R.id.is_loading);
            foldLayout = itemView.findViewById(R.id.fold_layout);
            foldImg = itemView.findViewById(R.id.fold_img);
            foldType = itemView.findViewById(R.id.fold_type);
            foldRow = itemView.findViewById(R.id.fold_row);
            unfold = itemView.findViewById(R.id.unfold);
            homePageMainFoldView = itemView.findViewById(R.id.home_page_main_fold_view);
        }
    }
}
