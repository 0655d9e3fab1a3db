/*
 * Callback interface handed a view together with an integer position for it.
 */
package com.lantebex.education.adapter;

import android.view.View;

public interface OnCustomListener {
    void onCustomerListener(View view, int position);
}
