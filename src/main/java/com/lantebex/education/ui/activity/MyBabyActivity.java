/*
 * Hosts a screen of four tab pages held in one fragment container, with a bottom bar of icons and
 * labels and an unread badge on the third tab. initView creates the four fragments in tab order,
 * adds all of them and shows only the first. initData fills the tab labels and icon selectors and
 * reads the unread flags from shared preferences. onTabClick maps the clicked layout to an index,
 * then updates the unread state, the title bar color, the visible fragment and the selected tab.
 * currentTabIndex is the shared record of which tab is showing.
 */
package com.lantebex.education.ui.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.jude.utils.JUtils;
import com.lantebex.education.R;
import com.lantebex.education.finals.XLConstants;
import com.lantebex.education.ui.fragment.AttendanceFragemt;
import com.lantebex.education.ui.fragment.HealthFragemt;
import com.lantebex.education.ui.fragment.LostFragemt;
import com.lantebex.education.ui.fragment.NoticeFragment;

public class MyBabyActivity extends BaseActivity {
    @Bind(R.id.bar_title)
    TextView tvTitle;
    @Bind({R.id.bottom_icon1, R.id.bottom_icon2, R.id.bottom_icon3, R.id.bottom_icon4})
    ImageView[] ivFeatures;
    @Bind({R.id.bottom_txt1, R.id.bottom_txt2, R.id.bottom_txt3, R.id.bottom_txt4})
    TextView[] tvFeatures;
    @Bind(R.id.bottom_unread3)
    TextView tvUnReadHomeWork;

    /**
     * Loaded from the has_homework preference; while true, the badge on the homework tab stays
     * visible until that tab is clicked.
     */
    private boolean isUnReadHomeWork;
    private boolean isUnReadLeave;
    /**
     * String resource ids for the title and the tab labels, indexed the same way as fragmentArr
     * and the bottom view arrays.
     */
    private int[] titles;
    /**
     * Fragments in tab order 0 to 3; initView adds every entry to fragment_container, so switching
     * tabs only hides and shows them.
     */
    private Fragment[] fragmentArr;
    private int currentTabIndex; // 标记正在选择的tab分页

    public MyBabyActivity() {
        super(R.layout.activity_mybaby);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        tvTitle.setText(R.string.tab_time);
        setTitleColor(getResources().getColor(R.color.mybaby));
        AttendanceFragemt attendanceFragemt = new AttendanceFragemt();
        HealthFragemt healthFragemt = new HealthFragemt();
        NoticeFragment homeworkFragemt = new NoticeFragment();
        homeworkFragemt.setNoticeTypeId(XLConstants.NOTICE_HOMEWORK);
        LostFragemt lostFragemt = new LostFragemt();
        // The order here must match titles and the bottom view arrays, because one index selects
        // an entry in all of them.
        fragmentArr = new Fragment[]{attendanceFragemt, healthFragemt, homeworkFragemt, lostFragemt};
        // All four fragments are added at once and three are hidden, leaving tab 0 visible, which
        // matches currentTabIndex starting at 0.
        getFragmentManager().beginTransaction()
                .add(R.id.fragment_container, attendanceFragemt)
                .add(R.id.fragment_container, healthFragemt)
                .add(R.id.fragment_container, homeworkFragemt)
                .add(R.id.fragment_container, lostFragemt)
                .hide(healthFragemt)
                .hide(homeworkFragemt)
                .hide(lostFragemt)
                .show(attendanceFragemt)
                .commit();
    }

    @Override
    public void initData() {
        titles = new int[]{
                R.string.tab_time, R.string.tab_health, R.string.tab_homework, R.string.tab_lost
        };
        initTabData();
        // Marks tab 0 as selected so its icon selector and label color show the selected state,
        // matching the fragment shown in initView.
        ivFeatures[0].setSelected(true);
        tvFeatures[0].setSelected(true);
    }

    private void initTabData() {
        // One ColorStateList is built from the two colors and shared by all four labels, so
        // setSelected alone changes a label's color.
        ColorStateList colorStateList = createColorStateList(R.color.notice, R.color.font_gray_mid);
        for (int i = 0; i < 4; i++) {
            tvFeatures[i].setText(titles[i]);
            tvFeatures[i].setTextColor(colorStateList);
        }
        // Each icon gets its own selector from a pair of drawables, so changeStatus only toggles
        // setSelected and never sets images again.
        StateListDrawable drawableTime = newSelector(R.drawable.time, R.drawable.time_gray);
        StateListDrawable drawableHealth = newSelector(R.drawable.data, R.drawable.data_gray);
        StateListDrawable drawableHomework = newSelector(R.drawable.schoolwork, R.drawable.schoolwork_gray);
        StateListDrawable drawableLost = newSelector(R.drawable.portect, R.drawable.portect_gray);
        ivFeatures[0].setImageDrawable(drawableTime);
        ivFeatures[1].setImageDrawable(drawableHealth);
        ivFeatures[2].setImageDrawable(drawableHomework);
        ivFeatures[3].setImageDrawable(drawableLost);
        // 初始化未读数据
        isUnReadLeave = JUtils.getSharedPreference().getBoolean("has_leave", false);
        isUnReadHomeWork = JUtils.getSharedPreference().getBoolean("has_homework", false);

        // The leave flag is only consumed here: it is reset in memory and in preferences at once,
        // and no badge is shown for it.
        if (isUnReadLeave) {
            isUnReadLeave = false;
            JUtils.getSharedPreference().edit().putBoolean("has_leave", false).commit();
        }
        // Only homework has a badge on this screen; it stays visible until the homework tab is
        // clicked in onTabClick.
        if (isUnReadHomeWork) {
            tvUnReadHomeWork.setVisibility(View.VISIBLE);
        }
        checkUnRead();
    }

    /**
     * Writes has_mybaby as false once no homework is unread, and leaves it unchanged while
     * homework is unread. It runs on load and after every tab click.
     */
    private void checkUnRead() {
        if (!isUnReadHomeWork) {
            JUtils.getSharedPreference().edit().putBoolean("has_mybaby", false).commit();
        }
    }

    /**
     * An id outside the four bottom layouts falls through with index 0. Clicking tab 2 clears the
     * unread-homework flag, in memory and in preferences, and hides the badge before checkUnRead
     * runs, so has_mybaby can be cleared in the same click.
     */
    public void onTabClick(View v) {
        int index = 0;
        switch (v.getId()) {
            case R.id.bottom_layout1:
                index = 0;
                break;
            case R.id.bottom_layout2:
                index = 1;
                break;
            case R.id.bottom_layout3:
                index = 2;
                if (isUnReadHomeWork) {
                    isUnReadHomeWork = false;
                    JUtils.getSharedPreference().edit().putBoolean("has_homework", false).commit();
                    tvUnReadHomeWork.setVisibility(View.GONE);
                }
                break;
            case R.id.bottom_layout4:
                index = 3;
                break;
        }
        // newFragment must run before changeStatus because both read currentTabIndex as the old
        // tab, and changeStatus overwrites it at the end.
        checkUnRead();
        changeBar(index);
        newFragment(index);
        changeStatus(index);
    }

    /**
     * Tab 3 gets the lost color in the title bar, and tabs 0 to 2 share the mybaby color.
     */
    private void changeBar(int index) {
        switch (index) {
            case 3:
                setTitleColor(getResources().getColor(R.color.lost));
                break;

            default:
                setTitleColor(getResources().getColor(R.color.mybaby));
                break;
        }
    }

    /**
     * Does nothing when the clicked tab is already showing. Otherwise it hides the old fragment
     * and shows the new one in one transaction; for example, going from 0 to 2 hides
     * fragmentArr[0] and shows fragmentArr[2]. The isAdded check keeps a fragment from being added
     * twice.
     */
    private void newFragment(int index) {
        if (currentTabIndex != index) {
            FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
            beginTransaction.hide(fragmentArr[currentTabIndex]);
            if (!fragmentArr[index].isAdded()) {
                beginTransaction.add(R.id.fragment_container, fragmentArr[index]);
            }
            beginTransaction.show(fragmentArr[index]).commit();
        }
    }

    /**
     * Sets the title, moves the selected state from the old tab's icon and label to the new ones,
     * and only then records index as currentTabIndex. When index equals the current tab, the views
     * end up selected.
     */
    private void changeStatus(int index) {
        tvTitle.setText(titles[index]);
        ivFeatures[currentTabIndex].setSelected(false);
        ivFeatures[index].setSelected(true);
        tvFeatures[currentTabIndex].setSelected(false);
        tvFeatures[index].setSelected(true);
        currentTabIndex = index;
    }
}
