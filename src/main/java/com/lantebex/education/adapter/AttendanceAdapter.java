/*
 * Feeds a RecyclerView with one summary row for today, followed by one row per attendance record.
 * Position 0 always holds the header; every later position maps to attendances at position minus
 * one, and that record's data type picks a leave row or a clock-in row. getItemViewType chooses
 * the type, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the holder
 * from the two lists the constructor stores by reference.
 */
package com.lantebex.education.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lantebex.education.R;
import com.lantebex.education.mode.Attendance;
import com.lantebex.education.utils.DateUtils;

import java.util.List;

public class AttendanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type values are 1 for leave records and 2 for ordinary attendance. The header uses 3,
     * which has no constant and falls into the else branch of onCreateViewHolder.
     */
    private static final int TYPE_LEAVEING = 1;
    private static final int TYPE_LEAVED = 2;
    private Context context;
    private List<Attendance> attendances;
    private final LayoutInflater inflater;
    /**
     * Only the first element of this list feeds the header; an empty list shows placeholder times.
     */
    private List<Attendance> todays;

    public AttendanceAdapter(Context context, List<Attendance> attendances,List<Attendance> todays) {
        this.context = context;
        this.attendances = attendances;
        this.todays = todays;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemViewType(int position) {
        // position 0 is the header showing today's attendance
        if (position == 0) {
            return 3;
        }
        // A data type of 1 means a leave entry; every other value, 0 included, is shown as a
        // normal attendance row.
        return attendances.get(position-1).getDataType() == 1 ? TYPE_LEAVEING : TYPE_LEAVED;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LEAVEING) {
            return new LeaveViewHolder(inflater.inflate(R.layout.item_leave, parent, false));
        } else if (viewType == TYPE_LEAVED) {
            return new NormalViewHolder(inflater.inflate(R.layout.item_attendance, parent, false));
        } else {
            return  new HeaderViewHolder(inflater.inflate(R.layout.item_leave_header,parent,false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NormalViewHolder) {
            // The header occupies position 0, so records are read at position minus one: position
            // 1 shows attendances.get(0).
            Attendance attendance = attendances.get(position-1);
            if(TextUtils.isEmpty(attendance.getOrderDate())){
                ((NormalViewHolder) holder).tvDate.setText("");
            }else {
                ((NormalViewHolder) holder).tvDate.setText(DateUtils.formatDateTime4(attendance.getOrderDate()));
                ((NormalViewHolder) holder).mTodayWeek.setText(DateUtils.getDateWeek(attendance.getOrderDate()));
            }
            if(TextUtils.isEmpty(attendance.getStartDate())){
                ((NormalViewHolder) holder).tvTimeIn.setText("");
            }else {
                ((NormalViewHolder) holder).tvTimeIn.setText(attendance.getStartDate().substring(11,attendance.getStartDate().length()-3));

            }
            if(TextUtils.isEmpty(attendance.getEndDate())){
                ((NormalViewHolder) holder).tvTimeOut.setText("");
            }else {
                ((NormalViewHolder) holder).tvTimeOut.setText(attendance.getEndDate().substring(11,attendance.getEndDate().length()-3));
            }
        } else if (holder instanceof LeaveViewHolder) {
            Attendance attendance = attendances.get(position-1);
            // A state of 1 shows one fixed label; any other state shows the other label.
            if (attendance.getState() == 1) {
                ((LeaveViewHolder) holder).tvTitle.setText("审核中");
            } else {
                ((LeaveViewHolder) holder).tvTitle.setText("同意");
            }
            // The leave row's date and weekday both come from the start date, formatted with a
            // year-month-day pattern.
            if (!TextUtils.isEmpty(attendance.getStartDate())) {
                ((LeaveViewHolder) holder).tvDate.setText(DateUtils.formatDate(attendance.getStartDate(),"yyyy年MM月dd日"));
                ((LeaveViewHolder) holder).tvWeek.setText(DateUtils.getDateWeek(attendance.getStartDate()));
            }
            if (!TextUtils.isEmpty(attendance.getReason())) {
                ((LeaveViewHolder) holder).tvReson.setText(attendance.getReason() + "," +"共计"+attendance.getLeaveDays()+"天");
            }
        }else {
            // With an empty todays list, both times show the placeholder string and the date and
            // weekday are not set.
            if(todays.size()>0) {
                Attendance newToday = todays.get(0);
                if(TextUtils.isEmpty(newToday.getOrderDate())){
                    ((HeaderViewHolder) holder).mTodayDate.setText("");
                }else {
                    ((HeaderViewHolder) holder).mTodayDate.setText(DateUtils.formatDateTime4(newToday.getOrderDate()));
                    ((HeaderViewHolder) holder).mTodayWeek.setText(DateUtils.getDateWeek(newToday.getOrderDate()));
                }
                // A missing clock-in or clock-out time shows the resource placeholder, whereas
                // normal rows show blank text.
                if(TextUtils.isEmpty(newToday.getStartDate())){
                    ((HeaderViewHolder) holder).mInTime.setText(context.getString(R.string.mybaby_default_style));
                }else {
                    ((HeaderViewHolder) holder).mInTime.setText(newToday.getStartDate().substring(11,newToday.getStartDate().length()-3));
                }
                if(TextUtils.isEmpty(newToday.getEndDate())){
                    ((HeaderViewHolder) holder).mOutTime.setText(context.getString(R.string.mybaby_default_style));
                }else {
                    ((HeaderViewHolder) holder).mOutTime.setText(newToday.getEndDate().substring(11,newToday.getEndDate().length()-3));
                }
            }else {
                ((HeaderViewHolder) holder).mInTime.setText(context.getString(R.string.mybaby_default_style));
                ((HeaderViewHolder) holder).mOutTime.setText(context.getString(R.string.mybaby_default_style));
            }
        }
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header, so an empty attendance list still yields one item.
        return attendances.size()+1;
    }

    /**
     * Holds a leave row's views. The fields are package-visible so that the ViewBinder can assign
     * them.
     */
    static class LeaveViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_leave_status)
        TextView tvTitle;
        @Bind(R.id.tv_todaydate)
        TextView tvDate;
        @Bind(R.id.tv_week)
        TextView tvWeek;
        @Bind(R.id.tv_leave_reason)
        TextView tvReson;

        LeaveViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds an ordinary attendance row, inflated from item_attendance and bound the same way.
     */
    class NormalViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_todaydate)
        TextView tvDate;
        @Bind(R.id.tv_inTime)
        TextView tvTimeIn;
        @Bind(R.id.tv_outTime)
        TextView tvTimeOut;
        @Bind(R.id.tv_week)
        TextView mTodayWeek;

        NormalViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    /**
     * Holds the position-0 summary. It uses the same ids as the normal row but is inflated from
     * item_leave_header.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.tv_todaydate)
        TextView mTodayDate;
        @Bind(R.id.tv_week)
        TextView mTodayWeek;
        @Bind(R.id.tv_inTime)
        TextView mInTime;
        @Bind(R.id.tv_outTime)
        TextView mOutTime;
        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
