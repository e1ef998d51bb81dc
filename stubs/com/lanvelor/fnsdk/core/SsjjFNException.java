// Stand-in for the FN host framework's exception, reported to order listeners.
package com.lanvelor.fnsdk.core;

public class SsjjFNException extends Exception {
    public SsjjFNException(String msg) {
        super(msg == null ? "" : msg);
    }
}
