/*
 * Lists mail tags as rows, each with a colored circle and the tag name, and shows a header title
 * only above the first row. When selectType is "Tag", the row at isSelectIndex gets a gray
 * background and every other row is white. refreshData replaces both values and redraws. Taps on a
 * row's background layout report the bound position through TagClickInterface.
 */
package com.zenvafen.app.adapter.mail;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormetec.commonview.circle.CircleRelativeLayout;
import com.zenvafen.app.R;
import com.zenvafen.app.network.oaserver.mail.TagData;

import java.util.List;

/**
 * Des: 标签列表adapter
 */
public class TagRecyclerViewAdapter extends RecyclerView.Adapter<TagRecyclerViewAdapter.MyViewHolder> {

    private Context context;
    private List<TagData> tagDataList;    //标签集合

    /**
     * Compared with "Tag" on every bind; any other value turns highlighting off, and null would
     * throw on equals.
     */
    private String selectType;  //选择类型

    /**
     * Compared with the adapter position; a value such as -1, or one past the end, highlights no
     * row.
     */
    private int isSelectIndex;  //需要高亮的position

    private TagClickInterface tagClickInterface;

    public void setTagClickInterface(TagClickInterface tagClickInterface) {
        this.tagClickInterface = tagClickInterface;
    }

    public TagRecyclerViewAdapter(Context context, List<TagData> tagDataList, String selectType, int isSelectIndex){
        this.context = context;
        this.tagDataList = tagDataList;
        this.selectType = selectType;
        this.isSelectIndex = isSelectIndex;
    }

    /**
     * 更新选中状态
     */
    public void refreshData(String selectType, int isSelectIndex){
        this.selectType = selectType;
        this.isSelectIndex = isSelectIndex;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_mail_tag,null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.position = position;
        // Only position 0 shows the title, so the list has a single header above all tags.
        if(position == 0){
            holder.tvTitle.setVisibility(View.VISIBLE);
        }else{
            holder.tvTitle.setVisibility(View.GONE);
        }
        // The background is set on every bind, in both branches, so a recycled holder never keeps
        // a highlight from another row.
        if(selectType.equals("Tag")) { //如果是选择标签，当position和标志一致，高亮显示
            if(isSelectIndex == position) {
                holder.bgLayout.setBackgroundResource(R.color.gray_back_e);
            }else{
                holder.bgLayout.setBackgroundResource(R.color.white);
            }
        }else{
            holder.bgLayout.setBackgroundResource(R.color.white);
        }
        TagData tagData = tagDataList.get(position);
        // Only non-empty colors are parsed. Color.parseColor accepts forms such as "#RRGGBB" and
        // throws IllegalArgumentException on malformed text.
        if(!TextUtils.isEmpty(tagData.getColor())) {
            holder.iconLayout.setColor(Color.parseColor(tagData.getColor()));
        }
        holder.tvMenuTitle.setText(tagData.getName());
    }

    @Override
    public int getItemCount() {
        return tagDataList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        int position;
        TextView tvTitle;
        RelativeLayout bgLayout;
        CircleRelativeLayout iconLayout;
        TextView tvMenuTitle;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            bgLayout = (RelativeLayout) itemView.findViewById(R.id.bgLayout);
            iconLayout = (CircleRelativeLayout) itemView.findViewById(R.id.iconLayout);
            tvMenuTitle = (TextView) itemView.findViewById(R.id.tvMenuTitle);
            // The listener sits on bgLayout, so only taps within that layout reach tagClick.
            bgLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(tagClickInterface != null){
                tagClickInterface.tagClick(position);
            }
        }
    }

    /**
     * Receives the position recorded when the row was last bound.
     */
    public interface TagClickInterface{
        void tagClick(int pos);
    }
}
