package com.lantebex.education.mode;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 只允许输入金额格式的小数：数字，最多一个小数点，小数点后最多两位
 */
public class InputMoney implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length());
        return result.matches("\\d*(\\.\\d{0,2})?") ? null : "";
    }
}
