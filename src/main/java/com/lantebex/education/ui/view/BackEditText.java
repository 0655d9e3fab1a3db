/*
 * Extends EditText so a listener is told when Back is pressed before the input method handles it.
 */
package com.lantebex.education.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * EditText that reports the Back key pressed while the soft keyboard is up.
 */
public class BackEditText extends EditText {
    private BackListener backListener;

    public interface BackListener {
        void back();
    }

    public BackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the key-up reports, so one press calls back() once rather than on both down and up.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && backListener != null) {
            backListener.back();
        }
        // The event still goes to the default handling, so normal Back handling follows the
        // callback.
        return super.onKeyPreIme(keyCode, event);
    }
}
