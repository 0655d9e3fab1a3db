/*
 * Callback that receives the selected index once a wheel view stops.
 */
package com.lantebex.education.ui.view.placeview.listener;

public interface OnItemSelectedListener {
    /**
     * 在wheelView停止之后回调
     */
    public void onItemSelected(int index);
}
