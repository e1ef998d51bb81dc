package com.lanrenia.sdk.api;

/**
 * Unchecked error handed to the game's notifiers: a code and a message; getMessage() gives the
 * message.
 */
public class SDKException extends RuntimeException {
    private final int errorCode;

    public SDKException(int code, String msg) {
        super(msg);
        this.errorCode = code;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return getMessage();
    }
}
