package com.lantebex.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jude.utils.JUtils;
import com.lantebex.education.R;
import com.lantebex.education.finals.XLConstants;

/**
 * Home grid of six features. featureIcons and featureNames are parallel arrays: same length, same
 * order. getCount follows featureNames, so a shorter featureIcons throws
 * ArrayIndexOutOfBoundsException.
 */
public class HomeFeatureAdapter extends BaseAdapter {
	private int[] featureIcons = {R.drawable.notice,
			R.drawable.mybaby,R.drawable.class_photo,
			R.drawable.interactive,R.drawable.grow_up,
			R.drawable.school};
    
	private int viewHeight;
	
	private int[] featureNames = {R.string.home_notice,
			R.string.home_mybaby,R.string.home_gallery,
			R.string.home_family,R.string.home_growup,
			R.string.home_school};
	
    private LayoutInflater inflater;

	private boolean isNoticeUnRead = false;
	private boolean isMyBabyUnRead = false;
	public HomeFeatureAdapter(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Splits the screen height left after 303dp into three rows. Example: 1920px screen at
		// density 3 gives (1920 - 909) / 3 + 1 = 338px.
		viewHeight = (JUtils.getScreenHeight()- JUtils.dip2px(303))/3+1;
		isNoticeUnRead = JUtils.getSharedPreference().getBoolean(XLConstants.UNREAD_NOTICE,false);
		isMyBabyUnRead = JUtils.getSharedPreference().getBoolean(XLConstants.UNREAD_MYBABY,false);
	}

	@Override
	public int getCount() {
		return featureNames.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_home, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Position 0 is the notice badge and position 1 is my-baby. Other positions leave
		// tvUnRead's visibility as the inflated or recycled view had it.
		if(position==0){
			if(isNoticeUnRead){
				holder.tvUnRead.setVisibility(View.VISIBLE);
			}else{
				holder.tvUnRead.setVisibility(View.GONE);
			}
		}
		if(position==1){
			if(isMyBabyUnRead){
				holder.tvUnRead.setVisibility(View.VISIBLE);
			}else{
				holder.tvUnRead.setVisibility(View.GONE);
			}
		}
		holder.tvTxt.setText(featureNames[position]);
		holder.ivIcon.setImageResource(featureIcons[position]);
		
		// Reapplied on every bind so recycled views also get the fixed row height.
		AbsListView.LayoutParams layoutParams=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, viewHeight);
		holder.layout.setLayoutParams(layoutParams);
		return convertView;
	}

	/**
	 * Re-reads both unread flags from preferences and redraws. Call this after those flags change.
	 */
	public void checkUnRead(){
		isNoticeUnRead = JUtils.getSharedPreference().getBoolean(XLConstants.UNREAD_NOTICE,false);
		isMyBabyUnRead = JUtils.getSharedPreference().getBoolean(XLConstants.UNREAD_MYBABY,false);
		notifyDataSetChanged();
	}
	
	static class ViewHolder {
		@Bind(R.id.item_home_iv)
		ImageView ivIcon;
		@Bind(R.id.item_home_tv)
		TextView tvTxt;
		@Bind(R.id.item_home_layout)
		RelativeLayout layout;
		@Bind(R.id.item_home_unread)
		TextView tvUnRead;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
