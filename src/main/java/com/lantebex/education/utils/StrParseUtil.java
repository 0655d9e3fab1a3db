/*
 * Lenient conversions from string to primitive: each parser returns 0 or false for null, empty or
 * malformed input instead of throwing. equal never matches when its first argument is empty.
 */
package com.lantebex.education.utils;

import android.text.TextUtils;

public class StrParseUtil {
    public static float parseFloat(String string){
        float ret = 0;
        if (!TextUtils.isEmpty(string)){
            try {
                ret = Float.parseFloat(string);
            }catch (NumberFormatException e){
            }
        }
        return ret;
    }

    /**
     * Through the double cast, values outside the int range clamp to Integer.MIN_VALUE or
     * MAX_VALUE, and "NaN" becomes 0.
     */
    public static int parseInt(String string){
        int ret = 0;
        if (!TextUtils.isEmpty(string)){
            try {
                // Parses through double, which holds every int exactly, so "3.7" gives 3 and "-3.7"
                // gives -3, since truncation is toward zero.
                ret = (int)Double.parseDouble(string);
            }catch (NumberFormatException e){
            }
        }
        return ret;
    }

    public static double parseDouble(String string){
        double ret = 0;
        if (!TextUtils.isEmpty(string)){
            try {
                ret = Double.parseDouble(string);
            }catch (NumberFormatException e){
            }
        }
        return ret;
    }

    public static long parseLong(String string){
        long ret = 0;
        if (!TextUtils.isEmpty(string)){
            // Unlike parseInt, decimals such as 3.7 and values beyond the long range fail here and
            // give 0.
            try {
                ret = Long.parseLong(string);
            }catch (NumberFormatException e){
            }
        }
        return ret;
    }

    public static boolean parseBoolean(String string){
        boolean ret = false;
        if (!TextUtils.isEmpty(string)){
            try {
                // Boolean.parseBoolean never throws; only a case-insensitive "true" gives true.
                ret = Boolean.parseBoolean(string);
            }catch (NumberFormatException e){
            }
        }
        return ret;
    }

    public static boolean equal(String compare, String obj){
        // A null or empty compare gives false even when obj is empty too, so two empty strings do
        // not count as equal.
        if (TextUtils.isEmpty(compare)){
            return false;
        }else {
            return compare.equals(obj);
        }
    }
}
