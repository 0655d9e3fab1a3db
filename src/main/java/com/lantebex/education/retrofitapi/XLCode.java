/*
 * Server result codes are held as strings, so compare them with equals against "00", not the
 * number 0.
 */
package com.lantebex.education.retrofitapi;

/**
 * 返回码
 */

public class XLCode {
    public static final String CODE_SUCCESS = "00";
    //没数据或没有更多数据
    public static final String CODE_NODATA = "03";
    public static final String CODE_FAIL = "99";
    public static final String CODE_INVALID = "01";
}
