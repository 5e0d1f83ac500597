package com.bratevik.outlet;

import com.bratevik.base.ProtoEvent;

/**
 * Events of the report module (module 3).
 * Each event reads its fields from the native side's bytes in the order they are declared
 * (little-endian; byte arrays with a 16-bit length) and writes them back in the same order.
 */
public class ReportEvent {
    public static final int mtype = 3;

    public static class ReportBaseEvent extends ProtoEvent {
        public ReportBaseEvent(int evtType) {
            super(mtype, evtType);
        }
    }

    public static class ETCrashSig extends ReportBaseEvent {
        public int signal;

        public ETCrashSig() {
            super(1);
        }

        @Override
        public byte[] marshall() {
            pushInt(signal);
            return super.marshall();
        }

        @Override
        public void unmarshall(byte[] buf) {
            super.unmarshall(buf);
            signal = popInt();
        }
    }

    public static class ETStatus extends ReportBaseEvent {
        public int status;

        public ETStatus() {
            super(3);
        }

        @Override
        public byte[] marshall() {
            pushInt(status);
            return super.marshall();
        }

        @Override
        public void unmarshall(byte[] buf) {
            super.unmarshall(buf);
            status = popInt();
        }
    }

    public static class ETReportTimeout extends ReportBaseEvent {
        public int context;

        public ETReportTimeout() {
            super(4);
        }

        @Override
        public byte[] marshall() {
            pushInt(context);
            return super.marshall();
        }

        @Override
        public void unmarshall(byte[] buf) {
            super.unmarshall(buf);
            context = popInt();
        }
    }

    public static class ETReportLinkNotReady extends ReportBaseEvent {
        public ETReportLinkNotReady() {
            super(6);
        }
    }

    public static class ETReportUserActiveStats extends ReportBaseEvent {
        public ETReportUserActiveStats() {
            super(7);
        }
    }

}
