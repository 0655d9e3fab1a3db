/*
 * Fills a grid of picked photos for adding images, where each item shows a local image and a
 * delete button. The list entries are file paths read as Strings, and an empty entry is an "add
 * picture" slot shown with a plus icon. A delete tap is passed, with its position, to the listener
 * inherited from BaseListAdapter.
 */
package com.lantebex.education.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lantebex.education.R;
import com.lantebex.education.ui.activity.BaseActivity;

import java.util.List;

public class AddImageGridAdapter extends BaseListAdapter {


	public AddImageGridAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Row views are reused: a new row is inflated and its holder stored as the tag, and a
		// recycled row gets its holder back from the tag.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mActiity).inflate(R.layout.item_grid_photo,null);
			holder = new ViewHolder();
			holder.iv_grid_photo = (ImageView) convertView.findViewById(R.id.iv_grid_photo);
			holder.iv_delete_photo = (ImageView) convertView.findViewById(R.id.iv_delete_photo);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The path is loaded as a local file URI through ImageLoader with the inherited display
		// options.
		ImageLoader.getInstance().displayImage("file://"+mList.get(position),
				holder.iv_grid_photo,options);
		// An empty entry marks the add slot, so its image is replaced by the plus icon.
		if(TextUtils.isEmpty((String)mList.get(position)))
		{
			holder.iv_grid_photo.setImageResource(R.drawable.ic_pluspicture);
		}
		// The delete button is hidden only when the last entry is empty, which is the add slot. An
		// empty entry anywhere else still shows it.
		if(position == mList.size() -1 && TextUtils.isEmpty((String)mList.get(position)))
		{
			holder.iv_delete_photo.setVisibility(View.GONE);
		}else {
			holder.iv_delete_photo.setVisibility(View.VISIBLE);
		}

		// The position captured here is the one for this bind, and the listener is replaced each
		// time the row is reused.
		holder.iv_delete_photo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.onCustomerListener(v, position);
				}
			}
		});
		return convertView;
	}
	/**
	 * Caches the two image views of a row so they are not looked up again on reuse.
	 */
	private class ViewHolder
	{
		ImageView iv_grid_photo;
		ImageView iv_delete_photo;
	}
}
