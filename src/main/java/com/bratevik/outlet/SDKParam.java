package com.bratevik.outlet;

import android.util.SparseArray;

public class SDKParam {

    /** What the app tells the SDK about itself at init. */
    public static class AppInfo {
        public byte[] appname;
        public byte[] appVer;
        public byte[] logPath;
        public long terminalType;
        public int logLevel;
        public SparseArray<byte[]> type2Icon = new SparseArray<byte[]>();
    }

    /** An auth blob and its properties, sent as a login request when given at init. */
    public static class LoginInfo {
        public byte[] mLoginAuthInfo;
        public SparseArray<byte[]> props = new SparseArray<byte[]>();
    }
}
