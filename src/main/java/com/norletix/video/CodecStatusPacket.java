/*
 * Stats packet carrying a status code and optional detail text. marshall pushes uid, status code,
 * device model and detail in that order, then returns the base marshall result.
 */
package com.norletix.video;

import com.bratevik.base.Marshallable;

public class CodecStatusPacket extends Marshallable {
    public boolean sent;
    public long uid;
    public int statusCode;
    public byte[] deviceModel;
    public byte[] detail;

    public CodecStatusPacket() {
        sent = false;
        uid = 0;
        // Starts at 3001, the same code getStatusCode returns while the reporter is not ready.
        statusCode = 3001;
        deviceModel = null;
        detail = null;
    }

    @Override
    public byte[] marshall() {
        pushInt(uid);
        pushInt(statusCode);
        pushBytes(deviceModel);
        pushBytes(detail);
        return super.marshall();
    }
}
