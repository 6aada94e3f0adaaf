package com.lordalia.stvgamesdk.plugin.net.exception;

/** A reply whose envelope carries a non-zero code; the message is the server's msg. */
public class ResultException extends Exception {
    private final int code;

    public ResultException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
