/*
 * Process-wide holder of the current login parameters, created lazily with a fresh
 * SDKParam.LoginInfo that setLoginInfo can replace.
 */
package com.bratevik.login;

import com.bratevik.outlet.SDKParam;

public class LoginAccountInfo {
    private static LoginAccountInfo instance           = null;
    private SDKParam.LoginInfo      mLoginInfo         = null;

    private LoginAccountInfo(){
        mLoginInfo = new SDKParam.LoginInfo();
    }

    public static LoginAccountInfo getInstance(){
        if(instance == null){
            instance = new LoginAccountInfo();
        }
        return instance;
    }

    public SDKParam.LoginInfo getLoginInfo(){
        return mLoginInfo;
    }

    /**
     * Replaces the held object by reference; later getLoginInfo calls return whatever was passed,
     * including null.
     */
    public void setLoginInfo(SDKParam.LoginInfo info){
        mLoginInfo  = info;
    }
}
