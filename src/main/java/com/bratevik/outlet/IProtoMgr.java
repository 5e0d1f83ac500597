package com.bratevik.outlet;

import com.bratevik.protomgr.ProtoMgrImpl;

/**
 * The one protocol SDK manager of the process.
 */
public interface IProtoMgr {

    static ProtoMgrImpl instance() {
        return Holder.INSTANCE;
    }

    final class Holder {
        static final ProtoMgrImpl INSTANCE = new ProtoMgrImpl();
    }
}
