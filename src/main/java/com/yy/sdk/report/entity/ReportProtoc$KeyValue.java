package com.yy.sdk.report.entity;

import com.yy.protobuf.AbstractMessageLite;
import com.yy.protobuf.ByteString;
import com.yy.protobuf.CodedInputStream;
import com.yy.protobuf.CodedOutputStream;
import com.yy.protobuf.ExtensionRegistryLite;
import com.yy.protobuf.GeneratedMessageLite;
import com.yy.protobuf.Internal;
import com.yy.protobuf.InvalidProtocolBufferException;
import com.yy.protobuf.MessageLite;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

/**
 * Message with two optional string fields, key (1) and value (2). Each has a presence bit in
 * bitField0_, and only fields whose bit is set are counted and written.
 */
public final class ReportProtoc$KeyValue extends GeneratedMessageLite implements ReportDataOrBuilder {
    public static final int KEY_FIELD_NUMBER = 1;
    public static final int VALUE_FIELD_NUMBER = 2;
    private static final long serialVersionUID = 0;
    private static final ReportProtoc$KeyValue defaultInstance;
    private int bitField0_;
    /**
     * Holds either a String or a ByteString. getKey and getKeyBytes each swap it to the form they
     * return, so every reader must handle both.
     */
    private Object key_;
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;
    private Object value_;

    public static final class KeyValueBuilder extends GeneratedMessageLite.Builder implements com.yy.sdk.report.entity.ReportDataOrBuilder {
        // Bit 0: key set, bit 1: value set.
        private int bits;
        private Object key = "";
        private Object value = "";

        private KeyValueBuilder() {
            initBuilder();
        }

        private static KeyValueBuilder create() {
            return new KeyValueBuilder();
        }

        private void initBuilder() {
        }

        /**
         * Parse loop. A repeated key or value tag overwrites the earlier one, so the last
         * occurrence wins. A tag of 0 ends parsing.
         */
        public KeyValueBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            while (true) {
                int tag = input.q();
                if (tag == 0) {
                    return this;
                }
                // Tag 10: field 1 (key), tag 18: field 2 (value), both length-delimited.
                if (tag != 10) {
                    if (tag != 18) {
                        // Tags other than 10 and 18 go to r; when r returns false, parsing stops
                        // with what has been read.
                        if (!r(input, extensionRegistry, tag)) {
                            return this;
                        }
                    } else {
                        // 18 = (2 << 3) | 2: field 2, wire type 2.
                        this.bits |= 2;
                        this.value = input.h();
                    }
                } else {
                    // 10 = (1 << 3) | 2: field 1, wire type 2.
                    this.bits |= 1;
                    this.key = input.h();
                }
            }
        }

        public final boolean isInitialized() {
            return true;
        }

        /**
         * Copies only fields present in other, so a field unset in other keeps this builder's
         * current value.
         */
        public KeyValueBuilder mergeKeyValue(ReportProtoc$KeyValue other) {
            if (other == ReportProtoc$KeyValue.getDefaultInstance()) {
                return this;
            }
            if (other.hasKey()) {
                setKey(other.getKey());
            }
            if (other.hasValue()) {
                setValue(other.getValue());
            }
            return this;
        }

        /**
         * A null value throws NullPointerException. An empty string still sets the presence bit,
         * so hasKey becomes true and the field is counted and written.
         */
        public KeyValueBuilder setKey(String value) {
            Objects.requireNonNull(value);
            this.bits |= 1;
            this.key = value;
            return this;
        }

        public KeyValueBuilder setValue(String value) {
            Objects.requireNonNull(value);
            this.bits |= 2;
            this.value = value;
            return this;
        }

        @Override
        public MessageLite.Builder f(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            mergeFrom(input, extensionRegistry);
            return this;
        }

        @Override
        public AbstractMessageLite.Builder i(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            mergeFrom(input, extensionRegistry);
            return this;
        }

        public ReportProtoc$KeyValue build() {
            ReportProtoc$KeyValue result = n();
            if (result.isInitialized()) {
                return result;
            }
            throw AbstractMessageLite.Builder.q(result);
        }

        private ReportProtoc$KeyValue buildChecked() throws InvalidProtocolBufferException {
            ReportProtoc$KeyValue result = n();
            if (result.isInitialized()) {
                return result;
            }
            throw q(result).asInvalidProtocolBufferException();
        }

        @Override
        public ReportProtoc$KeyValue n() {
            ReportProtoc$KeyValue result = new ReportProtoc$KeyValue(this);
            // Both strings are copied whether or not they were set. An unset one carries "" with
            // its presence bit clear, so hasKey or hasValue reports false and it is not
            // serialized.
            int bitField0 = ((this.bits & 1) == 1 ? 1 : 0) | 0;
            result.key_ = this.key;
            if ((this.bits & 2) == 2) {
                bitField0 |= 2;
            }
            result.value_ = this.value;
            result.bitField0_ = bitField0;
            return result;
        }

        public KeyValueBuilder clone() {
            // Built through n and merged back, so only fields with presence bits carry over;
            // values match because unset fields hold "" on both sides.
            KeyValueBuilder result = create();
            result.mergeKeyValue(n());
            return result;
        }
    }

    static {
        // The default instance uses the no-init constructor and gets its "" fields here.
        // mergeKeyValue compares against it by identity.
        ReportProtoc$KeyValue reportProtoc$KeyValue = new ReportProtoc$KeyValue(true);
        defaultInstance = reportProtoc$KeyValue;
        reportProtoc$KeyValue.initFields();
    }

    public static ReportProtoc$KeyValue getDefaultInstance() {
        return defaultInstance;
    }

    private void initFields() {
        this.key_ = "";
        this.value_ = "";
    }

    private ReportProtoc$KeyValue(KeyValueBuilder builder) {
        super(builder);
    }

    private ReportProtoc$KeyValue(boolean noInit) {
    }

    public ReportProtoc$KeyValue getDefaultInstanceForType() {
        return defaultInstance;
    }

    public boolean hasKey() {
        return (this.bitField0_ & 1) == 1;
    }

    public String getKey() {
        Object ref = this.key_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.j();
        // The converted String replaces the stored ByteString only when Internal.a(bs) is true;
        // otherwise each call converts again.
        if (!Internal.a(bs)) {
            return s;
        }
        this.key_ = s;
        return s;
    }

    private ByteString getKeyBytes() {
        Object ref = this.key_;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        // Stores the ByteString in key_, so getSerializedSize and writeTo reuse it instead of
        // converting twice.
        ByteString b = ByteString.d((String) ref);
        this.key_ = b;
        return b;
    }

    public boolean hasValue() {
        return (this.bitField0_ & 2) == 2;
    }

    public String getValue() {
        Object ref = this.value_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.j();
        if (!Internal.a(bs)) {
            return s;
        }
        this.value_ = s;
        return s;
    }

    private ByteString getValueBytes() {
        Object ref = this.value_;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        ByteString b = ByteString.d((String) ref);
        this.value_ = b;
        return b;
    }

    public int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        // Only present fields add to the size; a message with neither bit set has size 0.
        if ((this.bitField0_ & 1) == 1) {
            size = 0 + CodedOutputStream.c(1, getKeyBytes());
        }
        if ((this.bitField0_ & 2) == 2) {
            size += CodedOutputStream.c(2, getValueBytes());
        }
        this.memoizedSerializedSize = size;
        return size;
    }

    public void writeTo(CodedOutputStream output) throws IOException {
        // The result is discarded; the call only fills memoizedSerializedSize and the cached byte
        // forms before writing.
        getSerializedSize();
        if ((this.bitField0_ & 1) == 1) {
            output.J(1, getKeyBytes());
        }
        if ((this.bitField0_ & 2) == 2) {
            output.J(2, getValueBytes());
        }
    }

    public static ReportProtoc$KeyValue parseFrom(ByteString data) throws InvalidProtocolBufferException {
        AbstractMessageLite.Builder subBuilder = newBuilder();
        subBuilder.e(data);
        return ((KeyValueBuilder) subBuilder).buildChecked();
    }

    public static ReportProtoc$KeyValue parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        AbstractMessageLite.Builder subBuilder = newBuilder();
        subBuilder.g(data, extensionRegistry);
        return ((KeyValueBuilder) subBuilder).buildChecked();
    }

    public static ReportProtoc$KeyValue parseFrom(byte[] data) throws InvalidProtocolBufferException {
        AbstractMessageLite.Builder subBuilder = newBuilder();
        subBuilder.l(data);
        return ((KeyValueBuilder) subBuilder).buildChecked();
    }

    public static ReportProtoc$KeyValue parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        AbstractMessageLite.Builder subBuilder = newBuilder();
        subBuilder.p(data, extensionRegistry);
        return ((KeyValueBuilder) subBuilder).buildChecked();
    }

    public static ReportProtoc$KeyValue parseFrom(InputStream input) throws InvalidProtocolBufferException {
        AbstractMessageLite.Builder subBuilder = newBuilder();
        subBuilder.j(input);
        return ((KeyValueBuilder) subBuilder).buildChecked();
    }

    public static ReportProtoc$KeyValue parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        AbstractMessageLite.Builder subBuilder = newBuilder();
        subBuilder.k(input, extensionRegistry);
        return ((KeyValueBuilder) subBuilder).buildChecked();
    }

    public static ReportProtoc$KeyValue parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return ((KeyValueBuilder) newBuilder().h(input)).buildChecked();
    }

    public static ReportProtoc$KeyValue parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        KeyValueBuilder subBuilder = newBuilder();
        subBuilder.mergeFrom(input, extensionRegistry);
        return subBuilder.buildChecked();
    }

    public static KeyValueBuilder newBuilder() {
        return KeyValueBuilder.create();
    }

    public KeyValueBuilder newBuilderForType() {
        return newBuilder();
    }

    public static KeyValueBuilder newBuilder(ReportProtoc$KeyValue prototype) {
        return newBuilder().mergeKeyValue(prototype);
    }

    public KeyValueBuilder toBuilder() {
        return newBuilder(this);
    }

    public static ReportProtoc$KeyValue parseDelimitedFrom(InputStream input) throws IOException {
        KeyValueBuilder builder = newBuilder();
        // Returns null, not an empty message, when builder.b(input) returns false; callers must
        // check for it.
        if (builder.b(input)) {
            return builder.buildChecked();
        }
        return null;
    }

    public static ReportProtoc$KeyValue parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        KeyValueBuilder subBuilder = newBuilder();
        if (subBuilder.d(input, extensionRegistry)) {
            return subBuilder.buildChecked();
        }
        return null;
    }

    protected Object writeReplace() {
        return super.writeReplace();
    }

    /**
     * There are no required fields, so the first call stores 1 and every call returns true.
     */
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized != (byte) -1) {
            return isInitialized == (byte) 1;
        } else {
            this.memoizedIsInitialized = (byte) 1;
            return true;
        }
    }
}
