/*
 * Appends one timestamped UTF-8 line to log.txt in the directory XLConstants.FILE_PATH, creating
 * the directory first.
 */
package com.lantebex.education.utils;

import com.lantebex.education.finals.XLConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WriteLog2SDCard {

    /**
     * 在FILE_PATH/log.txt末尾追加一行带时间的日志
     */
    public static void writeLog(String msg) {
        try {
            File dir = new File(XLConstants.FILE_PATH);
            dir.mkdirs();
            // true opens the file in append mode, so earlier lines are kept.
            FileOutputStream out = new FileOutputStream(new File(dir, "log.txt"), true);
            String time = new SimpleDateFormat(DateUtils.DF_YYYY_MM_DD_HH_MM_SS, Locale.CHINA).format(new Date());
            out.write((time + " " + msg + "\n").getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            // Any I/O error is printed and the message is dropped.
            e.printStackTrace();
        }
    }
}
