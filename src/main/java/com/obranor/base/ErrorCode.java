/*
 * Pairs an integer code with an optional message; equality and hashing depend only on the code.
 */
package com.obranor.base;

public final class ErrorCode {

    private int mCode;

    private String mMessage;

    public ErrorCode(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    /**
     * Leaves the message null.
     */
    public ErrorCode(int code) {
        mCode = code;
    }

    public int code() {
        return mCode;
    }

    public String message() {
        return mMessage;
    }

    /**
     * Messages are ignored, so ErrorCode(5, "a") equals ErrorCode(5, "b").
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof ErrorCode && ((ErrorCode) obj).code() == code();
    }

    @Override
    public int hashCode() {
        return mCode;
    }
}
