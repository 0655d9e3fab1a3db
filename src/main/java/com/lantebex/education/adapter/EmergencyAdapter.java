/*
 * Shows notices in a RecyclerView, one item_emergency row per notice, with sender name, formatted
 * creation time, title, body and an avatar loaded by Picasso. The constructor keeps the caller's
 * list itself and reads the current user from the hosting BaseActivity. Each avatar URL is that
 * user's web URL followed by the notice's own path. The divider line is hidden on the last row
 * only.
 */
package com.lantebex.education.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.lantebex.education.R;
import com.lantebex.education.mode.Notice;
import com.lantebex.education.mode.User;
import com.lantebex.education.ui.activity.BaseActivity;
import com.lantebex.education.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class EmergencyAdapter extends RecyclerView.Adapter<EmergencyAdapter.ViewHolder> {

    private List<Notice> notices = new ArrayList<>();
    private final LayoutInflater inflater;
    private Activity context;
    private User user;

    /**
     * context must be a BaseActivity, otherwise the cast when reading user data throws
     * ClassCastException; the list reference is stored as given, not copied.
     */
    public EmergencyAdapter(Activity context, List<Notice> notices) {
        this.context = context;
        this.notices = notices;
        user = ((BaseActivity) context).getUserData();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_emergency, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Notice notice = notices.get(position);
        // User name and nickname are joined with no separator between them.
        holder.tv_principal_name.setText(notice.getUserName() + notice.getNickName());
        holder.tv_emergency_time.setText(DateUtils.formatDateTime(notice.getCreateDate()));
        holder.tv_emergency_title.setText(notice.getNoticeTitle());
        holder.tv_emergency_content.setText(notice.getNoticeContext());
        // Rows are recycled, so both branches are needed; without the VISIBLE branch a holder that
        // once showed the last row would keep its divider hidden after being reused.
        if (position == notices.size() - 1) {
            holder.tv_line.setVisibility(View.GONE);
        } else {
            holder.tv_line.setVisibility(View.VISIBLE);
        }
        // The load starts from the user's web URL plus the notice's path, with a light grey
        // placeholder shown until the image arrives.
        Picasso.with(context)
               .load(user.getWebUrl() + notice.getUserUrl())
               .placeholder(new ColorDrawable(Color.parseColor("#f5f5f5")))
               .into(holder.iv_user_image);
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_principal_name)
        TextView tv_principal_name;
        @Bind(R.id.tv_emergency_time)
        TextView tv_emergency_time;
        @Bind(R.id.tv_emergency_title)
        TextView tv_emergency_title;
        @Bind(R.id.tv_emergency_content)
        TextView tv_emergency_content;
        @Bind(R.id.tv_line)
        TextView tv_line;
        @Bind(R.id.iv_user_image)
        ImageView iv_user_image;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
