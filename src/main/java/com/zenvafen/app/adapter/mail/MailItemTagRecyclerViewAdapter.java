/*
 * Shows a mail's tags as text chips, each with the tag's name on a background in the tag's color.
 * Rows are for display only and report no clicks.
 */
package com.zenvafen.app.adapter.mail;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvafen.app.R;
import com.zenvafen.app.network.oaserver.mail.TagData;

import java.util.List;

public class MailItemTagRecyclerViewAdapter extends RecyclerView.Adapter<MailItemTagRecyclerViewAdapter.MyViewHolder> {
    private Context context;
    private List<TagData> tags;

    public MailItemTagRecyclerViewAdapter(Context context, List<TagData> tags) {
        this.context = context;
        this.tags = tags;
    }

    @Override
    public MailItemTagRecyclerViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_mailitem_tag, null);
        return new MailItemTagRecyclerViewAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The color string is parsed with Color.parseColor, which accepts forms such as "#RRGGBB"
        // and throws IllegalArgumentException for anything else. An empty or null color leaves the
        // background as it is.
        if (!TextUtils.isEmpty(tags.get(position).getColor())) {
            holder.tvTag.setBackgroundColor(Color.parseColor(tags.get(position).getColor()));
        }
        // An empty or null name leaves the text unchanged.
        if (!TextUtils.isEmpty(tags.get(position).getName())) {
            holder.tvTag.setText(tags.get(position).getName());
        }
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvTag;

        public MyViewHolder(View view) {
            super(view);
            tvTag = (TextView) view.findViewById(R.id.tvTag);
        }
    }

}
