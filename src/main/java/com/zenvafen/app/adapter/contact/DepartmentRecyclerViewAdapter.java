/*
 * Lists departments with a themed round icon, the name and a member count, and reports taps with
 * the index and that entry. An empty name shows "——". The count shows the entry's user count
 * string with "人" appended, or "0人" when that string is empty. Holders store their bound position
 * for the click handler, which reads the caller's list at tap time.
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
import com.zenvafen.app.network.oaserver.contact.DeptData;

import java.util.List;

/**
 * 部门列表 item 适配器
 */

public class DepartmentRecyclerViewAdapter extends RecyclerView.Adapter<DepartmentRecyclerViewAdapter.MyViewHolder> {
    private List<DeptData> deptData;
    private Context context;
    private OnDepartmentRecyclerViewListener onDepartmentRecyclerViewListener;

    public void setOnDepartmentRecyclerViewListener(OnDepartmentRecyclerViewListener onDepartmentRecyclerViewListener){
        this.onDepartmentRecyclerViewListener = onDepartmentRecyclerViewListener;
    }
    public DepartmentRecyclerViewAdapter(Context context,List<DeptData> deptData){
        this.context = context;
        this.deptData = deptData;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context,R.layout.item_department,null);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Stored for onClick and updated every time the holder is bound to a new row.
        holder.position = position;
        // The icon is painted in the app theme color on every bind.
        holder.deptIconLayout.setColor(context.getResources().getColor(R.color.app_color_main_theme));
        DeptData deptData = this.deptData.get(position);
        if(!TextUtils.isEmpty(deptData.getDeptName())){
            holder.tvName.setText(deptData.getDeptName());
        }else{
            holder.tvName.setText("——");
        }
        // The user count is checked with TextUtils.isEmpty, so it is text and shown as given. For
        // example, "12" displays "12人", while null or "" displays "0人".
        if(!TextUtils.isEmpty(deptData.getUserCount())){
            holder.tvCount.setText(deptData.getUserCount()+"人");
        }else{
            holder.tvCount.setText("0人");
        }
    }

    @Override
    public int getItemCount() {
        return deptData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        int position;
        CircleRelativeLayout deptIconLayout;
        TextView tvName;
        TextView tvCount;
        public MyViewHolder(View itemView) {
            super(itemView);
            deptIconLayout = (CircleRelativeLayout) itemView.findViewById(R.id.deptIconLayout);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvCount = (TextView)itemView.findViewById(R.id.tvCount);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            // Taps are ignored until a listener is set.
            if(onDepartmentRecyclerViewListener!=null){
                onDepartmentRecyclerViewListener.onDepartmentItemClick(position,deptData.get(position));
            }
        }
    }
    public interface OnDepartmentRecyclerViewListener{
        void onDepartmentItemClick(int position,DeptData deptData);
    }
}
