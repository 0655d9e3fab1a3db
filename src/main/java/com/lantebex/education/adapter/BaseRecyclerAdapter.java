/*
 * Base for RecyclerView adapters that share an activity, an inflater built from that activity, an
 * untyped item list and one custom listener. Subclasses supply view creation, binding and counts.
 */
package com.lantebex.education.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.List;

public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public   Activity mActivity  ;
    protected LayoutInflater mInflater;
    protected List mList;
    protected  OnCustomListener listener;

    protected BaseRecyclerAdapter(Activity context, List list) {
        this.mActivity = context;
        this.mInflater = LayoutInflater.from(context);
        this.mList=list;
    }

    @Override
    public long getItemId(int position) {
        return mList.size();
    }

    /**
     * Replaces any earlier listener; subclasses read the protected field to report events.
     */
    public   void  setOnCustomListener( OnCustomListener listener){
        this.listener = listener;
    }
}
