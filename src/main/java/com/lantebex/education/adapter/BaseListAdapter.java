/*
 * Supplies the count, item and id plumbing that a ListView or GridView adapter needs over an
 * untyped List. Each subclass builds its rows in getView from the shared inflater, list and image
 * options. A custom listener can be registered for the rows to call back through.
 */
package com.lantebex.education.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * Base for ListView/GridView adapters over a raw item list. Subclasses supply getView.
 */
public abstract class BaseListAdapter extends BaseAdapter {
    protected Activity mActiity;
    protected List mList;
    protected LayoutInflater mInflater;
    protected DisplayImageOptions options;
    protected OnCustomListener listener;

    public BaseListAdapter(Activity context, List list) {
        this.mActiity = context;
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
        this.options = new DisplayImageOptions.Builder().cacheInMemory(true).build();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget shows no rows instead of failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move when items are inserted or removed.
        return position;
    }

    /**
     * Replaces any earlier listener. Passing null clears it.
     */
    public void setOnCustomListener(OnCustomListener listener) {
        this.listener = listener;
    }
}
