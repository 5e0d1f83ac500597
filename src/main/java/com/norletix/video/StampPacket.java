/*
 * Header packet carrying one int stamp. marshall pushes the stamp and then delegates to the base,
 * and unmarshall reads the stamp after the header's own int.
 */
package com.norletix.video;

public class StampPacket extends HeaderPacket {
    public int stamp;

    public StampPacket() {
        stamp = 0;
    }

    @Override
    public byte[] marshall() {
        pushInt(stamp);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] buf) {
        super.unmarshall(buf);
        stamp = popInt();
    }

    @Override
    public String toString() {
        return "stamp: "+stamp;
    }
}
