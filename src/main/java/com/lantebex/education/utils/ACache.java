/*
 * Stores each value by Java serialization in its own file under an ACache folder of the app cache
 * directory, named from the key's hashCode. Writes and reads catch every exception and only print
 * it, so the caller is not told when a write fails, and a failed read returns null.
 */
package com.lantebex.education.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 文件缓存，每个key一个文件，保存在应用缓存目录的ACache文件夹下
 */
public class ACache {

    private File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        cacheDir.mkdirs();
    }

    public static ACache get(Context ctx) {
        // Each call makes a new instance and creates the folder if it is missing.
        return new ACache(new File(ctx.getCacheDir(), "ACache"));
    }

    private File newFile(String key) {
        return new File(cacheDir, key.hashCode() + "");
    }

    public void put(String key, String value) {
        // The cast selects the Serializable overload instead of calling this method again.
        put(key, (Serializable) value);
    }

    public void put(String key, Serializable value) {
        try {
            ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(newFile(key)));
            oos.writeObject(value);
            oos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getAsString(String key) {
        Object object = getAsObject(key);
        // A stored value that is not a String also yields null.
        return object instanceof String ? (String) object : null;
    }

    public Object getAsObject(String key) {
        File file = newFile(key);
        if (!file.exists()) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new FileInputStream(file));
            Object object = ois.readObject();
            ois.close();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 清除所有缓存
     */
    public void clear() {
        // listFiles is null when the folder is missing, which leaves nothing to delete.
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
