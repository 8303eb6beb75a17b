/*
 * Defines a record holding a package name, a repeated list of feature summaries, a 64-bit order
 * value and an optional nested info message, read and written in the protobuf lite wire format.
 * ReleaseNotes holds the data and does all parsing and writing. Its Builder is the only outside
 * way to change a value: it copies the underlying message before each write and then forwards to
 * the message's private setters. Parsing runs through the MERGE_FROM_STREAM branch of
 * dynamicMethod, which fills a fresh instance tag by tag, while writeTo and getSerializedSize walk
 * the same four fields in field-number order. ReleaseNotesOrBuilder is the read view that both the
 * message and its Builder implement.
 */
package com.amazon.firereleasenotes;

import com.amazon.firereleasenotes.FeatureSummaryProto.FeatureSummary;
import com.amazon.firereleasenotes.FeatureSummaryProto.FeatureSummaryOrBuilder;
import com.amazon.firereleasenotes.ReleaseNotesPOVInfoProto.ReleaseNotesPOVInfo;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public final class ReleaseNotesProto {
    /**
     * Private so the holder class is never instantiated; it only groups the nested types.
     */
    private ReleaseNotesProto() {
    }

    /**
     * Nothing is registered because none of the types here declare extensions; the call is a no-op
     * kept for a uniform API.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Immutable once built or parsed; every setter below is private and reachable only through
     * Builder, which calls copyOnWrite first.
     */
    public final static class ReleaseNotes extends GeneratedMessageLite<ReleaseNotes, ReleaseNotes.Builder> implements ReleaseNotesOrBuilder {
        /**
         * Field numbers as they appear on the wire; shifted left by three and combined with the
         * wire type, they give the tags matched in MERGE_FROM_STREAM (3 becomes 24 for a varint).
         */
        public static final int ORDER_FIELD_NUMBER = 3;
        public static final int PACKAGENAME_FIELD_NUMBER = 1;
        public static final int FEATURESUMMARY_FIELD_NUMBER = 2;
        public static final int RELEASENOTESPOVINFO_FIELD_NUMBER = 4;
        /**
         * Shared empty message returned by getDefaultInstance and used as the prototype for every
         * parser and builder; the static block below freezes it.
         */
        private final static ReleaseNotes DEFAULT_INSTANCE = new ReleaseNotes();
        /**
         * Built lazily under a lock in GET_PARSER; volatile so a thread that skips the lock still
         * sees a fully constructed parser.
         */
        private static volatile Parser<ReleaseNotes> PARSER;
        /**
         * Null means the nested message is absent; getReleaseNotesPOVInfo substitutes the default
         * instance, so only hasReleaseNotesPOVInfo can tell absent from empty.
         */
        private ReleaseNotesPOVInfo releaseNotesPOVInfo_;
        private long order_;
        private int bitField0_;
        /**
         * An empty string counts as unset and is neither written nor sized.
         */
        private String packageName_ = "";
        /**
         * Starts as the library's shared empty list, which cannot be modified, so the first write
         * must copy it through ensureFeatureSummaryIsMutable.
         */
        private Internal.ProtobufList<FeatureSummary> featureSummary_ = emptyProtobufList();

        private ReleaseNotes() {
        }

        public final String getPackageName() {
            return this.packageName_;
        }

        public final ByteString getPackageNameBytes() {
            // Encodes the string again on every call, so callers needing the bytes repeatedly
            // should keep the result.
            return ByteString.copyFromUtf8(this.packageName_);
        }

        private void setPackageName(String value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.packageName_ = value;
            }
        }

        private void clearPackageName() {
            // Resets to the default instance's value, which is the empty string, so the field is
            // again skipped on output.
            this.packageName_ = getDefaultInstance().getPackageName();
        }

        private void setPackageNameBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                // Rejects bytes that are not valid UTF-8 before decoding, so the stored string
                // always round-trips to the same bytes.
                checkByteStringIsUtf8(value);
                this.packageName_ = value.toStringUtf8();
            }
        }

        /**
         * Returns the live internal list rather than a copy; once the message has been made
         * immutable the list refuses changes.
         */
        public final List<FeatureSummary> getFeatureSummaryList() {
            return this.featureSummary_;
        }

        public final List<? extends FeatureSummaryOrBuilder> getFeatureSummaryOrBuilderList() {
            return this.featureSummary_;
        }

        public final int getFeatureSummaryCount() {
            return this.featureSummary_.size();
        }

        public final FeatureSummary getFeatureSummary(int index) {
            return this.featureSummary_.get(index);
        }

        public final FeatureSummaryProto.FeatureSummaryOrBuilder getFeatureSummaryOrBuilder(int index) {
            return this.featureSummary_.get(index);
        }

        /**
         * Copies the list only when it is frozen. For example, after clearFeatureSummary the field
         * points at the shared empty list again, so the next add copies it into a new modifiable
         * list before inserting.
         */
        private void ensureFeatureSummaryIsMutable() {
            if (!this.featureSummary_.isModifiable()) {
                this.featureSummary_ = GeneratedMessageLite.mutableCopy(this.featureSummary_);
            }

        }

        private void setFeatureSummary(int index, FeatureSummary value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                ensureFeatureSummaryIsMutable();
                this.featureSummary_.set(index, value);
            }
        }

        /**
         * Unlike the value overload there is no explicit null check; a null builder fails on the
         * build call instead.
         */
        private void setFeatureSummary(int index, FeatureSummary.Builder builderForValue) {
            ensureFeatureSummaryIsMutable();
            this.featureSummary_.set(index, builderForValue.build());
        }

        private void addFeatureSummary(FeatureSummary value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                ensureFeatureSummaryIsMutable();
                this.featureSummary_.add(value);
            }
        }

        private void addFeatureSummary(int index, FeatureSummary value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                ensureFeatureSummaryIsMutable();
                this.featureSummary_.add(index, value);
            }
        }
    
        private void addFeatureSummary(FeatureSummary.Builder builderForValue) {
            ensureFeatureSummaryIsMutable();
            this.featureSummary_.add(builderForValue.build());
        }
    
        private void addFeatureSummary(int index, FeatureSummary.Builder builderForValue) {
            ensureFeatureSummaryIsMutable();
            this.featureSummary_.add(index, builderForValue.build());
        }
    
        /**
         * Makes the list modifiable first, then appends every element of values in iteration order
         * after the existing entries.
         */
        private void addAllFeatureSummary(Iterable<? extends FeatureSummary> values) {
            ensureFeatureSummaryIsMutable();
            AbstractMessageLite.addAll(values, this.featureSummary_);
        }
    
        /**
         * Swaps in the shared empty list instead of clearing in place, which avoids touching a
         * list that may be frozen.
         */
        private void clearFeatureSummary() {
            this.featureSummary_ = emptyProtobufList();
        }
    
        /**
         * An index outside 0..size-1 throws from the list's own bounds check.
         */
        private void removeFeatureSummary(int index) {
            ensureFeatureSummaryIsMutable();
            this.featureSummary_.remove(index);
        }

        /**
         * Zero doubles as unset: writeTo and getSerializedSize skip it, so an order of 0 is never
         * written.
         */
        public final long getOrder() {
            return this.order_;
        }

        private void setOrder(long value) {
            this.order_ = value;
        }

        private void clearOrder() {
            this.order_ = 0L;
        }
    
        public final boolean hasReleaseNotesPOVInfo() {
            return this.releaseNotesPOVInfo_ != null;
        }

        public final ReleaseNotesPOVInfo getReleaseNotesPOVInfo() {
            // Never returns null, so callers can read nested fields without a presence check.
            return releaseNotesPOVInfo_ == null ? ReleaseNotesPOVInfo.getDefaultInstance() : this.releaseNotesPOVInfo_;
        }

        private void setReleaseNotesPOVInfo(ReleaseNotesPOVInfo value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.releaseNotesPOVInfo_ = value;
            }
        }

        private void setReleaseNotesPOVInfo(ReleaseNotesPOVInfo.Builder builderForValue) {
            // No null check here; a null builder fails on the build call.
            this.releaseNotesPOVInfo_ = builderForValue.build();
        }

        /**
         * When a real nested value already exists, value's set fields are merged over it through a
         * new builder; when the field is absent or holds the shared default, value simply replaces
         * it.
         */
        private void mergeReleaseNotesPOVInfo(ReleaseNotesPOVInfo value) {
            if (this.releaseNotesPOVInfo_ != null && this.releaseNotesPOVInfo_ != ReleaseNotesPOVInfo.getDefaultInstance()) {
                this.releaseNotesPOVInfo_ = ReleaseNotesPOVInfo.newBuilder(this.releaseNotesPOVInfo_).mergeFrom(value).buildPartial();
            } else {
                this.releaseNotesPOVInfo_ = value;
            }

        }

        private void clearReleaseNotesPOVInfo() {
            this.releaseNotesPOVInfo_ = null;
        }
    
        /**
         * Writes fields in number order and skips defaults; each feature summary becomes its own
         * field-2 entry, so an empty list writes nothing. The checks here must match
         * getSerializedSize exactly, since callers size output buffers from it.
         */
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (!this.packageName_.isEmpty()) {
                output.writeString(1, this.getPackageName());
            }

            int i;
            for(i = 0; i < this.featureSummary_.size(); ++i) {
                output.writeMessage(2, this.featureSummary_.get(i));
            }

            // Example: order 1 writes tag 24 and the varint 1, two bytes; a negative order always
            // takes a ten-byte varint because int64 is not zigzag-encoded.
            if (this.order_ != 0L) {
                output.writeInt64(3, this.order_);
            }

            if (this.releaseNotesPOVInfo_ != null) {
                output.writeMessage(4, this.getReleaseNotesPOVInfo());
            }

        }
    
        public final int getSerializedSize() {
            // The cached size starts at -1 and is computed on first use. It is never reset, so the
            // cache relies on the message not changing after the first call.
            int size = this.memoizedSerializedSize;
            if (size == -1) {
                size = 0;
                if (!this.packageName_.isEmpty()) {
                    // Tag plus length prefix plus UTF-8 bytes; for "ab" that is 1 + 1 + 2 = 4
                    // bytes.
                    size += CodedOutputStream.computeStringSize(1, this.getPackageName());
                }

                for(int i = 0; i < this.featureSummary_.size(); ++i) {
                    size += CodedOutputStream.computeMessageSize(2, this.featureSummary_.get(i));
                }

                if (this.order_ != 0L) {
                    // Mirrors the writeTo check; an order of 1 adds 2 bytes and any negative order
                    // adds 11.
                    size += CodedOutputStream.computeInt64Size(3, this.order_);
                }

                if (this.releaseNotesPOVInfo_ != null) {
                    size += CodedOutputStream.computeMessageSize(4, this.getReleaseNotesPOVInfo());
                }

                this.memoizedSerializedSize = size;
            }

            return size;
        }
    
        /**
         * The parseFrom overloads all delegate to GeneratedMessageLite helpers with
         * DEFAULT_INSTANCE as the prototype, which reach MERGE_FROM_STREAM and throw
         * InvalidProtocolBufferException on malformed input.
         */
        public static ReleaseNotes parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ReleaseNotes parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ReleaseNotes parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ReleaseNotes parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ReleaseNotes parseFrom(InputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ReleaseNotes parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix first and then exactly that many bytes, so several messages
         * can be read back-to-back from one stream.
         */
        public static ReleaseNotes parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ReleaseNotes parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ReleaseNotes parseFrom(CodedInputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ReleaseNotes parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
    
        public static Builder newBuilder() {
            // A fresh builder over a copy of the empty default message.
            return (Builder)DEFAULT_INSTANCE.toBuilder();
        }
    
        public static Builder newBuilder(ReleaseNotes prototype) {
            // Starts from the defaults and merges prototype in, so each non-default field of
            // prototype is carried over and its list entries are appended.
            return (Builder)((Builder)DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        /**
         * Single dispatch point the library calls for creation, parsing, merging and freezing;
         * each case returns a value or falls through to the UnsupportedOperationException at the
         * end.
         */
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            boolean done = false;
            switch(method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ReleaseNotes();
                case IS_INITIALIZED:
                    // A non-null answer tells the library the message is initialized; there are no
                    // required fields to check.
                    return DEFAULT_INSTANCE;
                case NEW_BUILDER:
                    return new Builder();
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<ReleaseNotes> parser = PARSER;
                    if (parser == null) {
                        // Double-checked locking: the second read inside the lock keeps two
                        // threads from each installing their own parser.
                        synchronized(ReleaseNotes.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }

                    return parser;
                case MAKE_IMMUTABLE:
                    // Only the list needs freezing; the string, long and nested message references
                    // are already immutable values.
                    this.featureSummary_.makeImmutable();
                    return null;
                case VISIT:
                    Visitor v = (Visitor)arg0;
                    ReleaseNotes other = (ReleaseNotes)arg1;
                    // Presence is judged by non-default value: for a merge visitor the other
                    // side's non-empty string and non-zero order win, and lists are appended.
                    this.packageName_ = v.visitString(!this.packageName_.isEmpty(), this.packageName_, !other.packageName_.isEmpty(), other.packageName_);
                    this.featureSummary_ = v.visitList(this.featureSummary_, other.featureSummary_);
                    this.order_ = v.visitLong(this.order_ != 0L, this.order_, other.order_ != 0L, other.order_);
                    this.releaseNotesPOVInfo_ = (ReleaseNotesPOVInfo)v.visitMessage(this.releaseNotesPOVInfo_, other.releaseNotesPOVInfo_);
                    // Merges the presence bits only when the visitor is the merge visitor; other
                    // visitors leave them alone.
                    if (v == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }

                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream)arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)arg1;

                    try {
                        while(!done) {
                            // A tag of 0 means end of input; the other cases are field number
                            // times eight plus wire type, for example 10 for the length-delimited
                            // package name.
                            int tag = input.readTag();
                            switch(tag) {
                                case 0:
                                    done = true;
                                    continue;
                                case 10:
                                    String s = input.readStringRequireUtf8();
                                    this.packageName_ = s;
                                    continue;
                                case 18:
                                    // Same copy-before-write step as
                                    // ensureFeatureSummaryIsMutable, inlined here.
                                    if (!this.featureSummary_.isModifiable()) {
                                        this.featureSummary_ = GeneratedMessageLite.mutableCopy(this.featureSummary_);
                                    }

                                    this.featureSummary_.add(input.readMessage(FeatureSummary.parser(), extensionRegistry));
                                    continue;
                                case 24:
                                    this.order_ = input.readInt64();
                                    continue;
                                case 34:
                                    // A repeated field-4 entry is merged into what was read
                                    // earlier rather than replacing it: the earlier value is
                                    // turned back into a builder and the new one merged over it.
                                    ReleaseNotesPOVInfo.Builder subBuilder = null;
                                    if (this.releaseNotesPOVInfo_ != null) {
                                        subBuilder = this.releaseNotesPOVInfo_.toBuilder();
                                    }

                                    this.releaseNotesPOVInfo_ = (ReleaseNotesPOVInfo)input.readMessage(ReleaseNotesPOVInfo.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.releaseNotesPOVInfo_);
                                        this.releaseNotesPOVInfo_ = subBuilder.buildPartial();
                                    }
                                    continue;
                                default:
                                    // Unknown fields are skipped and dropped; skipField returns
                                    // false on an end-group tag, which ends the loop.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    continue;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // dynamicMethod cannot throw checked exceptions, so the error is wrapped,
                        // with the partially filled message attached to show what was read before
                        // the failure.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Plain I/O failures are turned into a protocol-buffer exception with the
                        // same message text before wrapping.
                        throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
                    }

                    // Once the stream is consumed, answer like GET_DEFAULT_INSTANCE.
                    return DEFAULT_INSTANCE;
            }

            throw new UnsupportedOperationException();
        }
    
        public static ReleaseNotes getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ReleaseNotes> parser() {
            // Goes through GET_PARSER, so every call returns the one cached parser.
            return DEFAULT_INSTANCE.getParserForType();
        }
    
        static {
            // Freezes the shared default's list so no caller can change it; any later write copies
            // first.
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Holds a working ReleaseNotes instance; each mutator calls copyOnWrite before forwarding,
         * so a message already returned by build is not changed by later edits.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<ReleaseNotes, ReleaseNotes.Builder> implements ReleaseNotesOrBuilder {
            private Builder() {
                super(ReleaseNotes.DEFAULT_INSTANCE);
            }
    
            public final String getPackageName() {
                // Reads go straight to the current instance without copying.
                return ((ReleaseNotes)this.instance).getPackageName();
            }
    
            public final ByteString getPackageNameBytes() {
                return ((ReleaseNotes)this.instance).getPackageNameBytes();
            }
    
            public final Builder setPackageName(String value) {
                // Must run before the private setter; skipping it would let the edit reach a
                // message that was already built and shared.
                this.copyOnWrite();
                ((ReleaseNotes)this.instance).setPackageName(value);
                return this;
            }
        
            public final Builder clearPackageName() {
                this.copyOnWrite();
                ((ReleaseNotes)this.instance).clearPackageName();
                return this;
            }
        
            public final Builder setPackageNameBytes(ByteString value) {
                this.copyOnWrite();
                ((ReleaseNotes)this.instance).setPackageNameBytes(value);
                return this;
            }
    
            public final List<FeatureSummary> getFeatureSummaryList() {
                // Wrapped in an unmodifiable view so callers cannot change the list without going
                // through copyOnWrite.
                return Collections.unmodifiableList(((ReleaseNotes)this.instance).getFeatureSummaryList());
            }

            public final int getFeatureSummaryCount() {
                return ((ReleaseNotes)this.instance).getFeatureSummaryCount();
            }

            public final FeatureSummary getFeatureSummary(int index) {
                return ((ReleaseNotes)this.instance).getFeatureSummary(index);
            }

            public final Builder setFeatureSummary(int index, FeatureSummary value) {
                this.copyOnWrite();
                ((ReleaseNotes)this.instance).setFeatureSummary(index, value);
                return this;
            }

            public final Builder setFeatureSummary(int index, FeatureSummary.Builder builderForValue) {
                this.copyOnWrite();
                ((ReleaseNotes)this.instance).setFeatureSummary(index, builderForValue);
                return this;
            }

            public final Builder addFeatureSummary(FeatureSummary value) {
                this.copyOnWrite();
                ((ReleaseNotes)this.instance).addFeatureSummary(value);
                return this;
            }

            public final Builder addFeatureSummary(int index, FeatureSummary value) {
                this.copyOnWrite();
                ((ReleaseNotes)this.instance).addFeatureSummary(index, value);
                return this;
            }

            public final Builder addFeatureSummary(FeatureSummary.Builder builderForValue) {
                this.copyOnWrite();
                ((ReleaseNotes)this.instance).addFeatureSummary(builderForValue);
                return this;
            }
    
            public final Builder addFeatureSummary(int index, FeatureSummary.Builder builderForValue) {
                this.copyOnWrite();
                ((ReleaseNotes)this.instance).addFeatureSummary(index, builderForValue);
                return this;
            }
            public final Builder addAllFeatureSummary(Iterable<? extends FeatureSummary> values) {
                // Like the single-item adds, this copies the message once and then appends all
                // values in order.
                this.copyOnWrite();
                ((ReleaseNotes)this.instance).addAllFeatureSummary(values);
                return this;
            }

            public final Builder clearFeatureSummary() {
                this.copyOnWrite();
                ((ReleaseNotes)this.instance).clearFeatureSummary();
                return this;
            }

            public final Builder removeFeatureSummary(int index) {
                this.copyOnWrite();
                ((ReleaseNotes)this.instance).removeFeatureSummary(index);
                return this;
            }

            public final long getOrder() {
                return ((ReleaseNotes)this.instance).getOrder();
            }

            public final Builder setOrder(long value) {
                this.copyOnWrite();
                ((ReleaseNotes)this.instance).setOrder(value);
                return this;
            }
    
            public final Builder clearOrder() {
                this.copyOnWrite();
                ((ReleaseNotes)this.instance).clearOrder();
                return this;
            }
    
            public final boolean hasReleaseNotesPOVInfo() {
                return ((ReleaseNotes)this.instance).hasReleaseNotesPOVInfo();
            }
    
            public final ReleaseNotesPOVInfo getReleaseNotesPOVInfo() {
                return ((ReleaseNotes)this.instance).getReleaseNotesPOVInfo();
            }
        
            public final Builder setReleaseNotesPOVInfo(ReleaseNotesPOVInfo value) {
                this.copyOnWrite();
                ((ReleaseNotes)this.instance).setReleaseNotesPOVInfo(value);
                return this;
            }
    
            public final Builder setReleaseNotesPOVInfo(ReleaseNotesPOVInfo.Builder builderForValue) {
                this.copyOnWrite();
                ((ReleaseNotes)this.instance).setReleaseNotesPOVInfo(builderForValue);
                return this;
            }
    
            public final Builder mergeReleaseNotesPOVInfo(ReleaseNotesPOVInfo value) {
                // Follows the merge rule of the message method: it replaces an absent or default
                // nested value and merges field by field otherwise.
                this.copyOnWrite();
                ((ReleaseNotes)this.instance).mergeReleaseNotesPOVInfo(value);
                return this;
            }
    
            public final Builder clearReleaseNotesPOVInfo() {
                // Sets the field back to null, so hasReleaseNotesPOVInfo turns false and field 4
                // is no longer written.
                this.copyOnWrite();
                ((ReleaseNotes)this.instance).clearReleaseNotesPOVInfo();
                return this;
            }
        }
    }

    /**
     * Lets code read either a finished message or a builder in progress through one type; it
     * exposes only getters.
     */
    public interface ReleaseNotesOrBuilder extends MessageLiteOrBuilder {
        String getPackageName();
    
        ByteString getPackageNameBytes();
    
        List<FeatureSummary> getFeatureSummaryList();
    
        FeatureSummary getFeatureSummary(int index);
    
        int getFeatureSummaryCount();

        long getOrder();
    
        /**
         * The only way to tell an absent nested message from an empty one, since the getter below
         * never returns null.
         */
        boolean hasReleaseNotesPOVInfo();
    
        ReleaseNotesPOVInfo getReleaseNotesPOVInfo();
    }
}
