// Stand-in for the Alibaba OpenIM SDK (chat/sign-in service, not rebuilt; no network): the smallest chatting screen.
// As the real SDK does, it builds the chatting-page class bound with AdviceBinder (else the SDK's defaults) and takes
// from it the title view and the bubble and text colour of messages. A message sent here is only shown on the screen.
package com.alibaba.mobileim;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;

public class ChattingActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // The "userId" extra put on the intent is never read here, so each chat screen opens
            // empty with no history, whereas the SDK opens the conversation with that partner.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ChattingFragment()).commit();
        }
    }

    public static class ChattingFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            IMChattingPageUI ui;
            try {
                ui = (IMChattingPageUI) AdviceBinder.advices.get(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT)
                        .getConstructor(Pointcut.class).newInstance(new Pointcut() {
                        });
            } catch (Exception e) {
                ui = new IMChattingPageUI(null);
            }
            final IMChattingPageUI page = ui;
            LinearLayout root = new LinearLayout(getActivity());
            root.setOrientation(LinearLayout.VERTICAL);
            // The conversation argument is always null in this stub, whereas the SDK passes the
            // open chat's conversation, so a bound title view that reads it gets null here.
            View title = page.getCustomTitleView(this, getActivity(), inflater, null);
            if (title != null) {
                root.addView(title);
            }
            ScrollView scroll = new ScrollView(getActivity());
            final LinearLayout messages = new LinearLayout(getActivity());
            messages.setOrientation(LinearLayout.VERTICAL);
            scroll.addView(messages);
            root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            LinearLayout bar = new LinearLayout(getActivity());
            final EditText input = new EditText(getActivity());
            bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            Button send = new Button(getActivity());
            send.setText("发送");
            send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (input.length() > 0) {
                        TextView message = new TextView(getActivity());
                        message.setText(input.getText().toString());
                        message.setBackgroundResource(page.getRightTextMsgBackgroundResId());
                        if (page.getCustomRightTextColorId() != 0) {
                            message.setTextColor(getResources().getColor(page.getCustomRightTextColorId()));
                        }
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.RIGHT;
                        messages.addView(message, params);
                        input.setText("");
                    }
                }
            });
            bar.addView(send);
            root.addView(bar);
            return root;
        }
    }
}
