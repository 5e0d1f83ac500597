package com.bratevik.outlet;

import android.util.SparseArray;

import com.bratevik.base.ProtoReq;

/**
 * Requests to the login module (module 0).
 */
public class LoginRequest {
    public static final int mtype = 0;

    public static abstract class LoginBaseReq extends ProtoReq {
        @Override
        public int modType() {
            return mtype;
        }
    }

    /** Logs in with an auth blob; each property is a short key with its bytes. */
    public static class LoginWithAuthReq extends LoginBaseReq {
        public byte[] mAuthData;
        public SparseArray<byte[]> mProps = new SparseArray<byte[]>();

        public void setProps(int key, byte[] value) {
            mProps.put(key, value);
        }

        @Override
        public int reqType() {
            return 1;
        }

        @Override
        public byte[] marshall() {
            pushBytes32(mAuthData);
            pushInt(mProps.size());
            for (int i = 0; i < mProps.size(); i++) {
                pushShort((short) mProps.keyAt(i));
                pushBytes32(mProps.valueAt(i));
            }
            return super.marshall();
        }
    }

    /** Points the signal (mode 1) or service (mode 2) link at a debug access point. */
    public static class ConfigDbgAPReq extends LoginBaseReq {
        public byte mDbgMode;
        public byte[] mSignalApIp;
        public byte[] mSignalApPort;
        public byte[] mSvcApIp;
        public byte[] mSvcApPort;

        public void configSignalAp(byte mode, byte[] ip, byte[] port) {
            mDbgMode |= mode;
            if (mode == 1) {
                mSignalApIp = ip;
                mSignalApPort = port;
            } else {
                mSvcApIp = ip;
                mSvcApPort = port;
            }
        }

        @Override
        public int reqType() {
            return 2;
        }

        @Override
        public byte[] marshall() {
            pushByte(mDbgMode);
            pushBytes(mSignalApIp);
            pushBytes(mSignalApPort);
            pushBytes(mSvcApIp);
            pushBytes(mSvcApPort);
            return super.marshall();
        }
    }

    /** Sends data to a server-side channel through the signal link. */
    public static class TransmitDataViaSignalTunel extends LoginBaseReq {
        public String mName;
        public boolean mReliable;
        public int mChannelId;
        public byte[] mData;

        public TransmitDataViaSignalTunel(String name, boolean reliable, int channelId, byte[] data) {
            mName = name;
            mReliable = reliable;
            mChannelId = channelId;
            mData = data;
        }

        @Override
        public int reqType() {
            return 3;
        }

        @Override
        public byte[] marshall() {
            pushString16(mName);
            pushBool(mReliable);
            pushInt(mChannelId);
            pushBytes32(mData);
            return super.marshall();
        }
    }
}
