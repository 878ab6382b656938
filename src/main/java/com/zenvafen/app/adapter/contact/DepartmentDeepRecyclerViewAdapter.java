/*
 * Renders a row of department names, each followed by ">", and reports taps with the index and
 * that entry. Every item except the last is colored with the theme color. Each holder records its
 * bound position so its click handler can read the matching entry from the list.
 */
package com.zenvafen.app.adapter.contact;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvafen.app.R;
import com.zenvafen.app.network.oaserver.contact.DeptData;

import java.util.List;

/**
 * 部门字段深度 item 适配器
 */

public class DepartmentDeepRecyclerViewAdapter extends RecyclerView.Adapter<DepartmentDeepRecyclerViewAdapter.MyViewHolder> {
    private Context mContext;
    private List<DeptData> datas;
    private OnDeepRecyclerViewListener onDeepRecyclerViewListener;

    public void setOnDeepRecyclerViewListener(OnDeepRecyclerViewListener onDeepRecyclerViewListener){
        this.onDeepRecyclerViewListener = onDeepRecyclerViewListener;
    }
    public DepartmentDeepRecyclerViewAdapter(Context context,List<DeptData> datas){
        this.mContext = context;
        this.datas = datas;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.item_department_deep,null);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The position is recorded before the null check, so even a null entry's row reports its
        // index when tapped.
        DeptData deptData = datas.get(position);
        holder.position = position;
        if(deptData != null){
            //如果不是最后一个item，字段颜色改成主题色
            if(position != datas.size()-1) {
                holder.tvDeptName.setTextColor(mContext.getResources().getColor(R.color.app_color_main_theme));
            }
            // An empty name sets no text, so the holder keeps whatever it showed before. For
            // example, names A, B and C display "A>", "B>" and "C>", with the first two in the
            // theme color.
            if(!TextUtils.isEmpty(deptData.getDeptName())){
                holder.tvDeptName.setText(deptData.getDeptName()+">");
            }
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        int position;
        TextView tvDeptName;
        public MyViewHolder(View itemView) {
            super(itemView);
            tvDeptName = (TextView) itemView.findViewById(R.id.tvDeptName);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            // Taps are ignored until a listener is set, and the entry passed is the one at the
            // stored index when tapped.
            if(onDeepRecyclerViewListener!=null){
                onDeepRecyclerViewListener.onDeepItemClick(position,datas.get(position));
            }
        }
    }
    public interface OnDeepRecyclerViewListener{
        void onDeepItemClick(int position,DeptData deptData);
    }
}
