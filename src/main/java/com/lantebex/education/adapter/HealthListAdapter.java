/*
 * Lists body records (weight, height and record date) in a ListView, with each row built as a
 * SwipeItemLayout whose front shows the record and whose back holds a delete button. A holder
 * cached in the row tag lets recycled rows skip the view lookups. Only the first row shows the
 * header view. A delete tap passes the delete view and the row position to the listener given to
 * the constructor.
 */
package com.lantebex.education.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantebex.education.R;
import com.lantebex.education.retrofitapi.response.BodyMessage;
import com.lantebex.education.ui.activity.BaseActivity;
import com.lantebex.education.ui.view.SwipeItemLayout;
import com.lantebex.education.utils.DateUtils;

import java.util.List;

/**
 * description: 健康记录适配器
 */
public class HealthListAdapter extends BaseListAdapter {

    /**
     * The listener is called on every delete tap without a null check, so it must not be null.
     */
    public HealthListAdapter(final BaseActivity context, List list, final OnCustomListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup viewGroup) {

        ViewHolder holder;

        // A new row inflates both layouts, wraps them in the swipe layout and looks up every view
        // once; reused rows take the holder from the tag instead.
        if (contentView == null) {
            View foreView = mInflater.inflate(R.layout.item_lv_health, null);
            View backView = mInflater.inflate(R.layout.item_lv_delete, null);

            contentView = new SwipeItemLayout(foreView, backView, null, null);
            holder = new ViewHolder();
            holder.view_header = contentView.findViewById(R.id.view_header);
            holder.tv_weight = (TextView) contentView.findViewById(R.id.tv_weight);
            holder.tv_height = (TextView) contentView.findViewById(R.id.tv_height);
            holder.tv_date = (TextView) contentView.findViewById(R.id.tv_date);
            holder.tv_delete = (TextView) contentView.findViewById(R.id.tv_delete);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        // Both branches are needed because a recycled row keeps the header visibility it had at
        // its previous position.
        if (position == 0) {
            holder.view_header.setVisibility(View.VISIBLE);
        } else {
            holder.view_header.setVisibility(View.GONE);
        }

        BodyMessage bodyMessage = (BodyMessage) mList.get(position);
        holder.tv_date.setText(DateUtils.getCompleteTime(bodyMessage.getRecordDate()));
        holder.tv_weight.setText(String.valueOf(bodyMessage.getWeight()));
        holder.tv_height.setText(String.valueOf(bodyMessage.getHeight()));

        // A fresh listener is attached on each bind so the captured position always matches the
        // row now shown.
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCustomerListener(view, position);
            }
        });
        return contentView;
    }

    class ViewHolder {
        View view_header;
        TextView tv_weight;
        TextView tv_height;
        TextView tv_date;
        TextView tv_delete;
    }
}
