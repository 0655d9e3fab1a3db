/*
 * Shows the first-run guide. The layout id goes to BaseActivity through the constructor, and
 * initView attaches a GuidePageAdapter built from this activity to the bound pager.
 */
package com.lantebex.education.ui.activity.Login;

import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.lantebex.education.R;
import com.lantebex.education.adapter.GuidePageAdapter;
import com.lantebex.education.ui.activity.BaseActivity;

public class GuideActivity extends BaseActivity {
    @Bind(R.id.load_viewpage)
    ViewPager load_viewpage;
    private GuidePageAdapter pageAdapter = null;


    public GuideActivity() {
        super(R.layout.act_guide);
    }


    @Override
    protected void initView() {
        pageAdapter = new GuidePageAdapter(this, true);
        load_viewpage.setAdapter(pageAdapter);
    }


}
