/*
 * Lists ContactData rows for picking contacts, each showing a check icon that follows the
 * contact's checked flag, the name, and a badge with the name's last two characters. The adapter
 * never changes the checked flag itself. A tap only reports the row's bound index to
 * ContactClickInterface, through commonlyContactClick once isCommonly() has been called and
 * contactClick before that. The check icon therefore changes only when the flag in the data
 * changes and the row is bound again.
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

public class SelectContactRecyclerViewAdapter extends RecyclerView.Adapter<SelectContactRecyclerViewAdapter.MyViewHolder> {

    private Context context;
    private List<ContactData> contactDataList;
    private ContactClickInterface contactClickInterface;
    /**
     * Starts false and is only ever set to true by isCommonly(), with no way back, so it fixes
     * which callback every later tap uses.
     */
    private Boolean isCommonly = false;

    public SelectContactRecyclerViewAdapter(Context context, List<ContactData> contactDataList){
        this.context = context;
        this.contactDataList = contactDataList;
    }

    public void setContactClickInterface(ContactClickInterface contactClickInterface) {
        this.contactClickInterface = contactClickInterface;
    }

    /**
     * Acts as a setter, not a query: it switches all later taps to commonlyContactClick for the
     * life of this adapter.
     */
    public void isCommonly(){
        this.isCommonly = true;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_contact, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The index is saved before the null check, so even a row whose entry is null reports its
        // position when tapped.
        holder.position = position;
        holder.contactIconLayout.setColor(context.getResources().getColor(R.color.app_color_main_theme));
        ContactData contactData = contactDataList.get(position);
        // A null entry is skipped, so only the colour and the position are updated for that row.
        if(contactData != null){
            //显示联系人是否选中的
            if(contactData.isChecked()){
                holder.ivSelect.setBackgroundResource(R.drawable.ic_check_blue_24dp);
            }else{
                holder.ivSelect.setBackgroundResource(R.drawable.ic_unchecked_black_24dp);
            }
            if(!TextUtils.isEmpty(contactData.getName())){
                holder.tvContactName.setText(contactData.getName());
                //显示联系人名字的后两个字
                if(contactData.getName().length()>2){
                    int i = contactData.getName().length()-2;
                    holder.tvContactTitle.setText(contactData.getName().substring(i));
                }else{
                    holder.tvContactTitle.setText(contactData.getName());
                }
            }else{
                // An empty or null name fills both fields with "--" so stale text from a reused
                // row is overwritten.
                holder.tvContactName.setText("--");
                holder.tvContactTitle.setText("--");
            }
        }
    }

    @Override
    public int getItemCount() {
        return contactDataList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        ImageView ivSelect;
        CircleRelativeLayout contactIconLayout;
        TextView tvContactTitle;
        TextView tvContactName;

        int position;

        public MyViewHolder(View view) {
            super(view);

            ivSelect = (ImageView)view.findViewById(R.id.ivSelect);
            contactIconLayout = (CircleRelativeLayout)view.findViewById(R.id.contactIconLayout);
            tvContactTitle = (TextView)view.findViewById(R.id.tvContactTitle);
            tvContactName = (TextView)view.findViewById(R.id.tvContactName);

            // Made visible once when the holder is created; binding only changes the icon's image.
            ivSelect.setVisibility(View.VISIBLE);

            // Only plain clicks are handled here; this holder registers no long-click listener.
            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            if(contactClickInterface != null){
                // The mode flag is read at tap time, so calling isCommonly() also affects rows
                // that already exist.
                if(isCommonly){
                    contactClickInterface.commonlyContactClick(position);
                }else{
                    contactClickInterface.contactClick(position);
                }
            }
        }
    }

    /**
     * Both methods receive the row index recorded at the last bind; which one is called depends
     * only on the isCommonly flag.
     */
    public interface ContactClickInterface{
        void contactClick(int position);
        void commonlyContactClick(int position);
    }
}
