package com.bratevik.outlet;

import com.bratevik.base.ProtoReq;

/**
 * Requests to the session module (module 1).
 */
public class SessRequest {
    public static final int mtype = 1;

    public static abstract class SessBaseReq extends ProtoReq {
        protected long mSid;

        public void setSid(long sid) {
            mSid = sid;
        }

        @Override
        public int modType() {
            return mtype;
        }

        @Override
        public byte[] marshall() {
            pushInt(mSid);
            return super.marshall();
        }
    }

    /** Subscribes (cmd 1) or unsubscribes (cmd 3, 4) the channel's apps. */
    public static class SessAppSubcribeReq extends SessBaseReq {
        public int[] mAppIds;
        public int mCmd;

        @Override
        public int reqType() {
            return 10;
        }

        @Override
        public byte[] marshall() {
            pushInt(mCmd);
            pushIntArray(mAppIds);
            return super.marshall();
        }
    }
}
