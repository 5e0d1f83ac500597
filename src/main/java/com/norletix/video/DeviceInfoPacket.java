/*
 * Stats packet describing the device. marshall pushes uid, SDK version, flags and model bytes in
 * that order, then returns the base marshall result.
 */
package com.norletix.video;

import com.bratevik.base.Marshallable;

public class DeviceInfoPacket extends Marshallable {
    public boolean sent;
    public long uid;
    public int sdkVersion;
    public int flags;
    public byte[] deviceModel;

    public DeviceInfoPacket() {
        sent = false;
        uid = 0;
        sdkVersion = 0;
        flags = 0;
        deviceModel = null;
    }

    @Override
    public byte[] marshall() {
        pushInt(uid);
        pushInt(sdkVersion);
        pushInt(flags);
        pushBytes(deviceModel);
        return super.marshall();
    }
}
