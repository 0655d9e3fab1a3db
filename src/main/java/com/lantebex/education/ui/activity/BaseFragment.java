package com.lantebex.education.ui.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Base for the tab fragments. A subclass passes its layout id to the constructor; onCreateView
 * inflates it, binds views and calls initView and initData in that order, as BaseActivity does.
 */
public abstract class BaseFragment extends Fragment {
    protected int resId;
    // The hosting screen; every host of these fragments is a BaseActivity.
    protected BaseActivity mActivity;

    public BaseFragment(int resId) {
        this.resId = resId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = (BaseActivity) getActivity();
        View view = inflater.inflate(resId, container, false);
        ButterKnife.bind(this, view);
        initView();
        initData();
        return view;
    }

    protected abstract void initView();

    protected void initData() {

    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(mActivity, cls));
    }
}
