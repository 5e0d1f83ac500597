package com.ralleren.gamebox.revision.bean;

/**
 * The code a gift claim hands out.
 */
public class GiftCode {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
