/*
 * Binds organisation entries into RecyclerView rows that show an icon and a department name, and
 * reports row taps with the row index and that entry. Each holder remembers the position it was
 * last bound to, and its click handler reads the list at that index when tapped. The first row
 * gets a different icon from the rest, and only the last row hides its divider line.
 */
package com.zenvafen.app.adapter.contact;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvafen.app.R;
import com.zenvafen.app.network.oaserver.contact.DeptData;

import java.util.List;

/**
 * 组织机构 item 适配器
 */

public class ContactDepartmentRecyclerViewAdapter extends RecyclerView.Adapter<ContactDepartmentRecyclerViewAdapter.MyViewHolder> {
    private List<DeptData> deptData;
    private Context context;
    private DepartmentClickInterface departmentClickInterface;

    public void setDepartmentClickInterface(DepartmentClickInterface departmentClickInterface){
        this.departmentClickInterface = departmentClickInterface;
    }
    public ContactDepartmentRecyclerViewAdapter(Context context,List<DeptData> deptData){
        this.context = context;
        this.deptData = deptData;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context,R.layout.item_contact_department,null);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Stored so onClick can look up the item, and updated each time a recycled holder is bound
        // again.
        holder.position = position;
        // Only index 0 uses the contact_dept icon. Every later index uses contact_class, whatever
        // the entry holds.
        if(position == 0){
            holder.ivDept.setImageResource(R.mipmap.contact_dept);
        }else{
            holder.ivDept.setImageResource(R.mipmap.contact_class);
        }
        DeptData deptDatum = deptData.get(position);
        // A null or empty name sets blank text, which clears any name left over from the holder's
        // earlier row.
        if(!TextUtils.isEmpty(deptDatum.getDeptName()))
            holder.tvName.setText(deptData.get(position).getDeptName());
        else
            holder.tvName.setText("");
        // For example, with 3 entries, rows 0 and 1 show the line and row 2 hides it.
        if(position != deptData.size()-1){
            holder.vLine.setVisibility(View.VISIBLE);
        }else{
            holder.vLine.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return deptData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        int position;
        ImageView ivDept;
        TextView tvName;
        View vLine;
        public MyViewHolder(View itemView) {
            super(itemView);
            ivDept = itemView.findViewById(R.id.ivDept);
            tvName = itemView.findViewById(R.id.tvName);
            vLine = (View) itemView.findViewById(R.id.vLine);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            // Taps are ignored until a listener is set, and the listener receives the entry
            // currently at the stored index.
            if(departmentClickInterface!=null){
                departmentClickInterface.DepartmentClick(position,deptData.get(position));
            }
        }
    }
    public interface DepartmentClickInterface{
        void DepartmentClick(int position,DeptData deptData);
    }
}
