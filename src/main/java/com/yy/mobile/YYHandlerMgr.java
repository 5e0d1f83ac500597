/*
 * Receives protocol events from the SDK through onEvent, picks a numeric message id from the
 * event's module type and event type, and fans the event out to every registered YYHandler that
 * says it can handle that id. Handlers live in one process-wide instance reached through
 * instance(). Callers add() a handler before events arrive and remove() it when done, and
 * registration and dispatch share the same set. Each accepting handler gets its own Message whose
 * what is the mapped id and whose obj is the argument array given to notify2UIThread. Events whose
 * module or event type has no case are dropped with no message and no log.
 */
package com.yy.mobile;

import android.os.Message;

import com.duowan.mobile.utils.Logger;
import com.bratevik.base.ISessWatcher;
import com.bratevik.base.IWatcher;
import com.bratevik.base.ProtoEvent;
import com.bratevik.outlet.LoginEvent;
import com.bratevik.outlet.ReportEvent;
import com.bratevik.outlet.SessEvent;
import com.bratevik.outlet.SessMicEvent;
import com.bratevik.outlet.SvcEvent;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 所有的sdk 事件入口
 *
 */

public class YYHandlerMgr implements IWatcher, ISessWatcher {

    /**
     * Created on the first call to instance() and reused afterwards; nothing here ever clears it,
     * so registered handlers stay reachable for as long as this object is.
     */
    private static YYHandlerMgr m_instance;

    /**
     * A copy-on-write set: each add or remove copies the backing array, while the loop in
     * notify2UIThread walks a snapshot. A handler that removes itself or registers another during
     * dispatch therefore does not break the loop; the change only affects later dispatches. Adding
     * a handler already present (by equals) has no effect, so a handler never gets the same
     * message twice from one dispatch.
     */
    private CopyOnWriteArraySet<YYHandler> mHandlers = new CopyOnWriteArraySet<YYHandler>();

    /**
     * Lazily builds the shared instance on the first call; every later call returns that same
     * object.
     */
    public static YYHandlerMgr instance() {
        if (m_instance == null) {
            m_instance = new YYHandlerMgr();
        }
        return m_instance;
    }

    /**
     * Registers a handler for future dispatches; a dispatch already running keeps using the
     * snapshot taken when its loop began.
     */
    public void add(YYHandler handler) {
        mHandlers.add(handler);
    }

    /**
     * Unregisters the handler; removing one that was never added leaves the set unchanged.
     */
    public void remove(YYHandler handler) {
        mHandlers.remove(handler);
    }

    /**
     * Sends only the id. The cast makes param itself null rather than an array holding one null,
     * so receivers see msg.obj == null, as with report event 6 which becomes id 30006.
     */
    public boolean notify2UIThread(int event) {
        return notify2UIThread(event, (Object[]) null);
    }

    /**
     * Varargs wrap the payload, so msg.obj is an Object[] and not the event itself. For example,
     * notify2UIThread(10011, e) delivers obj = new Object[]{e}, and the Integer-boxed cases
     * deliver a one-element array holding that Integer. Receivers must read index 0.
     */
    public boolean notify2UIThread(int event, Object... param) {
        for (Iterator<YYHandler> iterator = mHandlers.iterator(); iterator.hasNext(); ) {
            YYHandler handler = iterator.next();
            // Each handler filters by id itself, so one event can reach zero, one or many
            // handlers.
            if (handler.canHandleMessage(event)) {
                // Each handler gets its own Message from its own obtainMessage, so no message
                // object is shared between handlers.
                Message msg = handler.obtainMessage();
                msg.what = event; // 消息ID
                msg.obj = param;
                // The message is queued through the handler rather than handled here, so handling
                // happens apart from this call. All handlers of one dispatch get the same param
                // array reference.
                handler.sendMessage(msg);
            }

        }
        // Always returns true, whether or not any handler accepted the id.
        return true;
    }

    /**
     * Log tag for the SDK event traces below; the mic branch passes the same text as a literal.
     */
    private static String STR_YYSDK = "YYSDK";

    /**
     * Entry point for every SDK event. The outer switch picks a module by modType, the inner
     * switch picks an event by eventType, and each case casts e to its concrete class and forwards
     * it under a new id. A cast that does not match the event's real class throws
     * ClassCastException before anything is sent for that event.
     */
    @Override
    public void onEvent(ProtoEvent e) {
        switch (e.modType()) {
            // Login module: most ids are 10000 plus the event type, so event 11 becomes 10011 and
            // event 31 becomes 10031. Several cases differ and listeners match on these exact ids:
            // event 20 is sent as 10021, event 10002 as 10020, event 1000 as 11000, event 40 as
            // 110004, and events 10005 to 10012 as 110000 plus the type.
            case 0: {
                // login mod
                switch (e.eventType()) {
                    case 11: {
                        //EVENT_ID:11
                        notify2UIThread(10011, (LoginEvent.ETMyInfo) e);
                        break;
                    }
                    case 12: {
                        //EVENT_ID:12
                        notify2UIThread(10012, (LoginEvent.ETListKeyVal) e);
                        break;
                    }
                    case 13: {
                        //EVENT_ID:13
                        notify2UIThread(10013, (LoginEvent.ETUInfoLogo) e);
                        break;
                    }
                    case 15: {
                        //EVENT_ID:15
                        notify2UIThread(10015, (LoginEvent.ETIMUInfoKeyVal) e);
                        break;
                    }
                    case 16: {
                        //EVENT_ID:16
                        notify2UIThread(10016, (LoginEvent.ETUInfoModRes) e);
                        break;
                    }
                    case 17: {
                        //EVENT_ID:17
                        LoginEvent.ETAddSListRes v = (LoginEvent.ETAddSListRes) e;
                        notify2UIThread(10017, v);

                        // Logged after queuing, so the trace line does not change what handlers
                        // receive; new String builds text only for the log line.
                        Logger.i(STR_YYSDK, "ETLOGIN_ADD_SLIST_RES sid=" + v.sid + " nick=" + new String(v.nick));
                        break;
                    }
                    case 18: {
                        //EVENT_ID:18
                        LoginEvent.ETRemoveSListRes v = (LoginEvent.ETRemoveSListRes) e;
                        notify2UIThread(10018, v);

                        Logger.i(STR_YYSDK, "ETLOGIN_REMOVE_SLIST_RES sid=" + v.sid);
                        break;
                    }
                    case 19: {
                        //EVENT_ID:19
                        LoginEvent.ETLoginKickoff v = (LoginEvent.ETLoginKickoff) e;
                        notify2UIThread(10019, v);

                        Logger.i(STR_YYSDK, "ETLoginKickoff reason=" + new String(v.strReason) + " uReason=" + v.uReason);
                        break;
                    }
                    // Sent as 10021, not 10020; 10020 is used further down for event type 10002.
                    case 20: {
                        //EVENT_ID:20
                        notify2UIThread(10021, (LoginEvent.ETLoginLinkConnErr) e);
                        break;
                    }
                    case 10002: {
                        //EVENT_ID:10002
                        LoginEvent.ETLoginTransmitData rsp = (LoginEvent.ETLoginTransmitData) e;
                        notify2UIThread(10020, rsp);

                        Logger.i(STR_YYSDK, "ETLOGIN_TRANSMIT_DATA uri=" + rsp.uri);
                        break;
                    }
                    case 22: {
                        //EVENT_ID:22
                        notify2UIThread(10022, (LoginEvent.ETMultiReqChannelInfoRes) e);
                        break;
                    }
                    case 23: {
                        //EVENT_ID:23
                        notify2UIThread(10023, (LoginEvent.ETLeaveGuildRes) e);
                        break;
                    }
                    // Forwards only the type field as a boxed Integer, so receivers of 10007 see
                    // none of the event's other fields.
                    case 7: {
                        //EVENT_ID:7
                        LoginEvent.LoginDCChanged v = (LoginEvent.LoginDCChanged) e;
                        notify2UIThread(10007, Integer.valueOf(v.type));
                        break;
                    }
                    case 8: {
                        //EVENT_ID:8
                        notify2UIThread(10008, (LoginEvent.LoginSvcData) e);
                        break;
                    }
                    // Same as event 7: only the status int reaches handlers, under 11000.
                    case 1000: {
                        //EVENT_ID:1000
                        LoginEvent.ETDebugStatus v = (LoginEvent.ETDebugStatus) e;
                        notify2UIThread(11000, Integer.valueOf(v.status));
                        break;
                    }
                    case 31: {
                        //EVENT_ID:31
                        notify2UIThread(10031, (LoginEvent.ETMyChanList) e);
                        break;
                    }
                    case 29: {
                        //EVENT_ID:29
                        notify2UIThread(10029, (LoginEvent.ETMyInfoAnonym) e);
                        break;
                    }
                    case 40: {
                        // EVENT_ID:40
                        LoginEvent.LoginResNGEvent event = (LoginEvent.LoginResNGEvent) e;
                        notify2UIThread(110004, event);
                        break;
                    }
                    case 10005: {
                        // EVENT_ID:10005
                        notify2UIThread(110005, (LoginEvent.ETLoginPingSdkWithDataBinRes) e);
                        break;
                    }
                    case 10006: {
                        // EVENT_ID:10006
                        notify2UIThread(110006, (LoginEvent.ETLoginReportApRtt) e);
                        break;
                    }
                    case 10011: {
                        // EVENT_ID:10011
                        LoginEvent.ETGetChannelVpInfo res = (LoginEvent.ETGetChannelVpInfo) e;
                        notify2UIThread(110011, res);
                        break;
                    }
                    case 10012: {
                        // EVENT_ID:10012: 请求操作返回
                    	LoginEvent.ETLoginSessRequestOperRes res = (LoginEvent.ETLoginSessRequestOperRes) e;
                        notify2UIThread(110012, res);
                        break;
                    }
                }
                // Leaves the module switch; without it control would fall through into the session
                // module's inner switch and could dispatch the same event again under a session
                // id.
                break;
            }

            // Session module: event types of 10001 and above get 10000 added (10012 becomes
            // 20012), while small types get 20000 added (3 becomes 20003).
            case 1: {
                // session mod
                switch (e.eventType()) {
                    case 10001: {
                        // EVENT_ID:10001
                        notify2UIThread(20001, (SessEvent.ETSessJoinRes) e);
                        break;
                    }
                    case 3: {
                        // EVENT_ID:3
                        notify2UIThread(20003, (SessEvent.ETSessOnText) e);
                        break;
                    }
                    case 10003: {
                        // EVENT_ID:10003
                        SessEvent.ETSessMediaProxyInfo v = (SessEvent.ETSessMediaProxyInfo) e;
                        break;
                    }

                    case 10004: {
                        // EVENT_ID:10004
                        SessEvent.ETSessVideoProxyInfo v = (SessEvent.ETSessVideoProxyInfo) e;
                        break;
                    }

                    // Microphone events are always logged with their sub-type, but reach handlers
                    // under 20002 only for the sub-types listed below.
                    case 10002: {
                        // EVENT_ID:10002
                        SessMicEvent.ETSessMic v = (SessMicEvent.ETSessMic) e;
                        Logger.i("YYSDK", "EVENT_SESS_MIC MicEvtType=" + v.micEvtType());
                        // Sub-types 3 to 21 and 23 are forwarded; any other value, including 22,
                        // falls out of this switch with only the log line written.
                        switch (v.micEvtType()) {
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                            case 9:
                            case 10:
                            case 11:
                            case 12:
                            case 13:
                            case 14:
                            case 15:
                            case 16:
                            case 17:
                            case 18:
                            case 19:
                            case 20:
                            case 21:
                            case 23:
                                notify2UIThread(20002, v);
                                break;
                        }
                        // Ends the 10002 case; the inner break above only leaves the mic sub-type
                        // switch.
                        break;

                    }

                    case 10012: {
                        // EVENT_ID:10012
                        notify2UIThread(20012, (SessEvent.ETSessUInfo) e);
                        break;
                    }
                    case 10013: {
                        // EVENT_ID:10013
                        notify2UIThread(20013, (SessEvent.ETSessUInfoPage) e);
                        break;
                    }
                    case 10014: {
                        // EVENT_ID:10014
                        notify2UIThread(20014, (SessEvent.ETSessTuoRen) e);
                        break;
                    }
                    case 10006: {
                        // EVENT_ID:10006
                        notify2UIThread(20006, (SessEvent.ETSessOnlineCount) e);
                        break;
                    }
                    case 10015: {
                        // EVENT_ID:10015
                        notify2UIThread(20015, (SessEvent.ETGetSubChInfoKeyVal) e);
                        break;
                    }
                    case 10011: {
                        // EVENT_ID:10011
                        notify2UIThread(20011, (SessEvent.ETGetChInfoKeyVal) e);
                        break;
                    }
                    case 10016: {
                        // EVENT_ID:10016
                        notify2UIThread(20016, (SessEvent.ETSessKickoff) e);
                        break;
                    }
                    case 10017: {
                        // EVENT_ID:10017
                        SessEvent.ETSessMultiKick kick = (SessEvent.ETSessMultiKick) e;
                        // Unlike the login cases, these two kick events are logged before being
                        // queued; either order gives handlers the same message.
                        Logger.i(STR_YYSDK, "ETSessMultiKick sid=" + kick.mSid + " context=" + kick.mKickContext);
                        notify2UIThread(20017, kick);
                        break;
                    }
                    case 10018: {
                        // EVENT_ID:10018
                        SessEvent.ETSessMultiKickNtf kick = (SessEvent.ETSessMultiKickNtf) e;
                        Logger.i(STR_YYSDK, "ETSessMultiKickNtf uid=" + kick.mUid + " sid=" + kick.mSid + " toCh=" + kick.mToCh + " reason=" + new String(kick.mReason));
                        notify2UIThread(20018, kick);
                        break;
                    }
                    case 10045: {
                        // EVENT_ID:10045
                        notify2UIThread(20045, (SessEvent.ETSessChannelRolers) e);
                        break;
                    }
                    case 10040: {
                        // EVENT_ID:10040
                        notify2UIThread(20040, (SessEvent.ETSessUserChatCtrl) e);
                        break;
                    }
                    case 10041: {
                        // EVENT_ID:10041
                        notify2UIThread(20041, (SessEvent.ETSessDisableVoiceText) e);
                        break;
                    }
                    case 10042: {
                        // EVENT_ID:10042
                        notify2UIThread(20042, (SessEvent.ETSessSetChannelText) e);
                        break;
                    }
                    case 10043: {
                        // EVENT_ID:10043
                        notify2UIThread(20043, (SessEvent.ETSessSetUserSpeakable) e);
                        break;
                    }
                    case 10044: {
                        // EVENT_ID:10044
                        notify2UIThread(20044, (SessEvent.ETSessUpdateChanelMember) e);
                        break;
                    }
                    case 10046: {
                        // EVENT_ID:10046
                        notify2UIThread(20046, (SessEvent.ETOneChatText) e);
                        break;
                    }
                    case 10047: {
                        // EVENT_ID:10047
                        notify2UIThread(20047, (SessEvent.ETOneChatAuth) e);
                        break;
                    }

                    case 10048: {
                        // EVENT_ID:10048
                        notify2UIThread(20048, (SessEvent.ETAdminList) e);
                        break;
                    }
                    // These cases have no braces, unlike their neighbours; each still ends with
                    // break, so no event falls into the next case.
                    case 10049:
                        // EVENT_ID:10049
                        notify2UIThread(20049, (SessEvent.EUpdateChInfo) e);
                        break;

                    case 10050:
                        // EVENT_ID:10050
                        notify2UIThread(20050, (SessEvent.EKickToSubChannel) e);
                        break;

                    case 10051:
                        // EVENT_ID:10051
                        notify2UIThread(20051, (SessEvent.EKickOffChannel) e);
                        break;

                    case 10052:
                        // EVENT_ID:10052
                        notify2UIThread(20052, (SessEvent.ERequestOperRes) e);
                        break;
                    case 10053:
                        // EVENT_ID:10053
                        notify2UIThread(20053, (SessEvent.ERecvImg) e);
                        break;
                    case 10054: {
                        // EVENT_ID:10054
                        notify2UIThread(20054, (SessEvent.ETPushOnlineUser) e);
                        break;
                    }
                    case 10055: {
                        // EVENT_ID:10055
                        notify2UIThread(20055, (SessEvent.ETAddSubChannel) e);
                        break;
                    }
                    case 10056: {
                        // EVENT_ID:10056
                        notify2UIThread(20056, (SessEvent.ETRemoveSubChannel) e);
                        break;
                    }
                    case 10057: {
                        // EVENT_ID:10057
                        notify2UIThread(20057, (SessEvent.ETPushChannelAdmin) e);
                        break;
                    }
                    case 10058: {
                        // EVENT_ID:10058
                        notify2UIThread(20058, (SessEvent.ETSubChAdminList) e);
                        break;
                    }
                    case 10059: {
                        // EVENT_ID:10059
                        notify2UIThread(20059, (SessEvent.ETGetSubChannelDisableInfoRes) e);
                        break;
                    }

                    case 10060: {
                        // EVENT_ID:10060
                        notify2UIThread(20060, (SessEvent.ETSessGetUserPermRes) e);
                        break;
                    }

                    case 10061: {
                        // EVENT_ID:10061
                        notify2UIThread(20061, (SessEvent.ETSessUpdateUserPerm) e);
                        break;
                    }
                    case 10062: {
                        // EVENT_ID:10062
                        notify2UIThread(20062, (SessEvent.ETSessCommonAuthUnicast) e);
                        break;
                    }
                    case 10030: {
                        // EVENT_ID:10030
                        notify2UIThread(20030, (SessEvent.ETTextChatSvcResultRes) e);
                        break;
                    }
                    case 10032: {
                        // EVENT_ID:10032
                        notify2UIThread(20032, (SessEvent.ETSessPInfoChanged) e);
                        break;
                    }
                    // Type 39 gets 20000 added rather than 10000, giving 20039, the same rule as
                    // event 3.
                    case 39: {
                        // EVENT_ID:39
                        notify2UIThread(20039, (SessEvent.ETChangeFolderRes) e);
                        break;

                    }
                }
                // Ends the session module so control does not fall into the report module.
                break;
            }

            // Report module: ids are 30000 plus the event type. Crash signal and status forward
            // only their int field boxed as Integer, while the timeout and user stats events are
            // forwarded whole.
            case 3: {
                // report mod
                switch (e.eventType()) {
                    case 1: {
                        // EVENT_ID:1
                        ReportEvent.ETCrashSig v = (ReportEvent.ETCrashSig) e;
                        notify2UIThread(30001, Integer.valueOf(v.signal));

                        Logger.i(STR_YYSDK, "ETREPORT_CRASH_SIG signal=" + v.signal);
                        break;
                    }
                    case 3: {
                        // EVENT_ID:3
                        ReportEvent.ETStatus v = (ReportEvent.ETStatus) e;
                        notify2UIThread(30003, Integer.valueOf(v.status));

                        Logger.i(STR_YYSDK, "ETREPORT_STATUS status=" + v.status);
                        break;
                    }
                    case 4: {
                        // EVENT_ID:4
                        ReportEvent.ETReportTimeout v = (ReportEvent.ETReportTimeout) e;
                        notify2UIThread(30004, v);

                        Logger.i(STR_YYSDK, "ETREPORT_PROTO_TO context=" + v.context);
                        break;
                    }
                    // Only the id 30006 is sent; msg.obj is null because the no-payload overload
                    // is used.
                    case 6: {
                        // EVENT_ID:6
                        ReportEvent.ETReportLinkNotReady v = (ReportEvent.ETReportLinkNotReady) e;
                        notify2UIThread(30006);

                        Logger.i(STR_YYSDK, "ETREPORT_LINK_NOT_READY");
                        break;
                    }
                    case 7: {
                        // EVENT_ID:7
                        ReportEvent.ETReportUserActiveStats v = (ReportEvent.ETReportUserActiveStats) e;
                        notify2UIThread(30007, v);
                        Logger.i(STR_YYSDK, "onUserActiveStats");
                        break;
                    }
                }
                break;
            }
            // Service module: ids get no offset. Types 1, 5, 6 and 7 keep their own number, while
            // type 4 is sent as 3. These small ids go to the same handler set as every other
            // module, so handlers tell events apart by id alone.
            case 4: {
                // service mod
                switch (e.eventType()) {
                    case 1: {
                        notify2UIThread(1, (SvcEvent.ETSvcData) e);
                        break;
                    }
                    case 4: {
                        notify2UIThread(3, (SvcEvent.ETSvcChannelState) e);
                        break;
                    }
                    case 5: {
                        notify2UIThread(5, (SvcEvent.ETSvcOperateRes) e);
                        break;
                    }
                    case 6: {
                        notify2UIThread(6, (SvcEvent.ETSvcBulliteServiceRes) e);
                        break;
                    }
                    case 7: {
                        notify2UIThread(7, (SvcEvent.ETSvcBulliteUpdateBrocast) e);
                        break;
                    }

                }
                // Ends the last module; modType values other than 0, 1, 3 and 4, such as 2, match
                // no case and the event is ignored.
                break;
            }
        }

    }

}
