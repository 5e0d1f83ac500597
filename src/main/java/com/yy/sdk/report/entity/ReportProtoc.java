package com.yy.sdk.report.entity;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLite;

public final class ReportProtoc {

    /**
     * Message holding one repeated field, sessionMessage (field number 1). It is built only by
     * DataPackageBuilder or as the static default instance. isInitialized always returns true, so
     * build and the parse methods never reject a message for its content.
     */
    public static final class DataPackage extends GeneratedMessageLite implements MessageLiteOrBuilder {
        public static final int SESSIONMESSAGE_FIELD_NUMBER = 1;
        private static final long serialVersionUID = 0;
        private static final ReportProtoc.DataPackage defaultInstance;
        /**
         * -1 means not yet computed; isInitialized stores 1 on its first call.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * -1 means not yet computed. The first getSerializedSize call caches the sum, which holds
         * because a built message's list is never written to.
         */
        private int memoizedSerializedSize = -1;
        private List<ReportProtoc.SessionMessage> sessionMessage_;

        /**
         * Shares its list with built messages and copies it on write; bit 0 of bits records whether
         * the current list is its own copy.
         */
        public static final class DataPackageBuilder extends GeneratedMessageLite.Builder<ReportProtoc.DataPackage, DataPackageBuilder> implements MessageLiteOrBuilder {
            public ReportProtoc.DataPackage getDefaultInstanceForType() {
                return ReportProtoc.DataPackage.getDefaultInstance();
            }

            public DataPackageBuilder mergeFrom(ReportProtoc.DataPackage other) {
                return mergeDataPackage(other);
            }

            // Bit 0 set: sessionMessages is a private, mutable copy owned by this builder.
            private int bits;
            private List<ReportProtoc.SessionMessage> sessionMessages = Collections.emptyList();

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
            public DataPackageBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    // A tag of 0 ends parsing and returns the builder with everything read so far.
                    if (tag == 0) {
                        return this;
                    }
                    // Tag 10: field 1 (sessionMessage), length-delimited.
                    if (tag != 10) {
                        // Any other tag goes to r; when r returns false, parsing stops and the fields
                        // read so far stay.
                        if (!parseUnknownField(input, extensionRegistry, tag)) {
                            return this;
                        }
                    } else {
                        // Every occurrence of field 1 appends a new element, so repeated entries are
                        // kept in wire order and none are merged.
                        ReportProtoc.SessionMessage.SessionMessageBuilder subBuilder = ReportProtoc.SessionMessage.newBuilder();
                        input.readMessage(subBuilder, extensionRegistry);
                        addSessionMessage(subBuilder.buildPartial());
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
            public DataPackageBuilder mergeDataPackage(ReportProtoc.DataPackage other) {
                if (other == ReportProtoc.DataPackage.getDefaultInstance()) {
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
            public DataPackageBuilder setSessionMessage(int index, ReportProtoc.SessionMessage value) {
                Objects.requireNonNull(value);
                ensureSessionMessagesMutable();
                this.sessionMessages.set(index, value);
                return this;
            }


            public DataPackageBuilder addSessionMessage(ReportProtoc.SessionMessage value) {
                Objects.requireNonNull(value);
                ensureSessionMessagesMutable();
                this.sessionMessages.add(value);
                return this;
            }

            public ReportProtoc.DataPackage build() {
                ReportProtoc.DataPackage result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw AbstractMessageLite.Builder.newUninitializedMessageException(result);
            }

            /**
             * Used by the parse methods; unlike build, its failure is declared as
             * InvalidProtocolBufferException.
             */
            private ReportProtoc.DataPackage buildChecked() throws InvalidProtocolBufferException {
                ReportProtoc.DataPackage result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
            }

            @Override
            public ReportProtoc.DataPackage buildPartial() {
                // The builder's own list is wrapped unmodifiable and bit 0 cleared, so the message and
                // builder share it and a later builder write copies first. Calling n twice gives two
                // messages sharing one list.
                ReportProtoc.DataPackage result = new DataPackage(this);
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
                result.mergeDataPackage(buildPartial());
                return result;
            }
        }

        static {
            // The default instance uses the no-init constructor and gets its empty list here.
            // mergeDataPackage compares against it by identity.
            ReportProtoc.DataPackage reportProtoc$DataPackage = new DataPackage(true);
            defaultInstance = reportProtoc$DataPackage;
            reportProtoc$DataPackage.initFields();
        }

        public static ReportProtoc.DataPackage getDefaultInstance() {
            return defaultInstance;
        }

        private void initFields() {
            this.sessionMessage_ = Collections.emptyList();
        }

        private DataPackage(DataPackageBuilder builder) {
            super(builder);
        }

        private DataPackage(boolean noInit) {
        }

        public ReportProtoc.DataPackage getDefaultInstanceForType() {
            return defaultInstance;
        }

        public List<ReportProtoc.SessionMessage> getSessionMessageList() {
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

        public ReportProtoc.SessionMessage getSessionMessage(int index) {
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
                size += CodedOutputStream.computeMessageSize(1, this.sessionMessage_.get(i));
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            // The result is discarded; the call only fills memoizedSerializedSize before writing.
            getSerializedSize();
            for (int i = 0; i < this.sessionMessage_.size(); i++) {
                output.writeMessage(1, this.sessionMessage_.get(i));
            }
        }

        public static ReportProtoc.DataPackage parseFrom(ByteString data) throws InvalidProtocolBufferException {
            AbstractMessageLite.Builder subBuilder = newBuilder();
            subBuilder.mergeFrom(data);
            return ((DataPackageBuilder) subBuilder).buildChecked();
        }

        public static ReportProtoc.DataPackage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            AbstractMessageLite.Builder subBuilder = newBuilder();
            subBuilder.mergeFrom(data, extensionRegistry);
            return ((DataPackageBuilder) subBuilder).buildChecked();
        }

        public static ReportProtoc.DataPackage parseFrom(byte[] data) throws InvalidProtocolBufferException {
            AbstractMessageLite.Builder subBuilder = newBuilder();
            subBuilder.mergeFrom(data);
            return ((DataPackageBuilder) subBuilder).buildChecked();
        }

        public static ReportProtoc.DataPackage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            AbstractMessageLite.Builder subBuilder = newBuilder();
            subBuilder.mergeFrom(data, extensionRegistry);
            return ((DataPackageBuilder) subBuilder).buildChecked();
        }

        public static ReportProtoc.DataPackage parseFrom(InputStream input) throws IOException {
            AbstractMessageLite.Builder subBuilder = newBuilder();
            subBuilder.mergeFrom(input);
            return ((DataPackageBuilder) subBuilder).buildChecked();
        }

        public static ReportProtoc.DataPackage parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            AbstractMessageLite.Builder subBuilder = newBuilder();
            subBuilder.mergeFrom(input, extensionRegistry);
            return ((DataPackageBuilder) subBuilder).buildChecked();
        }

        public static ReportProtoc.DataPackage parseFrom(CodedInputStream input) throws IOException {
            return ((DataPackageBuilder) newBuilder().mergeFrom(input)).buildChecked();
        }

        public static ReportProtoc.DataPackage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            DataPackageBuilder subBuilder = newBuilder();
            subBuilder.mergeFrom(input, extensionRegistry);
            return subBuilder.buildChecked();
        }

        public static DataPackageBuilder newBuilder() {
            return DataPackageBuilder.create();
        }

        public DataPackageBuilder newBuilderForType() {
            return newBuilder();
        }

        public static DataPackageBuilder newBuilder(ReportProtoc.DataPackage prototype) {
            return newBuilder().mergeDataPackage(prototype);
        }

        public DataPackageBuilder toBuilder() {
            return newBuilder(this);
        }

        public static ReportProtoc.DataPackage parseDelimitedFrom(InputStream input) throws IOException {
            DataPackageBuilder builder = newBuilder();
            // Returns null, not an empty message, when builder.mergeDelimitedFrom(input) returns false; callers must
            // check for it.
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildChecked();
            }
            return null;
        }

        public static ReportProtoc.DataPackage parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            DataPackageBuilder subBuilder = newBuilder();
            if (subBuilder.mergeDelimitedFrom(input, extensionRegistry)) {
                return subBuilder.buildChecked();
            }
            return null;
        }

        protected Object writeReplace() throws java.io.ObjectStreamException {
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

    /**
     * An event message with thirteen optional string fields, numbered 1 to 13, and a repeated KeyValue
     * field, number 14. A built instance changes only in its cached string encodings and memoized
     * values.
     */
    public static final class Event extends GeneratedMessageLite implements ReportEventOrBuilder {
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
        private static final ReportProtoc.Event defaultInstance;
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
        private List<ReportProtoc.KeyValue> ext_;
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
            defaultInstance = new Event(true);
            defaultInstance.initFields();
        }

        /**
         * Both memos start at -1, meaning not yet computed, and are filled on first use.
         */
        private Event(Builder builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
        }

        /**
         * Used only for the shared default instance, whose fields come from initFields in the static
         * block rather than from a builder.
         */
        private Event(boolean s) {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
        }

        public static ReportProtoc.Event getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public ReportProtoc.Event getDefaultInstanceForType() {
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
        public List<ReportProtoc.KeyValue> getExtList() {
            return this.ext_;
        }

        public List<? extends com.yy.sdk.report.entity.ReportDataOrBuilder> getExtOrBuilderList() {
            return this.ext_;
        }

        public int getExtCount() {
            return this.ext_.size();
        }

        /**
         * Throws IndexOutOfBoundsException for an index outside 0 to getExtCount() - 1.
         */
        public ReportProtoc.KeyValue getExt(int index) {
            return this.ext_.get(index);
        }

        public com.yy.sdk.report.entity.ReportDataOrBuilder getExtOrBuilder(int index) {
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
        protected Object writeReplace() throws java.io.ObjectStreamException {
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

        public static ReportProtoc.Event parseFrom(ByteString data) throws InvalidProtocolBufferException {
            Builder newBuilder = newBuilder();
            newBuilder.mergeFrom(data);
            return newBuilder.buildParsed();
        }

        public static ReportProtoc.Event parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            Builder newBuilder = newBuilder();
            newBuilder.mergeFrom(data, extensionRegistry);
            return newBuilder.buildParsed();
        }

        public static ReportProtoc.Event parseFrom(byte[] data) throws InvalidProtocolBufferException {
            Builder newBuilder = newBuilder();
            newBuilder.mergeFrom(data);
            return newBuilder.buildParsed();
        }

        public static ReportProtoc.Event parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            Builder newBuilder = newBuilder();
            newBuilder.mergeFrom(data, extensionRegistry);
            return newBuilder.buildParsed();
        }

        public static ReportProtoc.Event parseFrom(InputStream input) throws IOException {
            Builder newBuilder = newBuilder();
            newBuilder.mergeFrom(input);
            return newBuilder.buildParsed();
        }

        public static ReportProtoc.Event parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            Builder newBuilder = newBuilder();
            newBuilder.mergeFrom(input, extensionRegistry);
            return newBuilder.buildParsed();
        }

        public static ReportProtoc.Event parseDelimitedFrom(InputStream input) throws IOException {
            Builder builder = newBuilder();
            // mergeDelimitedFrom returns false when the stream is already at its end, so null here
            // means there are no more messages, not an empty one.
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            }
            return null;
        }

        public static ReportProtoc.Event parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            }
            return null;
        }

        public static ReportProtoc.Event parseFrom(CodedInputStream input) throws IOException {
            Builder newBuilder = newBuilder();
            newBuilder.mergeFrom(input);
            return newBuilder.buildParsed();
        }

        public static ReportProtoc.Event parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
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

        public static Builder newBuilder(ReportProtoc.Event prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<ReportProtoc.Event, Builder> implements ReportEventOrBuilder {
            public ReportProtoc.Event getDefaultInstanceForType() {
                return ReportProtoc.Event.getDefaultInstance();
            }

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
            private List<ReportProtoc.KeyValue> ext_ = Collections.emptyList();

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
            private ReportProtoc.Event buildParsed() throws InvalidProtocolBufferException {
                ReportProtoc.Event result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return result;
            }

            public ReportProtoc.Event build() {
                ReportProtoc.Event result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public ReportProtoc.Event buildPartial() {
                ReportProtoc.Event result = new Event(this);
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
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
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
                            ReportProtoc.KeyValue.KeyValueBuilder subBuilder = ReportProtoc.KeyValue.newBuilder();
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

            public Builder mergeFrom(ReportProtoc.Event other) {
                // Merging the shared default instance would change nothing, so this returns early by
                // identity.
                if (other == ReportProtoc.Event.getDefaultInstance()) {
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
            public Builder addExt(ReportProtoc.KeyValue value) {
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

    /**
     * Message with two optional string fields, key (1) and value (2). Each has a presence bit in
     * bitField0_, and only fields whose bit is set are counted and written.
     */
    public static final class KeyValue extends GeneratedMessageLite implements ReportDataOrBuilder {
        public static final int KEY_FIELD_NUMBER = 1;
        public static final int VALUE_FIELD_NUMBER = 2;
        private static final long serialVersionUID = 0;
        private static final ReportProtoc.KeyValue defaultInstance;
        private int bitField0_;
        /**
         * Holds either a String or a ByteString. getKey and getKeyBytes each swap it to the form they
         * return, so every reader must handle both.
         */
        private Object key_;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        private Object value_;

        public static final class KeyValueBuilder extends GeneratedMessageLite.Builder<ReportProtoc.KeyValue, KeyValueBuilder> implements com.yy.sdk.report.entity.ReportDataOrBuilder {
            public ReportProtoc.KeyValue getDefaultInstanceForType() {
                return ReportProtoc.KeyValue.getDefaultInstance();
            }

            public KeyValueBuilder mergeFrom(ReportProtoc.KeyValue other) {
                return mergeKeyValue(other);
            }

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
            public KeyValueBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    if (tag == 0) {
                        return this;
                    }
                    // Tag 10: field 1 (key), tag 18: field 2 (value), both length-delimited.
                    if (tag != 10) {
                        if (tag != 18) {
                            // Tags other than 10 and 18 go to r; when r returns false, parsing stops
                            // with what has been read.
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                return this;
                            }
                        } else {
                            // 18 = (2 << 3) | 2: field 2, wire type 2.
                            this.bits |= 2;
                            this.value = input.readBytes();
                        }
                    } else {
                        // 10 = (1 << 3) | 2: field 1, wire type 2.
                        this.bits |= 1;
                        this.key = input.readBytes();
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
            public KeyValueBuilder mergeKeyValue(ReportProtoc.KeyValue other) {
                if (other == ReportProtoc.KeyValue.getDefaultInstance()) {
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



            public ReportProtoc.KeyValue build() {
                ReportProtoc.KeyValue result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw AbstractMessageLite.Builder.newUninitializedMessageException(result);
            }

            private ReportProtoc.KeyValue buildChecked() throws InvalidProtocolBufferException {
                ReportProtoc.KeyValue result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
            }

            @Override
            public ReportProtoc.KeyValue buildPartial() {
                ReportProtoc.KeyValue result = new KeyValue(this);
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
                result.mergeKeyValue(buildPartial());
                return result;
            }
        }

        static {
            // The default instance uses the no-init constructor and gets its "" fields here.
            // mergeKeyValue compares against it by identity.
            ReportProtoc.KeyValue reportProtoc$KeyValue = new KeyValue(true);
            defaultInstance = reportProtoc$KeyValue;
            reportProtoc$KeyValue.initFields();
        }

        public static ReportProtoc.KeyValue getDefaultInstance() {
            return defaultInstance;
        }

        private void initFields() {
            this.key_ = "";
            this.value_ = "";
        }

        private KeyValue(KeyValueBuilder builder) {
            super(builder);
        }

        private KeyValue(boolean noInit) {
        }

        public ReportProtoc.KeyValue getDefaultInstanceForType() {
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
            String s = bs.toStringUtf8();
            // The converted String replaces the stored ByteString only when Internal.isValidUtf8(bs) is true;
            // otherwise each call converts again.
            if (!Internal.isValidUtf8(bs)) {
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
            ByteString b = ByteString.copyFromUtf8((String) ref);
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
            String s = bs.toStringUtf8();
            if (!Internal.isValidUtf8(bs)) {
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
            ByteString b = ByteString.copyFromUtf8((String) ref);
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
                size = 0 + CodedOutputStream.computeBytesSize(1, getKeyBytes());
            }
            if ((this.bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeBytesSize(2, getValueBytes());
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            // The result is discarded; the call only fills memoizedSerializedSize and the cached byte
            // forms before writing.
            getSerializedSize();
            if ((this.bitField0_ & 1) == 1) {
                output.writeBytes(1, getKeyBytes());
            }
            if ((this.bitField0_ & 2) == 2) {
                output.writeBytes(2, getValueBytes());
            }
        }

        public static ReportProtoc.KeyValue parseFrom(ByteString data) throws InvalidProtocolBufferException {
            AbstractMessageLite.Builder subBuilder = newBuilder();
            subBuilder.mergeFrom(data);
            return ((KeyValueBuilder) subBuilder).buildChecked();
        }

        public static ReportProtoc.KeyValue parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            AbstractMessageLite.Builder subBuilder = newBuilder();
            subBuilder.mergeFrom(data, extensionRegistry);
            return ((KeyValueBuilder) subBuilder).buildChecked();
        }

        public static ReportProtoc.KeyValue parseFrom(byte[] data) throws InvalidProtocolBufferException {
            AbstractMessageLite.Builder subBuilder = newBuilder();
            subBuilder.mergeFrom(data);
            return ((KeyValueBuilder) subBuilder).buildChecked();
        }

        public static ReportProtoc.KeyValue parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            AbstractMessageLite.Builder subBuilder = newBuilder();
            subBuilder.mergeFrom(data, extensionRegistry);
            return ((KeyValueBuilder) subBuilder).buildChecked();
        }

        public static ReportProtoc.KeyValue parseFrom(InputStream input) throws IOException {
            AbstractMessageLite.Builder subBuilder = newBuilder();
            subBuilder.mergeFrom(input);
            return ((KeyValueBuilder) subBuilder).buildChecked();
        }

        public static ReportProtoc.KeyValue parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            AbstractMessageLite.Builder subBuilder = newBuilder();
            subBuilder.mergeFrom(input, extensionRegistry);
            return ((KeyValueBuilder) subBuilder).buildChecked();
        }

        public static ReportProtoc.KeyValue parseFrom(CodedInputStream input) throws IOException {
            return ((KeyValueBuilder) newBuilder().mergeFrom(input)).buildChecked();
        }

        public static ReportProtoc.KeyValue parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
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

        public static KeyValueBuilder newBuilder(ReportProtoc.KeyValue prototype) {
            return newBuilder().mergeKeyValue(prototype);
        }

        public KeyValueBuilder toBuilder() {
            return newBuilder(this);
        }

        public static ReportProtoc.KeyValue parseDelimitedFrom(InputStream input) throws IOException {
            KeyValueBuilder builder = newBuilder();
            // Returns null, not an empty message, when builder.mergeDelimitedFrom(input) returns false; callers must
            // check for it.
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildChecked();
            }
            return null;
        }

        public static ReportProtoc.KeyValue parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            KeyValueBuilder subBuilder = newBuilder();
            if (subBuilder.mergeDelimitedFrom(input, extensionRegistry)) {
                return subBuilder.buildChecked();
            }
            return null;
        }

        protected Object writeReplace() throws java.io.ObjectStreamException {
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

    /**
     * Session record with thirty optional string fields (numbers 1 to 30) and a repeated KeyValue list
     * ext (number 31). Instances come from SessionDataBuilder or the parse methods. Getters may switch
     * a value's stored form between String and ByteString but never change its text.
     */
    public static final class SessionData extends GeneratedMessageLite implements MessageLiteOrBuilder {
        /**
         * Field numbers on the wire. They must agree with the tags in mergeFromStream (number * 8 + 2)
         * and with the numbers passed in writeTo and getSerializedSize. Changing one without the
         * others breaks reading data already written.
         */
        public static final int ACT_FIELD_NUMBER = 1;
        public static final int APPKEY_FIELD_NUMBER = 9;
        public static final int ATI_FIELD_NUMBER = 30;
        public static final int BVE_FIELD_NUMBER = 22;
        public static final int CHANNEL_DESC_FIELD_NUMBER = 17;
        public static final int CHA_FIELD_NUMBER = 16;
        public static final int DTY_FIELD_NUMBER = 3;
        public static final int EXT_FIELD_NUMBER = 31;
        public static final int GAM_FIELD_NUMBER = 12;
        public static final int GSE_FIELD_NUMBER = 13;
        public static final int IVE_FIELD_NUMBER = 20;
        public static final int LLA_FIELD_NUMBER = 23;
        public static final int MACHINE_FIELD_NUMBER = 27;
        public static final int MID_FIELD_NUMBER = 5;
        public static final int NET_TYPE_FIELD_NUMBER = 28;
        public static final int OS_FIELD_NUMBER = 24;
        public static final int PAS_FIELD_NUMBER = 6;
        public static final int PLATFORM_FIELD_NUMBER = 10;
        public static final int PRO_FIELD_NUMBER = 11;
        public static final int REF_DESC_FIELD_NUMBER = 19;
        public static final int REF_FIELD_NUMBER = 18;
        public static final int RSO_DESC_FIELD_NUMBER = 15;
        public static final int RSO_FIELD_NUMBER = 14;
        public static final int SCO_FIELD_NUMBER = 25;
        public static final int SDK_VER_FIELD_NUMBER = 29;
        public static final int SESSION_ID_FIELD_NUMBER = 2;
        public static final int SESSION_TYPE_FIELD_NUMBER = 4;
        public static final int SRE_FIELD_NUMBER = 26;
        public static final int UDBID_FIELD_NUMBER = 8;
        public static final int UVE_FIELD_NUMBER = 21;
        public static final int YYUID_FIELD_NUMBER = 7;
        private static final long serialVersionUID = 0;
        /**
         * Each string field holds either a String or a ByteString, and the getters handle both forms.
         */
        private Object act_;
        private Object appkey_;
        private Object ati_;
        /**
         * Presence bits. Field number n uses bit 1 << (n - 1), so act (field 1) is 1 and ati (field
         * 30) is 536870912. Only these bits, not the string contents, decide what writeTo emits and
         * getSerializedSize counts. The ext field uses its list size instead of a bit.
         */
        private int bitField0_;
        private Object bve_;
        private Object cha_;
        private Object channelDesc_;
        private Object dty_;
        /**
         * Never null after initFields or buildPartial. An empty list means no field 31 entries, and
         * nothing is written for it.
         */
        private List<ReportProtoc.KeyValue> ext_;
        private Object gam_;
        private Object gse_;
        private Object ive_;
        private Object lla_;
        private Object machine_;
        private Object mid_;
        private Object netType_;
        private Object os_;
        private Object pas_;
        private Object platform_;
        private Object pro_;
        private Object refDesc_;
        private Object ref_;
        private Object rsoDesc_;
        private Object rso_;
        private Object sco_;
        private Object sdkVer_;
        private Object sessionId_;
        private Object sessionType_;
        private Object sre_;
        private Object udbid_;
        private Object uve_;
        private Object yyuid_;
        /**
         * The shared default instance is built with the private boolean constructor, which sets no
         * fields. The static block then fills it. Its bitField0_ stays 0, so every has method on it
         * returns false and every getter returns an empty string.
         */
        private static final ReportProtoc.SessionData defaultInstance = new SessionData(true);
        /**
         * -1 means "not yet computed" for both memo fields. Field contents do not change after
         * buildPartial, so each value is computed at most once per message. Getters only switch the
         * stored form between String and ByteString.
         */
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;

        static {
            // Must run after defaultInstance is assigned. Until then its string fields and ext_ are
            // null, and its getters and getExtCount would throw NullPointerException.
            defaultInstance.initFields();
        }

        /**
         * Used only for the default instance. Fields other than the two memo fields stay null until
         * initFields runs.
         */
        private SessionData(boolean z) {
        }

        public static ReportProtoc.SessionData getDefaultInstance() {
            return defaultInstance;
        }

        /**
         * A String value is encoded to UTF-8 once and the ByteString is stored back in act_, so
         * repeated sizing and writing reuse the same bytes. Every getXxxBytes method below works the
         * same way.
         */
        private ByteString getActBytes() {
            Object obj = this.act_;
            if (obj instanceof String) {
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.act_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString) obj;
        }

        /**
         * act_ holds either a String or a ByteString. A ByteString is decoded on every call. The
         * decoded String replaces it only when f.a returns true for the bytes; otherwise the bytes
         * stay and each later call decodes again. All message string getters below follow this
         * pattern.
         */
        public String getAct() {
            Object obj = this.act_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (Internal.isValidUtf8(byteString)) {
                this.act_ = stringUtf8;
            }
            return stringUtf8;
        }

        /**
         * True only when field 1 was set or parsed. A set empty string still counts as present. When
         * absent, getAct returns an empty string.
         */
        public boolean hasAct() {
            return (this.bitField0_ & 1) == 1;
        }

        private ByteString getSessionIdBytes() {
            Object obj = this.sessionId_;
            if (obj instanceof String) {
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.sessionId_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString) obj;
        }

        public String getSessionId() {
            Object obj = this.sessionId_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (Internal.isValidUtf8(byteString)) {
                this.sessionId_ = stringUtf8;
            }
            return stringUtf8;
        }

        public boolean hasSessionId() {
            return (this.bitField0_ & 2) == 2;
        }

        private ByteString getDtyBytes() {
            Object obj = this.dty_;
            if (obj instanceof String) {
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.dty_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString) obj;
        }

        public String getDty() {
            Object obj = this.dty_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (Internal.isValidUtf8(byteString)) {
                this.dty_ = stringUtf8;
            }
            return stringUtf8;
        }

        public boolean hasDty() {
            return (this.bitField0_ & 4) == 4;
        }

        private ByteString getSessionTypeBytes() {
            Object obj = this.sessionType_;
            if (obj instanceof String) {
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.sessionType_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString) obj;
        }

        public String getSessionType() {
            Object obj = this.sessionType_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (Internal.isValidUtf8(byteString)) {
                this.sessionType_ = stringUtf8;
            }
            return stringUtf8;
        }

        public boolean hasSessionType() {
            return (this.bitField0_ & 8) == 8;
        }

        private ByteString getMidBytes() {
            Object obj = this.mid_;
            if (obj instanceof String) {
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.mid_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString) obj;
        }

        public String getMid() {
            Object obj = this.mid_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (Internal.isValidUtf8(byteString)) {
                this.mid_ = stringUtf8;
            }
            return stringUtf8;
        }

        public boolean hasMid() {
            return (this.bitField0_ & 16) == 16;
        }

        private ByteString getPasBytes() {
            Object obj = this.pas_;
            if (obj instanceof String) {
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.pas_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString) obj;
        }

        public String getPas() {
            Object obj = this.pas_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (Internal.isValidUtf8(byteString)) {
                this.pas_ = stringUtf8;
            }
            return stringUtf8;
        }

        public boolean hasPas() {
            return (this.bitField0_ & 32) == 32;
        }

        private ByteString getYyuidBytes() {
            Object obj = this.yyuid_;
            if (obj instanceof String) {
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.yyuid_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString) obj;
        }

        public String getYyuid() {
            Object obj = this.yyuid_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (Internal.isValidUtf8(byteString)) {
                this.yyuid_ = stringUtf8;
            }
            return stringUtf8;
        }

        public boolean hasYyuid() {
            return (this.bitField0_ & 64) == 64;
        }

        private ByteString getUdbidBytes() {
            Object obj = this.udbid_;
            if (obj instanceof String) {
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.udbid_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString) obj;
        }

        public String getUdbid() {
            Object obj = this.udbid_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (Internal.isValidUtf8(byteString)) {
                this.udbid_ = stringUtf8;
            }
            return stringUtf8;
        }

        public boolean hasUdbid() {
            return (this.bitField0_ & 128) == 128;
        }

        private ByteString getAppkeyBytes() {
            Object obj = this.appkey_;
            if (obj instanceof String) {
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.appkey_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString) obj;
        }

        public String getAppkey() {
            Object obj = this.appkey_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (Internal.isValidUtf8(byteString)) {
                this.appkey_ = stringUtf8;
            }
            return stringUtf8;
        }

        public boolean hasAppkey() {
            return (this.bitField0_ & 256) == 256;
        }

        private ByteString getPlatformBytes() {
            Object obj = this.platform_;
            if (obj instanceof String) {
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.platform_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString) obj;
        }

        public String getPlatform() {
            Object obj = this.platform_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (Internal.isValidUtf8(byteString)) {
                this.platform_ = stringUtf8;
            }
            return stringUtf8;
        }

        public boolean hasPlatform() {
            return (this.bitField0_ & 512) == 512;
        }

        private ByteString getProBytes() {
            Object obj = this.pro_;
            if (obj instanceof String) {
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.pro_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString) obj;
        }

        public String getPro() {
            Object obj = this.pro_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (Internal.isValidUtf8(byteString)) {
                this.pro_ = stringUtf8;
            }
            return stringUtf8;
        }

        public boolean hasPro() {
            return (this.bitField0_ & 1024) == 1024;
        }

        private ByteString getGamBytes() {
            Object obj = this.gam_;
            if (obj instanceof String) {
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.gam_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString) obj;
        }

        public String getGam() {
            Object obj = this.gam_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (Internal.isValidUtf8(byteString)) {
                this.gam_ = stringUtf8;
            }
            return stringUtf8;
        }

        public boolean hasGam() {
            return (this.bitField0_ & 2048) == 2048;
        }

        private ByteString getGseBytes() {
            Object obj = this.gse_;
            if (obj instanceof String) {
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.gse_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString) obj;
        }

        public String getGse() {
            Object obj = this.gse_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (Internal.isValidUtf8(byteString)) {
                this.gse_ = stringUtf8;
            }
            return stringUtf8;
        }

        public boolean hasGse() {
            return (this.bitField0_ & 4096) == 4096;
        }

        private ByteString getRsoBytes() {
            Object obj = this.rso_;
            if (obj instanceof String) {
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.rso_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString) obj;
        }

        public String getRso() {
            Object obj = this.rso_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (Internal.isValidUtf8(byteString)) {
                this.rso_ = stringUtf8;
            }
            return stringUtf8;
        }

        public boolean hasRso() {
            return (this.bitField0_ & 8192) == 8192;
        }

        private ByteString getRsoDescBytes() {
            Object obj = this.rsoDesc_;
            if (obj instanceof String) {
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.rsoDesc_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString) obj;
        }

        public String getRsoDesc() {
            Object obj = this.rsoDesc_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (Internal.isValidUtf8(byteString)) {
                this.rsoDesc_ = stringUtf8;
            }
            return stringUtf8;
        }

        public boolean hasRsoDesc() {
            return (this.bitField0_ & 16384) == 16384;
        }

        private ByteString getChaBytes() {
            Object obj = this.cha_;
            if (obj instanceof String) {
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.cha_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString) obj;
        }

        public String getCha() {
            Object obj = this.cha_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (Internal.isValidUtf8(byteString)) {
                this.cha_ = stringUtf8;
            }
            return stringUtf8;
        }

        public boolean hasCha() {
            return (this.bitField0_ & 32768) == 32768;
        }

        private ByteString getChannelDescBytes() {
            Object obj = this.channelDesc_;
            if (obj instanceof String) {
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.channelDesc_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString) obj;
        }

        public String getChannelDesc() {
            Object obj = this.channelDesc_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (Internal.isValidUtf8(byteString)) {
                this.channelDesc_ = stringUtf8;
            }
            return stringUtf8;
        }

        public boolean hasChannelDesc() {
            return (this.bitField0_ & 65536) == 65536;
        }

        private ByteString getRefBytes() {
            Object obj = this.ref_;
            if (obj instanceof String) {
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.ref_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString) obj;
        }

        public String getRef() {
            Object obj = this.ref_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (Internal.isValidUtf8(byteString)) {
                this.ref_ = stringUtf8;
            }
            return stringUtf8;
        }

        public boolean hasRef() {
            return (this.bitField0_ & 131072) == 131072;
        }

        private ByteString getRefDescBytes() {
            Object obj = this.refDesc_;
            if (obj instanceof String) {
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.refDesc_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString) obj;
        }

        public String getRefDesc() {
            Object obj = this.refDesc_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (Internal.isValidUtf8(byteString)) {
                this.refDesc_ = stringUtf8;
            }
            return stringUtf8;
        }

        public boolean hasRefDesc() {
            return (this.bitField0_ & 262144) == 262144;
        }

        private ByteString getIveBytes() {
            Object obj = this.ive_;
            if (obj instanceof String) {
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.ive_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString) obj;
        }

        public String getIve() {
            Object obj = this.ive_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (Internal.isValidUtf8(byteString)) {
                this.ive_ = stringUtf8;
            }
            return stringUtf8;
        }

        public boolean hasIve() {
            return (this.bitField0_ & 524288) == 524288;
        }

        private ByteString getUveBytes() {
            Object obj = this.uve_;
            if (obj instanceof String) {
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.uve_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString) obj;
        }

        public String getUve() {
            Object obj = this.uve_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (Internal.isValidUtf8(byteString)) {
                this.uve_ = stringUtf8;
            }
            return stringUtf8;
        }

        public boolean hasUve() {
            return (this.bitField0_ & 1048576) == 1048576;
        }

        private ByteString getBveBytes() {
            Object obj = this.bve_;
            if (obj instanceof String) {
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.bve_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString) obj;
        }

        public String getBve() {
            Object obj = this.bve_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (Internal.isValidUtf8(byteString)) {
                this.bve_ = stringUtf8;
            }
            return stringUtf8;
        }

        public boolean hasBve() {
            return (this.bitField0_ & 2097152) == 2097152;
        }

        private ByteString getLlaBytes() {
            Object obj = this.lla_;
            if (obj instanceof String) {
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.lla_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString) obj;
        }

        public String getLla() {
            Object obj = this.lla_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (Internal.isValidUtf8(byteString)) {
                this.lla_ = stringUtf8;
            }
            return stringUtf8;
        }

        public boolean hasLla() {
            return (this.bitField0_ & 4194304) == 4194304;
        }

        private ByteString getOsBytes() {
            Object obj = this.os_;
            if (obj instanceof String) {
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.os_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString) obj;
        }

        public String getOs() {
            Object obj = this.os_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (Internal.isValidUtf8(byteString)) {
                this.os_ = stringUtf8;
            }
            return stringUtf8;
        }

        public boolean hasOs() {
            return (this.bitField0_ & 8388608) == 8388608;
        }

        private ByteString getScoBytes() {
            Object obj = this.sco_;
            if (obj instanceof String) {
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.sco_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString) obj;
        }

        public String getSco() {
            Object obj = this.sco_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (Internal.isValidUtf8(byteString)) {
                this.sco_ = stringUtf8;
            }
            return stringUtf8;
        }

        public boolean hasSco() {
            return (this.bitField0_ & 16777216) == 16777216;
        }

        private ByteString getSreBytes() {
            Object obj = this.sre_;
            if (obj instanceof String) {
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.sre_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString) obj;
        }

        public String getSre() {
            Object obj = this.sre_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (Internal.isValidUtf8(byteString)) {
                this.sre_ = stringUtf8;
            }
            return stringUtf8;
        }

        public boolean hasSre() {
            return (this.bitField0_ & 33554432) == 33554432;
        }

        private ByteString getMachineBytes() {
            Object obj = this.machine_;
            if (obj instanceof String) {
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.machine_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString) obj;
        }

        public String getMachine() {
            Object obj = this.machine_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (Internal.isValidUtf8(byteString)) {
                this.machine_ = stringUtf8;
            }
            return stringUtf8;
        }

        public boolean hasMachine() {
            return (this.bitField0_ & 67108864) == 67108864;
        }

        private ByteString getNetTypeBytes() {
            Object obj = this.netType_;
            if (obj instanceof String) {
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.netType_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString) obj;
        }

        public String getNetType() {
            Object obj = this.netType_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (Internal.isValidUtf8(byteString)) {
                this.netType_ = stringUtf8;
            }
            return stringUtf8;
        }

        public boolean hasNetType() {
            return (this.bitField0_ & 134217728) == 134217728;
        }

        private ByteString getSdkVerBytes() {
            Object obj = this.sdkVer_;
            if (obj instanceof String) {
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.sdkVer_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString) obj;
        }

        public String getSdkVer() {
            Object obj = this.sdkVer_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (Internal.isValidUtf8(byteString)) {
                this.sdkVer_ = stringUtf8;
            }
            return stringUtf8;
        }

        public boolean hasSdkVer() {
            return (this.bitField0_ & 268435456) == 268435456;
        }

        private ByteString getAtiBytes() {
            Object obj = this.ati_;
            if (obj instanceof String) {
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.ati_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString) obj;
        }

        public String getAti() {
            Object obj = this.ati_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (Internal.isValidUtf8(byteString)) {
                this.ati_ = stringUtf8;
            }
            return stringUtf8;
        }

        public boolean hasAti() {
            return (this.bitField0_ & 536870912) == 536870912;
        }

        /**
         * Returns the message's own list, not a copy. Every list a message holds is either
         * Collections.emptyList or an unmodifiable list, so changes made through it are rejected.
         */
        public List<ReportProtoc.KeyValue> getExtList() {
            return this.ext_;
        }

        /**
         * The same list object as getExtList, typed with ReportDataOrBuilder elements.
         */
        public List<? extends ReportDataOrBuilder> getExtOrBuilderList() {
            return this.ext_;
        }

        public int getExtCount() {
            return this.ext_.size();
        }

        /**
         * i must be in the range 0 to getExtCount() - 1. Any other index throws
         * IndexOutOfBoundsException from List.get.
         */
        public ReportProtoc.KeyValue getExt(int i) {
            return this.ext_.get(i);
        }

        public ReportDataOrBuilder getExtOrBuilder(int i) {
            return this.ext_.get(i);
        }

        /**
         * Only the default instance is set up here. Messages from buildPartial take every field
         * directly from their builder.
         */
        private void initFields() {
            this.act_ = "";
            this.sessionId_ = "";
            this.dty_ = "";
            this.sessionType_ = "";
            this.mid_ = "";
            this.pas_ = "";
            this.yyuid_ = "";
            this.udbid_ = "";
            this.appkey_ = "";
            this.platform_ = "";
            this.pro_ = "";
            this.gam_ = "";
            this.gse_ = "";
            this.rso_ = "";
            this.rsoDesc_ = "";
            this.cha_ = "";
            this.channelDesc_ = "";
            this.ref_ = "";
            this.refDesc_ = "";
            this.ive_ = "";
            this.uve_ = "";
            this.bve_ = "";
            this.lla_ = "";
            this.os_ = "";
            this.sco_ = "";
            this.sre_ = "";
            this.machine_ = "";
            this.netType_ = "";
            this.sdkVer_ = "";
            this.ati_ = "";
            this.ext_ = Collections.emptyList();
        }

        /**
         * memoizedIsInitialized is -1 until first asked, then 1. Nothing is checked in between, so
         * this always returns true. As a result, build and buildChecked never throw their
         * uninitialized-message exceptions.
         */
        @Override
        public final boolean isInitialized() {
            byte b = this.memoizedIsInitialized;
            if (b != -1) {
                return b == 1;
            }
            this.memoizedIsInitialized = (byte) 1;
            return true;
        }

        /**
         * Fields are written in ascending field number, 1 to 30, followed by every ext entry as field
         * 31 in list order.
         */
        @Override
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            // Called first for its side effect of filling memoizedSerializedSize before any field is
            // written. Keep it ahead of the writes.
            getSerializedSize();
            if ((this.bitField0_ & 1) == 1) {
                codedOutputStream.writeBytes(1, getActBytes());
            }
            if ((this.bitField0_ & 2) == 2) {
                codedOutputStream.writeBytes(2, getSessionIdBytes());
            }
            if ((this.bitField0_ & 4) == 4) {
                codedOutputStream.writeBytes(3, getDtyBytes());
            }
            if ((this.bitField0_ & 8) == 8) {
                codedOutputStream.writeBytes(4, getSessionTypeBytes());
            }
            if ((this.bitField0_ & 16) == 16) {
                codedOutputStream.writeBytes(5, getMidBytes());
            }
            if ((this.bitField0_ & 32) == 32) {
                codedOutputStream.writeBytes(6, getPasBytes());
            }
            if ((this.bitField0_ & 64) == 64) {
                codedOutputStream.writeBytes(7, getYyuidBytes());
            }
            if ((this.bitField0_ & 128) == 128) {
                codedOutputStream.writeBytes(8, getUdbidBytes());
            }
            if ((this.bitField0_ & 256) == 256) {
                codedOutputStream.writeBytes(9, getAppkeyBytes());
            }
            if ((this.bitField0_ & 512) == 512) {
                codedOutputStream.writeBytes(10, getPlatformBytes());
            }
            if ((this.bitField0_ & 1024) == 1024) {
                codedOutputStream.writeBytes(11, getProBytes());
            }
            if ((this.bitField0_ & 2048) == 2048) {
                codedOutputStream.writeBytes(12, getGamBytes());
            }
            if ((this.bitField0_ & 4096) == 4096) {
                codedOutputStream.writeBytes(13, getGseBytes());
            }
            if ((this.bitField0_ & 8192) == 8192) {
                codedOutputStream.writeBytes(14, getRsoBytes());
            }
            if ((this.bitField0_ & 16384) == 16384) {
                codedOutputStream.writeBytes(15, getRsoDescBytes());
            }
            if ((this.bitField0_ & 32768) == 32768) {
                codedOutputStream.writeBytes(16, getChaBytes());
            }
            if ((this.bitField0_ & 65536) == 65536) {
                codedOutputStream.writeBytes(17, getChannelDescBytes());
            }
            if ((this.bitField0_ & 131072) == 131072) {
                codedOutputStream.writeBytes(18, getRefBytes());
            }
            if ((this.bitField0_ & 262144) == 262144) {
                codedOutputStream.writeBytes(19, getRefDescBytes());
            }
            if ((this.bitField0_ & 524288) == 524288) {
                codedOutputStream.writeBytes(20, getIveBytes());
            }
            if ((this.bitField0_ & 1048576) == 1048576) {
                codedOutputStream.writeBytes(21, getUveBytes());
            }
            if ((this.bitField0_ & 2097152) == 2097152) {
                codedOutputStream.writeBytes(22, getBveBytes());
            }
            if ((this.bitField0_ & 4194304) == 4194304) {
                codedOutputStream.writeBytes(23, getLlaBytes());
            }
            if ((this.bitField0_ & 8388608) == 8388608) {
                codedOutputStream.writeBytes(24, getOsBytes());
            }
            if ((this.bitField0_ & 16777216) == 16777216) {
                codedOutputStream.writeBytes(25, getScoBytes());
            }
            if ((this.bitField0_ & 33554432) == 33554432) {
                codedOutputStream.writeBytes(26, getSreBytes());
            }
            if ((this.bitField0_ & 67108864) == 67108864) {
                codedOutputStream.writeBytes(27, getMachineBytes());
            }
            if ((this.bitField0_ & 134217728) == 134217728) {
                codedOutputStream.writeBytes(28, getNetTypeBytes());
            }
            if ((this.bitField0_ & 268435456) == 268435456) {
                codedOutputStream.writeBytes(29, getSdkVerBytes());
            }
            if ((this.bitField0_ & 536870912) == 536870912) {
                codedOutputStream.writeBytes(30, getAtiBytes());
            }
            // Each entry is written as its own field 31. An empty list writes nothing, and equal
            // entries are written once each.
            for (int i = 0; i < this.ext_.size(); i++) {
                codedOutputStream.writeMessage(31, this.ext_.get(i));
            }
        }

        /**
         * The total is cached in memoizedSerializedSize on the first call. It must count exactly the
         * fields writeTo emits, under the same presence bits. A field added to one method but not the
         * other makes the cached size disagree with the bytes written.
         */
        @Override
        public int getSerializedSize() {
            int i = this.memoizedSerializedSize;
            if (i != -1) {
                return i;
            }
            int i2 = this.bitField0_ & 1;
            int i3 = 0;
            // Field 1 starts the sum. i3 is the loop index for the ext entries counted at the end.
            int computeBytesSize = i2 == 1 ? CodedOutputStream.computeBytesSize(1, getActBytes()) + 0 : 0;
            if ((this.bitField0_ & 2) == 2) {
                computeBytesSize += CodedOutputStream.computeBytesSize(2, getSessionIdBytes());
            }
            if ((this.bitField0_ & 4) == 4) {
                computeBytesSize += CodedOutputStream.computeBytesSize(3, getDtyBytes());
            }
            if ((this.bitField0_ & 8) == 8) {
                computeBytesSize += CodedOutputStream.computeBytesSize(4, getSessionTypeBytes());
            }
            if ((this.bitField0_ & 16) == 16) {
                computeBytesSize += CodedOutputStream.computeBytesSize(5, getMidBytes());
            }
            if ((this.bitField0_ & 32) == 32) {
                computeBytesSize += CodedOutputStream.computeBytesSize(6, getPasBytes());
            }
            if ((this.bitField0_ & 64) == 64) {
                computeBytesSize += CodedOutputStream.computeBytesSize(7, getYyuidBytes());
            }
            if ((this.bitField0_ & 128) == 128) {
                computeBytesSize += CodedOutputStream.computeBytesSize(8, getUdbidBytes());
            }
            if ((this.bitField0_ & 256) == 256) {
                computeBytesSize += CodedOutputStream.computeBytesSize(9, getAppkeyBytes());
            }
            if ((this.bitField0_ & 512) == 512) {
                computeBytesSize += CodedOutputStream.computeBytesSize(10, getPlatformBytes());
            }
            if ((this.bitField0_ & 1024) == 1024) {
                computeBytesSize += CodedOutputStream.computeBytesSize(11, getProBytes());
            }
            if ((this.bitField0_ & 2048) == 2048) {
                computeBytesSize += CodedOutputStream.computeBytesSize(12, getGamBytes());
            }
            if ((this.bitField0_ & 4096) == 4096) {
                computeBytesSize += CodedOutputStream.computeBytesSize(13, getGseBytes());
            }
            if ((this.bitField0_ & 8192) == 8192) {
                computeBytesSize += CodedOutputStream.computeBytesSize(14, getRsoBytes());
            }
            if ((this.bitField0_ & 16384) == 16384) {
                computeBytesSize += CodedOutputStream.computeBytesSize(15, getRsoDescBytes());
            }
            if ((this.bitField0_ & 32768) == 32768) {
                computeBytesSize += CodedOutputStream.computeBytesSize(16, getChaBytes());
            }
            if ((this.bitField0_ & 65536) == 65536) {
                computeBytesSize += CodedOutputStream.computeBytesSize(17, getChannelDescBytes());
            }
            if ((this.bitField0_ & 131072) == 131072) {
                computeBytesSize += CodedOutputStream.computeBytesSize(18, getRefBytes());
            }
            if ((this.bitField0_ & 262144) == 262144) {
                computeBytesSize += CodedOutputStream.computeBytesSize(19, getRefDescBytes());
            }
            if ((this.bitField0_ & 524288) == 524288) {
                computeBytesSize += CodedOutputStream.computeBytesSize(20, getIveBytes());
            }
            if ((this.bitField0_ & 1048576) == 1048576) {
                computeBytesSize += CodedOutputStream.computeBytesSize(21, getUveBytes());
            }
            if ((this.bitField0_ & 2097152) == 2097152) {
                computeBytesSize += CodedOutputStream.computeBytesSize(22, getBveBytes());
            }
            if ((this.bitField0_ & 4194304) == 4194304) {
                computeBytesSize += CodedOutputStream.computeBytesSize(23, getLlaBytes());
            }
            if ((this.bitField0_ & 8388608) == 8388608) {
                computeBytesSize += CodedOutputStream.computeBytesSize(24, getOsBytes());
            }
            if ((this.bitField0_ & 16777216) == 16777216) {
                computeBytesSize += CodedOutputStream.computeBytesSize(25, getScoBytes());
            }
            if ((this.bitField0_ & 33554432) == 33554432) {
                computeBytesSize += CodedOutputStream.computeBytesSize(26, getSreBytes());
            }
            if ((this.bitField0_ & 67108864) == 67108864) {
                computeBytesSize += CodedOutputStream.computeBytesSize(27, getMachineBytes());
            }
            if ((this.bitField0_ & 134217728) == 134217728) {
                computeBytesSize += CodedOutputStream.computeBytesSize(28, getNetTypeBytes());
            }
            if ((this.bitField0_ & 268435456) == 268435456) {
                computeBytesSize += CodedOutputStream.computeBytesSize(29, getSdkVerBytes());
            }
            if ((this.bitField0_ & 536870912) == 536870912) {
                computeBytesSize += CodedOutputStream.computeBytesSize(30, getAtiBytes());
            }
            // One size is added per ext entry, and the total is stored only after the last one. If
            // sizing throws, the cache stays at -1 and the next call starts again.
            while (true) {
                int i4 = i3;
                if (i4 >= this.ext_.size()) {
                    this.memoizedSerializedSize = computeBytesSize;
                    return computeBytesSize;
                }
                computeBytesSize += CodedOutputStream.computeMessageSize(31, this.ext_.get(i4));
                i3 = i4 + 1;
            }
        }

        /**
         * Java serialization writes whatever the base class's writeReplace returns instead of this
         * object.
         */
        @Override
        protected Object writeReplace() throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Every message except the default instance is created through this constructor. buildPartial
         * then assigns all fields and the presence bits.
         */
        private SessionData(SessionDataBuilder sessionDataBuilder) {
            super(sessionDataBuilder);
        }

        public static SessionDataBuilder newBuilder() {
            return SessionDataBuilder.create();
        }

        @Override
        public SessionDataBuilder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Starts from an empty builder and merges the prototype, so only its present fields and its
         * ext entries are copied over.
         */
        public static SessionDataBuilder newBuilder(ReportProtoc.SessionData reportProtoc$SessionData) {
            return newBuilder().mergeSessionData(reportProtoc$SessionData);
        }

        /**
         * The returned builder is independent of this message. Later addExt calls copy the shared ext
         * list before changing it.
         */
        @Override
        public SessionDataBuilder toBuilder() {
            return newBuilder(this);
        }

        @Override
        public ReportProtoc.SessionData getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Every parseFrom overload merges into a fresh builder and finishes with buildChecked. A
         * partly merged builder is discarded if merging throws.
         */
        public static ReportProtoc.SessionData parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            AbstractMessageLite.Builder newBuilder = newBuilder();
            newBuilder.mergeFrom(byteString);
            return ((SessionDataBuilder) newBuilder).buildChecked();
        }

        public static ReportProtoc.SessionData parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            AbstractMessageLite.Builder newBuilder = newBuilder();
            newBuilder.mergeFrom(byteString, extensionRegistryLite);
            return ((SessionDataBuilder) newBuilder).buildChecked();
        }

        public static ReportProtoc.SessionData parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
            AbstractMessageLite.Builder newBuilder = newBuilder();
            newBuilder.mergeFrom(bArr);
            return ((SessionDataBuilder) newBuilder).buildChecked();
        }

        public static ReportProtoc.SessionData parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            AbstractMessageLite.Builder newBuilder = newBuilder();
            newBuilder.mergeFrom(bArr, extensionRegistryLite);
            return ((SessionDataBuilder) newBuilder).buildChecked();
        }

        public static ReportProtoc.SessionData parseFrom(InputStream inputStream) throws IOException {
            AbstractMessageLite.Builder newBuilder = newBuilder();
            newBuilder.mergeFrom(inputStream);
            return ((SessionDataBuilder) newBuilder).buildChecked();
        }

        public static ReportProtoc.SessionData parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            AbstractMessageLite.Builder newBuilder = newBuilder();
            newBuilder.mergeFrom(inputStream, extensionRegistryLite);
            return ((SessionDataBuilder) newBuilder).buildChecked();
        }

        /**
         * Returns null, not an empty message, when mergeDelimitedFrom returns false. Callers must
         * check for null before use.
         */
        public static ReportProtoc.SessionData parseDelimitedFrom(InputStream inputStream) throws IOException {
            SessionDataBuilder newBuilder = newBuilder();
            if (newBuilder.mergeDelimitedFrom(inputStream)) {
                return ((SessionDataBuilder) newBuilder).buildChecked();
            }
            return null;
        }

        public static ReportProtoc.SessionData parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            SessionDataBuilder newBuilder = newBuilder();
            if (newBuilder.mergeDelimitedFrom(inputStream, extensionRegistryLite)) {
                return ((SessionDataBuilder) newBuilder).buildChecked();
            }
            return null;
        }

        public static ReportProtoc.SessionData parseFrom(CodedInputStream codedInputStream) throws IOException {
            AbstractMessageLite.Builder newBuilder = newBuilder();
            newBuilder.mergeFrom(codedInputStream);
            return ((SessionDataBuilder) newBuilder).buildChecked();
        }

        /**
         * This overload calls mergeFromStream directly rather than going through the base builder's
         * merge methods. It ends in the same buildChecked step.
         */
        public static ReportProtoc.SessionData parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            SessionDataBuilder newBuilder = newBuilder();
            newBuilder.mergeFrom(codedInputStream, extensionRegistryLite);
            return newBuilder.buildChecked();
        }

        /**
         * Mutable builder for SessionData. Values are held as Object so each can be a String or a
         * ByteString. bitField0 uses bits 0 to 29 for presence and bit 30 to mark that ext is owned by
         * this builder.
         */
        public static final class SessionDataBuilder extends GeneratedMessageLite.Builder<ReportProtoc.SessionData, SessionDataBuilder> implements MessageLiteOrBuilder {
            public ReportProtoc.SessionData getDefaultInstanceForType() {
                return ReportProtoc.SessionData.getDefaultInstance();
            }

            public SessionDataBuilder mergeFrom(ReportProtoc.SessionData other) {
                return mergeSessionData(other);
            }

            private int bitField0;
            private Object act = "";
            private Object sessionId = "";
            private Object dty = "";
            private Object sessionType = "";
            private Object mid = "";
            private Object pas = "";
            private Object yyuid = "";
            private Object udbid = "";
            private Object appkey = "";
            private Object platform = "";
            private Object pro = "";
            private Object gam = "";
            private Object gse = "";
            private Object rso = "";
            private Object rsoDesc = "";
            private Object cha = "";
            private Object channelDesc = "";
            private Object ref = "";
            private Object refDesc = "";
            private Object ive = "";
            private Object uve = "";
            private Object bve = "";
            private Object lla = "";
            private Object os = "";
            private Object sco = "";
            private Object sre = "";
            private Object machine = "";
            private Object netType = "";
            private Object sdkVer = "";
            private Object ati = "";
            /**
             * Starts as the shared Collections.emptyList. ensureExtMutable replaces it with an
             * ArrayList before the first add.
             */
            private List<ReportProtoc.KeyValue> ext = Collections.emptyList();

            private SessionDataBuilder() {
                maybeForceBuilderInitialization();
            }

            private static SessionDataBuilder create() {
                return new SessionDataBuilder();
            }

            /**
             * Returns the message from buildPartial after the initialization check. Because that check
             * always passes, build and buildPartial give the same result here.
             */
            public ReportProtoc.SessionData build() {
                ReportProtoc.SessionData buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw AbstractMessageLite.Builder.newUninitializedMessageException(buildPartial);
            }

            /**
             * Used by the parseFrom methods so that a failed check surfaces as
             * InvalidProtocolBufferException, the type they declare, instead of the unchecked
             * exception build throws.
             */
            private ReportProtoc.SessionData buildChecked() throws InvalidProtocolBufferException {
                ReportProtoc.SessionData buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw AbstractMessageLite.Builder.newUninitializedMessageException(buildPartial).asInvalidProtocolBufferException();
            }

            @Override
            public ReportProtoc.SessionData buildPartial() {
                ReportProtoc.SessionData reportProtoc$SessionData = new SessionData(this);
                // i holds the builder's bits and i2 collects the message's bits. Every value is copied
                // whether or not its bit is set, so an unset field carries the builder's empty-string
                // default and its has method reports false.
                int i = this.bitField0;
                int i2 = 1;
                if ((i & 1) != 1) {
                    i2 = 0;
                }
                reportProtoc$SessionData.act_ = this.act;
                if ((i & 2) == 2) {
                    i2 |= 2;
                }
                reportProtoc$SessionData.sessionId_ = this.sessionId;
                if ((i & 4) == 4) {
                    i2 |= 4;
                }
                reportProtoc$SessionData.dty_ = this.dty;
                if ((i & 8) == 8) {
                    i2 |= 8;
                }
                reportProtoc$SessionData.sessionType_ = this.sessionType;
                if ((i & 16) == 16) {
                    i2 |= 16;
                }
                reportProtoc$SessionData.mid_ = this.mid;
                if ((i & 32) == 32) {
                    i2 |= 32;
                }
                reportProtoc$SessionData.pas_ = this.pas;
                if ((i & 64) == 64) {
                    i2 |= 64;
                }
                reportProtoc$SessionData.yyuid_ = this.yyuid;
                if ((i & 128) == 128) {
                    i2 |= 128;
                }
                reportProtoc$SessionData.udbid_ = this.udbid;
                if ((i & 256) == 256) {
                    i2 |= 256;
                }
                reportProtoc$SessionData.appkey_ = this.appkey;
                if ((i & 512) == 512) {
                    i2 |= 512;
                }
                reportProtoc$SessionData.platform_ = this.platform;
                if ((i & 1024) == 1024) {
                    i2 |= 1024;
                }
                reportProtoc$SessionData.pro_ = this.pro;
                if ((i & 2048) == 2048) {
                    i2 |= 2048;
                }
                reportProtoc$SessionData.gam_ = this.gam;
                if ((i & 4096) == 4096) {
                    i2 |= 4096;
                }
                reportProtoc$SessionData.gse_ = this.gse;
                if ((i & 8192) == 8192) {
                    i2 |= 8192;
                }
                reportProtoc$SessionData.rso_ = this.rso;
                if ((i & 16384) == 16384) {
                    i2 |= 16384;
                }
                reportProtoc$SessionData.rsoDesc_ = this.rsoDesc;
                if ((i & 32768) == 32768) {
                    i2 |= 32768;
                }
                reportProtoc$SessionData.cha_ = this.cha;
                if ((i & 65536) == 65536) {
                    i2 |= 65536;
                }
                reportProtoc$SessionData.channelDesc_ = this.channelDesc;
                if ((i & 131072) == 131072) {
                    i2 |= 131072;
                }
                reportProtoc$SessionData.ref_ = this.ref;
                if ((i & 262144) == 262144) {
                    i2 |= 262144;
                }
                reportProtoc$SessionData.refDesc_ = this.refDesc;
                if ((i & 524288) == 524288) {
                    i2 |= 524288;
                }
                reportProtoc$SessionData.ive_ = this.ive;
                if ((i & 1048576) == 1048576) {
                    i2 |= 1048576;
                }
                reportProtoc$SessionData.uve_ = this.uve;
                if ((i & 2097152) == 2097152) {
                    i2 |= 2097152;
                }
                reportProtoc$SessionData.bve_ = this.bve;
                if ((i & 4194304) == 4194304) {
                    i2 |= 4194304;
                }
                reportProtoc$SessionData.lla_ = this.lla;
                if ((i & 8388608) == 8388608) {
                    i2 |= 8388608;
                }
                reportProtoc$SessionData.os_ = this.os;
                if ((i & 16777216) == 16777216) {
                    i2 |= 16777216;
                }
                reportProtoc$SessionData.sco_ = this.sco;
                if ((i & 33554432) == 33554432) {
                    i2 |= 33554432;
                }
                reportProtoc$SessionData.sre_ = this.sre;
                if ((i & 67108864) == 67108864) {
                    i2 |= 67108864;
                }
                reportProtoc$SessionData.machine_ = this.machine;
                if ((i & 134217728) == 134217728) {
                    i2 |= 134217728;
                }
                reportProtoc$SessionData.netType_ = this.netType;
                if ((i & 268435456) == 268435456) {
                    i2 |= 268435456;
                }
                reportProtoc$SessionData.sdkVer_ = this.sdkVer;
                if ((i & 536870912) == 536870912) {
                    i2 |= 536870912;
                }
                reportProtoc$SessionData.ati_ = this.ati;
                // Freeze the ext list so the built message and this builder can share it
                if ((this.bitField0 & 1073741824) == 1073741824) {
                    this.ext = Collections.unmodifiableList(this.ext);
                    this.bitField0 &= -1073741825;
                }
                reportProtoc$SessionData.ext_ = this.ext;
                // Only bits 0 to 29 are copied into i2, so the ext ownership flag (bit 30) never
                // reaches the message.
                reportProtoc$SessionData.bitField0_ = i2;
                return reportProtoc$SessionData;
            }

            /**
             * Goes through buildPartial, which also freezes this builder's ext list. The clone then
             * shares that frozen list until either side adds an entry and makes its own copy.
             */
            @Override
            public SessionDataBuilder clone() {
                SessionDataBuilder create = create();
                create.mergeSessionData(buildPartial());
                return create;
            }

            private void maybeForceBuilderInitialization() {
            }

            /**
             * Nothing is checked, so a builder is always ready to build.
             */
            @Override
            public final boolean isInitialized() {
                return true;
            }

            public SessionDataBuilder setAct(String str) {
                // A null value is rejected with NullPointerException before the presence bit changes,
                // so a failed call leaves the builder as it was. Every setter below does the same.
                Objects.requireNonNull(str);
                // Setting the bit marks the field present even for an empty string. An empty value set
                // here is still written on the wire, unlike a field that was never set.
                this.bitField0 |= 1;
                this.act = str;
                return this;
            }

            public SessionDataBuilder setSessionId(String str) {
                Objects.requireNonNull(str);
                this.bitField0 |= 2;
                this.sessionId = str;
                return this;
            }

            public SessionDataBuilder setDty(String str) {
                Objects.requireNonNull(str);
                this.bitField0 |= 4;
                this.dty = str;
                return this;
            }

            public SessionDataBuilder setSessionType(String str) {
                Objects.requireNonNull(str);
                this.bitField0 |= 8;
                this.sessionType = str;
                return this;
            }

            public SessionDataBuilder setMid(String str) {
                Objects.requireNonNull(str);
                this.bitField0 |= 16;
                this.mid = str;
                return this;
            }

            /**
             * Unlike the message getters, the builder stores the decoded String back every time, with
             * no f.a check.
             */
            public String getPas() {
                Object obj = this.pas;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String stringUtf8 = ((ByteString) obj).toStringUtf8();
                this.pas = stringUtf8;
                return stringUtf8;
            }

            public SessionDataBuilder setPas(String str) {
                Objects.requireNonNull(str);
                this.bitField0 |= 32;
                this.pas = str;
                return this;
            }

            public String getYyuid() {
                Object obj = this.yyuid;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String stringUtf8 = ((ByteString) obj).toStringUtf8();
                this.yyuid = stringUtf8;
                return stringUtf8;
            }

            public SessionDataBuilder setYyuid(String str) {
                Objects.requireNonNull(str);
                this.bitField0 |= 64;
                this.yyuid = str;
                return this;
            }

            public SessionDataBuilder setUdbid(String str) {
                Objects.requireNonNull(str);
                this.bitField0 |= 128;
                this.udbid = str;
                return this;
            }

            public SessionDataBuilder setAppkey(String str) {
                Objects.requireNonNull(str);
                this.bitField0 |= 256;
                this.appkey = str;
                return this;
            }

            public SessionDataBuilder setPlatform(String str) {
                Objects.requireNonNull(str);
                this.bitField0 |= 512;
                this.platform = str;
                return this;
            }

            public String getPro() {
                Object obj = this.pro;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String stringUtf8 = ((ByteString) obj).toStringUtf8();
                this.pro = stringUtf8;
                return stringUtf8;
            }

            public SessionDataBuilder setPro(String str) {
                Objects.requireNonNull(str);
                this.bitField0 |= 1024;
                this.pro = str;
                return this;
            }

            public String getGam() {
                Object obj = this.gam;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String stringUtf8 = ((ByteString) obj).toStringUtf8();
                this.gam = stringUtf8;
                return stringUtf8;
            }

            public SessionDataBuilder setGam(String str) {
                Objects.requireNonNull(str);
                this.bitField0 |= 2048;
                this.gam = str;
                return this;
            }

            public SessionDataBuilder setGse(String str) {
                Objects.requireNonNull(str);
                this.bitField0 |= 4096;
                this.gse = str;
                return this;
            }

            public String getRso() {
                Object obj = this.rso;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String stringUtf8 = ((ByteString) obj).toStringUtf8();
                this.rso = stringUtf8;
                return stringUtf8;
            }

            public SessionDataBuilder setRso(String str) {
                Objects.requireNonNull(str);
                this.bitField0 |= 8192;
                this.rso = str;
                return this;
            }

            public SessionDataBuilder setRsoDesc(String str) {
                Objects.requireNonNull(str);
                this.bitField0 |= 16384;
                this.rsoDesc = str;
                return this;
            }

            public String getCha() {
                Object obj = this.cha;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String stringUtf8 = ((ByteString) obj).toStringUtf8();
                this.cha = stringUtf8;
                return stringUtf8;
            }

            public SessionDataBuilder setCha(String str) {
                Objects.requireNonNull(str);
                this.bitField0 |= 32768;
                this.cha = str;
                return this;
            }

            public SessionDataBuilder setChannelDesc(String str) {
                Objects.requireNonNull(str);
                this.bitField0 |= 65536;
                this.channelDesc = str;
                return this;
            }

            public SessionDataBuilder setRef(String str) {
                Objects.requireNonNull(str);
                this.bitField0 |= 131072;
                this.ref = str;
                return this;
            }

            public SessionDataBuilder setRefDesc(String str) {
                Objects.requireNonNull(str);
                this.bitField0 |= 262144;
                this.refDesc = str;
                return this;
            }

            public SessionDataBuilder setIve(String str) {
                Objects.requireNonNull(str);
                this.bitField0 |= 524288;
                this.ive = str;
                return this;
            }

            public SessionDataBuilder setUve(String str) {
                Objects.requireNonNull(str);
                this.bitField0 |= 1048576;
                this.uve = str;
                return this;
            }

            public SessionDataBuilder setBve(String str) {
                Objects.requireNonNull(str);
                this.bitField0 |= 2097152;
                this.bve = str;
                return this;
            }

            public SessionDataBuilder setLla(String str) {
                Objects.requireNonNull(str);
                this.bitField0 |= 4194304;
                this.lla = str;
                return this;
            }

            public SessionDataBuilder setOs(String str) {
                Objects.requireNonNull(str);
                this.bitField0 |= 8388608;
                this.os = str;
                return this;
            }

            public SessionDataBuilder setSco(String str) {
                Objects.requireNonNull(str);
                this.bitField0 |= 16777216;
                this.sco = str;
                return this;
            }

            public SessionDataBuilder setSre(String str) {
                Objects.requireNonNull(str);
                this.bitField0 |= 33554432;
                this.sre = str;
                return this;
            }

            public SessionDataBuilder setMachine(String str) {
                Objects.requireNonNull(str);
                this.bitField0 |= 67108864;
                this.machine = str;
                return this;
            }

            public SessionDataBuilder setNetType(String str) {
                Objects.requireNonNull(str);
                this.bitField0 |= 134217728;
                this.netType = str;
                return this;
            }

            public SessionDataBuilder setSdkVer(String str) {
                Objects.requireNonNull(str);
                this.bitField0 |= 268435456;
                this.sdkVer = str;
                return this;
            }

            public SessionDataBuilder setAti(String str) {
                Objects.requireNonNull(str);
                this.bitField0 |= 536870912;
                this.ati = str;
                return this;
            }

            /**
             * Bit 30 of bitField0 (1073741824, 1 << 30) means ext is an ArrayList owned by this
             * builder. Without that bit, ext may be Collections.emptyList or a list shared with a
             * built message, so it is copied once before the first write.
             */
            private void ensureExtMutable() {
                if ((this.bitField0 & 1073741824) != 1073741824) {
                    this.ext = new ArrayList<>(this.ext);
                    this.bitField0 |= 1073741824;
                }
            }

            /**
             * A null entry is rejected before the list is touched. Otherwise the entry is added at the
             * end, and duplicates are kept.
             */
            public SessionDataBuilder addExt(ReportProtoc.KeyValue reportProtoc$KeyValue) {
                Objects.requireNonNull(reportProtoc$KeyValue);
                ensureExtMutable();
                this.ext.add(reportProtoc$KeyValue);
                return this;
            }

            // Reads tagged fields until the end of input or an unknown field that cannot be skipped
            public SessionDataBuilder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                while (true) {
                    int readTag = codedInputStream.readTag();
                    // Each tag is the field number times 8 plus wire type 2 (length-delimited). For
                    // example, 10 = 1 * 8 + 2 for act and 250 = 31 * 8 + 2 for ext. Renumbering a
                    // field means changing its case here as well.
                    switch (readTag) {
                        // A tag of 0 ends the loop. Fields read before it stay in the builder.
                        case 0:
                            return this;
                        // When a field appears more than once, only its last value is kept. The
                        // presence bit is set before the value is read, so if the read throws, the bit
                        // stays set next to the previous value.
                        case 10:
                            this.bitField0 |= 1;
                            this.act = codedInputStream.readBytes();
                            break;
                        case 18:
                            this.bitField0 |= 2;
                            this.sessionId = codedInputStream.readBytes();
                            break;
                        case 26:
                            this.bitField0 |= 4;
                            this.dty = codedInputStream.readBytes();
                            break;
                        case 34:
                            this.bitField0 |= 8;
                            this.sessionType = codedInputStream.readBytes();
                            break;
                        case 42:
                            this.bitField0 |= 16;
                            this.mid = codedInputStream.readBytes();
                            break;
                        case 50:
                            this.bitField0 |= 32;
                            this.pas = codedInputStream.readBytes();
                            break;
                        case 58:
                            this.bitField0 |= 64;
                            this.yyuid = codedInputStream.readBytes();
                            break;
                        case 66:
                            this.bitField0 |= 128;
                            this.udbid = codedInputStream.readBytes();
                            break;
                        case 74:
                            this.bitField0 |= 256;
                            this.appkey = codedInputStream.readBytes();
                            break;
                        case 82:
                            this.bitField0 |= 512;
                            this.platform = codedInputStream.readBytes();
                            break;
                        case 90:
                            this.bitField0 |= 1024;
                            this.pro = codedInputStream.readBytes();
                            break;
                        case 98:
                            this.bitField0 |= 2048;
                            this.gam = codedInputStream.readBytes();
                            break;
                        case 106:
                            this.bitField0 |= 4096;
                            this.gse = codedInputStream.readBytes();
                            break;
                        case 114:
                            this.bitField0 |= 8192;
                            this.rso = codedInputStream.readBytes();
                            break;
                        case 122:
                            this.bitField0 |= 16384;
                            this.rsoDesc = codedInputStream.readBytes();
                            break;
                        // From field 16 on, the tag is 128 or more, so it takes two varint bytes on
                        // the wire. For example, 130 = 16 * 8 + 2.
                        case 130:
                            this.bitField0 |= 32768;
                            this.cha = codedInputStream.readBytes();
                            break;
                        case 138:
                            this.bitField0 |= 65536;
                            this.channelDesc = codedInputStream.readBytes();
                            break;
                        case 146:
                            this.bitField0 |= 131072;
                            this.ref = codedInputStream.readBytes();
                            break;
                        case 154:
                            this.bitField0 |= 262144;
                            this.refDesc = codedInputStream.readBytes();
                            break;
                        case 162:
                            this.bitField0 |= 524288;
                            this.ive = codedInputStream.readBytes();
                            break;
                        case 170:
                            this.bitField0 |= 1048576;
                            this.uve = codedInputStream.readBytes();
                            break;
                        case 178:
                            this.bitField0 |= 2097152;
                            this.bve = codedInputStream.readBytes();
                            break;
                        case 186:
                            this.bitField0 |= 4194304;
                            this.lla = codedInputStream.readBytes();
                            break;
                        case 194:
                            this.bitField0 |= 8388608;
                            this.os = codedInputStream.readBytes();
                            break;
                        case 202:
                            this.bitField0 |= 16777216;
                            this.sco = codedInputStream.readBytes();
                            break;
                        case 210:
                            this.bitField0 |= 33554432;
                            this.sre = codedInputStream.readBytes();
                            break;
                        case 218:
                            this.bitField0 |= 67108864;
                            this.machine = codedInputStream.readBytes();
                            break;
                        case 226:
                            this.bitField0 |= 134217728;
                            this.netType = codedInputStream.readBytes();
                            break;
                        case 234:
                            this.bitField0 |= 268435456;
                            this.sdkVer = codedInputStream.readBytes();
                            break;
                        case 242:
                            this.bitField0 |= 536870912;
                            this.ati = codedInputStream.readBytes();
                            break;
                        // Each ext entry is read into a fresh KeyValue builder and added through
                        // buildPartial, so no initialization check runs on it. Repeated field 31
                        // entries are appended in the order they arrive.
                        case 250:
                            ReportProtoc.KeyValue.KeyValueBuilder newBuilder = ReportProtoc.KeyValue.newBuilder();
                            // The entry's contents are merged into newBuilder before it is built and
                            // added, so a read that throws leaves ext unchanged for that entry.
                            codedInputStream.readMessage(newBuilder, extensionRegistryLite);
                            addExt(newBuilder.buildPartial());
                            break;
                        default:
                            // Values read before an early return here stay set. Nothing already merged
                            // is rolled back.
                            if (!parseUnknownField(codedInputStream, extensionRegistryLite, readTag)) {
                                return this;
                            }
                            break;
                    }
                }
            }

            /**
             * Both stream-merge entry points inherited from the base builder route to mergeFromStream,
             * so parsing behaviour is defined in one place.
             */


            public SessionDataBuilder mergeSessionData(ReportProtoc.SessionData reportProtoc$SessionData) {
                // Merging the default instance changes nothing, because none of its presence bits are
                // set. The identity check skips the thirty tests.
                if (reportProtoc$SessionData == ReportProtoc.SessionData.getDefaultInstance()) {
                    return this;
                }
                // Only fields present in the source overwrite this builder; an absent field keeps the
                // builder's current value. Values pass through the source's getters, so the source may
                // cache a decoded String as a side effect.
                if (reportProtoc$SessionData.hasAct()) {
                    setAct(reportProtoc$SessionData.getAct());
                }
                if (reportProtoc$SessionData.hasSessionId()) {
                    setSessionId(reportProtoc$SessionData.getSessionId());
                }
                if (reportProtoc$SessionData.hasDty()) {
                    setDty(reportProtoc$SessionData.getDty());
                }
                if (reportProtoc$SessionData.hasSessionType()) {
                    setSessionType(reportProtoc$SessionData.getSessionType());
                }
                if (reportProtoc$SessionData.hasMid()) {
                    setMid(reportProtoc$SessionData.getMid());
                }
                if (reportProtoc$SessionData.hasPas()) {
                    setPas(reportProtoc$SessionData.getPas());
                }
                if (reportProtoc$SessionData.hasYyuid()) {
                    setYyuid(reportProtoc$SessionData.getYyuid());
                }
                if (reportProtoc$SessionData.hasUdbid()) {
                    setUdbid(reportProtoc$SessionData.getUdbid());
                }
                if (reportProtoc$SessionData.hasAppkey()) {
                    setAppkey(reportProtoc$SessionData.getAppkey());
                }
                if (reportProtoc$SessionData.hasPlatform()) {
                    setPlatform(reportProtoc$SessionData.getPlatform());
                }
                if (reportProtoc$SessionData.hasPro()) {
                    setPro(reportProtoc$SessionData.getPro());
                }
                if (reportProtoc$SessionData.hasGam()) {
                    setGam(reportProtoc$SessionData.getGam());
                }
                if (reportProtoc$SessionData.hasGse()) {
                    setGse(reportProtoc$SessionData.getGse());
                }
                if (reportProtoc$SessionData.hasRso()) {
                    setRso(reportProtoc$SessionData.getRso());
                }
                if (reportProtoc$SessionData.hasRsoDesc()) {
                    setRsoDesc(reportProtoc$SessionData.getRsoDesc());
                }
                if (reportProtoc$SessionData.hasCha()) {
                    setCha(reportProtoc$SessionData.getCha());
                }
                if (reportProtoc$SessionData.hasChannelDesc()) {
                    setChannelDesc(reportProtoc$SessionData.getChannelDesc());
                }
                if (reportProtoc$SessionData.hasRef()) {
                    setRef(reportProtoc$SessionData.getRef());
                }
                if (reportProtoc$SessionData.hasRefDesc()) {
                    setRefDesc(reportProtoc$SessionData.getRefDesc());
                }
                if (reportProtoc$SessionData.hasIve()) {
                    setIve(reportProtoc$SessionData.getIve());
                }
                if (reportProtoc$SessionData.hasUve()) {
                    setUve(reportProtoc$SessionData.getUve());
                }
                if (reportProtoc$SessionData.hasBve()) {
                    setBve(reportProtoc$SessionData.getBve());
                }
                if (reportProtoc$SessionData.hasLla()) {
                    setLla(reportProtoc$SessionData.getLla());
                }
                if (reportProtoc$SessionData.hasOs()) {
                    setOs(reportProtoc$SessionData.getOs());
                }
                if (reportProtoc$SessionData.hasSco()) {
                    setSco(reportProtoc$SessionData.getSco());
                }
                if (reportProtoc$SessionData.hasSre()) {
                    setSre(reportProtoc$SessionData.getSre());
                }
                if (reportProtoc$SessionData.hasMachine()) {
                    setMachine(reportProtoc$SessionData.getMachine());
                }
                if (reportProtoc$SessionData.hasNetType()) {
                    setNetType(reportProtoc$SessionData.getNetType());
                }
                if (reportProtoc$SessionData.hasSdkVer()) {
                    setSdkVer(reportProtoc$SessionData.getSdkVer());
                }
                if (reportProtoc$SessionData.hasAti()) {
                    setAti(reportProtoc$SessionData.getAti());
                }
                if (!reportProtoc$SessionData.ext_.isEmpty()) {
                    // An empty builder list is replaced by the source's list object, not a copy. Bit
                    // 30 is cleared so the next addExt copies before adding, and the source message's
                    // list is never written through.
                    if (this.ext.isEmpty()) {
                        this.ext = reportProtoc$SessionData.ext_;
                        this.bitField0 &= -1073741825;
                    } else {
                        // When this builder already has entries, it first takes a private ArrayList.
                        // The source entries are then appended after its own. Duplicates are kept, so
                        // merging the same message twice doubles its ext entries.
                        ensureExtMutable();
                        this.ext.addAll(reportProtoc$SessionData.ext_);
                    }
                }
                return this;
            }
        }
    }

    /**
     * Immutable message with an optional sessionData (field 1) and a repeated event list (field 2);
     * bit 0x1 of bitField0_ records whether sessionData is present.
     */
    public static final  class SessionMessage extends
            GeneratedMessageLite implements
            SessionMessageOrBuilder {
        // Use ReportProtoc.SessionMessage.newBuilder() to construct.
        private SessionMessage(SessionMessageBuilder builder) {
            super(builder);
        }
        /**
         * Used only for the default instance; fields stay null until initFields runs in the static
         * block.
         */
        private SessionMessage(boolean noInit) {}

        private static final ReportProtoc.SessionMessage defaultInstance;
        public static ReportProtoc.SessionMessage getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public ReportProtoc.SessionMessage getDefaultInstanceForType() {
            return defaultInstance;
        }

        private void initFields() {
            sessionData_ = ReportProtoc.SessionData.getDefaultInstance();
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
                output.writeMessage(1, sessionData_);
            }
            for(int i = 0;i < event_.size();++i) {
                output.writeMessage(2, event_.get(i));
            }
        }

        /**
         * -1 means not yet computed; fields are never changed after buildPartial() returns, so one computation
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
                size += CodedOutputStream.computeMessageSize(1, sessionData_);
            }
            for(int i = 0;i < event_.size();++i) {
                size += CodedOutputStream.computeMessageSize(2, event_.get(i));
            }
            memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        @Override
        protected Object writeReplace() throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Mutable counterpart of the message; bit 0x1 marks sessionData as set, bit 0x2 marks event_
         * as a list owned by this builder.
         */
        public static final class SessionMessageBuilder  extends
                GeneratedMessageLite.Builder<ReportProtoc.SessionMessage, SessionMessageBuilder>
                implements
                SessionMessageOrBuilder {
            public ReportProtoc.SessionMessage getDefaultInstanceForType() {
                return ReportProtoc.SessionMessage.getDefaultInstance();
            }

            public SessionMessageBuilder mergeFrom(ReportProtoc.SessionMessage other) {
                return mergeFromMessage(other);
            }

            // Construct using ReportProtoc.SessionMessage.newBuilder()
            private SessionMessageBuilder() {
                initBuilder();
            }

            private void initBuilder() {}

            private static SessionMessageBuilder create() {
                return new SessionMessageBuilder();
            }

            // SessionData sessionData = 1;
            private ReportProtoc.SessionData sessionData_ = ReportProtoc.SessionData.getDefaultInstance();
            public boolean hasSessionData() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            /**
             * Null is rejected, so a set sessionData is never null.
             */
            public SessionMessageBuilder setSessionData(ReportProtoc.SessionData value) {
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
            public SessionMessageBuilder mergeSessionData(ReportProtoc.SessionData value) {
                if (((bitField0_ & 0x00000001) == 0x00000001) &&
                        sessionData_ != ReportProtoc.SessionData.getDefaultInstance()) {
                    sessionData_ =
                            ReportProtoc.SessionData.newBuilder(sessionData_).mergeSessionData(value).buildPartial();
                } else {
                    sessionData_ = value;
                }

                bitField0_ |= 0x00000001;
                return this;
            }

            private List<ReportProtoc.Event> event_ = java.util.Collections.emptyList();
            /**
             * With bit 0x2 clear, event_ may be the shared empty list or a list a built message also
             * holds, so it is copied before any change.
             */
            private void ensureEventsMutable() {
                if (!((bitField0_ & 0x00000002) == 0x00000002)) {
                    event_ = new java.util.ArrayList<ReportProtoc.Event>(event_);
                    bitField0_ |= 0x00000002;
                }
            }
            public int getEventCount2() {
                return event_.size();
            }

            public SessionMessageBuilder addEvent(ReportProtoc.Event value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureEventsMutable();
                event_.add(value);

                return this;
            }
            public SessionMessageBuilder addAllEvent(Iterable<? extends ReportProtoc.Event> values) {
                ensureEventsMutable();
                addAll(values, event_);

                return this;
            }

            /**
             * isInitialized on the message always returns true, so this throw is never reached with
             * the current fields.
             */
            public ReportProtoc.SessionMessage build() {
                ReportProtoc.SessionMessage result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessageLite.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Used by the parse methods so that a failure surfaces as InvalidProtocolBufferException.
             */
            private ReportProtoc.SessionMessage buildChecked() throws InvalidProtocolBufferException {
                ReportProtoc.SessionMessage result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessageLite.Builder.newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return result;
            }

            // Builds the message without checking initialization; freezes the event list.
            @Override
            public ReportProtoc.SessionMessage buildPartial() {
                ReportProtoc.SessionMessage result = new SessionMessage(this);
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
                return create().mergeFromMessage(buildPartial());
            }

            public SessionMessageBuilder mergeFromMessage(ReportProtoc.SessionMessage other) {
                // Merging the default instance changes nothing.
                if (other == ReportProtoc.SessionMessage.getDefaultInstance()) {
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
            public SessionMessageBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                while (true) {
                    // Tag 0 ends the input. Tags are field number shifted left 3 ORed with wire type
                    // 2: field 1 gives 10, field 2 gives 18.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        default: {
                            // A false result from r ends parsing.
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                return this;
                            }
                            break;
                        }
                        case 10: {
                            ReportProtoc.SessionData.SessionDataBuilder subBuilder = ReportProtoc.SessionData.newBuilder();
                            // A repeated sessionData entry merges into the value read earlier rather
                            // than replacing it.
                            if (hasSessionData()) {
                                subBuilder.mergeSessionData(getSessionData2());
                            }
                            input.readMessage(subBuilder, extensionRegistry);
                            setSessionData(subBuilder.buildPartial());
                            break;
                        }
                        case 18: {
                            // Each field-2 entry appends one event, keeping wire order.
                            ReportProtoc.Event.Builder subBuilder = ReportProtoc.Event.newBuilder();
                            input.readMessage(subBuilder, extensionRegistry);
                            addEvent(subBuilder.buildPartial());
                            break;
                        }
                    }
                }
            }



            private int bitField0_;
            // SessionData sessionData = 1;
            public ReportProtoc.SessionData getSessionData2() {
                return sessionData_;
            }
        }

        static {
            defaultInstance = new SessionMessage(true);
            defaultInstance.initFields();
        }

        private int bitField0_;
        // SessionData sessionData = 1;
        public static final int SESSIONDATA_FIELD_NUMBER = 1;
        private ReportProtoc.SessionData sessionData_;

        public ReportProtoc.SessionData getSessionData() {
            return sessionData_;
        }

        public boolean hasSessionData() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        // repeated Event event = 2;
        public static final int EVENT_FIELD_NUMBER = 2;
        private List<ReportProtoc.Event> event_;

        /**
         * Returned without copying; the builder's bit 0x2 handling keeps anyone from appending to it
         * after build.
         */
        public List<ReportProtoc.Event> getEventList() {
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
        public ReportProtoc.Event getEvent(int index) {
            return event_.get(index);
        }

        public ReportEventOrBuilder getEventOrBuilder(
                int index) {
            return event_.get(index);
        }


        public static ReportProtoc.SessionMessage parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            ReportProtoc.SessionMessage.SessionMessageBuilder builder = newBuilder();
            builder.mergeFrom(data);
            return builder.buildChecked();
        }

        public static ReportProtoc.SessionMessage parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            ReportProtoc.SessionMessage.SessionMessageBuilder builder = newBuilder();
            builder.mergeFrom(data, extensionRegistry);
            return builder.buildChecked();
        }

        public static ReportProtoc.SessionMessage parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            ReportProtoc.SessionMessage.SessionMessageBuilder builder = newBuilder();
            builder.mergeFrom(data);
            return builder.buildChecked();
        }

        public static ReportProtoc.SessionMessage parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            ReportProtoc.SessionMessage.SessionMessageBuilder builder = newBuilder();
            builder.mergeFrom(data, extensionRegistry);
            return builder.buildChecked();
        }

        public static ReportProtoc.SessionMessage parseFrom(java.io.InputStream input)
                throws IOException {
            ReportProtoc.SessionMessage.SessionMessageBuilder builder = newBuilder();
            builder.mergeFrom(input);
            return builder.buildChecked();
        }

        public static ReportProtoc.SessionMessage parseFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            ReportProtoc.SessionMessage.SessionMessageBuilder builder = newBuilder();
            builder.mergeFrom(input, extensionRegistry);
            return builder.buildChecked();
        }

        /**
         * Returns null instead of a message when builder.b reports false.
         */
        public static ReportProtoc.SessionMessage parseDelimitedFrom(java.io.InputStream input)
                throws IOException {
            SessionMessageBuilder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildChecked();
            } else {
                return null;
            }
        }

        public static ReportProtoc.SessionMessage parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            SessionMessageBuilder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildChecked();
            } else {
                return null;
            }
        }

        public static ReportProtoc.SessionMessage parseFrom(
                CodedInputStream input)
                throws IOException {
            return ((SessionMessageBuilder) newBuilder().mergeFrom(input)).buildChecked();
        }

        public static ReportProtoc.SessionMessage parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildChecked();
        }

        public static SessionMessageBuilder newBuilder() { return SessionMessageBuilder.create(); }

        /**
         * Copies the prototype by merging; passing the default instance yields an empty builder.
         */
        public static SessionMessageBuilder newBuilder(ReportProtoc.SessionMessage prototype) {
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

}
