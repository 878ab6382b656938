/*
 * Shows the entries of a bottom popup menu, each as an icon and a title read from a
 * BottomMenuPopupWindow.BottomMenuInfo, and reports taps by index. The list belongs to the caller
 * and is read on each bind and count, so changes to it show only after the adapter is notified.
 */
package com.zenvafen.app.adapter.mail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvafen.app.R;
import com.zenvafen.app.activity.mail.BottomMenuPopupWindow;

import java.util.List;

public class BottomMenuRecyclerViewAdapter extends RecyclerView.Adapter<BottomMenuRecyclerViewAdapter.MyViewHolder> {
    private List<BottomMenuPopupWindow.BottomMenuInfo> bottomMenuInfos;
    private Context context;
    private MenuClickInterface menuClickInterface;

    public void setMenuClickInterface(MenuClickInterface menuClickInterface) {
        this.menuClickInterface = menuClickInterface;
    }

    public BottomMenuRecyclerViewAdapter(Context context, List<BottomMenuPopupWindow.BottomMenuInfo> bottomMenuInfos) {
        this.context = context;
        this.bottomMenuInfos = bottomMenuInfos;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_maildetails_bottommenu, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Kept so the click handler reports the position this view was last bound to.
        holder.position = position;

        // getImgRes is used as a drawable resource id for the icon.
        holder.ivImg.setImageResource(bottomMenuInfos.get(position).getImgRes());
        holder.tvTitle.setText(bottomMenuInfos.get(position).getTitleName());
    }

    @Override
    public int getItemCount() {
        return bottomMenuInfos.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        int position;
        ImageView ivImg;
        TextView tvTitle;

        public MyViewHolder(View view) {
            super(view);
            ivImg = (ImageView) view.findViewById(R.id.ivImg);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks made before a listener is set are ignored, and only the index is passed on.
            if (menuClickInterface != null) {
                menuClickInterface.buttonItemClick(position);
            }
        }
    }

    public interface MenuClickInterface {
        void buttonItemClick(int position);
    }
}
