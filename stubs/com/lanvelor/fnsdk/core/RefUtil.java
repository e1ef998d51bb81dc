// Stand-in for the FN host framework's reflection helper.
package com.lanvelor.fnsdk.core;

import java.lang.reflect.Method;

public class RefUtil {
    public static Object invokeStatic(Class<?> cls, String method, Class<?>[] types, Object[] args) throws Exception {
        Method m = cls.getDeclaredMethod(method, types);
        m.setAccessible(true);
        return m.invoke(null, args);
    }
}
