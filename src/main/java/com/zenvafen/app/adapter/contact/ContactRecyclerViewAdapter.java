/*
 * Lists contacts as rows with a round themed badge and the full name, and reports row taps by
 * index. Names longer than two characters are cut to their last two characters for the badge, and
 * shorter names are shown whole. An empty name shows "--" in both the badge and the name. Each
 * holder keeps its last bound position for its click handler, which passes only that index to the
 * registered listener.
 */
package com.zenvafen.app.adapter.contact;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormetec.commonview.circle.CircleRelativeLayout;
import com.zenvafen.app.R;
import com.zenvafen.app.network.oaserver.contact.ContactData;

import java.util.List;

/**
 * 成员列表 item 适配器
 */

public class ContactRecyclerViewAdapter extends RecyclerView.Adapter<ContactRecyclerViewAdapter.MyViewHolder> {
    private List<ContactData> contactDataList;
    private Context context;
    private ContactClickInterface contactClickInterface;

    public void setContactClickInterface(ContactClickInterface contactClickInterface){
        this.contactClickInterface = contactClickInterface;
    }
    public ContactRecyclerViewAdapter(Context context, List<ContactData> contactDataList){
        this.context = context;
        this.contactDataList = contactDataList;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context,R.layout.item_contact,null);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.position = position;
        // The badge is painted in the app theme color on every bind.
        holder.contactIconLayout.setColor(context.getResources().getColor(R.color.app_color_main_theme));
        ContactData contactData = contactDataList.get(position);
        // A null entry leaves the holder's texts as they were, while the stored position is still
        // updated.
        if(contactData!=null){
            if(!TextUtils.isEmpty(contactData.getName())){
                holder.tvContactName.setText(contactData.getName());
                // For example, a 5-character name gives beginIndex 3, so substring(3) keeps
                // characters 3 and 4. A name of 1 or 2 characters is shown unchanged.
                if(contactData.getName().length()>2){
                    int beginIndex = contactData.getName().length()-2;
                    holder.tvContactTitle.setText(contactData.getName().substring(beginIndex));
                }else {
                    holder.tvContactTitle.setText(contactData.getName());
                }

            }else {
                holder.tvContactName.setText("--");
                holder.tvContactTitle.setText("--");
            }

        }
    }

    @Override
    public int getItemCount() {
        return contactDataList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Written on each bind so the click handler reports the row this holder currently shows.
         */
        int position;
        CircleRelativeLayout contactIconLayout;
        TextView tvContactTitle;
        TextView tvContactName;
        public MyViewHolder(View itemView) {
            super(itemView);
            contactIconLayout = (CircleRelativeLayout) itemView.findViewById(R.id.contactIconLayout);
            tvContactTitle = (TextView) itemView.findViewById(R.id.tvContactTitle);
            tvContactName = (TextView) itemView.findViewById(R.id.tvContactName);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            // Taps are ignored until a listener is set.
            if(contactClickInterface!=null){
                contactClickInterface.contactClick(position);
            }
        }
    }
    public interface ContactClickInterface{
        void contactClick(int position);
    }
}
