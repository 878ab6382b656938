/*
 * Lists already selected contacts, each with a themed round badge, the name and a delete icon, and
 * reports delete taps with the row index and that contact. Only the delete icon listens for
 * clicks, so tapping elsewhere in the row does nothing. The badge and name follow the same rule as
 * the contact list: the last two characters of a longer name, the whole name when it has one or
 * two characters, and "--" when it is empty. The list is read at tap time, so the contact passed
 * is whichever one sits at that index then.
 */
package com.zenvafen.app.adapter.contact;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormetec.commonview.circle.CircleRelativeLayout;
import com.zenvafen.app.R;
import com.zenvafen.app.network.oaserver.contact.ContactData;

import java.util.List;

/**
 * 已选择成员删除 item 适配器
 */

public class DelSelectedContactsAdapter extends RecyclerView.Adapter<DelSelectedContactsAdapter.MyViewHolder> {
    /**
     * The caller's list, held by reference, so the item count and click lookups read it as it
     * stands.
     */
    private List<ContactData> checkedLinkManInfos;
    private Context context;
    private DelSelectedContactInterface delSelectedContactInterface;

    public DelSelectedContactsAdapter(Context context,List<ContactData> checkedLinkManInfos){
        this.context = context;
        this.checkedLinkManInfos = checkedLinkManInfos;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context,R.layout.item_del_selectedcontact,null);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Stored so the delete click can find its contact, and refreshed each time a recycled
        // holder is bound again.
        holder.position = position;
        // The badge is painted in the app theme color on every bind.
        holder.contactIconLayout.setColor(context.getResources().getColor(R.color.app_color_main_theme));
        ContactData contactData = checkedLinkManInfos.get(position);
        if(!TextUtils.isEmpty(contactData.getName())){
            holder.tvContactName.setText(contactData.getName());
            // For example, a 4-character name gives beginIndex 2, so the badge shows characters 2
            // and 3.
            if(contactData.getName().length()>2){
                int beginIndex = contactData.getName().length()-2;
                holder.tvContactTitle.setText(contactData.getName().substring(beginIndex));
            }else {
                holder.tvContactTitle.setText(contactData.getName());
            }

        }else {
            // An empty or null name shows "--" for both texts, replacing anything left from an
            // earlier row.
            holder.tvContactName.setText("--");
            holder.tvContactTitle.setText("--");
        }
    }

    @Override
    public int getItemCount() {
        return checkedLinkManInfos.size();
    }

    public void setDelSelectedContactInterface(DelSelectedContactInterface delSelectedContactInterface) {
        this.delSelectedContactInterface = delSelectedContactInterface;
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        int position;
        CircleRelativeLayout contactIconLayout;
        TextView tvContactTitle;
        TextView tvContactName;
        ImageView ivDel;
        public MyViewHolder(View itemView) {
            super(itemView);
            contactIconLayout = (CircleRelativeLayout) itemView.findViewById(R.id.contactIconLayout);
            tvContactTitle = (TextView) itemView.findViewById(R.id.tvContactTitle);
            tvContactName = (TextView) itemView.findViewById(R.id.tvContactName);
            ivDel = (ImageView) itemView.findViewById(R.id.ivDel);
            // The listener is attached to ivDel only, so the delete callback fires from the icon
            // and not from the row.
            ivDel.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Without a listener, taps are ignored. Otherwise the host receives both the index and
            // the contact found at it.
            if(delSelectedContactInterface!=null){
                delSelectedContactInterface.DelSelectedContactClick(position,checkedLinkManInfos.get(position));
            }
        }
    }
    public interface DelSelectedContactInterface{
        void DelSelectedContactClick(int position,ContactData contactData);
    }
}
