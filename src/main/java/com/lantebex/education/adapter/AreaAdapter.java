/*
 * Feeds a RecyclerView with emergency reports, each showing the reporter's name, a time, a title,
 * an address and an avatar. The constructor takes the list and the user from the hosting
 * BaseActivity. Each bind fills the text fields and hides the divider under the last row. It then
 * loads the avatar with Picasso from the user's web URL joined with the report's image path.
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
import com.lantebex.education.mode.DangerousObj;
import com.lantebex.education.mode.User;
import com.lantebex.education.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.ViewHolder> {


    /**
     * This starting empty list is replaced by the caller's list in the constructor.
     */
    private List<DangerousObj> mList = new ArrayList<>();
    private Activity context;
    private User user;

    //使用ButterKnife
    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_principal_name)
        TextView tv_principal_name;// 名字

        @Bind(R.id.tv_emergency_time)
        TextView tv_emergency_time;// 时间

        @Bind(R.id.tv_emergency_title)
        TextView tv_emergency_title;// title

        @Bind(R.id.tv_emergency_content)
        TextView tv_emergency_content;// 地址

        @Bind(R.id.tv_line)
        TextView tv_line;// 线

        @Bind(R.id.iv_user_image)
        ImageView iv_user_image;// 头像
        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    private final LayoutInflater inflater;

    /**
     * The context must be a BaseActivity, or this cast throws ClassCastException.
     */
    public AreaAdapter(Activity context, List<DangerousObj> dangerous) {
        this.context = context;
        mList = dangerous;
        user =((BaseActivity)context).getUserData();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against parent without attaching, so the RecyclerView adds it with
        // the parent's layout params.
        return new ViewHolder(inflater.inflate(R.layout.item_emergency, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DangerousObj dangerous = mList.get(position);
        // The user name and customer name are joined directly, with no separator between them.
        holder.tv_principal_name.setText(dangerous.getUserName()+dangerous.getCustName());
        holder.tv_emergency_time.setText(dangerous.getIndate());
        holder.tv_emergency_title.setText(dangerous.getTitle());
        holder.tv_emergency_content.setText(dangerous.getAddress());

        // Only the last row hides its divider line. The else branch restores the line on a
        // recycled holder that was last used for the final row.
        if(position == mList.size()-1){
            holder.tv_line.setVisibility(View.GONE);
        }else{
            holder.tv_line.setVisibility(View.VISIBLE);
        }

        // Loads the avatar from the user's web URL plus the report's image path, showing a light
        // grey colour until the image arrives.
        Picasso.with(context)
                .load(user.getWebUrl()+dangerous.getUserUrl())
                .placeholder(new ColorDrawable(Color.parseColor("#f5f5f5")))
                .into(holder.iv_user_image);
    }



    @Override
    public int getItemCount() {
        // The count reads the list the caller passed in, so that list must not be null.
        return mList.size();
    }
}
