package com.bratevik.outlet;

import com.bratevik.base.Marshallable;

/**
 * Answers of the native side's login table (YYSdk.queryInfo).
 */
public class LoginQuery {

    public static class QueryLoginData extends Marshallable {
        public int mUid;
        public byte[] mToken;
        public byte[] mCookies;

        @Override
        public byte[] marshall() {
            pushInt(mUid);
            pushBytes(mToken);
            pushBytes(mCookies);
            return super.marshall();
        }

        @Override
        public void unmarshall(byte[] buf) {
            super.unmarshall(buf);
            mUid = popInt();
            mToken = popBytes();
            mCookies = popBytes();
        }
    }
}
