/*
 * Stores any Serializable object in the app's private SharedPreferences as Base64 text of its Java
 * serialization and reads it back the same way. The overloads without a Context use
 * App.getInstance().
 */
package com.lantebex.education.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.lantebex.education.App;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 在SharedPreferences中保存可序列化对象（Java序列化后Base64编码）
 */
public class SPUtil {

    private static SharedPreferences getShare(Context context) {
        // One preferences file, named after the package, holds every key.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static void saveObjectToShare(String key, Object object) {
        saveObjectToShare(App.getInstance(), key, object);
    }

    public static void saveObjectToShare(Context context, String key, Object object) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            oos.close();
            // commit writes synchronously, so a read right after sees the new value.
            getShare(context).edit().putString(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)).commit();
        } catch (Exception e) {
            // On a failure, such as a non-serializable object, the value already stored under the
            // key is left as it was.
            e.printStackTrace();
        }
    }

    public static Object getObjectFromShare(String key) {
        return getObjectFromShare(App.getInstance(), key);
    }

    public static Object getObjectFromShare(Context context, String key) {
        String value = getShare(context).getString(key, null);
        if (value == null) {
            // A key that was never saved reads as null.
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)));
            Object object = ois.readObject();
            ois.close();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            // Data that no longer deserializes also reads as null, which cannot be told apart from
            // a missing key.
            return null;
        }
    }
}
