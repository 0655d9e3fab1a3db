/*
 * Shows two tabs, contacts and leave, as two fragments in one container, and switches between them
 * by hiding one and showing the other so each keeps its state. Unread flags in shared preferences
 * ("has_unread_message" for contacts, "ask_for_leave" for leave) drive the red dots, and opening a
 * tab clears its flag both in memory and in preferences. The "fragmentIdx" intent extra picks the
 * starting tab. Index 0 means contacts and 1 means leave in every array.
 */
package com.lantebex.education.ui.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.jude.utils.JUtils;
import com.lantebex.education.R;
import com.lantebex.education.ui.fragment.ContactsFragment;
import com.lantebex.education.ui.fragment.LeaveFragment;

public class FamilyActivity extends BaseActivity {
    @Bind(R.id.bar_title)
    TextView tvTitle;
    @Bind(R.id.tv_dot_qingjia)
    TextView tv_dot_qingjia;
    @Bind(R.id.tv_dot_tongxunlu)
    TextView tv_dot_tongxunlu;
    @Bind({R.id.tab_contacts_icon, R.id.tab_leave_icon})
    ImageView[] ivFeatures;
    @Bind({R.id.tab_contacts_txt, R.id.tab_leave_txt})
    TextView[] tvFeatures;
    /**
     * currentTabIndex starts at 0, which matches initView leaving the contacts fragment visible.
     */
    private Fragment[] fragmentArr;
    private int currentTabIndex;
    private int[] titles;
    private boolean isUnReadLeave;
    private boolean isUnReadContact;

    public FamilyActivity() {
        super(R.layout.activity_family);
    }

    @Override
    public void initView() {
        setTitle(R.string.tab_contacts);
        // Read here because initData decides which dots to show from these flags.
        isUnReadLeave = JUtils.getSharedPreference().getBoolean("ask_for_leave", false);
        isUnReadContact = JUtils.getSharedPreference().getBoolean("has_unread_message", false);
        ContactsFragment contactsFragment = new ContactsFragment();
        LeaveFragment leaveFragment = new LeaveFragment();
        fragmentArr = new Fragment[]{contactsFragment, leaveFragment};
        FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
        // Both fragments are added once, with leave hidden; later switches only toggle visibility.
        transaction.add(R.id.fragment_container, contactsFragment)
                .add(R.id.fragment_container, leaveFragment)
                .hide(leaveFragment)
                .show(contactsFragment)
                .commit();
    }


    @Override
    public void initData() {
        titles = new int[]{R.string.tab_contacts, R.string.tab_leave};
        // Tab 0 is marked selected first so that changeStatus, which deselects currentTabIndex,
        // starts from a consistent state.
        ivFeatures[0].setSelected(true);
        tvFeatures[0].setSelected(true);
        // For example, with both flags set, index 1 shows the contacts dot, skips the leave dot,
        // and opening leave clears its flag. Index 0 shows the leave dot and clears the contacts
        // one. Any other value can show both dots and then falls to contacts.
        int index = this.getIntent().getIntExtra("fragmentIdx", 0);
        if (index != 0 && isUnReadContact) {
            tv_dot_tongxunlu.setVisibility(View.VISIBLE);
        }
        if (index != 1 && isUnReadLeave) {
            tv_dot_qingjia.setVisibility(View.VISIBLE);
        }

        if (index == 1) {
            onTabClick(findViewById(R.id.tab_leave_layout));
            tv_dot_qingjia.setVisibility(View.INVISIBLE);
        } else {
            tv_dot_tongxunlu.setVisibility(View.INVISIBLE);
            onTabClick(findViewById(R.id.tab_contacts_layout));
        }

    }

    /**
     * Maps the clicked tab layout to its index; an unknown view id leaves index 0, so the method
     * shows contacts.
     */
    public void onTabClick(View view) {
        int index = 0;
        switch (view.getId()) {
            case R.id.tab_contacts_layout:
                index = 0;
                if (isUnReadContact) {
                    isUnReadContact = false;
                    JUtils.getSharedPreference().edit().putBoolean("has_unread_message", false).commit();
                    tv_dot_tongxunlu.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.tab_leave_layout:
                index = 1;
                if (isUnReadLeave) {
                    isUnReadLeave = false;
                    JUtils.getSharedPreference().edit().putBoolean("ask_for_leave", false).commit();
                    tv_dot_qingjia.setVisibility(View.GONE);
                }
                break;
        }
        newFragment(index);
        changeStatus(index);
    }

    private void newFragment(int index) {
        // Nothing is committed when the tab is already showing.
        if (currentTabIndex != index) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.hide(fragmentArr[currentTabIndex]);
            transaction.show(fragmentArr[index]).commit();
        }
    }

    /**
     * Must run after newFragment, because both treat currentTabIndex as the old tab; it is updated
     * only at the end.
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
