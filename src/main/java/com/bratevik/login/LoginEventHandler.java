/*
 * Turns native login-service events into typed LoginEvent objects. onEvent picks a handler by
 * methodId alone. Most handlers unmarshall the bytes into one event class and pass it to the
 * LoginImpl given at construction through sendEvent. Some also forward the raw or re-marshalled
 * bytes to the media component obtained from IProtoMgr. HTTP send requests are run on
 * ProtoThreadPool rather than turned into events. Method ids missing from the switch are ignored.
 */
package com.bratevik.login;

import android.util.Log;

import com.duowan.mobile.utils.Logger;
import com.bratevik.base.ProtoThreadPool;
import com.bratevik.outlet.IProtoMgr;
import com.bratevik.outlet.LoginEvent;

import java.net.HttpURLConnection;
import java.net.URL;

public class LoginEventHandler {
    /**
     * Receives every decoded event through sendEvent; each handler calls it directly.
     */
    private LoginImpl mLogin;

    public LoginEventHandler(LoginImpl login) {
        mLogin = login;
    }

    /**
     * Like most handlers below, this decodes the bytes into one event type and sends it on
     * unchanged; the bytes reach unmarshall as received, with no null or length check here.
     */
    public void onAddSListRes(byte[] data) {
        LoginEvent.ETAddSListRes event = new LoginEvent.ETAddSListRes();
        event.unmarshall(data);
        mLogin.sendEvent(event);
    }

    public void onDbgData(byte[] data) {
        LoginEvent.ETDebugStatus event = new LoginEvent.ETDebugStatus();
        event.unmarshall(data);
        mLogin.sendEvent(event);
    }

    private void onDCChanged(byte[] data) {
        LoginEvent.LoginDCChanged event = new LoginEvent.LoginDCChanged();
        event.unmarshall(data);
        mLogin.sendEvent(event);
    }

    /**
     * serviceId plays no part in dispatch; it is only passed on to handlers that forward to the
     * media side. For example, methodId 40 goes to onLoginNgRes, while 999 and 10004 reach media
     * without any LoginEvent being sent.
     */
    public void onEvent(int serviceId, int methodId, byte[] data) {
        switch (methodId) {
            case 2:
                onLogout(data);
                break;
            case 5:
                onSendHttpData(data);
                break;
            case 7:
                onDCChanged(data);
                break;
            case 8:
                onRecvSvcData(data);
                break;
            case 11:
                onGetMyInfo(data);
                break;
            case 12:
                onSyncList(data);
                break;
            case 13:
                onUserLogo(data);
                break;
            case 15:
                onIMUInfo(data);
                break;
            case 16:
                onUInfoModRes(data);
                break;
            case 17:
                onAddSListRes(data);
                break;
            case 18:
                onRemoveSListRes(data);
                break;
            case 19:
                onLoginKickoff(data);
                break;
            case 20:
                onLinkConnErr(data);
                break;
            case 22:
                onMultiReqChannelInfoRes(data);
                break;
            case 23:
                onLeaveGuildRes(data);
                break;
            case 29:
                onGetMyInfoAnonym(data);
                break;
            case 31:
                onGetMyChanListRes(data);
                break;
            case 40:
                // This is the only branch that logs on arrival, marking the login auth result.
                Log.i("YYSDK", "ETLOGIN_AUTH_RES");
                onLoginNgRes(serviceId, methodId, data);
                break;
            case 999:
            case 10004:
                // forwarded to the media side only
                IProtoMgr.instance().getMedia().onSignal2MediaEvent(serviceId, methodId, data);
                break;
            case 1000:
                onDbgData(data);
                break;
            case 10002:
                onTransmitData(serviceId, methodId, data);
                break;
            case 10005:
                onPingSdkWithDataBinRes(serviceId, methodId, data);
                break;
            case 10006:
                onReportApRtt(serviceId, methodId, data);
                break;
            case 10011:
                onGetChannelVpInfo(data);
                break;
        }
    }

    public void onGetMyChanListRes(byte[] data) {
        LoginEvent.ETMyChanList event = new LoginEvent.ETMyChanList();
        event.unmarshall(data);
        mLogin.sendEvent(event);
    }

    public void onGetMyInfo(byte[] data) {
        LoginEvent.ETMyInfo event = new LoginEvent.ETMyInfo();
        event.unmarshall(data);
        mLogin.sendEvent(event);
    }

    public void onGetMyInfoAnonym(byte[] data) {
        LoginEvent.ETMyInfoAnonym event = new LoginEvent.ETMyInfoAnonym();
        event.unmarshall(data);
        mLogin.sendEvent(event);
    }

    public void onGetUInfoKeyVal(byte[] data) {
        LoginEvent.ETUInfoKeyVal event = new LoginEvent.ETUInfoKeyVal();
        event.unmarshall(data);
        mLogin.sendEvent(event);
    }

    public void onGetUserInfo(byte[] data) {
        LoginEvent.ETUserInfoRes event = new LoginEvent.ETUserInfoRes();
        event.unmarshall(data);
        mLogin.sendEvent(event);
    }

    public void onIMUInfo(byte[] data) {
        LoginEvent.ETIMUInfoKeyVal event = new LoginEvent.ETIMUInfoKeyVal();
        event.unmarshall(data);
        mLogin.sendEvent(event);
    }

    public void onLeaveGuildRes(byte[] data) {
        LoginEvent.ETLeaveGuildRes event = new LoginEvent.ETLeaveGuildRes();
        event.unmarshall(data);
        mLogin.sendEvent(event);
    }

    public void onLinkConnErr(byte[] data) {
        LoginEvent.ETLoginLinkConnErr event = new LoginEvent.ETLoginLinkConnErr();
        event.unmarshall(data);
        mLogin.sendEvent(event);
    }

    public void onLoginKickoff(byte[] data) {
        LoginEvent.ETLoginKickoff event = new LoginEvent.ETLoginKickoff();
        event.unmarshall(data);
        mLogin.sendEvent(event);
    }

    // 登陆结果
    public void onLoginNgRes(int serviceId, int methodId, byte[] data) {
        final LoginEvent.LoginResNGEvent event = new LoginEvent.LoginResNGEvent();
        event.unmarshall(data);
        // Only a server result code of 200 reloads the cached login data and notifies the media
        // side; the event itself is sent for every result code. Because the reload happens first,
        // LoginData already holds the new uid, token and cookie when listeners receive the event.
        if (event.uSrvResCode == 200) {
            LoginData.getInstance().load();
            IProtoMgr.instance().getMedia().onSignal2MediaEvent(serviceId, methodId, data);
        }

        mLogin.sendEvent(event);
    }

    public void onLogout(byte[] data) {
        LoginEvent.ETLogout event = new LoginEvent.ETLogout();
        event.unmarshall(data);
        mLogin.sendEvent(event);
    }

    public void onMultiReqChannelInfoRes(byte[] data) {
        LoginEvent.ETMultiReqChannelInfoRes event = new LoginEvent.ETMultiReqChannelInfoRes();
        event.unmarshall(data);
        mLogin.sendEvent(event);
    }

    private void onPingSdkWithDataBinRes(int serviceId, int methodId, byte[] data) {
        LoginEvent.ETLoginPingSdkWithDataBinRes event = new LoginEvent.ETLoginPingSdkWithDataBinRes();
        event.unmarshall(data);
        // 记录应用层响应的时间
        event.resTime = System.currentTimeMillis();
        // binData may be null after unmarshall; the log then reports a length of 0.
        Logger.i("YYSDK", "LoginEventHandler::onPingSdkWithDataBinRes: "
                + "reqTime:" + event.reqTime
                + ", cppRecvTime:" + event.cppRecvTime
                + ", resTime:" + event.resTime
                + ", data len:" + (event.binData == null ? 0 : event.binData.length));

        mLogin.sendEvent(event);

        // Media receives event.marshall() instead of the raw data, so its bytes are built from the
        // event after resTime was assigned. Listeners see the event before media does.
        IProtoMgr.instance().getMedia().onSignal2MediaEvent(serviceId, methodId, event.marshall());
    }

    public void onRecvSvcData(byte[] data) {
        LoginEvent.LoginSvcData event = new LoginEvent.LoginSvcData();
        event.unmarshall(data);
        mLogin.sendEvent(event);
    }

    public void onRemoveSListRes(byte[] data) {
        LoginEvent.ETRemoveSListRes event = new LoginEvent.ETRemoveSListRes();
        event.unmarshall(data);
        mLogin.sendEvent(event);
    }

    /**
     * Performs a one-off GET, joining url and data with a question mark, so url U and data D
     * request U?D. The response body is never read; opening the input stream is enough to send the
     * request and wait for the reply.
     */
    class MyRunnable implements Runnable{
        LoginEvent.LoginSendHttpData  event = null;
        public MyRunnable(LoginEvent.LoginSendHttpData e){
            event   = e;
        }

        @Override
        public void run() {
            // Declared outside the try so finally can disconnect it; it stays null if building the
            // URL fails.
            HttpURLConnection conn = null;
            try {
                URL url = new URL(new String(event.url) + "?" + new String(event.data));
                conn = (HttpURLConnection) url.openConnection();
                // Connect and read are each capped at 5000 ms; any failure, including a timeout,
                // is only printed.
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                conn.getInputStream();
            } catch (Exception e) {
                e.printStackTrace();
            } finally{
                // Runs whether or not the request succeeded, releasing the connection.
                if(conn !=null)
                    conn.disconnect();
            }
        }
    }



    /**
     * Runs the request on the thread pool so the network call stays off the caller's thread; no
     * event reaches LoginImpl for this method id.
     */
    public void onSendHttpData(byte[] data) {
        final LoginEvent.LoginSendHttpData event = new LoginEvent.LoginSendHttpData();
        event.unmarshall(data);
        ProtoThreadPool.getInstance().addTask(new MyRunnable(event));
    }

    private void onSessRequestOperRes(byte[] data) {
        LoginEvent.ETLoginSessRequestOperRes event = new LoginEvent.ETLoginSessRequestOperRes();
        event.unmarshall(data);
        mLogin.sendEvent(event);
    }

    public void onSyncList(byte[] data) {
        LoginEvent.ETListKeyVal event = new LoginEvent.ETListKeyVal();
        event.unmarshall(data);
        mLogin.sendEvent(event);
    }

    /**
     * {@link LoginEvent.ETLoginTransmitData}
     * 从透传通道收到数据
     */
    public void onTransmitData(int serviceId, int methodId, byte[] data) {
        // Media receives the raw bytes before they are unmarshalled and before listeners get the
        // event.
        IProtoMgr.instance().getMedia().onSignal2MediaEvent(serviceId, methodId, data);
        LoginEvent.ETLoginTransmitData event = new LoginEvent.ETLoginTransmitData();
        event.unmarshall(data);
        mLogin.sendEvent(event);
    }

    public void onUInfoModRes(byte[] data) {
        LoginEvent.ETUInfoModRes event = new LoginEvent.ETUInfoModRes();
        event.unmarshall(data);
        mLogin.sendEvent(event);
    }

    private void onUserLogo(byte[] data) {
        LoginEvent.ETUInfoLogo event = new LoginEvent.ETUInfoLogo();
        event.unmarshall(data);
        mLogin.sendEvent(event);
    }

    private void onGetChannelVpInfo(byte[] data) {
        LoginEvent.ETGetChannelVpInfo event = new LoginEvent.ETGetChannelVpInfo();
        event.unmarshall(data);
        mLogin.sendEvent(event);
    }

    private void onReportApRtt(int serviceId, int methodId, byte[] data) {
        LoginEvent.ETLoginReportApRtt event = new LoginEvent.ETLoginReportApRtt();
        event.unmarshall(data);
        mLogin.sendEvent(event);
        // Here the order is reversed: listeners get the event first, then media gets the original
        // bytes.
        IProtoMgr.instance().getMedia().onSignal2MediaEvent(serviceId, methodId, data);
    }
}
