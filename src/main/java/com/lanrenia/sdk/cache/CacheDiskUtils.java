package com.lanrenia.sdk.cache;

import com.lanrenia.sdk.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Key/value store on disk that outlives the process: one Java-serialized file per key in the
 * app's cache dir. A null value removes the key; a missing key reads as null.
 */
public class CacheDiskUtils {
    private static final String TAG = "CacheDiskUtils";
    private static volatile CacheDiskUtils INSTANCE;

    private CacheDiskUtils() {
    }

    public static CacheDiskUtils getInstance() {
        if (INSTANCE == null) {
            synchronized (CacheDiskUtils.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CacheDiskUtils();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The context is found at the first real read or write, so this works before Utils.init.
     */
    private File file(String key) {
        File dir = new File(Utils.getApp().getCacheDir(), "7477_cache");
        dir.mkdirs();
        return new File(dir, key);
    }

    public synchronized void put(String key, Serializable value) {
        File f = file(key);
        if (value == null) {
            f.delete();
            return;
        }
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(f));
            out.writeObject(value);
        } catch (Exception e) {
            LogUtils.e(TAG + " put " + key + ": " + e.getMessage());
        } finally {
            try {
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }

    public synchronized Object getSerializable(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(f));
            return in.readObject();
        } catch (Exception e) {
            LogUtils.e(TAG + " get " + key + ": " + e.getMessage());
            return null;
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception ignored) {
            }
        }
    }

    public String getString(String key) {
        Object value = getSerializable(key);
        return value instanceof String ? (String) value : null;
    }
}
