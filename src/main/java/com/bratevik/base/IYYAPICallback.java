package com.bratevik.base;

/**
 * What the native side calls back into (through YYSdk).
 */
public interface IYYAPICallback {
    void cacheCliConfig(byte[] data);

    void cacheDynDefLbs(byte[] data);

    void cacheLbsIp(int key, byte[] data);

    byte[] getAntiRes(byte[] data, int type);

    byte[] getCliConfig();

    byte[] getDynDefLbs();

    int getISPType();

    byte[] getLbsIp(int key);

    void onEvent(int modId, int resId, byte[] data);

    void updateNetInfo();
}
