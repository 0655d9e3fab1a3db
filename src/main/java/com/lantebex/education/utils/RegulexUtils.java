/*
 * Accepts only 6 to 16 ASCII letters or digits; null gives false.
 */
package com.lantebex.education.utils;

public class RegulexUtils {

    /**
     * 密码为6-16位字母或数字
     */
    public static boolean isPassword(String password) {
        return password != null && password.matches("[A-Za-z0-9]{6,16}");
    }
}
