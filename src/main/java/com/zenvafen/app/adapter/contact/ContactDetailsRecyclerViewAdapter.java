/*
 * Shows a contact's detail fields as fixed rows, pairing each string in the caller's list with a
 * built-in icon and title by index. Indexes 0 to 4 take the account, department, mail, phone and
 * office phone icon and title in that order. The list must therefore hold at most five strings, in
 * that same order. A row whose string is empty hides its content layout, and taps report only the
 * row index, which the host maps back to the field.
 */
package com.zenvafen.app.adapter.contact;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvafen.app.R;

import java.util.List;

/**
 * 通讯录详情页 item 适配器
 */

public class ContactDetailsRecyclerViewAdapter extends RecyclerView.Adapter<ContactDetailsRecyclerViewAdapter.MyViewHolder>  {
    private List<String> contactContentList;
    private Context context;
    private ContactContentClickInterface contactContentClickInterface;
    /**
     * images and titles run in parallel: both hold five entries and share their index with
     * contactContentList.
     */
    private int[] images = new int[]{R.mipmap.ic_account_blue,
                                                R.mipmap.ic_dept_blue,
                                                R.mipmap.ic_markunread_blue,
                                                R.mipmap.ic_phone_blue,
                                                R.mipmap.ic_office_phone_blue};
    private int[] titles = new int[]{R.string.text_account,R.string.text_dept,R.string.text_mail,R.string.text_phone,R.string.text_office_phone};
    public ContactDetailsRecyclerViewAdapter(Context context,List<String> contactContentList){
        this.context = context;
        this.contactContentList = contactContentList;
    }
    public void setContactContentClickInterface(ContactContentClickInterface contactContentClickInterface){
        this.contactContentClickInterface = contactContentClickInterface;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context,R.layout.item_contact_details_content,null);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.position = position;
        // position indexes both arrays directly, so a list with more than five items makes index 5
        // throw ArrayIndexOutOfBoundsException.
        holder.ivIcon.setImageResource(images[position]);
        holder.tvContactTitle.setText(titles[position]);
        String content = contactContentList.get(position);
        // Null or empty content hides the whole row layout instead of showing a blank value. For
        // example, a contact with no office phone string hides row 4.
        if(!TextUtils.isEmpty(content)){
            holder.tvContactContent.setText(content);
        }else {
            holder.rlContactDetails.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return contactContentList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        /**
         * Set in onBindViewHolder and read by onClick.
         */
        int position;
        ImageView ivIcon;
        TextView tvContactTitle;
        TextView tvContactContent;
        RelativeLayout rlContactDetails;
        public MyViewHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
            tvContactTitle = (TextView) itemView.findViewById(R.id.tvContactTitle);
            tvContactContent = (TextView) itemView.findViewById(R.id.tvContactContent);
            rlContactDetails = (RelativeLayout) itemView.findViewById(R.id.rl_contact_details);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            // With no listener set, taps do nothing. Otherwise only the index is passed, and the
            // host reads its own data for it.
            if(contactContentClickInterface!=null){
                contactContentClickInterface.contentClick(position);
            }
        }
    }
    public interface ContactContentClickInterface{
        void contentClick(int position);
    }
}
