/*
 * Computes a request signature from a parameter map and a key.
 */
package com.lanrenia.sdk.net.cps;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class Util {

    /**
     * MD5 (lower-case hex) of the params as "k1=v1&k2=v2..." in key order, followed by the key.
     */
    public static String getSign(Map<String, Object> params, String key) {
        StringBuilder sb = new StringBuilder();
        // TreeMap puts the keys in natural order, so {b=2, a=1} with key K hashes the text
        // a=1&b=2K. A null key throws.
        for (Map.Entry<String, Object> e : new TreeMap<>(params).entrySet()) {
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        sb.append(key);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"))) {
                // %02x keeps leading zeros, so the result is always 32 hex characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure returns an empty string instead of throwing.
            return "";
        }
    }
}
