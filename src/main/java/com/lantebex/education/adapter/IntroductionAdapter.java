/*
 * Shows a single recommendation row, built from the first Introduction in a list: a title and a
 * picture whose click opens the item's link in another app. The constructor reads the server base
 * URL from the hosting BaseActivity's user data. onCreateViewHolder inflates lv_item_recommend,
 * and onBindViewHolder fills the title, loads the picture with Picasso and installs the click
 * handler. Links open through openUrl, which turns a failure to find a handling app into a toast.
 */
package com.lantebex.education.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jude.utils.JUtils;
import com.squareup.picasso.Picasso;
import com.lantebex.education.R;
import com.lantebex.education.mode.Introduction;
import com.lantebex.education.ui.activity.BaseActivity;

import java.util.List;

public class IntroductionAdapter extends RecyclerView.Adapter<IntroductionAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    private Context context;
    private List<Introduction> recommends;
    private int width,height;
    private String webUrl;

    /**
     * context must be a BaseActivity, because the constructor casts it to read the web URL; any
     * other Context throws ClassCastException here.
     */
    public IntroductionAdapter(Context context, List<Introduction> recommends){
        this.context=context;
        this.recommends=recommends;
        webUrl = ((BaseActivity) context).getUserData().getWebUrl();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Pixel sizes are computed once from the screen. If the screen is 1080px wide and
        // dip2px(40) gives 120, width is 960; height is dip2px of 160.
        width = JUtils.getScreenWidth()- JUtils.dip2px(40);
        height = JUtils.dip2px(160);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.lv_item_recommend, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Introduction introduction=recommends.get(position);
        holder.tvTitle.setText(introduction.getConsultTitle());
        holder.rlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows whose link is null or empty do nothing on click, since TextUtils.isEmpty
                // treats both as empty.
                if(!TextUtils.isEmpty(introduction.getConsultLink())) {
                   openUrl(introduction.getConsultLink());
                }
            }
        });
        // The item's image path is appended to the stored base URL, and a light grey ColorDrawable
        // fills the view while Picasso loads.
        Picasso.with(context).load(webUrl+introduction.getConsultUrl()).placeholder(new ColorDrawable(Color.parseColor("#f5f5f5"))).into(holder.ivPic);
    }

    private void openUrl(String linkUri) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(linkUri)));
        } catch (ActivityNotFoundException e) {
            // no installed app opens this link
            JUtils.Toast("无法打开链接");
        }
    }

    @Override
    public int getItemCount() {
        // The count is capped at one. An empty list gives 0 rows and a list of, say, five items
        // gives 1 row, so only recommends.get(0) is ever bound.
        return recommends.size()<1?0:1;
    }
    class ViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.item_recomment_layout_main)
        RelativeLayout rlMain;
        @Bind(R.id.item_recommend_main_pic)
        ImageView ivPic;
        @Bind(R.id.item_recommend_main_title)
        TextView tvTitle;
        @Bind({R.id.item_recommend_line1,R.id.item_recommend_line2,R.id.item_recommend_line3,R.id.item_recommend_line4})
        View[] lines;
        @Bind({R.id.item_recommend_layout1,R.id.item_recommend_layout2,R.id.item_recommend_layout3,R.id.item_recommend_layout4})
        LinearLayout[] layouts;

        @Bind(R.id.item_recommend_layout)
        LinearLayout layout;
        @Bind({R.id.item_recommend_title1,R.id.item_recommend_title2,R.id.item_recommend_title3,R.id.item_recommend_title4})
        TextView[] titles;
        @Bind({R.id.item_recommend_pic1,R.id.item_recommend_pic2,R.id.item_recommend_pic3,R.id.item_recommend_pic4})
        ImageView[] ivPics;


        ViewHolder(View view){
            super(view);
            ButterKnife.bind(this,view);
        }

    }
}
