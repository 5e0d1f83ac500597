package com.yy.sdk.report.entity;

import com.yy.protobuf.CodedOutputStream;
import com.yy.protobuf.GeneratedMessageLite;
import com.yy.protobuf.InvalidProtocolBufferException;
import com.yy.protobuf.g;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Immutable message with an optional sessionData (field 1) and a repeated event list (field 2);
 * bit 0x1 of bitField0_ records whether sessionData is present.
 */
public final  class ReportProtoc$SessionMessage extends
        GeneratedMessageLite implements
        SessionMessageOrBuilder {
    // Use ReportProtoc$SessionMessage.newBuilder() to construct.
    private ReportProtoc$SessionMessage(SessionMessageBuilder builder) {
        super(builder);
    }
    /**
     * Used only for the default instance; fields stay null until initFields runs in the static
     * block.
     */
    private ReportProtoc$SessionMessage(boolean noInit) {}

    private static final ReportProtoc$SessionMessage defaultInstance;
    public static ReportProtoc$SessionMessage getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public ReportProtoc$SessionMessage getDefaultInstanceForType() {
        return defaultInstance;
    }

    private void initFields() {
        sessionData_ = ReportProtoc$SessionData.getDefaultInstance();
        event_ = java.util.Collections.emptyList();
    }
    /**
     * -1 means not yet computed; this message has no required fields, so the result is always
     * true.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) {
            return isInitialized == 1;
        }

        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Fills memoizedSerializedSize before any field is written; the returned value is not
        // needed here.
        getSerializedSize();
        // sessionData is written only when its presence bit is set; an empty event list writes
        // nothing.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            output.L(1, sessionData_);
        }
        for(int i = 0;i < event_.size();++i) {
            output.L(2, event_.get(i));
        }
    }

    /**
     * -1 means not yet computed; fields are never changed after n() returns, so one computation
     * stays valid.
     */
    private int memoizedSerializedSize = -1;
    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        // A message with no sessionData and no events has size 0.
        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            size += CodedOutputStream.n(1, sessionData_);
        }
        for(int i = 0;i < event_.size();++i) {
            size += CodedOutputStream.n(2, event_.get(i));
        }
        memoizedSerializedSize = size;
        return size;
    }

    private static final long serialVersionUID = 0L;

    @Override
    protected Object writeReplace() {
        return super.writeReplace();
    }

    /**
     * Mutable counterpart of the message; bit 0x1 marks sessionData as set, bit 0x2 marks event_
     * as a list owned by this builder.
     */
    public static final class SessionMessageBuilder  extends
            GeneratedMessageLite.b_2
            implements
            SessionMessageOrBuilder {
        // Construct using ReportProtoc$SessionMessage.newBuilder()
        private SessionMessageBuilder() {
            initBuilder();
        }

        private void initBuilder() {}

        private static SessionMessageBuilder create() {
            return new SessionMessageBuilder();
        }

        // SessionData sessionData = 1;
        private ReportProtoc$SessionData sessionData_ = ReportProtoc$SessionData.getDefaultInstance();
        public boolean hasSessionData() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * Null is rejected, so a set sessionData is never null.
         */
        public SessionMessageBuilder setSessionData(ReportProtoc$SessionData value) {
            if (value == null) {
                throw new NullPointerException();
            }
            sessionData_ = value;

            bitField0_ |= 0x00000001;
            return this;
        }
        /**
         * Merges into the current value only when one was set and it is not the shared default;
         * otherwise the argument replaces it.
         */
        public SessionMessageBuilder mergeSessionData(ReportProtoc$SessionData value) {
            if (((bitField0_ & 0x00000001) == 0x00000001) &&
                    sessionData_ != ReportProtoc$SessionData.getDefaultInstance()) {
                sessionData_ =
                        ReportProtoc$SessionData.newBuilder(sessionData_).mergeSessionData(value).n();
            } else {
                sessionData_ = value;
            }

            bitField0_ |= 0x00000001;
            return this;
        }

        private List<ReportProtoc$Event> event_ = java.util.Collections.emptyList();
        /**
         * With bit 0x2 clear, event_ may be the shared empty list or a list a built message also
         * holds, so it is copied before any change.
         */
        private void ensureEventsMutable() {
            if (!((bitField0_ & 0x00000002) == 0x00000002)) {
                event_ = new java.util.ArrayList<ReportProtoc$Event>(event_);
                bitField0_ |= 0x00000002;
            }
        }
        public int getEventCount2() {
            return event_.size();
        }

        public SessionMessageBuilder addEvent(ReportProtoc$Event value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureEventsMutable();
            event_.add(value);

            return this;
        }
        public SessionMessageBuilder addAllEvent(Iterable<? extends ReportProtoc$Event> values) {
            ensureEventsMutable();
            a(values, event_);

            return this;
        }

        /**
         * isInitialized on the message always returns true, so this throw is never reached with
         * the current fields.
         */
        public ReportProtoc$SessionMessage build() {
            ReportProtoc$SessionMessage result = n();
            if (!result.isInitialized()) {
                throw com.yy.protobuf.a_2.a_3.q(result);
            }
            return result;
        }

        /**
         * Used by the parse methods so that a failure surfaces as InvalidProtocolBufferException.
         */
        private ReportProtoc$SessionMessage buildChecked() throws InvalidProtocolBufferException {
            ReportProtoc$SessionMessage result = n();
            if (!result.isInitialized()) {
                throw com.yy.protobuf.a_2.a_3.q(result).asInvalidProtocolBufferException();
            }
            return result;
        }

        // Builds the message without checking initialization; freezes the event list.
        @Override
        public ReportProtoc$SessionMessage n() {
            ReportProtoc$SessionMessage result = new ReportProtoc$SessionMessage(this);
            // Only the sessionData presence bit carries over; bit 0x2 has no meaning in the
            // message.
            int fromBitField0_ = bitField0_;
            int toBitField0_ = 0;
            if (((fromBitField0_ & 0x00000001) == 0x00000001)) {
                toBitField0_ |= 0x00000001;
            }
            result.sessionData_ = sessionData_;
            // Freezes the list and clears bit 0x2, so a later add copies it instead of changing
            // the list the built message holds.
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                event_ = Collections.unmodifiableList(event_);
                bitField0_ = bitField0_ & ~0x00000002;
            }
            result.event_ = event_;
            result.bitField0_ = toBitField0_;
            return result;
        }

        @Override
        public SessionMessageBuilder clone() {
            // Builds a snapshot and merges it into a fresh builder; both then share the frozen
            // list until either adds an event.
            return create().mergeFromMessage(n());
        }

        public SessionMessageBuilder mergeFromMessage(ReportProtoc$SessionMessage other) {
            // Merging the default instance changes nothing.
            if (other == ReportProtoc$SessionMessage.getDefaultInstance()) {
                return this;
            }
            if (other.hasSessionData()) {
                mergeSessionData(other.getSessionData());
            }
            // An empty event list leaves this builder's events untouched.
            if (!other.event_.isEmpty()) {
                if (event_.isEmpty()) {
                    // Shares the other list and clears bit 0x2 so the next add copies it first.
                    event_ = other.event_;
                    bitField0_ = bitField0_ & ~0x00000002;
                } else {
                    ensureEventsMutable();
                    event_.addAll(other.event_);
                }
            }
            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        // Tag 10 is field 1 (sessionData), tag 18 is field 2 (event).
        public SessionMessageBuilder parseFieldsFrom(com.yy.protobuf.c_2 input, com.yy.protobuf.d extensionRegistry) {
            while (true) {
                // Tag 0 ends the input. Tags are field number shifted left 3 ORed with wire type
                // 2: field 1 gives 10, field 2 gives 18.
                int tag = input.q();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        // A false result from r ends parsing.
                        if (!r(input, extensionRegistry, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        ReportProtoc$SessionData.SessionDataBuilder subBuilder = ReportProtoc$SessionData.newBuilder();
                        // A repeated sessionData entry merges into the value read earlier rather
                        // than replacing it.
                        if (hasSessionData()) {
                            subBuilder.mergeSessionData(getSessionData2());
                        }
                        input.j(subBuilder, extensionRegistry);
                        setSessionData(subBuilder.n());
                        break;
                    }
                    case 18: {
                        // Each field-2 entry appends one event, keeping wire order.
                        ReportProtoc$Event.Builder subBuilder = ReportProtoc$Event.newBuilder();
                        input.j(subBuilder, extensionRegistry);
                        addEvent(subBuilder.n());
                        break;
                    }
                }
            }
        }

        @Override
        public g.a_2 f(com.yy.protobuf.c_2 input, com.yy.protobuf.d extensionRegistry) {
            parseFieldsFrom(input, extensionRegistry);
            return this;
        }

        @Override
        public com.yy.protobuf.a_2.a_3 i(com.yy.protobuf.c_2 input, com.yy.protobuf.d extensionRegistry) {
            parseFieldsFrom(input, extensionRegistry);
            return this;
        }

        private int bitField0_;
        // SessionData sessionData = 1;
        public ReportProtoc$SessionData getSessionData2() {
            return sessionData_;
        }
    }

    static {
        defaultInstance = new ReportProtoc$SessionMessage(true);
        defaultInstance.initFields();
    }

    private int bitField0_;
    // SessionData sessionData = 1;
    public static final int SESSIONDATA_FIELD_NUMBER = 1;
    private ReportProtoc$SessionData sessionData_;

    public ReportProtoc$SessionData getSessionData() {
        return sessionData_;
    }

    public boolean hasSessionData() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    // repeated Event event = 2;
    public static final int EVENT_FIELD_NUMBER = 2;
    private List<ReportProtoc$Event> event_;

    /**
     * Returned without copying; the builder's bit 0x2 handling keeps anyone from appending to it
     * after build.
     */
    public List<ReportProtoc$Event> getEventList() {
        return event_;
    }

    public List<? extends ReportEventOrBuilder> getEventOrBuilderList() {
        return event_;
    }

    public int getEventCount() {
        return event_.size();
    }

    /**
     * An index outside 0..getEventCount()-1 throws IndexOutOfBoundsException.
     */
    public ReportProtoc$Event getEvent(int index) {
        return event_.get(index);
    }

    public ReportEventOrBuilder getEventOrBuilder(
            int index) {
        return event_.get(index);
    }


    public static ReportProtoc$SessionMessage parseFrom(
            com.yy.protobuf.b_2 data)
            throws InvalidProtocolBufferException {
        ReportProtoc$SessionMessage.SessionMessageBuilder builder = newBuilder();
        builder.e(data);
        return builder.buildChecked();
    }

    public static ReportProtoc$SessionMessage parseFrom(
            com.yy.protobuf.b_2 data,
            com.yy.protobuf.d extensionRegistry)
            throws InvalidProtocolBufferException {
        ReportProtoc$SessionMessage.SessionMessageBuilder builder = newBuilder();
        builder.g(data, extensionRegistry);
        return builder.buildChecked();
    }

    public static ReportProtoc$SessionMessage parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        ReportProtoc$SessionMessage.SessionMessageBuilder builder = newBuilder();
        builder.l(data);
        return builder.buildChecked();
    }

    public static ReportProtoc$SessionMessage parseFrom(
            byte[] data,
            com.yy.protobuf.d extensionRegistry)
            throws InvalidProtocolBufferException {
        ReportProtoc$SessionMessage.SessionMessageBuilder builder = newBuilder();
        builder.p(data, extensionRegistry);
        return builder.buildChecked();
    }

    public static ReportProtoc$SessionMessage parseFrom(java.io.InputStream input)
            throws InvalidProtocolBufferException {
        ReportProtoc$SessionMessage.SessionMessageBuilder builder = newBuilder();
        builder.j(input);
        return builder.buildChecked();
    }

    public static ReportProtoc$SessionMessage parseFrom(
            java.io.InputStream input,
            com.yy.protobuf.d extensionRegistry)
            throws InvalidProtocolBufferException {
        ReportProtoc$SessionMessage.SessionMessageBuilder builder = newBuilder();
        builder.k(input, extensionRegistry);
        return builder.buildChecked();
    }

    /**
     * Returns null instead of a message when builder.b reports false.
     */
    public static ReportProtoc$SessionMessage parseDelimitedFrom(java.io.InputStream input)
            throws IOException {
        SessionMessageBuilder builder = newBuilder();
        if (builder.b(input)) {
            return builder.buildChecked();
        } else {
            return null;
        }
    }

    public static ReportProtoc$SessionMessage parseDelimitedFrom(
            java.io.InputStream input,
            com.yy.protobuf.d extensionRegistry)
            throws IOException {
        SessionMessageBuilder builder = newBuilder();
        if (builder.d(input, extensionRegistry)) {
            return builder.buildChecked();
        } else {
            return null;
        }
    }

    public static ReportProtoc$SessionMessage parseFrom(
            com.yy.protobuf.c_2 input)
            throws InvalidProtocolBufferException {
        return ((SessionMessageBuilder) newBuilder().h(input)).buildChecked();
    }

    public static ReportProtoc$SessionMessage parseFrom(
            com.yy.protobuf.c_2 input,
            com.yy.protobuf.d extensionRegistry)
            throws InvalidProtocolBufferException {
        return newBuilder().parseFieldsFrom(input, extensionRegistry).buildChecked();
    }

    public static SessionMessageBuilder newBuilder() { return SessionMessageBuilder.create(); }

    /**
     * Copies the prototype by merging; passing the default instance yields an empty builder.
     */
    public static SessionMessageBuilder newBuilder(ReportProtoc$SessionMessage prototype) {
        return newBuilder().mergeFromMessage(prototype);
    }

    @Override
    public SessionMessageBuilder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public SessionMessageBuilder toBuilder() {
        return newBuilder(this);
    }

}
