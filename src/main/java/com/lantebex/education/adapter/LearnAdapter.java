/*
 * Lists learning items, each showing a title, a description and a picture. Tapping a row opens the
 * item's study URL through the hosting BaseActivity. The constructor takes the server base URL
 * from the activity's user data, and onBindViewHolder prefixes it to each picture path before
 * Picasso loads the picture into the row.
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
import com.lantebex.education.mode.LearnObj;
import com.lantebex.education.ui.activity.BaseActivity;

import java.util.ArrayList;

public class LearnAdapter extends RecyclerView.Adapter<LearnAdapter.ViewHolder> {

    private Context context;
    private ArrayList<LearnObj> mList;
    private int recommentType;
    private final LayoutInflater inflater;
    private String webUrl;
    /**
     * context must be a BaseActivity, since it is cast both here and in the click handler. The
     * list reference is stored as given, so later changes to it reach the adapter once the adapter
     * is notified.
     */
    public LearnAdapter(Context context, ArrayList<LearnObj> list,int recommentType){
        this.context = context;
        this.mList=list;
        this.recommentType = recommentType;
        webUrl = ((BaseActivity)context).getUserData().getWebUrl();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_learn, parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final LearnObj learnObj = mList.get(position);
        holder.tv_learn_title.setText(learnObj.getStudyTitle());
        holder.tv_learn_info.setText(learnObj.getStudyDscr());
        Picasso.with(context).load(webUrl+learnObj.getStudyPic()).placeholder(new ColorDrawable(Color.parseColor("#f5f5f5"))).into(holder.iv_image);
        holder.ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on rows with a null or empty study URL are ignored.
                if(!TextUtils.isEmpty(learnObj.getStudyUrl())) {
                    ((BaseActivity)context).openUrl(learnObj.getStudyUrl());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // There is one row per list element, so an empty list shows nothing.
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.iv_image)
        ImageView iv_image;
        @Bind(R.id.tv_learn_title)
        TextView tv_learn_title;
        @Bind(R.id.tv_learn_info)
        TextView tv_learn_info;
        @Bind(R.id.ll_all)
        LinearLayout ll_all;

        ViewHolder(View view){
            super(view);
            ButterKnife.bind(this,view);
        }

    }
}
