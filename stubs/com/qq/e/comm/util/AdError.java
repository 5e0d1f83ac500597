package com.qq.e.comm.util;

/**
 * Stand-in for the Tencent ad SDK, which can't be had here: it answers every ad request with "no ad".
 */
public class AdError {
    public static final int NO_AD = 5004;
    private final int code;
    private final String msg;

    public AdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMsg() {
        return msg;
    }
}
