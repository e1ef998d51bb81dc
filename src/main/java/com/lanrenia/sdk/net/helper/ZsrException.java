package com.lanrenia.sdk.net.helper;

/**
 * A failed request: the server's code and msg, or code -1 for an IO or parse error.
 */
public class ZsrException extends Exception {
    private final int code;

    public ZsrException(Throwable e) {
        super(e.getMessage(), e);
        this.code = -1;
    }

    public ZsrException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
