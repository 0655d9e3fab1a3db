/*
 * Shrinks an image file into a JPEG copy under the app's cache path, with random file names from
 * UuidName.
 */
package com.lantebex.education.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lantebex.education.finals.XLConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

public class BitmapUtils {

    /** 压缩后图片的最长边 */
    private static final int MAX_SIZE = 1280;

    public BitmapUtils(Context context) {
    }

    /**
     * 随机文件名，ext为扩展名，如".jpg"
     */
    public static String UuidName(String ext) {
        return UUID.randomUUID().toString().replace("-", "") + ext;
    }

    /**
     * 把图片缩小到最长边不超过MAX_SIZE，以JPEG写入缓存目录；无法解码时返回原文件
     */
    public static File compressImage(String path, int index) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the width and height, without pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size until the longest side fits: 4000x3000 goes through 1, 2 and 4,
        // and decodes at 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            // When the file cannot be decoded, the original is returned unchanged.
            return new File(path);
        }
        File dir = new File(XLConstants.CACHE_PATH);
        dir.mkdirs();
        File file = new File(dir, index + "_" + UuidName(".jpg"));
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return new File(path);
        } finally {
            // Runs after both the success and the failure return, freeing the pixels either way.
            bitmap.recycle();
        }
        return file;
    }
}
