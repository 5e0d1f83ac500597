package com.bratevik.base;

/**
 * A request to a module of the native side: modType names the module, reqType the request. A
 * request that names neither answers -1, and ProtoMgrImpl refuses to send it.
 */
public class ProtoReq extends HPMarshaller {

    public int modType() {
        return -1;
    }

    public int reqType() {
        return -1;
    }
}
