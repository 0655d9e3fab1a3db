/*
 * Pages through lost-student records in a ViewPager, one inflated item_baby_info page per record.
 * instantiateItem fills a page with a heading of name, gender and age, then five labelled info
 * lines that each appear only when their field has text. It also loads the first lost picture
 * through Picasso from the user's web URL plus the picture path. The page view itself is the key
 * object, so isViewFromObject compares identity and destroyItem removes that same view.
 */
package com.lantebex.education.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lantebex.education.R;
import com.lantebex.education.mode.LostStudent;
import com.lantebex.education.mode.User;
import com.lantebex.education.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 找回宝贝 page vp 适配器
 */
public class FindBabyPageAdapter extends PagerAdapter {

    private BaseActivity mActivity = null;

    protected List mList;
    protected LayoutInflater mInflater;

    User user;

    /**
     * The activity serves both as the Picasso context and as the source of the user whose web URL
     * prefixes picture paths; the list is stored as given.
     */
    public FindBabyPageAdapter(BaseActivity context, ArrayList<LostStudent> list) {
        this.mActivity = context;
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
        user = context.getUserData();
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The page is inflated without a parent and attached only later, at the addView call
        // below.
        View view = mInflater.inflate(R.layout.item_baby_info, null);

        TextView tv_baby_name = (TextView) view.findViewById(R.id.tv_baby_name);
        TextView tv_info_one = (TextView) view.findViewById(R.id.tv_info_one);
        TextView tv_info_two = (TextView) view.findViewById(R.id.tv_info_two);
        TextView tv_info_three = (TextView) view.findViewById(R.id.tv_info_three);
        TextView tv_info_four = (TextView) view.findViewById(R.id.tv_info_four);
        TextView tv_info_five = (TextView) view.findViewById(R.id.tv_info_five);
        ImageView iv_baby_pic = (ImageView) view.findViewById(R.id.iv_baby_pic);

        LostStudent data = (LostStudent) mList.get(position);

        String name = data.getStudentName() + "   ";
        // Gender 0 gives 女 and any other value gives 男; for example name A, gender 1, age 5 gives
        // "A   男   5岁".
        if (data.getGender() == 0) {
            name += "女";
        } else {
            name += "男";
        }
        name += "   " + data.getStudentAge() + "岁";
        tv_baby_name.setText(name);

        // TextUtils.isEmpty treats null and empty alike, so each info line is set to GONE when its
        // field is missing and no empty label is shown.
        if (!TextUtils.isEmpty(data.getRemark())) {
            tv_info_one.setText("备注:" + data.getRemark());
            tv_info_one.setVisibility(View.VISIBLE);
        } else {
            tv_info_one.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.getLostDate())) {
            tv_info_two.setText("走失时间:" + data.getLostDate());
            tv_info_two.setVisibility(View.VISIBLE);
        } else {
            tv_info_two.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.getFeatures())) {
            tv_info_three.setText("特征:" + data.getFeatures());
            tv_info_three.setVisibility(View.VISIBLE);
        } else {
            tv_info_three.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.getContactBillId())) {
            tv_info_four.setText("联系电话:" + data.getContactBillId());
            tv_info_four.setVisibility(View.VISIBLE);
        } else {
            tv_info_four.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.getLostAddr())) {
            tv_info_five.setText("走失地点:" + data.getLostAddr());
            tv_info_five.setVisibility(View.VISIBLE);
        } else {
            tv_info_five.setVisibility(View.GONE);
        }

        // getLostPics must not be null; with an empty list no load is started and the image keeps
        // its layout default.
        if (data.getLostPics().size() > 0) {
            Picasso.with(mActivity)
                    .load(user.getWebUrl() + data.getLostPics().get(0).getPicUrl())
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(new ColorDrawable(Color.parseColor("#f5f5f5")))
                    .into(iv_baby_pic);
        }

        // The pager does not add pages itself, so the view must be attached here before it is
        // returned as the key.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view returned by instantiateItem, so removing it undoes the addView there.
        container.removeView((View) object);
    }

}
