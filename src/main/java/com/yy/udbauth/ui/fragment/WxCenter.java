/*
 * Relays a login response to the one Wxloginimpl registered through the shared instance; the
 * setter writes a static field, so the last registration wins.
 */
package com.yy.udbauth.ui.fragment;

public class WxCenter {
    private static WxCenter wxCenter;
    private static Wxloginimpl wxloginimpl;

    private WxCenter() {
    }

    public static WxCenter getInstance() {
        if (wxCenter == null) {
            wxCenter = new WxCenter();
        }
        return wxCenter;
    }

    public void setWxloginimpl(Wxloginimpl wxloginimpl) {
        this.wxloginimpl = wxloginimpl;
    }

    public void wxLoginResp(String code, int errCode, String errMsg) {
        // Responses arriving before any registration are dropped.
        if (wxloginimpl != null) {
            wxloginimpl.onWeixinLoginResp(code, errCode, errMsg);
        }
    }
}
