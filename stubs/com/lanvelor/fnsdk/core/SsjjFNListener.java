// Stand-in for the FN host framework's generic result listener of invoke calls (no member is used).
package com.lanvelor.fnsdk.core;

public interface SsjjFNListener {
}
