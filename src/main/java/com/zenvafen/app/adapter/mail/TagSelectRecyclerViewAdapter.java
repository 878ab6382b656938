/*
 * Lists tags in two modes switched by refreshData. In edit mode, each row shows delete and arrow
 * icons and hides the check mark. In select mode, those icons are hidden and a check mark appears
 * on tags whose isSelect() is true. One onClick tells row taps from delete taps by view id and
 * forwards the bound position to tagSelectClick or tagSelectDelClick. Selection state lives in the
 * TagData objects, so callers change those objects and then notify the adapter.
 */
package com.zenvafen.app.adapter.mail;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormetec.commonview.circle.CircleRelativeLayout;
import com.zenvafen.app.R;
import com.zenvafen.app.network.oaserver.mail.TagData;

import java.util.List;

/**
 * Des: 选择标签Adapter
 */
public class TagSelectRecyclerViewAdapter extends RecyclerView.Adapter<TagSelectRecyclerViewAdapter.MyViewHolder> {

    private Context context;
    private List<TagData> tagInfos; //标签集合
    private TagSelectClickInterface tagClickInterface;

    /**
     * True means edit mode with delete and arrow icons; false means select mode with check marks.
     */
    private boolean isEdit; //是否是管理,默认是选择标签

    public void setTagClickInterface(TagSelectClickInterface tagClickInterface) {
        this.tagClickInterface = tagClickInterface;
    }

    public TagSelectRecyclerViewAdapter(Context context, List<TagData> tagInfos, boolean isEdit){
        this.context = context;
        this.tagInfos = tagInfos;
        this.isEdit = isEdit;
    }

    /**
     * 管理,编辑模式
     */
    public void refreshData(boolean isEdit){
        this.isEdit = isEdit;
        // Every row's icon visibility depends on this flag, so the whole list is rebound.
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_mail_tag_select,null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.position = position;

        // Only non-empty colors are parsed, because Color.parseColor throws
        // IllegalArgumentException on text it cannot read.
        if(!TextUtils.isEmpty(tagInfos.get(position).getColor())){
            holder.iconLayout.setColor(Color.parseColor(tagInfos.get(position).getColor()));
        }
        holder.tvMenuTitle.setText(tagInfos.get(position).getName());
        // All three icons get an explicit visibility in each branch, so switching modes on
        // recycled holders leaves no icon from the other mode.
        if(isEdit){
            holder.ivDelTag.setVisibility(View.VISIBLE);
            holder.ivToRight.setVisibility(View.VISIBLE);
            holder.ivCheck.setVisibility(View.GONE);
        }else{
            holder.ivDelTag.setVisibility(View.GONE);
            holder.ivToRight.setVisibility(View.GONE);
            // The check mark is read from TagData on every bind, so toggling a tag needs only a
            // change to its flag and a notify.
            if(tagInfos.get(position).isSelect()) {
                holder.ivCheck.setVisibility(View.VISIBLE);
            }else{
                holder.ivCheck.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return tagInfos.size();
    }
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        int position;
        RelativeLayout tagLayout;
        ImageView ivDelTag;
        ImageView ivCheck;
        ImageView ivToRight;
        CircleRelativeLayout iconLayout;
        TextView tvMenuTitle;

        public MyViewHolder(View itemView) {
            super(itemView);
            tagLayout = (RelativeLayout) itemView.findViewById(R.id.tagLayout);
            ivDelTag = (ImageView) itemView.findViewById(R.id.ivDelTag);
            ivCheck = (ImageView) itemView.findViewById(R.id.ivCheck);
            ivToRight = (ImageView) itemView.findViewById(R.id.ivToRight);
            iconLayout = (CircleRelativeLayout) itemView.findViewById(R.id.iconLayout);
            tvMenuTitle = (TextView) itemView.findViewById(R.id.tvMenuTitle);
            tagLayout.setOnClickListener(this);
            // The delete icon is always listened to, but in select mode it is GONE and so receives
            // no taps.
            ivDelTag.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // Both listeners share this method; any other id is ignored.
            switch (view.getId()){
                case R.id.ivDelTag:
                    if(tagClickInterface != null){
                        tagClickInterface.tagSelectDelClick(position);
                    }
                    break;
                case R.id.tagLayout:
                    if(tagClickInterface != null){
                        tagClickInterface.tagSelectClick(position);
                    }
                    break;
            }
        }
    }

    /**
     * Both callbacks receive the position stored at the last bind; implementers tell a row tap
     * from a delete by which method is called.
     */
    public interface TagSelectClickInterface{
        void tagSelectClick(int pos);
        void tagSelectDelClick(int pos);
    }
}
