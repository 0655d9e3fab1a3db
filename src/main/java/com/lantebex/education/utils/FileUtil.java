/*
 * Measures and deletes cache folders recursively by walking each directory's children.
 */
package com.lantebex.education.utils;

import com.lantebex.education.App;
import com.lantebex.education.finals.XLConstants;

import java.io.File;
import java.util.Locale;

public class FileUtil {

    /**
     * 缓存大小：图片缓存目录与Picasso缓存目录，如"0.0B"、"1.2KB"
     */
    public static String getTotalCacheSize() {
        double size = getFolderSize(new File(XLConstants.CACHE_PATH))
                + getFolderSize(new File(App.getInstance().getCacheDir(), "picasso-cache"));
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int i = 0;
        // Divides by 1024 until the size is below 1024 or the unit is TB: 1536 bytes gives 1.5KB.
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        return String.format(Locale.US, "%.1f%s", size, units[i]);
    }

    private static long getFolderSize(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            // A plain file, or a path that cannot be listed, counts by its own length.
            return file.length();
        }
        long size = 0;
        for (File f : files) {
            size += getFolderSize(f);
        }
        return size;
    }

    /**
     * 删除目录及其下所有文件
     */
    public static boolean deleteDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                // Children are removed first because a folder must be empty to delete; the result
                // reports only the top folder.
                deleteDir(f);
            }
        }
        return dir.delete();
    }
}
