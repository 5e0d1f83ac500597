package com.bratevik.outlet;

/**
 * Microphone events of the session module; all share event type 10002 and differ by sub-type.
 */
public class SessMicEvent {

    public static class ETSessMic extends SessEvent.SessBaseEvent {
        public int mMicEvtType;

        public ETSessMic() {
            super(10002);
        }

        public int micEvtType() {
            return mMicEvtType;
        }

        @Override
        public byte[] marshall() {
            pushInt(mMicEvtType);
            return super.marshall();
        }

        @Override
        public void unmarshall(byte[] buf) {
            super.unmarshall(buf);
            mMicEvtType = popInt();
        }
    }
}
