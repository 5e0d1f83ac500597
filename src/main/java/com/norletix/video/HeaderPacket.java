/*
 * Packet whose unmarshall reads the base fields, then pops and discards one int.
 */
package com.norletix.video;

import com.bratevik.base.ProtoPacket;

public class HeaderPacket extends ProtoPacket {
    public HeaderPacket() {
    }

    @Override
    public void unmarshall(byte[] buf) {
        super.unmarshall(buf);

        popInt();
    }
}
