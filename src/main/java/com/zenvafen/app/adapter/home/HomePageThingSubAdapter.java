/*
 * Binds one QueryAgendaSubResult, given once through the constructor, to rows of
 * R.layout.item_home_page_sub in a RecyclerView. The row count comes from the nested
 * getData().getData() list, and each bind reads the item at that index. The int type chosen at
 * construction decides which text views show content, subject and time. One imgUrl is loaded into
 * every row's image. Row taps go to HomePageChildClick, which must be set through
 * setHomePageChildClick before any row is tapped, because the click handler calls it without a
 * null check.
 */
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
import com.zenvafen.app.network.oaserver.queryagenda.QueryAgendaSubResult;
import com.zenvafen.app.utils.DateUtils;
import com.zenvafen.app.utils.GlideRoundTransform;
import com.zenvafen.app.utils.Regex;

import java.text.ParseException;

public class HomePageThingSubAdapter extends RecyclerView.Adapter<HomePageThingSubAdapter.HomePageThingSubHolder> {
    private Context context;
    private QueryAgendaSubResult queryAgendaSubResult;
    /**
     * Picks the row variant in onBindViewHolder. 1 shows cleaned content, subject and time. 2
     * hides the subject and shows raw content and time. 3 hides the subject and time views and
     * puts the time in the second text view. Any other value leaves only the title set.
     */
    private int type;
    /**
     * Shared by all rows. When null, no image request is made and the ImageView keeps whatever it
     * showed before.
     */
    private String imgUrl;

    private HomePageChildClick homePageChildClick;
    public void setHomePageChildClick(HomePageChildClick homePageChildClick) {
        this.homePageChildClick = homePageChildClick;
    }

    public HomePageThingSubAdapter(Context context, QueryAgendaSubResult queryAgendaSubResult, int type, String imgUrl) {
        this.context = context;
        this.queryAgendaSubResult = queryAgendaSubResult;
        this.type = type;
        this.imgUrl = imgUrl;
    }

    @Override
    public HomePageThingSubHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, so the row root keeps its XML layout
        // parameters while RecyclerView does the attaching.
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_page_sub,parent,false);
        return new HomePageThingSubHolder(view);
    }

    @Override
    public void onBindViewHolder(HomePageThingSubHolder holder, int position) {
        // Rebuilt on every bind: center-crop, defaultimg as both placeholder and error image, high
        // priority, no disk cache, then GlideRoundTransform.
        RequestOptions options = new RequestOptions().centerCrop().placeholder(R.mipmap.defaultimg).
                error(R.mipmap.defaultimg).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new GlideRoundTransform());
        if (imgUrl != null){
            Glide.with(context).load(imgUrl).apply(options).into(holder.homePageSubImg);
        }
        // A null title becomes an empty string so a recycled row does not keep the previous item's
        // title.
        if (queryAgendaSubResult.getData().getData().get(position).getTitle() != null){
            holder.textView1.setText(queryAgendaSubResult.getData().getData().get(position).getTitle() );
        }else {
            holder.textView1.setText("");
        }
        switch (type){
            case 1:
                if (queryAgendaSubResult.getData().getData().get(position).getContent() != null) {
                    // Type 1 passes content through Regex.delHTMLTag before display, whereas type
                    // 2 shows content as received.
                    String title = Regex.delHTMLTag(queryAgendaSubResult.getData().getData().get(position).getContent());
                    holder.textView2.setText(title);
                }else {
                    holder.textView2.setText("");
                }
                if (queryAgendaSubResult.getData().getData().get(position).getSubject() != null) {
                    holder.textView3.setText(queryAgendaSubResult.getData().getData().get(position).getSubject());
                }else {
                    holder.textView3.setText("");
                }
                // The item's time is turned into a String, parsed by DateUtils.stampToLongDate and
                // formatted by DateUtils.getInterval. On ParseException the stack trace is printed
                // and textView4 keeps its previous text.
                try {
                    holder.textView4.setText(DateUtils.getInterval(DateUtils.stampToLongDate(String.valueOf(queryAgendaSubResult.getData().getData().get(position).getTime()))));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                holder.textView3.setVisibility(View.GONE);
                if (queryAgendaSubResult.getData().getData().get(position).getContent() != null) {
                    String content = queryAgendaSubResult.getData().getData().get(position).getContent();
                    holder.textView2.setText(content);
                }else {
                    holder.textView2.setText("");
                }
                try {
                    holder.textView4.setText(DateUtils.getInterval(DateUtils.stampToLongDate(String.valueOf(queryAgendaSubResult.getData().getData().get(position).getTime()))));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                holder.textView4.setVisibility(View.GONE);
                holder.textView3.setVisibility(View.GONE);
                try {
                    // Type 3 writes the formatted time into textView2 rather than textView4, which
                    // is hidden along with textView3.
                    holder.textView2.setText(DateUtils.getInterval(DateUtils.stampToLongDate(String.valueOf(queryAgendaSubResult.getData().getData().get(position).getTime()))));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
        }
        // Hides the cut_row separator on the last item only. For example, with 5 items only
        // position 4 hides it.
        if (position == queryAgendaSubResult.getData().getData().size() - 1){
            holder.cutRow.setVisibility(View.GONE);
        }
        // Captures the bind-time position, so the index reported to childOnClick is the one used
        // when this row was last bound.
        holder.itemView.setOnClickListener(v -> {
            homePageChildClick.childOnClick(position);
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 when there is no result or no nested list. getData() is dereferenced directly,
        // so the outer data object must be non-null whenever queryAgendaSubResult is.
        if (queryAgendaSubResult == null || queryAgendaSubResult.getData().getData() == null){
            return  0;
        }else {
            return queryAgendaSubResult.getData().getData().size();
        }
    }

    static class HomePageThingSubHolder extends RecyclerView.ViewHolder{

        private TextView textView1;
        private TextView textView2;
        private TextView textView3;
        private View cutRow;
        private ImageView homePageSubImg;
        private TextView textView4;

        HomePageThingSubHolder(View itemView) {
            super(itemView);
            textView1 = itemView.findViewById(R.id.textView1);
            textView2 = itemView.findViewById(R.id.textView2);
            textView3 = itemView.findViewById(R.id.textView3);
            cutRow = itemView.findViewById(R.id.cut_row);
            homePageSubImg = itemView.findViewById(R.id.home_page_sub_img);
            textView4 = itemView.findViewById(R.id.textView4);
        }
    }

    /**
     * Receives the tapped row's index into queryAgendaSubResult.getData().getData().
     */
    public interface HomePageChildClick{
        void childOnClick(int pos);
    }

}
