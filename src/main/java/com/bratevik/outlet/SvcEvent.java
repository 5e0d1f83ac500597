package com.bratevik.outlet;

import com.bratevik.base.ProtoEvent;

/**
 * Events of the service module (module 4).
 * Each event reads its fields from the native side's bytes in the order they are declared
 * (little-endian; byte arrays with a 16-bit length) and writes them back in the same order.
 */
public class SvcEvent {
    public static final int mtype = 4;

    public static class SvcBaseEvent extends ProtoEvent {
        public SvcBaseEvent(int evtType) {
            super(mtype, evtType);
        }
    }

    public static class ETSvcData extends SvcBaseEvent {
        public ETSvcData() {
            super(1);
        }
    }

    public static class ETSvcChannelState extends SvcBaseEvent {
        public ETSvcChannelState() {
            super(4);
        }
    }

    public static class ETSvcOperateRes extends SvcBaseEvent {
        public ETSvcOperateRes() {
            super(5);
        }
    }

    public static class ETSvcBulliteServiceRes extends SvcBaseEvent {
        public ETSvcBulliteServiceRes() {
            super(6);
        }
    }

    public static class ETSvcBulliteUpdateBrocast extends SvcBaseEvent {
        public ETSvcBulliteUpdateBrocast() {
            super(7);
        }
    }

}
