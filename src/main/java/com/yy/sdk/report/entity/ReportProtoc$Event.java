package com.yy.sdk.report.entity;

import com.yy.protobuf.ByteString;
import com.yy.protobuf.CodedInputStream;
import com.yy.protobuf.CodedOutputStream;
import com.yy.protobuf.ExtensionRegistryLite;
import com.yy.protobuf.GeneratedMessageLite;
import com.yy.protobuf.Internal;
import com.yy.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * An event message with thirteen optional string fields, numbered 1 to 13, and a repeated KeyValue
 * field, number 14. A built instance changes only in its cached string encodings and memoized
 * values.
 */
public final class ReportProtoc$Event extends GeneratedMessageLite implements com.yy.sdk.report.entity.EventOrBuilder {
    public static final int ACT_FIELD_NUMBER = 1;
    public static final int ATI_FIELD_NUMBER = 9;
    public static final int CONTENTID_FIELD_NUMBER = 13;
    public static final int CONTENT_FIELD_NUMBER = 12;
    public static final int DTY_FIELD_NUMBER = 3;
    public static final int DUR_FIELD_NUMBER = 7;
    public static final int EID_DESC_FIELD_NUMBER = 6;
    public static final int EID_FIELD_NUMBER = 5;
    public static final int EXT_FIELD_NUMBER = 14;
    public static final int GAM_FIELD_NUMBER = 10;
    public static final int GSE_FIELD_NUMBER = 11;
    public static final int NUM_FIELD_NUMBER = 8;
    public static final int PRO_FIELD_NUMBER = 4;
    public static final int SESSION_ID_FIELD_NUMBER = 2;
    private static final long serialVersionUID = 0L;
    private static final ReportProtoc$Event defaultInstance;
    private Object act_;
    private Object ati_;
    /**
     * Bit 1 << (n-1) marks string field n as present, for example 1 for act and 4096 for
     * contentid. ext has no presence bit; its size serves instead.
     */
    private int bitField0_;
    private Object content_;
    private Object contentid_;
    private Object dty_;
    private Object dur_;
    private Object eidDesc_;
    private Object eid_;
    private List<ReportProtoc$KeyValue> ext_;
    private Object gam_;
    private Object gse_;
    private byte memoizedIsInitialized;
    private int memoizedSerializedSize;
    private Object num_;
    private Object pro_;
    private Object sessionId_;

    static {
        // The default instance has every string set to "", no presence bit set and an empty ext
        // list. mergeFrom recognizes it by identity.
        defaultInstance = new ReportProtoc$Event(true);
        defaultInstance.initFields();
    }

    /**
     * Both memos start at -1, meaning not yet computed, and are filled on first use.
     */
    private ReportProtoc$Event(Builder builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
    }

    /**
     * Used only for the shared default instance, whose fields come from initFields in the static
     * block rather than from a builder.
     */
    private ReportProtoc$Event(boolean s) {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
    }

    public static ReportProtoc$Event getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public ReportProtoc$Event getDefaultInstanceForType() {
        return defaultInstance;
    }

    // String fields hold either a String or a ByteString and cache the last converted form.
    private ByteString getActBytes() {
        Object object = this.act_;
        if (!(object instanceof String)) {
            return (ByteString) object;
        }
        // The encoded form replaces the String, so getSerializedSize and a following writeTo
        // encode each field only once.
        ByteString b = ByteString.copyFromUtf8((String) object);
        this.act_ = b;
        return b;
    }

    public String getAct() {
        Object ref = this.act_;
        if (ref instanceof String) {
            return (String) ref;
        }
        // The field is never null here, because setters reject null and parsing stores readBytes
        // results, so it is either a String or a ByteString.
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        // Only well-formed UTF-8 is cached as a String. Malformed bytes stay as the ByteString, so
        // a later write sends exactly the bytes received. In that case the decoded text, with
        // replacement characters, is rebuilt on every call.
        if (Internal.isValidUtf8(bs)) {
            this.act_ = s;
        }
        return s;
    }

    public boolean hasAct() {
        return (this.bitField0_ & 1) == 1;
    }

    private ByteString getSessionIdBytes() {
        Object object = this.sessionId_;
        if (!(object instanceof String)) {
            return (ByteString) object;
        }
        ByteString b = ByteString.copyFromUtf8((String) object);
        this.sessionId_ = b;
        return b;
    }

    public String getSessionId() {
        Object ref = this.sessionId_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (Internal.isValidUtf8(bs)) {
            this.sessionId_ = s;
        }
        return s;
    }

    public boolean hasSessionId() {
        return (this.bitField0_ & 2) == 2;
    }

    private ByteString getDtyBytes() {
        Object object = this.dty_;
        if (!(object instanceof String)) {
            return (ByteString) object;
        }
        ByteString b = ByteString.copyFromUtf8((String) object);
        this.dty_ = b;
        return b;
    }

    public String getDty() {
        Object ref = this.dty_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (Internal.isValidUtf8(bs)) {
            this.dty_ = s;
        }
        return s;
    }

    public boolean hasDty() {
        return (this.bitField0_ & 4) == 4;
    }

    private ByteString getProBytes() {
        Object object = this.pro_;
        if (!(object instanceof String)) {
            return (ByteString) object;
        }
        ByteString b = ByteString.copyFromUtf8((String) object);
        this.pro_ = b;
        return b;
    }

    public String getPro() {
        Object ref = this.pro_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (Internal.isValidUtf8(bs)) {
            this.pro_ = s;
        }
        return s;
    }

    public boolean hasPro() {
        return (this.bitField0_ & 8) == 8;
    }

    private ByteString getEidBytes() {
        Object object = this.eid_;
        if (!(object instanceof String)) {
            return (ByteString) object;
        }
        ByteString b = ByteString.copyFromUtf8((String) object);
        this.eid_ = b;
        return b;
    }

    public String getEid() {
        Object ref = this.eid_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (Internal.isValidUtf8(bs)) {
            this.eid_ = s;
        }
        return s;
    }

    public boolean hasEid() {
        return (this.bitField0_ & 16) == 16;
    }

    private ByteString getEidDescBytes() {
        Object object = this.eidDesc_;
        if (!(object instanceof String)) {
            return (ByteString) object;
        }
        ByteString b = ByteString.copyFromUtf8((String) object);
        this.eidDesc_ = b;
        return b;
    }

    public String getEidDesc() {
        Object ref = this.eidDesc_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (Internal.isValidUtf8(bs)) {
            this.eidDesc_ = s;
        }
        return s;
    }

    public boolean hasEidDesc() {
        return (this.bitField0_ & 32) == 32;
    }

    private ByteString getDurBytes() {
        Object object = this.dur_;
        if (!(object instanceof String)) {
            return (ByteString) object;
        }
        ByteString b = ByteString.copyFromUtf8((String) object);
        this.dur_ = b;
        return b;
    }

    public String getDur() {
        Object ref = this.dur_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (Internal.isValidUtf8(bs)) {
            this.dur_ = s;
        }
        return s;
    }

    public boolean hasDur() {
        return (this.bitField0_ & 64) == 64;
    }

    private ByteString getNumBytes() {
        Object object = this.num_;
        if (!(object instanceof String)) {
            return (ByteString) object;
        }
        ByteString b = ByteString.copyFromUtf8((String) object);
        this.num_ = b;
        return b;
    }

    public String getNum() {
        Object ref = this.num_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (Internal.isValidUtf8(bs)) {
            this.num_ = s;
        }
        return s;
    }

    public boolean hasNum() {
        return (this.bitField0_ & 128) == 128;
    }

    private ByteString getAtiBytes() {
        Object object = this.ati_;
        if (!(object instanceof String)) {
            return (ByteString) object;
        }
        ByteString b = ByteString.copyFromUtf8((String) object);
        this.ati_ = b;
        return b;
    }

    public String getAti() {
        Object ref = this.ati_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (Internal.isValidUtf8(bs)) {
            this.ati_ = s;
        }
        return s;
    }

    public boolean hasAti() {
        return (this.bitField0_ & 256) == 256;
    }

    private ByteString getGamBytes() {
        Object object = this.gam_;
        if (!(object instanceof String)) {
            return (ByteString) object;
        }
        ByteString b = ByteString.copyFromUtf8((String) object);
        this.gam_ = b;
        return b;
    }

    public String getGam() {
        Object ref = this.gam_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (Internal.isValidUtf8(bs)) {
            this.gam_ = s;
        }
        return s;
    }

    public boolean hasGam() {
        return (this.bitField0_ & 512) == 512;
    }

    private ByteString getGseBytes() {
        Object object = this.gse_;
        if (!(object instanceof String)) {
            return (ByteString) object;
        }
        ByteString b = ByteString.copyFromUtf8((String) object);
        this.gse_ = b;
        return b;
    }

    public String getGse() {
        Object ref = this.gse_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (Internal.isValidUtf8(bs)) {
            this.gse_ = s;
        }
        return s;
    }

    public boolean hasGse() {
        return (this.bitField0_ & 1024) == 1024;
    }

    private ByteString getContentBytes() {
        Object object = this.content_;
        if (!(object instanceof String)) {
            return (ByteString) object;
        }
        ByteString b = ByteString.copyFromUtf8((String) object);
        this.content_ = b;
        return b;
    }

    public String getContent() {
        Object ref = this.content_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (Internal.isValidUtf8(bs)) {
            this.content_ = s;
        }
        return s;
    }

    public boolean hasContent() {
        return (this.bitField0_ & 2048) == 2048;
    }

    private ByteString getContentidBytes() {
        Object object = this.contentid_;
        if (!(object instanceof String)) {
            return (ByteString) object;
        }
        ByteString b = ByteString.copyFromUtf8((String) object);
        this.contentid_ = b;
        return b;
    }

    public String getContentid() {
        Object ref = this.contentid_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (Internal.isValidUtf8(bs)) {
            this.contentid_ = s;
        }
        return s;
    }

    public boolean hasContentid() {
        return (this.bitField0_ & 4096) == 4096;
    }

    /**
     * The message's own list is returned. As this class builds messages, that list is always
     * either empty or unmodifiable, so callers cannot change it.
     */
    public List<ReportProtoc$KeyValue> getExtList() {
        return this.ext_;
    }

    public List<? extends com.yy.sdk.report.entity.KeyValueOrBuilder> getExtOrBuilderList() {
        return this.ext_;
    }

    public int getExtCount() {
        return this.ext_.size();
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to getExtCount() - 1.
     */
    public ReportProtoc$KeyValue getExt(int index) {
        return this.ext_.get(index);
    }

    public com.yy.sdk.report.entity.KeyValueOrBuilder getExtOrBuilder(int index) {
        return this.ext_.get(index);
    }

    private void initFields() {
        this.act_ = "";
        this.sessionId_ = "";
        this.dty_ = "";
        this.pro_ = "";
        this.eid_ = "";
        this.eidDesc_ = "";
        this.dur_ = "";
        this.num_ = "";
        this.ati_ = "";
        this.gam_ = "";
        this.gse_ = "";
        this.content_ = "";
        this.contentid_ = "";
        this.ext_ = Collections.emptyList();
    }

    @Override
    public final boolean isInitialized() {
        // -1 means not yet computed and 1 means true. There are no required fields, so the answer
        // is always true, and build and buildParsed never throw for missing fields.
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized != (byte) -1) {
            return isInitialized == (byte) 1;
        }
        this.memoizedIsInitialized = (byte) 1;
        return true;
    }

    @Override
    protected Object writeReplace() {
        return super.writeReplace();
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Computing the size first converts every present string field to its cached ByteString.
        // It also fills the memoized size of each ext entry, which writeMessage uses for that
        // entry's length prefix.
        getSerializedSize();
        // Fields are written in ascending field number. A field goes out whenever its bit is set,
        // even if its value is "".
        if ((this.bitField0_ & 1) == 1) {
            output.writeBytes(1, getActBytes());
        }
        if ((this.bitField0_ & 2) == 2) {
            output.writeBytes(2, getSessionIdBytes());
        }
        if ((this.bitField0_ & 4) == 4) {
            output.writeBytes(3, getDtyBytes());
        }
        if ((this.bitField0_ & 8) == 8) {
            output.writeBytes(4, getProBytes());
        }
        if ((this.bitField0_ & 16) == 16) {
            output.writeBytes(5, getEidBytes());
        }
        if ((this.bitField0_ & 32) == 32) {
            output.writeBytes(6, getEidDescBytes());
        }
        if ((this.bitField0_ & 64) == 64) {
            output.writeBytes(7, getDurBytes());
        }
        if ((this.bitField0_ & 128) == 128) {
            output.writeBytes(8, getNumBytes());
        }
        if ((this.bitField0_ & 256) == 256) {
            output.writeBytes(9, getAtiBytes());
        }
        if ((this.bitField0_ & 512) == 512) {
            output.writeBytes(10, getGamBytes());
        }
        if ((this.bitField0_ & 1024) == 1024) {
            output.writeBytes(11, getGseBytes());
        }
        if ((this.bitField0_ & 2048) == 2048) {
            output.writeBytes(12, getContentBytes());
        }
        if ((this.bitField0_ & 4096) == 4096) {
            output.writeBytes(13, getContentidBytes());
        }
        for (int i = 0; i < this.ext_.size(); i++) {
            output.writeMessage(14, this.ext_.get(i));
        }
    }

    @Override
    public int getSerializedSize() {
        // -1 means not yet computed. A built message does not change, so the first result stays
        // valid. Example: act set to "abc" adds 1 tag byte + 1 length byte + 3 data bytes = 5.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((this.bitField0_ & 1) == 1) {
            size = 0 + CodedOutputStream.computeBytesSize(1, getActBytes());
        }
        if ((this.bitField0_ & 2) == 2) {
            size += CodedOutputStream.computeBytesSize(2, getSessionIdBytes());
        }
        if ((this.bitField0_ & 4) == 4) {
            size += CodedOutputStream.computeBytesSize(3, getDtyBytes());
        }
        if ((this.bitField0_ & 8) == 8) {
            size += CodedOutputStream.computeBytesSize(4, getProBytes());
        }
        if ((this.bitField0_ & 16) == 16) {
            size += CodedOutputStream.computeBytesSize(5, getEidBytes());
        }
        if ((this.bitField0_ & 32) == 32) {
            size += CodedOutputStream.computeBytesSize(6, getEidDescBytes());
        }
        if ((this.bitField0_ & 64) == 64) {
            size += CodedOutputStream.computeBytesSize(7, getDurBytes());
        }
        if ((this.bitField0_ & 128) == 128) {
            size += CodedOutputStream.computeBytesSize(8, getNumBytes());
        }
        if ((this.bitField0_ & 256) == 256) {
            size += CodedOutputStream.computeBytesSize(9, getAtiBytes());
        }
        if ((this.bitField0_ & 512) == 512) {
            size += CodedOutputStream.computeBytesSize(10, getGamBytes());
        }
        if ((this.bitField0_ & 1024) == 1024) {
            size += CodedOutputStream.computeBytesSize(11, getGseBytes());
        }
        if ((this.bitField0_ & 2048) == 2048) {
            size += CodedOutputStream.computeBytesSize(12, getContentBytes());
        }
        if ((this.bitField0_ & 4096) == 4096) {
            size += CodedOutputStream.computeBytesSize(13, getContentidBytes());
        }
        // Each ext entry adds its own tag, length prefix and body. An empty list adds nothing.
        for (int i = 0; i < this.ext_.size(); i++) {
            size += CodedOutputStream.computeMessageSize(14, this.ext_.get(i));
        }
        this.memoizedSerializedSize = size;
        return size;
    }

    public static ReportProtoc$Event parseFrom(ByteString data) throws InvalidProtocolBufferException {
        Builder newBuilder = newBuilder();
        newBuilder.mergeFrom(data);
        return newBuilder.buildParsed();
    }

    public static ReportProtoc$Event parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        Builder newBuilder = newBuilder();
        newBuilder.mergeFrom(data, extensionRegistry);
        return newBuilder.buildParsed();
    }

    public static ReportProtoc$Event parseFrom(byte[] data) throws InvalidProtocolBufferException {
        Builder newBuilder = newBuilder();
        newBuilder.mergeFrom(data);
        return newBuilder.buildParsed();
    }

    public static ReportProtoc$Event parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        Builder newBuilder = newBuilder();
        newBuilder.mergeFrom(data, extensionRegistry);
        return newBuilder.buildParsed();
    }

    public static ReportProtoc$Event parseFrom(InputStream input) throws InvalidProtocolBufferException {
        Builder newBuilder = newBuilder();
        newBuilder.mergeFrom(input);
        return newBuilder.buildParsed();
    }

    public static ReportProtoc$Event parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        Builder newBuilder = newBuilder();
        newBuilder.mergeFrom(input, extensionRegistry);
        return newBuilder.buildParsed();
    }

    public static ReportProtoc$Event parseDelimitedFrom(InputStream input) throws IOException {
        Builder builder = newBuilder();
        // mergeDelimitedFrom returns false when the stream is already at its end, so null here
        // means there are no more messages, not an empty one.
        if (builder.mergeDelimitedFrom(input)) {
            return builder.buildParsed();
        }
        return null;
    }

    public static ReportProtoc$Event parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        Builder builder = newBuilder();
        if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
            return builder.buildParsed();
        }
        return null;
    }

    public static ReportProtoc$Event parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        Builder newBuilder = newBuilder();
        newBuilder.mergeFrom(input);
        return newBuilder.buildParsed();
    }

    public static ReportProtoc$Event parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        Builder newBuilder = newBuilder();
        newBuilder.mergeFrom(input, extensionRegistry);
        return newBuilder.buildParsed();
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    public static Builder newBuilder() {
        return Builder.create();
    }

    public static Builder newBuilder(ReportProtoc$Event prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
        return newBuilder(this);
    }

    public static final class Builder extends GeneratedMessageLite.Builder implements com.yy.sdk.report.entity.EventOrBuilder {
        /**
         * Bits 0x1 to 0x1000 mirror the message's presence bits. Bit 0x2000 records that ext_ is
         * this builder's own mutable copy.
         */
        private int bitField0_;
        private Object act_ = "";
        private Object sessionId_ = "";
        private Object dty_ = "";
        private Object pro_ = "";
        private Object eid_ = "";
        private Object eidDesc_ = "";
        private Object dur_ = "";
        private Object num_ = "";
        private Object ati_ = "";
        private Object gam_ = "";
        private Object gse_ = "";
        private Object content_ = "";
        private Object contentid_ = "";
        private List<ReportProtoc$KeyValue> ext_ = Collections.emptyList();

        private Builder() {
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
        }

        private static Builder create() {
            return new Builder();
        }

        // Bit 0x2000 marks ext_ as a private mutable copy.
        private void ensureExtIsMutable() {
            if ((bitField0_ & 0x2000) != 0x2000) {
                ext_ = new ArrayList<>(ext_);
                bitField0_ |= 0x2000;
            }
        }

        /**
         * Used by the parse methods. It makes the same check as build, but a failure surfaces as
         * InvalidProtocolBufferException.
         */
        private ReportProtoc$Event buildParsed() throws InvalidProtocolBufferException {
            ReportProtoc$Event result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
            }
            return result;
        }

        public ReportProtoc$Event build() {
            ReportProtoc$Event result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public ReportProtoc$Event buildPartial() {
            ReportProtoc$Event result = new ReportProtoc$Event(this);
            int from = bitField0_;
            // The result's presence bits are rebuilt from bits 0x1 to 0x1000 only, so the
            // builder-only bit 0x2000 never reaches the message. Starting at 1 and zeroing it when
            // bit 0 is clear copies that bit without a separate OR.
            int to = 1;
            if ((from & 1) != 1) {
                to = 0;
            }
            result.act_ = act_;
            if ((from & 2) == 2) {
                to |= 2;
            }
            result.sessionId_ = sessionId_;
            if ((from & 4) == 4) {
                to |= 4;
            }
            result.dty_ = dty_;
            if ((from & 8) == 8) {
                to |= 8;
            }
            result.pro_ = pro_;
            if ((from & 16) == 16) {
                to |= 16;
            }
            result.eid_ = eid_;
            if ((from & 32) == 32) {
                to |= 32;
            }
            result.eidDesc_ = eidDesc_;
            if ((from & 64) == 64) {
                to |= 64;
            }
            result.dur_ = dur_;
            if ((from & 128) == 128) {
                to |= 128;
            }
            result.num_ = num_;
            if ((from & 256) == 256) {
                to |= 256;
            }
            result.ati_ = ati_;
            if ((from & 512) == 512) {
                to |= 512;
            }
            result.gam_ = gam_;
            if ((from & 1024) == 1024) {
                to |= 1024;
            }
            result.gse_ = gse_;
            if ((from & 2048) == 2048) {
                to |= 2048;
            }
            result.content_ = content_;
            if ((from & 4096) == 4096) {
                to |= 4096;
            }
            result.contentid_ = contentid_;
            // Freezing the list here lets the message and the builder share it without a copy.
            // Clearing bit 0x2000 makes the next addExt copy it first, so later builder edits
            // never show up in a message already built.
            if ((bitField0_ & 0x2000) == 0x2000) {
                ext_ = Collections.unmodifiableList(ext_);
                bitField0_ &= ~0x2000;
            }
            result.ext_ = ext_;
            result.bitField0_ = to;
            return result;
        }

        /**
         * buildPartial freezes this builder's list as a side effect. The two builders then share
         * it until either one adds an entry and copies it.
         */
        @Override
        public Builder clone() {
            Builder builder = create();
            builder.mergeFrom(buildPartial());
            return builder;
        }

        @Override
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            while (true) {
                // A tag is the field number shifted left 3 bits, OR'd with wire type 2
                // (length-delimited). Field 1 gives 10, field 13 gives 106, and field 14 gives
                // 114. Tag 0 marks the end of input.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // A repeated tag for a string field overwrites the earlier value, so the last
                    // occurrence wins. The raw bytes are stored and are decoded only when a getter
                    // is called.
                    case 10:
                        bitField0_ |= 1;
                        act_ = input.readBytes();
                        continue;
                    case 18:
                        bitField0_ |= 2;
                        sessionId_ = input.readBytes();
                        continue;
                    case 26:
                        bitField0_ |= 4;
                        dty_ = input.readBytes();
                        continue;
                    case 34:
                        bitField0_ |= 8;
                        pro_ = input.readBytes();
                        continue;
                    case 42:
                        bitField0_ |= 16;
                        eid_ = input.readBytes();
                        continue;
                    case 50:
                        bitField0_ |= 32;
                        eidDesc_ = input.readBytes();
                        continue;
                    case 58:
                        bitField0_ |= 64;
                        dur_ = input.readBytes();
                        continue;
                    case 66:
                        bitField0_ |= 128;
                        num_ = input.readBytes();
                        continue;
                    case 74:
                        bitField0_ |= 256;
                        ati_ = input.readBytes();
                        continue;
                    case 82:
                        bitField0_ |= 512;
                        gam_ = input.readBytes();
                        continue;
                    case 90:
                        bitField0_ |= 1024;
                        gse_ = input.readBytes();
                        continue;
                    case 98:
                        bitField0_ |= 2048;
                        content_ = input.readBytes();
                        continue;
                    case 106:
                        bitField0_ |= 4096;
                        contentid_ = input.readBytes();
                        continue;
                    // Each occurrence of field 14 appends one entry, in input order. Calling
                    // buildPartial on the sub-builder skips the initialization check.
                    case 114: {
                        ReportProtoc$KeyValue.Builder subBuilder = ReportProtoc$KeyValue.newBuilder();
                        input.readMessage(subBuilder, extensionRegistry);
                        addExt(subBuilder.buildPartial());
                        continue;
                    }
                    // Unknown fields are skipped and parsing continues. parseUnknownField returns
                    // false on an end-group tag, which ends this message.
                    default:
                        if (!parseUnknownField(input, extensionRegistry, tag)) {
                            return this;
                        }
                        continue;
                }
            }
        }

        public Builder mergeFrom(ReportProtoc$Event other) {
            // Merging the shared default instance would change nothing, so this returns early by
            // identity.
            if (other == ReportProtoc$Event.getDefaultInstance()) {
                return this;
            }
            // Only fields whose presence bit is set in other are copied. A set field overwrites
            // this builder's value, and an unset one leaves it untouched.
            if (other.hasAct()) {
                setAct(other.getAct());
            }
            if (other.hasSessionId()) {
                setSessionId(other.getSessionId());
            }
            if (other.hasDty()) {
                setDty(other.getDty());
            }
            if (other.hasPro()) {
                setPro(other.getPro());
            }
            if (other.hasEid()) {
                setEid(other.getEid());
            }
            if (other.hasEidDesc()) {
                setEidDesc(other.getEidDesc());
            }
            if (other.hasDur()) {
                setDur(other.getDur());
            }
            if (other.hasNum()) {
                setNum(other.getNum());
            }
            if (other.hasAti()) {
                setAti(other.getAti());
            }
            if (other.hasGam()) {
                setGam(other.getGam());
            }
            if (other.hasGse()) {
                setGse(other.getGse());
            }
            if (other.hasContent()) {
                setContent(other.getContent());
            }
            if (other.hasContentid()) {
                setContentid(other.getContentid());
            }
            // An empty builder adopts the other message's list as is and clears bit 0x2000, so the
            // list is copied only if something is later added. Otherwise the other entries are
            // appended after the existing ones, keeping their order.
            if (!other.ext_.isEmpty()) {
                if (ext_.isEmpty()) {
                    ext_ = other.ext_;
                    bitField0_ &= ~0x2000;
                } else {
                    ensureExtIsMutable();
                    ext_.addAll(other.ext_);
                }
            }
            return this;
        }

        /**
         * Null is rejected with NullPointerException. Setting "" still marks the field present, so
         * it is written out.
         */
        public Builder setAct(String value) {
            Objects.requireNonNull(value);
            bitField0_ |= 1;
            act_ = value;
            return this;
        }

        public Builder setAti(String value) {
            Objects.requireNonNull(value);
            bitField0_ |= 256;
            ati_ = value;
            return this;
        }

        public Builder setContent(String value) {
            Objects.requireNonNull(value);
            bitField0_ |= 2048;
            content_ = value;
            return this;
        }

        public Builder setContentid(String value) {
            Objects.requireNonNull(value);
            bitField0_ |= 4096;
            contentid_ = value;
            return this;
        }

        public Builder setDty(String value) {
            Objects.requireNonNull(value);
            bitField0_ |= 4;
            dty_ = value;
            return this;
        }

        public Builder setDur(String value) {
            Objects.requireNonNull(value);
            bitField0_ |= 64;
            dur_ = value;
            return this;
        }

        public Builder setEid(String value) {
            Objects.requireNonNull(value);
            bitField0_ |= 16;
            eid_ = value;
            return this;
        }

        public Builder setEidDesc(String value) {
            Objects.requireNonNull(value);
            bitField0_ |= 32;
            eidDesc_ = value;
            return this;
        }

        public Builder setGam(String value) {
            Objects.requireNonNull(value);
            bitField0_ |= 512;
            gam_ = value;
            return this;
        }

        public Builder setGse(String value) {
            Objects.requireNonNull(value);
            bitField0_ |= 1024;
            gse_ = value;
            return this;
        }

        public Builder setNum(String value) {
            Objects.requireNonNull(value);
            bitField0_ |= 128;
            num_ = value;
            return this;
        }

        public Builder setPro(String value) {
            Objects.requireNonNull(value);
            bitField0_ |= 8;
            pro_ = value;
            return this;
        }

        public Builder setSessionId(String value) {
            Objects.requireNonNull(value);
            bitField0_ |= 2;
            sessionId_ = value;
            return this;
        }

        /**
         * Null is rejected before the list is touched. The list is copied first if it is still
         * shared with a message or another builder.
         */
        public Builder addExt(ReportProtoc$KeyValue value) {
            Objects.requireNonNull(value);
            ensureExtIsMutable();
            ext_.add(value);
            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }
    }
}
