/*
 * Customizes the IM SDK's chat page through overridden hooks: it hides the face panel, supplies
 * its own title bar, and picks text colors and bubble backgrounds for each side of the
 * conversation. The SDK calls these methods when it draws the page, and none of them keeps state.
 */
package com.lantebex.education.openim;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.lantebex.education.R;

public class MyChattingPageUI extends IMChattingPageUI {

    public MyChattingPageUI(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public boolean needHideFaceView() {
        return true;
    }

    @Override
    public View getCustomTitleView(final Fragment fragment, Context context, LayoutInflater layoutInflater, YWConversation conversation) {
        // Inflating with a null parent means the layout root's own layout parameters are not
        // applied; the SDK decides where the returned view goes.
        View view = layoutInflater.inflate(R.layout.chat_bar, null);
        view.findViewById(R.id.chat_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button closes the whole hosting activity, not just the chat fragment.
                fragment.getActivity().finish();
            }
        });
        // The title comes from the "chat_title" extra of the activity's launching intent, so
        // whatever opens the chat must put it there.
        String title = fragment.getActivity().getIntent().getStringExtra("chat_title");
        TextView txtTitle = ((TextView) view.findViewById(R.id.chat_bar_title));
        txtTitle.setText(title);
        return view;
    }

    @Override
    public int getCustomRightTextColorId() {
        return R.color.font_gray_dark;
    }

    @Override
    public int getCustomLeftTextColorId() {
        return R.color.font_gray_dark;
    }

    @Override
    public int getLeftTextMsgBackgroundResId() {
        return R.drawable.dialog_white;
    }

    @Override
    public int getLeftImageMsgBackgroundResId()
    {
        return R.drawable.dialog_white;
    }

    @Override
    public int getRightTextMsgBackgroundResId()
    {
        return R.drawable.dialog_green;
    }

    @Override
    public int getRightImageMsgBackgroundResId()
    {
        return R.drawable.dialog_green;
    }

    @Override
    public boolean onImagePreviewTitleButtonClick(Fragment fragment, YWMessage ywMessage){
        return super.onImagePreviewTitleButtonClick(fragment,ywMessage);
    }
}
