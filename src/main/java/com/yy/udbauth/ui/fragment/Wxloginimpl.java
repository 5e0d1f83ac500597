/*
 * Callback receiving the login code, error code and message from WxCenter.wxLoginResp.
 */
package com.yy.udbauth.ui.fragment;

public interface Wxloginimpl {
    void onWeixinLoginResp(String code, int errCode, String errMsg);
}
