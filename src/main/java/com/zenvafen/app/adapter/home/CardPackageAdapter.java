/*
 * Shows a list of cards in a RecyclerView, each row with a rounded image loaded by Glide and a
 * name. Rows appear only once refreshData supplies a list, and each call redraws every row. Each
 * holder remembers the position it was last bound to, so a tap on a row can pass that index to an
 * optional CardPackageInterface listener set by the owner.
 */
package com.zenvafen.app.adapter.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenvafen.app.R;
import com.zenvafen.app.network.oaserver.card.CardResultData;
import com.zenvafen.app.utils.GlideRoundTransform;
import com.zenvafen.app.view.RoundedImageView;

import java.util.List;

public class CardPackageAdapter extends RecyclerView.Adapter<CardPackageAdapter.CardHolder> {
    /**
     * Null until refreshData is first called. The list is kept by reference, not copied.
     */
    private List<CardResultData> mdata;
    private Context mContext;
    private CardPackageInterface cardPackageInterface;

    public void setCardPackageInterface(CardPackageInterface cardPackageInterface) {
        this.cardPackageInterface = cardPackageInterface;
    }

    public CardPackageAdapter(Context mContext){
        this.mContext = mContext;
    }
    /**
     * Swaps in the new list and calls notifyDataSetChanged, so every visible row rebinds and
     * nothing is diffed.
     */
    public void refreshData(List<CardResultData> mdata){
        this.mdata = mdata;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with no parent, so the XML root's layout params are not resolved against the
        // RecyclerView.
        View view = View.inflate(parent.getContext(), R.layout.item_card,null);
        return new CardHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CardHolder holder, int position) {
        // onClick reports this stored value, so it must be reset on every bind because holders are
        // reused for other rows.
        holder.position = position;
        CardResultData cardResultData = mdata.get(position);
        // Disk caching is off, so an image not held in memory is fetched again. Loading and
        // failure both show the same rounded background drawable.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.bg_round_btn)
                .error(R.drawable.bg_round_btn)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new GlideRoundTransform());

        Glide.with(mContext)
                .load(cardResultData.getImgUrl())
                .apply(options)
                .into(holder.ivImage);
        holder.tvName.setText(cardResultData.getName());
    }

    @Override
    public int getItemCount() {
        // Before refreshData runs, the list is null and the adapter shows zero rows.
        if (mdata != null){
            return mdata.size();
        }
        return 0;
    }
    /**
     * Non-static so that onClick can read the adapter's listener field.
     */
    public  class CardHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RoundedImageView ivImage;
        private TextView tvName;
        int position;

        public CardHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ivImage);
            tvName = itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // With no listener set, a tap does nothing.
            if (cardPackageInterface != null){
                cardPackageInterface.cardItemClick(position);
            }
        }
    }

    /**
     * Receives the adapter index of the tapped row, which matches the index in the list last
     * passed to refreshData.
     */
    public interface CardPackageInterface {
        void cardItemClick(int position);
    }
}
