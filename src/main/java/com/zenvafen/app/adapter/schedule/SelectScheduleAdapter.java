/*
 * Lists schedules from SelectScheduleResult as item_select_schedule rows, each with a time range
 * and a title. A tap on a row sends its position to the SelectScheduleOnclick set through
 * setSelectScheduleOnclick. The listener is called directly, so it must be set before rows are
 * tapped.
 */
package com.zenvafen.app.adapter.schedule;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvafen.app.R;
import com.zenvafen.app.network.oaserver.schedule.SelectScheduleResult;
import com.zenvafen.app.utils.DateUtils;

import java.util.List;

public class SelectScheduleAdapter extends RecyclerView.Adapter<SelectScheduleAdapter.SelectScheduleAdapterHolder> {

    private SelectScheduleOnclick selectScheduleOnclick;
    private Context context;
    private List<SelectScheduleResult.DataBean> dataBeanList;

    public void setSelectScheduleOnclick(SelectScheduleOnclick selectScheduleOnclick) {
        this.selectScheduleOnclick = selectScheduleOnclick;
    }

    public SelectScheduleAdapter(Context context, List<SelectScheduleResult.DataBean> dataBeanList) {
        this.context = context;
        this.dataBeanList = dataBeanList;
    }

    @Override
    public SelectScheduleAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_schedule, parent, false);
        return new SelectScheduleAdapterHolder(view);
    }

    @Override
    public void onBindViewHolder(SelectScheduleAdapterHolder holder, final int position) {
        // Both ends use the month-day hour:minute pattern with no year and are joined by one
        // hyphen, so the text has the form MM-dd HH:mm-MM-dd HH:mm, even when start and end fall
        // on the same day.
        String startTime = DateUtils.transferLongToDate("MM-dd HH:mm", dataBeanList.get(position).getScheduleStartDate());
        String endTime = DateUtils.transferLongToDate("MM-dd HH:mm", dataBeanList.get(position).getScheduleEndDate());
        String timeRange = startTime + "-" + endTime;
        holder.tvTime.setText(timeRange);
        holder.tvTitle.setText(dataBeanList.get(position).getScheduleName());
        // Each bind installs a new listener that captures this row's position, so a recycled
        // holder reports the row it currently shows.
        holder.itemView.setOnClickListener(view -> selectScheduleOnclick.onItemClick(position));
    }

    @Override
    public int getItemCount() {
        return dataBeanList.size();
    }


    static class SelectScheduleAdapterHolder extends RecyclerView.ViewHolder {

        private TextView tvTime;
        private TextView tvTitle;

        SelectScheduleAdapterHolder(View view) {
            super(view);

            tvTime = view.findViewById(R.id.schedule_time);
            tvTitle = view.findViewById(R.id.schedule_title);

        }
    }

    /**
     * Receives the index in dataBeanList of the tapped schedule.
     */
    public interface SelectScheduleOnclick {
        void onItemClick(int position);
    }


}
