/*
 * Builds and returns three kinds of dialog without showing them: a plain one around a given view,
 * a progress dialog and a two-button confirmation; callers call show.
 */
package com.lantebex.education.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class DialogUtil {

    /**
     * 显示view的对话框，位于gravity处；底部对话框占满屏幕宽度
     */
    public static Dialog getDialog(Context context, View view, int gravity, boolean cancelable) {
        Dialog dialog = new Dialog(context);
        // The no-title feature has to be requested before setContentView adds content to the
        // window.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        Window window = dialog.getWindow();
        window.setGravity(gravity);
        if (gravity == Gravity.BOTTOM) {
            // A bottom dialog gets a white background and full screen width; other gravities keep
            // the default window size and background.
            window.setBackgroundDrawableResource(android.R.color.white);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    public static ProgressDialog getProgressDialog(Context context, String msg, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    /**
     * 确认对话框，点确定时回调listener，点取消时关闭
     */
    public static AlertDialog getAlertDialog(Context context, String title, String msg, String posText,
                                             String negText, DialogInterface.OnClickListener listener) {
        // listener receives the dialog and the positive button constant when the confirm button is
        // pressed.
        return new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton(posText, listener).setNegativeButton(negText, null).create();
    }
}
