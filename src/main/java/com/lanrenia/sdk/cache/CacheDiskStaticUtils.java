/*
 * Static shortcuts to the CacheDiskUtils singleton, so callers need no instance; a null value
 * removes the entry. A String value picks the String overload, which getSerializable here never
 * reads back.
 */
package com.lanrenia.sdk.cache;

import java.io.Serializable;

/**
 * Static access to the default CacheDiskUtils.
 */
public class CacheDiskStaticUtils {

    public static void put(String key, Serializable value) {
        CacheDiskUtils.getInstance().put(key, value);
    }

    public static void put(String key, String value) {
        CacheDiskUtils.getInstance().put(key, value);
    }

    public static Object getSerializable(String key) {
        return CacheDiskUtils.getInstance().getSerializable(key);
    }
}
