// Stand-in for the FN host framework's parameter bag of invoke calls, backed by a map.
package com.lanvelor.fnsdk.core;

import java.util.HashMap;
import java.util.Map;

public class SsjjFNParams {
    private final Map<String, Object> values = new HashMap<String, Object>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    public void putObj(String key, Object value) {
        values.put(key, value);
    }

    public Object getObj(String key) {
        return values.get(key);
    }

    public int get(String key, int def) {
        Object value = values.get(key);
        try {
            return value == null ? def : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
