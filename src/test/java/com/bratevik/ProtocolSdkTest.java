package com.bratevik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bratevik.jni.YYSdk;
import com.bratevik.outlet.IProtoMgr;
import com.bratevik.outlet.LoginEvent;
import com.bratevik.outlet.LoginQuery;
import com.bratevik.outlet.ReportEvent;
import com.bratevik.outlet.SDKParam;
import com.bratevik.outlet.SvcRequest;
import com.bratevik.protomgr.ProtoMgrImpl;
import com.yy.mobile.YYHandler;
import com.yy.mobile.YYHandlerMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/** J15: the protocol SDK starts without its native library, and native events reach @MessageHandler methods. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProtocolSdkTest {

    static class RecordingHandler extends YYHandler {
        final List<Object> got = new ArrayList<>();

        RecordingHandler() {
            super(Looper.getMainLooper());
        }

        @MessageHandler(message = 10019)
        public void onKickOff(LoginEvent.ETLoginKickoff event) {
            got.add(new String(event.strReason));
        }

        @MessageHandler(message = 110004)
        public void onAuthRes(LoginEvent.LoginResNGEvent event) {
            got.add(event.uSrvResCode);
        }

        @MessageHandler(message = 30006)
        public void onLinkNotReady() {
            got.add("link");
        }
    }

    private static byte[] kickoff(String reason) {
        LoginEvent.ETLoginKickoff e = new LoginEvent.ETLoginKickoff();
        e.uReason = 3;
        e.strReason = reason.getBytes();
        return e.marshall();
    }

    @Test
    public void kickOffFromNativeCallbackReachesHandler() {
        ProtoMgrImpl mgr = IProtoMgr.instance();
        SDKParam.AppInfo info = new SDKParam.AppInfo();
        info.appname = "yygamebox".getBytes();
        info.appVer = "1.0.0".getBytes();
        info.type2Icon.put(2, "4099".getBytes());
        mgr.init(RuntimeEnvironment.getApplication(), info, null);
        // no native library: the SDK stays uninitialised and refuses requests
        assertEquals(255, mgr.getLogin().sendRequest(new SvcRequest.SvcDataReq(1, 2L, new byte[0])));

        YYHandlerMgr handlers = new YYHandlerMgr();
        mgr.getLogin().watch(handlers);
        RecordingHandler handler = new RecordingHandler();
        handlers.add(handler);

        YYSdk nativeSide = new YYSdk(mgr);
        nativeSide.onEvent(0, 19, kickoff("logged in elsewhere"));
        LoginEvent.LoginResNGEvent res = new LoginEvent.LoginResNGEvent();
        res.uSrvResCode = 4;
        res.strAuthData = new byte[]{1};
        nativeSide.onEvent(0, 40, res.marshall());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("logged in elsewhere", 4), handler.got);
    }

    @Test
    public void dispatchRules() {
        YYHandlerMgr handlers = new YYHandlerMgr();
        RecordingHandler a = new RecordingHandler();
        RecordingHandler b = new RecordingHandler();
        YYHandler none = new YYHandler(Looper.getMainLooper());
        handlers.add(a);
        handlers.add(b);
        handlers.add(none);
        assertFalse(none.canHandleMessage(10019));

        LoginEvent.ETLoginKickoff e = new LoginEvent.ETLoginKickoff();
        e.unmarshall(kickoff("x"));
        handlers.onEvent(e);
        handlers.onEvent(new ReportEvent.ETReportLinkNotReady());
        // an event type no handler takes
        handlers.onEvent(new LoginEvent.ETMyInfo());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("x", "link"), a.got);
        assertEquals(List.of("x", "link"), b.got);
    }

    @Test
    public void marshallingRoundTrips() {
        LoginEvent.ETLoginPingSdkWithDataBinRes ping = new LoginEvent.ETLoginPingSdkWithDataBinRes();
        ping.reqTime = 1234567890123L;
        ping.binData = new byte[]{9, 8, 7};
        ping.rtt = 42;
        ping.noRes = true;
        LoginEvent.ETLoginPingSdkWithDataBinRes back = new LoginEvent.ETLoginPingSdkWithDataBinRes();
        back.unmarshall(ping.marshall());
        assertEquals(1234567890123L, back.reqTime);
        assertArrayEquals(new byte[]{9, 8, 7}, back.binData);
        assertEquals(42, back.rtt);
        assertTrue(back.noRes);

        LoginQuery.QueryLoginData q = new LoginQuery.QueryLoginData();
        q.mUid = 77;
        q.mToken = "tok".getBytes();
        LoginQuery.QueryLoginData q2 = new LoginQuery.QueryLoginData();
        q2.unmarshall(q.marshall());
        assertEquals(77, q2.mUid);
        assertArrayEquals("tok".getBytes(), q2.mToken);
        assertEquals(0, q2.mCookies.length);

        // a request: its fields, then the context string the base class adds last
        SvcRequest.SvcDataReq req = new SvcRequest.SvcDataReq(5, 0x100000002L, 3L, new byte[]{1, 2});
        ByteBuffer bytes = ByteBuffer.wrap(req.marshall()).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(5, bytes.getInt());
        assertEquals(2, bytes.getInt());
        assertEquals(3, bytes.getInt());
        assertEquals(2, bytes.getInt());
        assertEquals(1, bytes.get());
        assertEquals(2, bytes.get());
        assertEquals(0, bytes.getShort());
        assertFalse(bytes.hasRemaining());
    }

    @Test(expected = java.nio.BufferUnderflowException.class)
    public void truncatedEventIsRefused() {
        byte[] whole = kickoff("reason");
        byte[] cut = java.util.Arrays.copyOf(whole, whole.length - 2);
        new LoginEvent.ETLoginKickoff().unmarshall(cut);
    }
}
