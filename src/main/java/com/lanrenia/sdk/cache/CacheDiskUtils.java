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
 * app's cache dir. A String entry is kept apart from a Serializable one under the same key:
 * getString reads the one, getSerializable the other. A null value removes the key; a missing key
 * reads as null.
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
    private File file(String folder, String key) {
        File dir = new File(Utils.getApp().getCacheDir(), folder);
        dir.mkdirs();
        return new File(dir, key);
    }

    public void put(String key, Serializable value) {
        write(file("7477_cache", key), value);
    }

    public void put(String key, String value) {
        write(file("7477_cache_string", key), value);
    }

    private synchronized void write(File f, Serializable value) {
        if (value == null) {
            f.delete();
            return;
        }
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(f));
            out.writeObject(value);
        } catch (Exception e) {
            LogUtils.e(TAG + " put " + f.getName() + ": " + e.getMessage());
        } finally {
            try {
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }

    public Object getSerializable(String key) {
        return read(file("7477_cache", key));
    }

    private synchronized Object read(File f) {
        if (!f.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(f));
            return in.readObject();
        } catch (Exception e) {
            LogUtils.e(TAG + " get " + f.getName() + ": " + e.getMessage());
            return null;
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception ignored) {
            }
        }
    }

    public String getString(String key) {
        Object value = read(file("7477_cache_string", key));
        return value instanceof String ? (String) value : null;
    }
}
