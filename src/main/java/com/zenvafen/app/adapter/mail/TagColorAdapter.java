/*
 * Supplies a fixed palette of 24 hex colors for picking a tag color, drawing each entry as a
 * colored circle with a selection marker. Until setSelectPos is called, the marker appears on the
 * entry whose hex string equals the tag's current color. After a choice, only the chosen index is
 * marked. Item views are recycled through a ViewHolder stored as the view's tag.
 */
package com.zenvafen.app.adapter.mail;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lormetec.commonview.circle.CircleRelativeLayout;
import com.zenvafen.app.R;

/**
 * Des: 标签颜色选择adapter
 */
public class TagColorAdapter extends BaseAdapter {

    private Context context;
    /**
     * Matched by exact, case-sensitive string equality against the palette, so "#FFA39E" marks
     * nothing. It must be non-null while selectPos is -1, because equals is called on it.
     */
    private String color;//当前标签的颜色
    /**
     * -1 means the user has not picked yet, so the initial marker follows the current tag color
     * instead.
     */
    private int selectPos = -1;

    private String[] colors = {"#ffa39e", "#cf1322", "#ffbb96", "#d4380d", "#ffd591", "#d46b08", "#ffe58f", "#d48806",
                                "#fffb8f", "#d4b106", "#eaff8f", "#7cb305", "#b7eb8f", "#389e0d", "#87e8de", "#08979c",
                                "#91d5ff", "#096dd9", "#adc6ff", "#1d39c4", "#d3adf7", "#531dab", "#ffadd2", "#c41d7f"};

    public TagColorAdapter(Context context, String color){
        this.context = context;
        this.color = color;
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
        // Redraws every cell, because choosing one entry also clears the marker on the previous
        // one.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int i) {
        return colors[i];
    }

    @Override
    public long getItemId(int i) {
        // The palette index doubles as the stable id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if(view == null){
            view = View.inflate(context, R.layout.item_tag_color, null);
            holder = new ViewHolder(view);
            // Keeping the holder as the tag lets recycled views skip the findViewById lookups in
            // the else branch.
            view.setTag(holder);
        }else{
            holder = (ViewHolder)view.getTag();
        }
        // Palette entries are all "#RRGGBB" literals, so parseColor accepts each of them.
        holder.iconLayout.setColor(Color.parseColor(colors[i]));
        if(selectPos == -1){    //初始化时，设置与标签一致的颜色选中状态
            if(color.equals(colors[i])){
                holder.selectLayout.setVisibility(View.VISIBLE);
            }else{
                holder.selectLayout.setVisibility(View.GONE);
            }
        }else{  //选中后，仅设置选中后的状态
            if(selectPos == i){
                holder.selectLayout.setVisibility(View.VISIBLE);
            }else{
                holder.selectLayout.setVisibility(View.GONE);
            }
        }

        return view;
    }

    class ViewHolder{

        CircleRelativeLayout iconLayout;
        CircleRelativeLayout selectLayout;

        public ViewHolder(View view){
            iconLayout = (CircleRelativeLayout) view.findViewById(R.id.iconLayout);
            selectLayout = (CircleRelativeLayout) view.findViewById(R.id.selectLayout);
        }

    }
}
