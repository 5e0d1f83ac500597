package com.bratevik.login;

import com.duowan.mobile.utils.Logger;
import com.bratevik.base.IWatcher;
import com.bratevik.base.ProtoEvent;
import com.bratevik.base.ProtoReq;
import com.bratevik.outlet.ILogin;
import com.bratevik.protomgr.ProtoMgrImpl;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The login module: native login events are turned into LoginEvent objects by LoginEventHandler and
 * handed to every watcher; requests go to the native side through ProtoMgrImpl.
 */
public class LoginImpl implements ILogin {
    private final ProtoMgrImpl mProtoMgr;
    private final LoginEventHandler mHandler;
    private final CopyOnWriteArraySet<IWatcher> mWatchers = new CopyOnWriteArraySet<IWatcher>();

    public LoginImpl(ProtoMgrImpl protoMgr) {
        mProtoMgr = protoMgr;
        mHandler = new LoginEventHandler(this);
    }

    @Override
    public void watch(IWatcher watcher) {
        mWatchers.add(watcher);
    }

    @Override
    public void revoke(IWatcher watcher) {
        mWatchers.remove(watcher);
    }

    @Override
    public int sendRequest(ProtoReq req) {
        return mProtoMgr.sendRequest(req);
    }

    public void systemInit() {
        Logger.i("YYSDK", "LoginImpl::systemInit, watchers=" + mWatchers.size());
    }

    public void onEvent(int serviceId, int methodId, byte[] data) {
        mHandler.onEvent(serviceId, methodId, data);
    }

    public void sendEvent(ProtoEvent event) {
        for (IWatcher watcher : mWatchers) {
            watcher.onEvent(event);
        }
    }
}
