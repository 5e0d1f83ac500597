package com.bratevik.outlet;

import com.bratevik.base.ProtoEvent;

/**
 * Events of the session module (module 1).
 * Each event reads its fields from the native side's bytes in the order they are declared
 * (little-endian; byte arrays with a 16-bit length) and writes them back in the same order.
 */
public class SessEvent {
    public static final int mtype = 1;

    public static class SessBaseEvent extends ProtoEvent {
        public SessBaseEvent(int evtType) {
            super(mtype, evtType);
        }
    }

    public static class ETSessJoinRes extends SessBaseEvent {
        public boolean mSuccess;
        public long mRootSid;
        public long mSubSid;

        public ETSessJoinRes() {
            super(10001);
        }

        @Override
        public byte[] marshall() {
            pushBool(mSuccess);
            pushInt64(mRootSid);
            pushInt64(mSubSid);
            return super.marshall();
        }

        @Override
        public void unmarshall(byte[] buf) {
            super.unmarshall(buf);
            mSuccess = popBool();
            mRootSid = popInt64();
            mSubSid = popInt64();
        }
    }

    public static class ETSessOnText extends SessBaseEvent {
        public ETSessOnText() {
            super(3);
        }
    }

    public static class ETSessMediaProxyInfo extends SessBaseEvent {
        public ETSessMediaProxyInfo() {
            super(10003);
        }
    }

    public static class ETSessVideoProxyInfo extends SessBaseEvent {
        public ETSessVideoProxyInfo() {
            super(10004);
        }
    }

    public static class ETSessOnlineCount extends SessBaseEvent {
        public ETSessOnlineCount() {
            super(10006);
        }
    }

    public static class ETAppAdd extends SessBaseEvent {
        public int[] mAppIds;

        public ETAppAdd() {
            super(10007);
        }

        @Override
        public byte[] marshall() {
            pushIntArray(mAppIds);
            return super.marshall();
        }

        @Override
        public void unmarshall(byte[] buf) {
            super.unmarshall(buf);
            mAppIds = popIntArray();
        }
    }

    public static class ETAppDel extends SessBaseEvent {
        public int[] mAppIds;

        public ETAppDel() {
            super(10008);
        }

        @Override
        public byte[] marshall() {
            pushIntArray(mAppIds);
            return super.marshall();
        }

        @Override
        public void unmarshall(byte[] buf) {
            super.unmarshall(buf);
            mAppIds = popIntArray();
        }
    }

    public static class ETGetChInfoKeyVal extends SessBaseEvent {
        public ETGetChInfoKeyVal() {
            super(10011);
        }
    }

    public static class ETSessUInfo extends SessBaseEvent {
        public ETSessUInfo() {
            super(10012);
        }
    }

    public static class ETSessUInfoPage extends SessBaseEvent {
        public ETSessUInfoPage() {
            super(10013);
        }
    }

    public static class ETSessTuoRen extends SessBaseEvent {
        public long pid;

        public ETSessTuoRen() {
            super(10014);
        }

        @Override
        public byte[] marshall() {
            pushInt64(pid);
            return super.marshall();
        }

        @Override
        public void unmarshall(byte[] buf) {
            super.unmarshall(buf);
            pid = popInt64();
        }
    }

    public static class ETGetSubChInfoKeyVal extends SessBaseEvent {
        public ETGetSubChInfoKeyVal() {
            super(10015);
        }
    }

    public static class ETSessKickoff extends SessBaseEvent {
        public long uid;
        public long sid;
        public long admin;
        public long toCh;
        public int secs;
        public int kickType;

        public ETSessKickoff() {
            super(10016);
        }

        @Override
        public byte[] marshall() {
            pushInt64(uid);
            pushInt64(sid);
            pushInt64(admin);
            pushInt64(toCh);
            pushInt(secs);
            pushInt(kickType);
            return super.marshall();
        }

        @Override
        public void unmarshall(byte[] buf) {
            super.unmarshall(buf);
            uid = popInt64();
            sid = popInt64();
            admin = popInt64();
            toCh = popInt64();
            secs = popInt();
            kickType = popInt();
        }
    }

    public static class ETSessMultiKick extends SessBaseEvent {
        public long mSid;
        public byte[] mKickContext;

        public ETSessMultiKick() {
            super(10017);
        }

        @Override
        public byte[] marshall() {
            pushInt64(mSid);
            pushBytes(mKickContext);
            return super.marshall();
        }

        @Override
        public void unmarshall(byte[] buf) {
            super.unmarshall(buf);
            mSid = popInt64();
            mKickContext = popBytes();
        }
    }

    public static class ETSessMultiKickNtf extends SessBaseEvent {
        public long mUid;
        public long mSid;
        public long mToCh;
        public byte[] mReason;

        public ETSessMultiKickNtf() {
            super(10018);
        }

        @Override
        public byte[] marshall() {
            pushInt64(mUid);
            pushInt64(mSid);
            pushInt64(mToCh);
            pushBytes(mReason);
            return super.marshall();
        }

        @Override
        public void unmarshall(byte[] buf) {
            super.unmarshall(buf);
            mUid = popInt64();
            mSid = popInt64();
            mToCh = popInt64();
            mReason = popBytes();
        }
    }

    public static class ETTextChatSvcResultRes extends SessBaseEvent {
        public ETTextChatSvcResultRes() {
            super(10030);
        }
    }

    public static class ETSessProtoPacket extends SessBaseEvent {
        public int uri;
        public byte[] proto;

        public ETSessProtoPacket() {
            super(10031);
        }

        @Override
        public byte[] marshall() {
            pushInt(uri);
            pushBytes(proto);
            return super.marshall();
        }

        @Override
        public void unmarshall(byte[] buf) {
            super.unmarshall(buf);
            uri = popInt();
            proto = popBytes();
        }
    }

    public static class ETSessPInfoChanged extends SessBaseEvent {
        public ETSessPInfoChanged() {
            super(10032);
        }
    }

    public static class ETSessUserChatCtrl extends SessBaseEvent {
        public ETSessUserChatCtrl() {
            super(10040);
        }
    }

    public static class ETSessDisableVoiceText extends SessBaseEvent {
        public ETSessDisableVoiceText() {
            super(10041);
        }
    }

    public static class ETSessSetChannelText extends SessBaseEvent {
        public ETSessSetChannelText() {
            super(10042);
        }
    }

    public static class ETSessSetUserSpeakable extends SessBaseEvent {
        public ETSessSetUserSpeakable() {
            super(10043);
        }
    }

    public static class ETSessUpdateChanelMember extends SessBaseEvent {
        public ETSessUpdateChanelMember() {
            super(10044);
        }
    }

    public static class ETSessChannelRolers extends SessBaseEvent {
        public ETSessChannelRolers() {
            super(10045);
        }
    }

    public static class ETOneChatText extends SessBaseEvent {
        public ETOneChatText() {
            super(10046);
        }
    }

    public static class ETOneChatAuth extends SessBaseEvent {
        public ETOneChatAuth() {
            super(10047);
        }
    }

    public static class ETAdminList extends SessBaseEvent {
        public ETAdminList() {
            super(10048);
        }
    }

    public static class EUpdateChInfo extends SessBaseEvent {
        public EUpdateChInfo() {
            super(10049);
        }
    }

    public static class EKickToSubChannel extends SessBaseEvent {
        public EKickToSubChannel() {
            super(10050);
        }
    }

    public static class EKickOffChannel extends SessBaseEvent {
        public EKickOffChannel() {
            super(10051);
        }
    }

    public static class ERequestOperRes extends SessBaseEvent {
        public ERequestOperRes() {
            super(10052);
        }
    }

    public static class ERecvImg extends SessBaseEvent {
        public ERecvImg() {
            super(10053);
        }
    }

    public static class ETPushOnlineUser extends SessBaseEvent {
        public ETPushOnlineUser() {
            super(10054);
        }
    }

    public static class ETAddSubChannel extends SessBaseEvent {
        public ETAddSubChannel() {
            super(10055);
        }
    }

    public static class ETRemoveSubChannel extends SessBaseEvent {
        public ETRemoveSubChannel() {
            super(10056);
        }
    }

    public static class ETPushChannelAdmin extends SessBaseEvent {
        public ETPushChannelAdmin() {
            super(10057);
        }
    }

    public static class ETSubChAdminList extends SessBaseEvent {
        public ETSubChAdminList() {
            super(10058);
        }
    }

    public static class ETGetSubChannelDisableInfoRes extends SessBaseEvent {
        public ETGetSubChannelDisableInfoRes() {
            super(10059);
        }
    }

    public static class ETSessGetUserPermRes extends SessBaseEvent {
        public ETSessGetUserPermRes() {
            super(10060);
        }
    }

    public static class ETSessUpdateUserPerm extends SessBaseEvent {
        public ETSessUpdateUserPerm() {
            super(10061);
        }
    }

    public static class ETSessCommonAuthUnicast extends SessBaseEvent {
        public ETSessCommonAuthUnicast() {
            super(10062);
        }
    }

    public static class ETChangeFolderRes extends SessBaseEvent {
        public int mRes;
        public long mSid;

        public ETChangeFolderRes() {
            super(39);
        }

        @Override
        public byte[] marshall() {
            pushInt(mRes);
            pushInt64(mSid);
            return super.marshall();
        }

        @Override
        public void unmarshall(byte[] buf) {
            super.unmarshall(buf);
            mRes = popInt();
            mSid = popInt64();
        }
    }

}
