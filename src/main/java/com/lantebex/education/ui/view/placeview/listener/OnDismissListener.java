/*
 * Callback run when a popup is dismissed, given an untyped object.
 */
package com.lantebex.education.ui.view.placeview.listener;

public interface OnDismissListener {
    /**
     * 当Popup消失的时间被调用
     */
    public void onDismiss(Object o);
}
