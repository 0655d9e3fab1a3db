package com.lantebex.education.ui.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import com.jude.utils.JUtils;
import com.lantebex.education.R;
import com.lantebex.education.finals.XLConstants;
import com.lantebex.education.ui.fragment.NoticeFragment;

/**
 * Notices in four tabs, in the "fragmentIdx" order of XLReceiver: 0 food, 1 homework, 2 school,
 * 3 class. A tab's red dot shows while its unread flag is set; showing the tab clears the flag, and
 * the general notice flag is cleared once none of the four is left.
 */
public class NoticeActivity extends BaseActivity {
    private int[] types = {XLConstants.NOTICE_FOOD, XLConstants.NOTICE_HOMEWORK, XLConstants.NOTICE_SCHOOL, XLConstants.NOTICE_CLASS};
    private String[] unReadKeys = {XLConstants.UNREAD_FOOD, XLConstants.UNREAD_HOMEWORK, XLConstants.UNREAD_SCHOOL, XLConstants.UNREAD_CLASS};
    private int[] tabIds = {R.id.tab_food, R.id.tab_homework, R.id.tab_school, R.id.tab_class};
    private int[] tabTxtIds = {R.id.tab_food_txt, R.id.tab_homework_txt, R.id.tab_school_txt, R.id.tab_class_txt};
    private int[] dotIds = {R.id.tv_dot_food, R.id.tv_dot_homework, R.id.tv_dot_school, R.id.tv_dot_class};
    private TextView[] tvTabs = new TextView[4];
    private TextView[] tvDots = new TextView[4];
    private Fragment[] fragmentArr = new Fragment[4];
    private int currentTabIndex = -1;

    public NoticeActivity() {
        super(R.layout.activity_notice);
    }

    @Override
    protected void initView() {
        setTitle(R.string.home_notice);
        ColorStateList colorStateList = createColorStateList(R.color.notice, R.color.font_gray_mid);
        for (int i = 0; i < 4; i++) {
            NoticeFragment noticeFragment = new NoticeFragment();
            noticeFragment.setNoticeTypeId(types[i]);
            fragmentArr[i] = noticeFragment;
            tvTabs[i] = (TextView) findViewById(tabTxtIds[i]);
            tvTabs[i].setTextColor(colorStateList);
            tvDots[i] = (TextView) findViewById(dotIds[i]);
            if (JUtils.getSharedPreference().getBoolean(unReadKeys[i], false)) {
                tvDots[i].setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initData() {
        showTab(getIntent().getIntExtra("fragmentIdx", 0));
    }

    public void onTabClick(View view) {
        for (int i = 0; i < 4; i++) {
            if (view.getId() == tabIds[i]) {
                showTab(i);
            }
        }
    }

    /**
     * A tab's fragment is added the first time it is shown and afterwards only shown or hidden.
     */
    private void showTab(int index) {
        if (index == currentTabIndex) {
            return;
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (currentTabIndex >= 0) {
            transaction.hide(fragmentArr[currentTabIndex]);
            tvTabs[currentTabIndex].setSelected(false);
        }
        if (!fragmentArr[index].isAdded()) {
            transaction.add(R.id.fragment_container, fragmentArr[index]);
        }
        transaction.show(fragmentArr[index]).commit();
        tvTabs[index].setSelected(true);
        currentTabIndex = index;

        SharedPreferences sp = JUtils.getSharedPreference();
        sp.edit().putBoolean(unReadKeys[index], false).commit();
        tvDots[index].setVisibility(View.GONE);
        boolean isUnRead = false;
        for (String key : unReadKeys) {
            isUnRead = isUnRead || sp.getBoolean(key, false);
        }
        if (!isUnRead) {
            sp.edit().putBoolean(XLConstants.UNREAD_NOTICE, false).commit();
        }
    }
}
