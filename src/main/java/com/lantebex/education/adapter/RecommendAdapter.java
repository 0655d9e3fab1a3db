/*
 * Shows recommendations in a RecyclerView in which each position holds a list of Recommend, but
 * only its first entry is displayed. onBindViewHolder sets the title, the date and a thumbnail
 * loaded from the user's web URL plus the item's path. It shows the section header only on the
 * first row, and a row click opens the item's link through the hosting BaseActivity.
 */
package com.lantebex.education.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.lantebex.education.R;
import com.lantebex.education.mode.Recommend;
import com.lantebex.education.ui.activity.BaseActivity;
import com.lantebex.education.utils.DateUtils;

import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.ViewHolder> {

    /**
     * One inner list per row; a row with an empty inner list is still counted but is not filled.
     */
    private List<List<Recommend>> recommends;
    private Context context;//上下文
    private final LayoutInflater inflater;
    private String webUrl;

    public RecommendAdapter(Context context, List<List<Recommend>> recommends ) {
        this.context = context;
        this.recommends = recommends;
        // context must be a BaseActivity with user data, because the web URL prefix is read once
        // here.
        this.webUrl = ((BaseActivity)context).getUserData().getWebUrl();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_recommend, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        List<Recommend> recommendList = recommends.get(position);
        // The header is shown on row 0 and hidden on every other row, since a recycled row may
        // have shown it.
        if(position == 0) holder.ll_recommend_title.setVisibility(View.VISIBLE);
        else holder.ll_recommend_title.setVisibility(View.GONE);
        int length = recommendList.size();
        // An empty inner list skips all binding, so a recycled row keeps its earlier text, image
        // and click listener.
        if(length > 0) {//处理图片
            final Recommend recommend = recommendList.get(0);
            holder.tv_recommend_des.setText(recommend.getConsultTitle());
            holder.tv_recommend_time.setText(DateUtils.formatDateTime(recommendList.get(0).getCreateDate()));
            holder.ll_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row without a link still takes clicks but does nothing.
                    if(!TextUtils.isEmpty(recommend.getConsultLink()))
                        ((BaseActivity)context).openUrl(recommend.getConsultLink());
                }
            });

            // The image path is relative; the placeholder colour fills the view until Picasso
            // finishes loading.
            Picasso.with(context).load(webUrl + recommend.getConsultUrl())
                    .placeholder(new ColorDrawable(Color.parseColor("#f5f5f5")))
                    .into(holder.iv_image_left);
        }
    }

    @Override
    public int getItemCount() {
        return recommends.size();
    }

    /**
     * The fields are filled by ButterKnife.bind in the constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_image_left) ImageView iv_image_left;
        @Bind(R.id.tv_recommend_des) TextView tv_recommend_des;
        @Bind(R.id.tv_recommend_time) TextView tv_recommend_time;
        @Bind(R.id.ll_all) LinearLayout ll_all;
        @Bind(R.id.ll_recommend_title) LinearLayout ll_recommend_title;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
