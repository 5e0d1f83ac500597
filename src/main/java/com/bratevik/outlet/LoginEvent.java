package com.bratevik.outlet;

import com.bratevik.base.ProtoEvent;

/**
 * Events of the login module (module 0); the event type is the native method id.
 * Each event reads its fields from the native side's bytes in the order they are declared
 * (little-endian; byte arrays with a 16-bit length) and writes them back in the same order.
 */
public class LoginEvent {
    public static final int mtype = 0;

    public static class LoginBaseEvent extends ProtoEvent {
        public LoginBaseEvent(int evtType) {
            super(mtype, evtType);
        }
    }

    public static class ETLogout extends LoginBaseEvent {
        public ETLogout() {
            super(2);
        }
    }

    public static class LoginSendHttpData extends LoginBaseEvent {
        public byte[] url;
        public byte[] data;

        public LoginSendHttpData() {
            super(5);
        }

        @Override
        public byte[] marshall() {
            pushBytes(url);
            pushBytes(data);
            return super.marshall();
        }

        @Override
        public void unmarshall(byte[] buf) {
            super.unmarshall(buf);
            url = popBytes();
            data = popBytes();
        }
    }

    public static class LoginDCChanged extends LoginBaseEvent {
        public int type;

        public LoginDCChanged() {
            super(7);
        }

        @Override
        public byte[] marshall() {
            pushInt(type);
            return super.marshall();
        }

        @Override
        public void unmarshall(byte[] buf) {
            super.unmarshall(buf);
            type = popInt();
        }
    }

    public static class LoginSvcData extends LoginBaseEvent {
        public LoginSvcData() {
            super(8);
        }
    }

    public static class ETMyInfo extends LoginBaseEvent {
        public ETMyInfo() {
            super(11);
        }
    }

    public static class ETListKeyVal extends LoginBaseEvent {
        public ETListKeyVal() {
            super(12);
        }
    }

    public static class ETUInfoLogo extends LoginBaseEvent {
        public ETUInfoLogo() {
            super(13);
        }
    }

    public static class ETUInfoKeyVal extends LoginBaseEvent {
        public ETUInfoKeyVal() {
            super(14);
        }
    }

    public static class ETIMUInfoKeyVal extends LoginBaseEvent {
        public ETIMUInfoKeyVal() {
            super(15);
        }
    }

    public static class ETUInfoModRes extends LoginBaseEvent {
        public ETUInfoModRes() {
            super(16);
        }
    }

    public static class ETAddSListRes extends LoginBaseEvent {
        public long sid;
        public byte[] nick;

        public ETAddSListRes() {
            super(17);
        }

        @Override
        public byte[] marshall() {
            pushInt64(sid);
            pushBytes(nick);
            return super.marshall();
        }

        @Override
        public void unmarshall(byte[] buf) {
            super.unmarshall(buf);
            sid = popInt64();
            nick = popBytes();
        }
    }

    public static class ETRemoveSListRes extends LoginBaseEvent {
        public long sid;

        public ETRemoveSListRes() {
            super(18);
        }

        @Override
        public byte[] marshall() {
            pushInt64(sid);
            return super.marshall();
        }

        @Override
        public void unmarshall(byte[] buf) {
            super.unmarshall(buf);
            sid = popInt64();
        }
    }

    public static class ETLoginKickoff extends LoginBaseEvent {
        public int uReason;
        public byte[] strReason;

        public ETLoginKickoff() {
            super(19);
        }

        @Override
        public byte[] marshall() {
            pushInt(uReason);
            pushBytes(strReason);
            return super.marshall();
        }

        @Override
        public void unmarshall(byte[] buf) {
            super.unmarshall(buf);
            uReason = popInt();
            strReason = popBytes();
        }
    }

    public static class ETLoginLinkConnErr extends LoginBaseEvent {
        public ETLoginLinkConnErr() {
            super(20);
        }
    }

    public static class ETUserInfoRes extends LoginBaseEvent {
        public ETUserInfoRes() {
            super(21);
        }
    }

    public static class ETMultiReqChannelInfoRes extends LoginBaseEvent {
        public ETMultiReqChannelInfoRes() {
            super(22);
        }
    }

    public static class ETLeaveGuildRes extends LoginBaseEvent {
        public ETLeaveGuildRes() {
            super(23);
        }
    }

    public static class ETMyInfoAnonym extends LoginBaseEvent {
        public ETMyInfoAnonym() {
            super(29);
        }
    }

    public static class ETMyChanList extends LoginBaseEvent {
        public ETMyChanList() {
            super(31);
        }
    }

    public static class LoginResNGEvent extends LoginBaseEvent {
        public int uSrvResCode;
        public int uMyIp;
        public byte[] strAuthData;

        public LoginResNGEvent() {
            super(40);
        }

        @Override
        public byte[] marshall() {
            pushInt(uSrvResCode);
            pushInt(uMyIp);
            pushBytes(strAuthData);
            return super.marshall();
        }

        @Override
        public void unmarshall(byte[] buf) {
            super.unmarshall(buf);
            uSrvResCode = popInt();
            uMyIp = popInt();
            strAuthData = popBytes();
        }
    }

    public static class ETDebugStatus extends LoginBaseEvent {
        public int status;

        public ETDebugStatus() {
            super(1000);
        }

        @Override
        public byte[] marshall() {
            pushInt(status);
            return super.marshall();
        }

        @Override
        public void unmarshall(byte[] buf) {
            super.unmarshall(buf);
            status = popInt();
        }
    }

    public static class ETLoginTransmitData extends LoginBaseEvent {
        public int uri;
        public byte[] payload;

        public ETLoginTransmitData() {
            super(10002);
        }

        @Override
        public byte[] marshall() {
            pushInt(uri);
            pushBytes(payload);
            return super.marshall();
        }

        @Override
        public void unmarshall(byte[] buf) {
            super.unmarshall(buf);
            uri = popInt();
            payload = popBytes();
        }
    }

    public static class ETLoginPingSdkWithDataBinRes extends LoginBaseEvent {
        public long reqTime;
        public long cppRecvTime;
        public long resTime;
        public byte[] binData;
        public int apIp;
        public int apLinkStatus;
        public int rtt;
        public int recvTime;
        public boolean noRes;

        public ETLoginPingSdkWithDataBinRes() {
            super(10005);
        }

        @Override
        public byte[] marshall() {
            pushInt64(reqTime);
            pushInt64(cppRecvTime);
            pushInt64(resTime);
            pushBytes(binData);
            pushInt(apIp);
            pushInt(apLinkStatus);
            pushInt(rtt);
            pushInt(recvTime);
            pushBool(noRes);
            return super.marshall();
        }

        @Override
        public void unmarshall(byte[] buf) {
            super.unmarshall(buf);
            reqTime = popInt64();
            cppRecvTime = popInt64();
            resTime = popInt64();
            binData = popBytes();
            apIp = popInt();
            apLinkStatus = popInt();
            rtt = popInt();
            recvTime = popInt();
            noRes = popBool();
        }
    }

    public static class ETLoginReportApRtt extends LoginBaseEvent {
        public ETLoginReportApRtt() {
            super(10006);
        }
    }

    public static class ETWanIPInfoEvent extends LoginBaseEvent {
        public int mWanip;
        public int mIsp;

        public ETWanIPInfoEvent() {
            super(10007);
        }

        @Override
        public byte[] marshall() {
            pushInt(mWanip);
            pushInt(mIsp);
            return super.marshall();
        }

        @Override
        public void unmarshall(byte[] buf) {
            super.unmarshall(buf);
            mWanip = popInt();
            mIsp = popInt();
        }
    }

    public static class ETSpecApType extends LoginBaseEvent {
        public int type;

        public ETSpecApType() {
            super(10008);
        }

        @Override
        public byte[] marshall() {
            pushInt(type);
            return super.marshall();
        }

        @Override
        public void unmarshall(byte[] buf) {
            super.unmarshall(buf);
            type = popInt();
        }
    }

    public static class ETGetChannelVpInfo extends LoginBaseEvent {
        public ETGetChannelVpInfo() {
            super(10011);
        }
    }

    public static class ETLoginSessRequestOperRes extends LoginBaseEvent {
        public ETLoginSessRequestOperRes() {
            super(10012);
        }
    }

}
