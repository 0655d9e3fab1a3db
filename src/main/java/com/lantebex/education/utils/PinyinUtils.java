/*
 * Turns a string into lowercase pinyin without tones, one character at a time. Each Chinese
 * character gives its first reading, and every other character is lowercased, so "A中" gives
 * "azhong".
 */
package com.lantebex.education.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {

    /**
     * 汉字转为小写无声调拼音，其它字符转为小写后保留
     */
    public static String getPingYin(String src) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V spells ü as the letter v.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder sb = new StringBuilder();
        for (char c : src.toCharArray()) {
            String[] pinyin = null;
            try {
                // pinyin4j returns null for a character that is not Chinese, which sends it to the
                // lowercase branch below.
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // On a format error the stack trace is printed, pinyin stays null, and the
                // character falls through to the lowercase branch.
                e.printStackTrace();
            }
            if (pinyin != null && pinyin.length > 0) {
                // A character with several readings yields all of them, and only the first is
                // kept.
                sb.append(pinyin[0]);
            } else {
                sb.append(Character.toLowerCase(c));
            }
        }
        return sb.toString();
    }
}
