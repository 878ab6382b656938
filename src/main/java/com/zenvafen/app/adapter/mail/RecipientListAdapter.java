/*
 * Shows the chosen recipients as name chips in an AdapterView, removed with two taps. The first
 * tap on a chip highlights it, and a second tap on the highlighted chip asks DelRecipientInterface
 * to remove it. checkIndex holds the highlighted position and is shared by getView and the chip
 * listeners. The list starts empty and is replaced wholesale by setItems, which redraws; getList
 * returns the same list object the adapter reads.
 */
package com.zenvafen.app.adapter.mail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvafen.app.R;
import com.zenvafen.app.network.oaserver.contact.ContactData;

import java.util.ArrayList;
import java.util.List;

public class RecipientListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
    /** 存储已选择的人*/
    private List<ContactData> selectedPersonInfos;
    //删除数据的接口
    private DelRecipientInterface delRecipientInterface;
    //当前选中条目的下标
    private int checkIndex = -1;

    /**
     * Does not redraw, so a new index shows only on the next notifyDataSetChanged or layout pass.
     */
    public void setCheckIndex(int checkIndex) {
        this.checkIndex = checkIndex;
    }

    public List<ContactData> getList(){
        return selectedPersonInfos;
    }
    //点击收件人名字后的回调
    public interface DelRecipientInterface{
        void DelRecipientClick(int position,ContactData contactData);
    }

    public RecipientListAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        // Starts with an empty list so getCount is 0 before setItems is called.
        selectedPersonInfos = new ArrayList<ContactData>();
    }

    public void setItems(List<ContactData> selectedPersonInfos) {
        // A null list is accepted; getCount then returns 0 and getItem returns null.
        this.selectedPersonInfos = selectedPersonInfos;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return selectedPersonInfos == null ? 0 : selectedPersonInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return selectedPersonInfos == null ? null : selectedPersonInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled view reuses the holder stored in its tag instead of looking up the text view
        // again.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_mail_recipient,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Captured as final so the click listener below passes this row's contact.
        final ContactData contactData = (ContactData) getItem(position);
        holder.tvContactName.setText(contactData.getName());
        //判断当前条目是否是被选中的这一个
        if(checkIndex == position){
            // The highlighted chip gets the filled background, and all others get the light one.
            holder.tvContactName.setBackgroundResource(R.drawable.bg_round_allbluecircle);
        }else {
            holder.tvContactName.setBackgroundResource(R.drawable.bg_round_easyblue);

        }
        // Example: with checkIndex -1, tapping row 1 sets checkIndex to 1 and redraws; tapping row
        // 1 again calls DelRecipientClick(1, contact). The adapter does not remove the item
        // itself, so the receiver must update the list and call setItems or notify it.
        holder.tvContactName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击已选中的条目则删除该条目，否则赋值下标，让条目变颜色
                if(checkIndex != position){
                    checkIndex = position;
                    notifyDataSetChanged();
                }else {
                    delRecipientInterface.DelRecipientClick(position, contactData);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tvContactName;
        public ViewHolder(View convertView) {
            tvContactName = convertView.findViewById(R.id.tvContactName);
        }
    }

    public DelRecipientInterface getDelRecipientInterface() {
        return delRecipientInterface;
    }

    public void setDelRecipientInterface(DelRecipientInterface delRecipientInterface) {
        this.delRecipientInterface = delRecipientInterface;
    }
}
