package com.yy.sdk.report.entity;

import com.yy.protobuf.AbstractMessageLite;
import com.yy.protobuf.ByteString;
import com.yy.protobuf.CodedInputStream;
import com.yy.protobuf.CodedOutputStream;
import com.yy.protobuf.ExtensionRegistryLite;
import com.yy.protobuf.GeneratedMessageLite;
import com.yy.protobuf.InvalidProtocolBufferException;
import com.yy.protobuf.MessageLiteOrBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Message holding one repeated field, sessionMessage (field number 1). It is built only by
 * DataPackageBuilder or as the static default instance. isInitialized always returns true, so
 * build and the parse methods never reject a message for its content.
 */
public final class ReportProtoc$DataPackage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int SESSIONMESSAGE_FIELD_NUMBER = 1;
    private static final long serialVersionUID = 0;
    private static final ReportProtoc$DataPackage defaultInstance;
    /**
     * -1 means not yet computed; isInitialized stores 1 on its first call.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * -1 means not yet computed. The first getSerializedSize call caches the sum, which holds
     * because a built message's list is never written to.
     */
    private int memoizedSerializedSize = -1;
    private List<ReportProtoc$SessionMessage> sessionMessage_;

    /**
     * Shares its list with built messages and copies it on write; bit 0 of bits records whether
     * the current list is its own copy.
     */
    public static final class DataPackageBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
        // Bit 0 set: sessionMessages is a private, mutable copy owned by this builder.
        private int bits;
        private List<ReportProtoc$SessionMessage> sessionMessages = Collections.emptyList();

        private DataPackageBuilder() {
            initBuilder();
        }

        private static DataPackageBuilder create() {
            return new DataPackageBuilder();
        }

        private void initBuilder() {
        }

        /**
         * Copies the list before the first write after it has been shared. Without this, a list
         * already given to a built message, or taken from another message, would be changed (or
         * throw) through this builder.
         */
        private void ensureSessionMessagesMutable() {
            if ((this.bits & 1) != 1) {
                this.sessionMessages = new ArrayList(this.sessionMessages);
                this.bits |= 1;
            }
        }

        @Override
        public DataPackageBuilder f(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            while (true) {
                int tag = input.q();
                // A tag of 0 ends parsing and returns the builder with everything read so far.
                if (tag == 0) {
                    return this;
                }
                // Tag 10: field 1 (sessionMessage), length-delimited.
                if (tag != 10) {
                    // Any other tag goes to r; when r returns false, parsing stops and the fields
                    // read so far stay.
                    if (!r(input, extensionRegistry, tag)) {
                        return this;
                    }
                } else {
                    // Every occurrence of field 1 appends a new element, so repeated entries are
                    // kept in wire order and none are merged.
                    ReportProtoc$SessionMessage.SessionMessageBuilder subBuilder = ReportProtoc$SessionMessage.newBuilder();
                    input.j(subBuilder, extensionRegistry);
                    addSessionMessage(subBuilder.n());
                }
            }
        }

        public final boolean isInitialized() {
            return true;
        }

        public int getSessionMessageCount() {
            return this.sessionMessages.size();
        }

        /**
         * Appends other's messages after this builder's own. Only identity with the default
         * instance short-circuits; a different empty message just adds nothing.
         */
        public DataPackageBuilder mergeDataPackage(ReportProtoc$DataPackage other) {
            if (other == ReportProtoc$DataPackage.getDefaultInstance()) {
                return this;
            }
            if (!other.sessionMessage_.isEmpty()) {
                if (this.sessionMessages.isEmpty()) {
                    // An empty builder takes other's list as is instead of copying it. Clearing
                    // bit 0 makes the next add or set copy it first.
                    this.sessionMessages = other.sessionMessage_;
                    this.bits &= -2;
                } else {
                    ensureSessionMessagesMutable();
                    this.sessionMessages.addAll(other.sessionMessage_);
                }
            }
            return this;
        }

        /**
         * index must lie in 0..count-1, or List.set throws IndexOutOfBoundsException. A null value
         * throws before the list is copied, so the builder stays unchanged.
         */
        public DataPackageBuilder setSessionMessage(int index, ReportProtoc$SessionMessage value) {
            Objects.requireNonNull(value);
            ensureSessionMessagesMutable();
            this.sessionMessages.set(index, value);
            return this;
        }

        @Override
        public AbstractMessageLite.Builder i(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            f(input, extensionRegistry);
            return this;
        }

        public DataPackageBuilder addSessionMessage(ReportProtoc$SessionMessage value) {
            Objects.requireNonNull(value);
            ensureSessionMessagesMutable();
            this.sessionMessages.add(value);
            return this;
        }

        public ReportProtoc$DataPackage build() {
            ReportProtoc$DataPackage result = n();
            if (result.isInitialized()) {
                return result;
            }
            throw AbstractMessageLite.Builder.q(result);
        }

        /**
         * Used by the parse methods; unlike build, its failure is declared as
         * InvalidProtocolBufferException.
         */
        private ReportProtoc$DataPackage buildChecked() throws InvalidProtocolBufferException {
            ReportProtoc$DataPackage result = n();
            if (result.isInitialized()) {
                return result;
            }
            throw q(result).asInvalidProtocolBufferException();
        }

        @Override
        public ReportProtoc$DataPackage n() {
            // The builder's own list is wrapped unmodifiable and bit 0 cleared, so the message and
            // builder share it and a later builder write copies first. Calling n twice gives two
            // messages sharing one list.
            ReportProtoc$DataPackage result = new ReportProtoc$DataPackage(this);
            if ((this.bits & 1) == 1) {
                this.sessionMessages = Collections.unmodifiableList(this.sessionMessages);
                this.bits &= -2;
            }
            result.sessionMessage_ = this.sessionMessages;
            return result;
        }

        public DataPackageBuilder clone() {
            // Goes through n, so the clone and this builder share one frozen list until either
            // writes to it.
            DataPackageBuilder result = create();
            result.mergeDataPackage(n());
            return result;
        }
    }

    static {
        // The default instance uses the no-init constructor and gets its empty list here.
        // mergeDataPackage compares against it by identity.
        ReportProtoc$DataPackage reportProtoc$DataPackage = new ReportProtoc$DataPackage(true);
        defaultInstance = reportProtoc$DataPackage;
        reportProtoc$DataPackage.initFields();
    }

    public static ReportProtoc$DataPackage getDefaultInstance() {
        return defaultInstance;
    }

    private void initFields() {
        this.sessionMessage_ = Collections.emptyList();
    }

    private ReportProtoc$DataPackage(DataPackageBuilder builder) {
        super(builder);
    }

    private ReportProtoc$DataPackage(boolean noInit) {
    }

    public ReportProtoc$DataPackage getDefaultInstanceForType() {
        return defaultInstance;
    }

    public List<ReportProtoc$SessionMessage> getSessionMessageList() {
        // Returns the message's own list: an unmodifiable view or Collections.emptyList, so
        // writing through it throws.
        return this.sessionMessage_;
    }

    public List<? extends SessionMessageOrBuilder> getSessionMessageOrBuilderList() {
        return this.sessionMessage_;
    }

    public int getSessionMessageCount() {
        return this.sessionMessage_.size();
    }

    public ReportProtoc$SessionMessage getSessionMessage(int index) {
        return this.sessionMessage_.get(index);
    }

    public SessionMessageOrBuilder getSessionMessageOrBuilder(int index) {
        return this.sessionMessage_.get(index);
    }

    public int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        // Each element adds its own field-1 entry size; an empty list gives 0.
        size = 0;
        for (int i = 0; i < this.sessionMessage_.size(); i++) {
            size += CodedOutputStream.n(1, this.sessionMessage_.get(i));
        }
        this.memoizedSerializedSize = size;
        return size;
    }

    public void writeTo(CodedOutputStream output) throws IOException {
        // The result is discarded; the call only fills memoizedSerializedSize before writing.
        getSerializedSize();
        for (int i = 0; i < this.sessionMessage_.size(); i++) {
            output.L(1, this.sessionMessage_.get(i));
        }
    }

    public static ReportProtoc$DataPackage parseFrom(ByteString data) throws InvalidProtocolBufferException {
        AbstractMessageLite.Builder subBuilder = newBuilder();
        subBuilder.e(data);
        return ((DataPackageBuilder) subBuilder).buildChecked();
    }

    public static ReportProtoc$DataPackage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        AbstractMessageLite.Builder subBuilder = newBuilder();
        subBuilder.g(data, extensionRegistry);
        return ((DataPackageBuilder) subBuilder).buildChecked();
    }

    public static ReportProtoc$DataPackage parseFrom(byte[] data) throws InvalidProtocolBufferException {
        AbstractMessageLite.Builder subBuilder = newBuilder();
        subBuilder.l(data);
        return ((DataPackageBuilder) subBuilder).buildChecked();
    }

    public static ReportProtoc$DataPackage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        AbstractMessageLite.Builder subBuilder = newBuilder();
        subBuilder.p(data, extensionRegistry);
        return ((DataPackageBuilder) subBuilder).buildChecked();
    }

    public static ReportProtoc$DataPackage parseFrom(InputStream input) throws InvalidProtocolBufferException {
        AbstractMessageLite.Builder subBuilder = newBuilder();
        subBuilder.j(input);
        return ((DataPackageBuilder) subBuilder).buildChecked();
    }

    public static ReportProtoc$DataPackage parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        AbstractMessageLite.Builder subBuilder = newBuilder();
        subBuilder.k(input, extensionRegistry);
        return ((DataPackageBuilder) subBuilder).buildChecked();
    }

    public static ReportProtoc$DataPackage parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return ((DataPackageBuilder) newBuilder().h(input)).buildChecked();
    }

    public static ReportProtoc$DataPackage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        DataPackageBuilder subBuilder = newBuilder();
        subBuilder.f(input, extensionRegistry);
        return subBuilder.buildChecked();
    }

    public static DataPackageBuilder newBuilder() {
        return DataPackageBuilder.create();
    }

    public DataPackageBuilder newBuilderForType() {
        return newBuilder();
    }

    public static DataPackageBuilder newBuilder(ReportProtoc$DataPackage prototype) {
        return newBuilder().mergeDataPackage(prototype);
    }

    public DataPackageBuilder toBuilder() {
        return newBuilder(this);
    }

    public static ReportProtoc$DataPackage parseDelimitedFrom(InputStream input) throws IOException {
        DataPackageBuilder builder = newBuilder();
        // Returns null, not an empty message, when builder.b(input) returns false; callers must
        // check for it.
        if (builder.b(input)) {
            return builder.buildChecked();
        }
        return null;
    }

    public static ReportProtoc$DataPackage parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        DataPackageBuilder subBuilder = newBuilder();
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
