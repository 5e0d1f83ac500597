/*
 * Connects a native signalling library to a Java callback. init loads the signalsdk library and
 * starts it. The static native methods issue requests and read tables. The instance methods hand
 * cached data and events to the IYYAPICallback given at construction. Each forwarder checks for a
 * null callback and catches any Exception the callback throws; all except getISPType log it.
 * Failures therefore never propagate, except from onEvent in debug mode. Getters fall back to a
 * zero-length byte array or 0 rather than null.
 */
package com.bratevik.jni;

import android.util.Log;

import com.duowan.mobile.NativeLoader;
import com.duowan.mobile.utils.Logger;
import com.bratevik.base.IYYAPICallback;

public class YYSdk {

    /**
     * Receives every forwarded call; while null, each forwarder does nothing and each getter
     * returns its empty default.
     */
    private IYYAPICallback mApi = null;
    /**
     * Becomes true only in init, after InitSDK returns without an UnsatisfiedLinkError.
     */
    private boolean mInit = false;
    /**
     * Number of attempts init makes; with 3, a library that never links is tried three times
     * before init returns false.
     */
    static int kMaxTry = 3;

    public YYSdk(IYYAPICallback x) {
        mApi = x;
    }

    /**
     * An exception from the callback is logged with its message, or a fixed text when the message
     * is null, and then dropped.
     */
    public void cacheCliConfig(byte[] ary) {
        if (null != mApi) {
            try {
                mApi.cacheCliConfig(ary);
            } catch (Exception localException) {
                String str = localException.getMessage();
                if (null != str) {
                    Logger.error("YYSDK", str);
                } else {
                    Logger.error("YYSDK", "unknow exception");
                }
            }
        }
    }

    public void cacheDynDefLbs(byte[] data) {
        if (null != mApi) {
            try {
                mApi.cacheDynDefLbs(data);
            } catch (Exception localException) {
                String str = localException.getMessage();
                if (null != str) {
                    Logger.error("YYSDK", str);
                } else {
                    Logger.error("YYSDK", "unknow exception");
                }
            }
        }
    }

    public void cacheLbsIp(int lType, byte[] ary) {
        if (null != mApi) {
            try {
                mApi.cacheLbsIp(lType, ary);
            } catch (Exception localException) {
                String str = localException.getMessage();
                if (null != str) {
                    Logger.error("YYSDK", str);
                } else {
                    Logger.error("YYSDK", "unknow exception");
                }
            }
        }
    }

    /**
     * Returns the callback's result unchanged; on a null callback or any Exception it returns a
     * new zero-length array instead.
     */
    public byte[] getAntiRes(byte[] ary, int paramInt) {
        if (null != mApi) {
            try {
                return mApi.getAntiRes(ary, paramInt);
            } catch (Exception localException) {
                String str = localException.getMessage();
                if (null != str) {
                    Logger.error("YYSDK", str);
                } else {
                    Logger.error("YYSDK", "unknow exception");
                }
            }
            return "".getBytes();
        }
        return "".getBytes();
    }

    public byte[] getCliConfig() {
        if (null != mApi) {
            try {
                return mApi.getCliConfig();
            } catch (Exception localException) {
                String str = localException.getMessage();
                if (null != str) {
                    Logger.error("YYSDK", str);
                } else {
                    Logger.error("YYSDK", "unknow exception");
                }
            }
            return "".getBytes();
        }
        return "".getBytes();
    }

    public byte[] getDynDefLbs() {
        if (null != mApi) {
            try {
                return mApi.getDynDefLbs();
            } catch (Exception localException) {
                String str = localException.getMessage();
                if (null != str) {
                    Logger.error("YYSDK", str);
                } else {
                    Logger.error("YYSDK", "unknow exception");
                }
            }
            return "".getBytes();
        }
        return "".getBytes();
    }

    /**
     * Unlike the other forwarders, an exception here is swallowed without logging, and the result
     * is 0, the same as with no callback.
     */
    public int getISPType() {
        if (null != mApi) {
            try {
                return mApi.getISPType();
            } catch (Exception localException) {
            }
            return 0;
        }
        return 0;
    }

    public byte[] getLbsIp(int lType) {
        if (null != mApi) {
            try {
                return mApi.getLbsIp(lType);
            } catch (Exception localException) {
                String str = localException.getMessage();
                if (null != str) {
                    Logger.error("YYSDK", str);
                } else {
                    Logger.error("YYSDK", "unknow exception");
                }
            }
            return "".getBytes();
        }
        return "".getBytes();
    }

    /**
     * Native entry points; calling any of them before the library is loaded throws
     * UnsatisfiedLinkError.
     */
    public static native void DeInitSDK();

    public static native byte[] getAllRows(int tableid, int uid);

    public static native int getLocalSockPort();

    public static native byte[] getRow(int tableid, int rowid, int uid);

    public native void InitSDK();

    public static native byte[] queryInfo(int tableid, int rowid, long uid);

    public static native int sendRequest(int serviceId, int methodId, byte[] ary);

    /**
     * Retries the library load and InitSDK together: an UnsatisfiedLinkError from either is logged
     * and the loop goes round again, up to kMaxTry times. Any other Throwable reaches the caller.
     * Returns true on the first attempt where both succeed.
     */
    public boolean init() {

        for (int i = 0; i < kMaxTry; i++) {
            try {
                NativeLoader.load("signalsdk");

                Logger.i(this, "YYSdk LoadLibrary success!");

                InitSDK();
                // Set once InitSDK has run, so a failed init leaves isInit false.
                mInit = true;
                return true;
            } catch (UnsatisfiedLinkError e) {
                Logger.error(this, "YYSdk LoadLibrary failed " + e.getMessage());
            }
        }

        return false;
    }

    public boolean isInit() {
        return mInit;
    }

    /**
     * A null callback drops the event silently.
     */
    public void onEvent(int serviceId, int methodId, byte[] resArrary) {
        if (mApi == null)
            return;

        // in debug mode exceptions from the callback are not caught
        if (mDebug) {
            mApi.onEvent(serviceId, methodId, resArrary);
        } else {
            try {
                mApi.onEvent(serviceId, methodId, resArrary);
            } catch (Exception e) {
                // Logs the event's ids and payload length before the exception message, so the
                // failing event can be identified.
                Log.i("YYSDK", "YYSDK onEvent, exception, mType="
                        + serviceId + " eType=" + methodId
                        + " data.len=" + resArrary.length);

                String str = e.getMessage();
                if (str != null)
                    Logger.error("YYSDK", str);
                else
                    Logger.error("YYSDK", "unknow exception");
            }
        }

    }
    /**
     * Static, so setDebugMode on any instance changes how onEvent behaves for all instances.
     */
    static boolean mDebug = false;

    public void setDebugMode(boolean x) {
        mDebug = x;
    }

    /**
     * Failures are logged with the exception's toString, which keeps the exception type even when
     * the message is null.
     */
    public void updateNetInfo() {
        Logger.i("YYSDK", "YYSDK::updateNetInfo");
        if (null != mApi) {
            try {
                mApi.updateNetInfo();
            } catch (Exception localException) {
                Logger.error("YYSDK", "YYSDK::updateNetInfo: exception:" + localException.toString());
            }
        }
    }

}
