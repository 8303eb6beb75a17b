/*
 * Defines two wire messages: Query, with six singular proto3 fields numbered 1 to 6 (four UTF-8
 * strings and two int64 values), and BulkQuery, which holds a repeated list of Query messages as
 * field 1. Messages cannot be changed once built; each class's nested Builder reads through to a
 * wrapped instance and, before every change, calls copyOnWrite and then one of the message's
 * private setters. The protobuf-lite runtime drives parsing, merging and parser creation through
 * dynamicMethod, while writeTo and getSerializedSize encode only fields that differ from their
 * defaults. Each class keeps one frozen DEFAULT_INSTANCE that seeds builders, parsers and the
 * clear methods.
 */
package com.amazon.firereleasenotes;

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

/**
 * Holder class only; the private constructor keeps it from being instantiated, and all behaviour
 * lives in the nested types.
 */
public final class ReleaseNotesRequest {
    private ReleaseNotesRequest() {
    }

    /**
     * Strings default to "" and longs to 0, and writeTo never emits those values, so a field
     * explicitly set to "" or 0 cannot be told apart from one never set after a round trip.
     */
    public static final class Query extends GeneratedMessageLite<Query, Query.Builder> implements QueryOrBuilder {
        /**
         * Field numbers feed the wire tags checked in MERGE_FROM_STREAM, where tag = number << 3 |
         * wire type; for example field 5 with wire type 2 gives tag 42.
         */
        public static final int COUNTRYOFPURCHASE_FIELD_NUMBER = 5;
        public static final int CURRENTVERSION_FIELD_NUMBER = 4;
        /**
         * Shared prototype used by newBuilder, parseFrom and the clear methods; the static block
         * freezes it, so it must never be written to.
         */
        private static final Query DEFAULT_INSTANCE = new Query();
        public static final int LASTSHOWNVERSION_FIELD_NUMBER = 3;
        public static final int LOCALE_FIELD_NUMBER = 2;
        /**
         * Created lazily under a lock in GET_PARSER; volatile makes the double-checked read see a
         * fully built parser.
         */
        private static volatile Parser<Query> PARSER = null;
        public static final int PACKAGENAME_FIELD_NUMBER = 1;
        public static final int RELEASENOTESDPID_FIELD_NUMBER = 6;
        /**
         * None of the string fields is ever null: they start as "", the setters throw on null, and
         * parsing assigns only decoded strings.
         */
        private String countryOfPurchase_ = "";
        private long currentVersion_;
        private long lastShownVersion_;
        private String locale_ = "";
        private String packageName_ = "";
        private String releasenotesDpId_ = "";

        /**
         * Reads go straight to the wrapped instance; each write first calls copyOnWrite so that a
         * message already returned by build() is not changed by later builder calls.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<Query, Query.Builder> implements QueryOrBuilder {
            private Builder() {
                // Starts from the frozen default; the first write copies it before any field is
                // set.
                super(Query.DEFAULT_INSTANCE);
            }

            public final String getPackageName() {
                return ((Query) this.instance).getPackageName();
            }

            public final ByteString getPackageNameBytes() {
                return ((Query) this.instance).getPackageNameBytes();
            }

            public final String getLocale() {
                return ((Query) this.instance).getLocale();
            }

            public final ByteString getLocaleBytes() {
                return ((Query) this.instance).getLocaleBytes();
            }

            public final long getLastShownVersion() {
                return ((Query) this.instance).getLastShownVersion();
            }

            public final long getCurrentVersion() {
                return ((Query) this.instance).getCurrentVersion();
            }

            public final String getCountryOfPurchase() {
                return ((Query) this.instance).getCountryOfPurchase();
            }

            public final ByteString getCountryOfPurchaseBytes() {
                return ((Query) this.instance).getCountryOfPurchaseBytes();
            }

            public final String getReleasenotesDpId() {
                return ((Query) this.instance).getReleasenotesDpId();
            }

            public final ByteString getReleasenotesDpIdBytes() {
                return ((Query) this.instance).getReleasenotesDpIdBytes();
            }

            public final Builder setPackageName(String value) {
                // copyOnWrite must run before the private setter, otherwise the change would land
                // in the shared default or in a message that was already built.
                copyOnWrite();
                ((Query) this.instance).setPackageName(value);
                return this;
            }

            public final Builder setPackageNameBytes(ByteString byteString) {
                copyOnWrite();
                ((Query) this.instance).setPackageNameBytes(byteString);
                return this;
            }

            public final Builder setLocale(String value) {
                copyOnWrite();
                ((Query) this.instance).setLocale(value);
                return this;
            }

            public final Builder setLocaleBytes(ByteString byteString) {
                copyOnWrite();
                ((Query) this.instance).setLocaleBytes(byteString);
                return this;
            }

            public final Builder setLastShownVersion(long value) {
                copyOnWrite();
                ((Query) this.instance).setLastShownVersion(value);
                return this;
            }

            public final Builder setCurrentVersion(long value) {
                copyOnWrite();
                ((Query) this.instance).setCurrentVersion(value);
                return this;
            }

            public final Builder setCountryOfPurchase(String value) {
                copyOnWrite();
                ((Query) this.instance).setCountryOfPurchase(value);
                return this;
            }

            public final Builder setCountryOfPurchaseBytes(ByteString byteString) {
                copyOnWrite();
                ((Query) this.instance).setCountryOfPurchaseBytes(byteString);
                return this;
            }

            public final Builder setReleasenotesDpId(String value) {
                copyOnWrite();
                ((Query) this.instance).setReleasenotesDpId(value);
                return this;
            }

            public final Builder setReleasenotesDpIdBytes(ByteString byteString) {
                copyOnWrite();
                ((Query) this.instance).setReleasenotesDpIdBytes(byteString);
                return this;
            }

            public final Builder clearPackageName() {
                copyOnWrite();
                ((Query) this.instance).clearPackageName();
                return this;
            }

            public final Builder clearLocale() {
                copyOnWrite();
                ((Query) this.instance).clearLocale();
                return this;
            }

            public final Builder clearLastShownVersion() {
                copyOnWrite();
                ((Query) this.instance).clearLastShownVersion();
                return this;
            }

            public final Builder clearCurrentVersion() {
                copyOnWrite();
                ((Query) this.instance).clearCurrentVersion();
                return this;
            }

            public final Builder clearCountryOfPurchase() {
                copyOnWrite();
                ((Query) this.instance).clearCountryOfPurchase();
                return this;
            }

            public final Builder clearReleasenotesDpId() {
                copyOnWrite();
                ((Query) this.instance).clearReleasenotesDpId();
                return this;
            }
        }

        /**
         * Only reachable from DEFAULT_INSTANCE and NEW_MUTABLE_INSTANCE; callers get instances
         * through the builder or the parse methods.
         */
        private Query() {
        }

        /**
         * Throws NullPointerException on null; to unset a field, use clearPackageName, which
         * restores "".
         */
        private void setPackageName(String value) {
            if (value != null) {
                this.packageName_ = value;
                return;
            }
            throw new NullPointerException();
        }

        /**
         * Copies the value from the default instance, which is "" because that instance is frozen
         * before any setter can reach it.
         */
        private void clearPackageName() {
            this.packageName_ = getDefaultInstance().getPackageName();
        }

        private void setPackageNameBytes(ByteString byteString) {
            if (byteString != null) {
                // Rejects byte strings that are not valid UTF-8 before converting, so the field
                // always holds text that encodes back to the same bytes.
                checkByteStringIsUtf8(byteString);
                this.packageName_ = byteString.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        public final String getLocale() {
            return this.locale_;
        }

        public final ByteString getLocaleBytes() {
            // Encodes the string to UTF-8 and returns a new ByteString on every call, so callers
            // reading it in a loop pay the encoding each time.
            return ByteString.copyFromUtf8(this.locale_);
        }

        private void setLocale(String value) {
            if (value != null) {
                this.locale_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void clearLocale() {
            this.locale_ = getDefaultInstance().getLocale();
        }

        private void setLocaleBytes(ByteString byteString) {
            if (byteString != null) {
                checkByteStringIsUtf8(byteString);
                this.locale_ = byteString.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        public final long getLastShownVersion() {
            return this.lastShownVersion_;
        }

        private void setLastShownVersion(long value) {
            // Any long, negative ones included, is accepted; writeTo omits field 3 only when the
            // value is exactly 0.
            this.lastShownVersion_ = value;
        }

        private void clearLastShownVersion() {
            // Resets to 0, the proto3 default, so writeTo leaves field 3 out entirely.
            this.lastShownVersion_ = 0;
        }

        public final long getCurrentVersion() {
            return this.currentVersion_;
        }

        private void setCurrentVersion(long value) {
            this.currentVersion_ = value;
        }

        private void clearCurrentVersion() {
            this.currentVersion_ = 0;
        }

        public final String getCountryOfPurchase() {
            return this.countryOfPurchase_;
        }

        public final ByteString getCountryOfPurchaseBytes() {
            return ByteString.copyFromUtf8(this.countryOfPurchase_);
        }

        private void setCountryOfPurchase(String value) {
            if (value != null) {
                this.countryOfPurchase_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void clearCountryOfPurchase() {
            this.countryOfPurchase_ = getDefaultInstance().getCountryOfPurchase();
        }

        private void setCountryOfPurchaseBytes(ByteString byteString) {
            if (byteString != null) {
                checkByteStringIsUtf8(byteString);
                this.countryOfPurchase_ = byteString.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        public final String getReleasenotesDpId() {
            return this.releasenotesDpId_;
        }

        public final ByteString getReleasenotesDpIdBytes() {
            return ByteString.copyFromUtf8(this.releasenotesDpId_);
        }

        private void setReleasenotesDpId(String value) {
            if (value != null) {
                this.releasenotesDpId_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void clearReleasenotesDpId() {
            this.releasenotesDpId_ = getDefaultInstance().getReleasenotesDpId();
        }

        private void setReleasenotesDpIdBytes(ByteString byteString) {
            if (byteString != null) {
                checkByteStringIsUtf8(byteString);
                this.releasenotesDpId_ = byteString.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        static {
            // Freezes the shared default as soon as the class loads, before any builder or parser
            // can copy it.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static Query getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder(Query query) {
            // Starts a builder from the default and merges the given query through the VISIT case;
            // since every field of the fresh builder is still a default, each non-default field of
            // the argument is copied in.
            return ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(query);
        }

        /**
         * Single entry point the lite runtime calls for creation, merging, parsing and parser
         * lookup, chosen by the MethodToInvoke value.
         */
        protected final Object dynamicMethod(MethodToInvoke method, Object firstArg, Object secondArg) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Query();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) firstArg;
                    Query query = (Query) secondArg;
                    // Each visitString gets a flag telling whether each side differs from its
                    // default; when merging, the other message's value replaces this one only if
                    // it is non-empty, so "en" merged with "" stays "en", while "en" merged with
                    // "de" becomes "de".
                    this.packageName_ = visitor.visitString(!this.packageName_.isEmpty(), this.packageName_, !query.packageName_.isEmpty(), query.packageName_);
                    this.locale_ = visitor.visitString(!this.locale_.isEmpty(), this.locale_, !query.locale_.isEmpty(), query.locale_);
                    // For the longs, 0 counts as absent, so merging a message whose version is 0
                    // never overwrites a non-zero value here.
                    this.lastShownVersion_ = visitor.visitLong(this.lastShownVersion_ != 0, this.lastShownVersion_, query.lastShownVersion_ != 0, query.lastShownVersion_);
                    this.currentVersion_ = visitor.visitLong(this.currentVersion_ != 0, this.currentVersion_, query.currentVersion_ != 0, query.currentVersion_);
                    this.countryOfPurchase_ = visitor.visitString(!this.countryOfPurchase_.isEmpty(), this.countryOfPurchase_, !query.countryOfPurchase_.isEmpty(), query.countryOfPurchase_);
                    this.releasenotesDpId_ = visitor.visitString(!this.releasenotesDpId_.isEmpty(), this.releasenotesDpId_, !query.releasenotesDpId_.isEmpty(), query.releasenotesDpId_);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        return this;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream codedInputStream = (CodedInputStream) firstArg;
                    boolean done = false;
                    // Reads tag and value pairs until the end of input; a repeated field number
                    // overwrites the earlier value, so the last occurrence wins.
                    while (!done) {
                        try {
                            // readTag returns 0 at the end of the input, which the first case uses
                            // to stop the loop.
                            int readTag = codedInputStream.readTag();
                            switch (readTag) {
                                case 0:
                                    done = true;
                                    break;
                                // 10 = field 1 << 3 | wire type 2 (length-delimited);
                                // readStringRequireUtf8 throws InvalidProtocolBufferException on
                                // invalid UTF-8.
                                case 10:
                                    this.packageName_ = codedInputStream.readStringRequireUtf8();
                                    break;
                                case 18:
                                    this.locale_ = codedInputStream.readStringRequireUtf8();
                                    break;
                                // 24 = field 3 << 3 | wire type 0 (varint), read as a signed
                                // 64-bit value.
                                case 24:
                                    this.lastShownVersion_ = codedInputStream.readInt64();
                                    break;
                                // 32 = field 4 << 3 | wire type 0.
                                case 32:
                                    this.currentVersion_ = codedInputStream.readInt64();
                                    break;
                                // 42 and 50 are fields 5 and 6 with wire type 2.
                                case 42:
                                    this.countryOfPurchase_ = codedInputStream.readStringRequireUtf8();
                                    break;
                                case 50:
                                    this.releasenotesDpId_ = codedInputStream.readStringRequireUtf8();
                                    break;
                                default:
                                    // Unknown tags are skipped and their data is not kept, so it
                                    // is lost on re-serialization; skipField returns false on an
                                    // end-group tag, which also ends the loop.
                                    if (codedInputStream.skipField(readTag)) {
                                        break;
                                    }
                                    done = true;
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Attaches this partly filled instance to the exception and wraps it
                            // unchecked, because dynamicMethod cannot declare checked exceptions.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Other I/O errors are turned into InvalidProtocolBufferException with
                            // the same partial message attached.
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // fall through
                case GET_DEFAULT_INSTANCE:
                    // Parsing falls through to here; the returned object is the default instance,
                    // while the decoded data stays in the instance the runtime called this on.
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Double-checked locking: the unsynchronized check skips the lock once the
                    // parser exists, and the second check inside the lock keeps two threads from
                    // both creating one.
                    if (PARSER == null) {
                        synchronized (Query.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        /**
         * Writes fields in number order, skipping defaults; the same conditions must hold in
         * getSerializedSize or the precomputed lengths will not match the bytes written.
         */
        public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if (!this.packageName_.isEmpty()) {
                codedOutputStream.writeString(1, getPackageName());
            }
            if (!this.locale_.isEmpty()) {
                codedOutputStream.writeString(2, getLocale());
            }
            if (this.lastShownVersion_ != 0) {
                codedOutputStream.writeInt64(3, this.lastShownVersion_);
            }
            if (this.currentVersion_ != 0) {
                codedOutputStream.writeInt64(4, this.currentVersion_);
            }
            if (!this.countryOfPurchase_.isEmpty()) {
                codedOutputStream.writeString(5, getCountryOfPurchase());
            }
            if (!this.releasenotesDpId_.isEmpty()) {
                codedOutputStream.writeString(6, getReleasenotesDpId());
            }
        }

        public final int getSerializedSize() {
            // -1 marks a size not yet computed; once a value is stored, later calls return it
            // without walking the fields.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!this.packageName_.isEmpty()) {
                // Each string costs a one-byte tag, a varint length and the UTF-8 bytes; for
                // example, packageName "ab" gives 1 + 1 + 2 = 4.
                size = 0 + CodedOutputStream.computeStringSize(1, getPackageName());
            }
            if (!this.locale_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, getLocale());
            }
            if (this.lastShownVersion_ != 0) {
                // An int64 varint takes 1 to 10 bytes plus the tag; 300 needs 2 bytes, so 3 in
                // total, while any negative value takes the full 10 bytes, so 11.
                size += CodedOutputStream.computeInt64Size(3, this.lastShownVersion_);
            }
            if (this.currentVersion_ != 0) {
                size += CodedOutputStream.computeInt64Size(4, this.currentVersion_);
            }
            if (!this.countryOfPurchase_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(5, getCountryOfPurchase());
            }
            if (!this.releasenotesDpId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(6, getReleasenotesDpId());
            }
            // The cache never resets; it stays correct because callers can change fields only
            // through the builder, which copies on write.
            this.memoizedSerializedSize = size;
            return size;
        }

        public static Query parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            // Uses DEFAULT_INSTANCE as the prototype for a new mutable message and throws
            // InvalidProtocolBufferException on malformed or truncated input.
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static Query parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Query parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static Query parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
        }

        public static Query parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistryLite);
        }

        public static Query parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static Query parseDelimitedFrom(InputStream inputStream) throws IOException {
            // Reads a varint length prefix and then exactly that many bytes, so several messages
            // can be read one after another from one stream; returns null if the stream is already
            // at its end.
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static Query parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static Query parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static Query parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
        }

        public static Builder newBuilder() {
            // Same as newBuilder(query) but starts from all defaults.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Parser<Query> parser() {
            // Returns the lazily created parser from the GET_PARSER case, shared by all callers.
            return DEFAULT_INSTANCE.getParserForType();
        }

        public final String getPackageName() {
            return this.packageName_;
        }

        public final ByteString getPackageNameBytes() {
            return ByteString.copyFromUtf8(this.packageName_);
        }
    }

    /**
     * Read-only view shared by Query and its Builder, so code can read fields without caring which
     * one it holds.
     */
    public interface QueryOrBuilder extends MessageLiteOrBuilder {
        String getCountryOfPurchase();

        ByteString getCountryOfPurchaseBytes();

        long getCurrentVersion();

        long getLastShownVersion();

        String getLocale();

        ByteString getLocaleBytes();

        String getPackageName();

        ByteString getPackageNameBytes();

        String getReleasenotesDpId();

        ByteString getReleasenotesDpIdBytes();
    }

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistryLite) {
    }

    /**
     * Wraps any number of Query messages, including none; an empty list serializes to zero bytes.
     */
    public static final class BulkQuery extends GeneratedMessageLite<BulkQuery, BulkQuery.Builder> implements BulkQueryOrBuilder {
        private static final BulkQuery DEFAULT_INSTANCE = new BulkQuery();
        private static volatile Parser<BulkQuery> PARSER = null;
        public static final int QUERYLIST_FIELD_NUMBER = 1;
        /**
         * Starts as the shared empty list, which cannot be changed; ensureQueryListIsMutable
         * copies it before the first change.
         */
        private Internal.ProtobufList<Query> queryList_ = emptyProtobufList();

        /**
         * Mutators follow the Query builder pattern: copyOnWrite, then the private list method on
         * the wrapped instance.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<BulkQuery, BulkQuery.Builder> implements BulkQueryOrBuilder {
            private Builder() {
                super(BulkQuery.DEFAULT_INSTANCE);
            }

            public final List<Query> getQueryListList() {
                // Wrapped read-only so callers cannot change the instance's list without going
                // through copyOnWrite.
                return Collections.unmodifiableList(((BulkQuery) this.instance).getQueryListList());
            }

            public final int getQueryListCount() {
                return ((BulkQuery) this.instance).getQueryListCount();
            }

            public final Query getQueryList(int index) {
                return ((BulkQuery) this.instance).getQueryList(index);
            }

            public final Builder setQueryList(int index, Query query) {
                // Replaces the element at index; an index outside 0 to size - 1 throws from the
                // underlying list.
                copyOnWrite();
                ((BulkQuery) this.instance).setQueryList(index, query);
                return this;
            }

            public final Builder setQueryList(int index, Query.Builder builder) {
                copyOnWrite();
                ((BulkQuery) this.instance).setQueryList(index, builder);
                return this;
            }

            public final Builder addQueryList(Query query) {
                copyOnWrite();
                ((BulkQuery) this.instance).addQueryList(query);
                return this;
            }

            public final Builder addQueryList(int index, Query query) {
                copyOnWrite();
                ((BulkQuery) this.instance).addQueryList(index, query);
                return this;
            }

            public final Builder addQueryList(Query.Builder builder) {
                copyOnWrite();
                ((BulkQuery) this.instance).addQueryList(builder);
                return this;
            }

            public final Builder addQueryList(int index, Query.Builder builder) {
                copyOnWrite();
                ((BulkQuery) this.instance).addQueryList(index, builder);
                return this;
            }

            public final Builder addAllQueryList(Iterable<? extends Query> iterable) {
                copyOnWrite();
                ((BulkQuery) this.instance).addAllQueryList(iterable);
                return this;
            }

            public final Builder clearQueryList() {
                copyOnWrite();
                ((BulkQuery) this.instance).clearQueryList();
                return this;
            }

            public final Builder removeQueryList(int index) {
                copyOnWrite();
                ((BulkQuery) this.instance).removeQueryList(index);
                return this;
            }
        }

        private BulkQuery() {
        }

        /**
         * Throws NullPointerException on a null query before touching the list, so a failed call
         * leaves the list unchanged.
         */
        private void setQueryList(int index, Query query) {
            if (query != null) {
                ensureQueryListIsMutable();
                this.queryList_.set(index, query);
                return;
            }
            throw new NullPointerException();
        }

        private void setQueryList(int index, Query.Builder builder) {
            ensureQueryListIsMutable();
            // build() takes a snapshot of the builder, so later changes to that builder do not
            // reach the stored element.
            this.queryList_.set(index, builder.build());
        }

        private void addQueryList(Query query) {
            if (query != null) {
                ensureQueryListIsMutable();
                this.queryList_.add(query);
                return;
            }
            throw new NullPointerException();
        }

        /**
         * Inserts before the element at index and shifts later ones right; index may equal the
         * size to append.
         */
        private void addQueryList(int index, Query query) {
            if (query != null) {
                ensureQueryListIsMutable();
                this.queryList_.add(index, query);
                return;
            }
            throw new NullPointerException();
        }

        private void addQueryList(Query.Builder builder) {
            ensureQueryListIsMutable();
            this.queryList_.add(builder.build());
        }

        private void addQueryList(int index, Query.Builder builder) {
            ensureQueryListIsMutable();
            this.queryList_.add(index, builder.build());
        }

        /**
         * Appends the elements in iteration order after making the list mutable.
         */
        private void addAllQueryList(Iterable<? extends Query> iterable) {
            ensureQueryListIsMutable();
            AbstractMessageLite.addAll(iterable, this.queryList_);
        }

        private void clearQueryList() {
            // Assigns the shared empty list instead of calling clear, which would fail on a list
            // frozen by MAKE_IMMUTABLE.
            this.queryList_ = emptyProtobufList();
        }

        /**
         * Removes the element at index and shifts later ones left; an invalid index throws.
         */
        private void removeQueryList(int index) {
            ensureQueryListIsMutable();
            this.queryList_.remove(index);
        }

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static BulkQuery getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder(BulkQuery bulkQuery) {
            return ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(bulkQuery);
        }

        protected final Object dynamicMethod(MethodToInvoke method, Object firstArg, Object secondArg) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new BulkQuery();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    // Freezes the repeated list so a built message cannot change; Query has no
                    // list and so does nothing in this case.
                    this.queryList_.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    // When merging, the other message's queries are appended after this one's, so
                    // merging lists [a] and [b] yields [a, b].
                    this.queryList_ = ((Visitor) firstArg).visitList(this.queryList_, ((BulkQuery) secondArg).queryList_);
                    if (firstArg == MergeFromVisitor.INSTANCE) {
                        return this;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream codedInputStream = (CodedInputStream) firstArg;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) secondArg;
                    boolean done = false;
                    while (!done) {
                        try {
                            int readTag = codedInputStream.readTag();
                            switch (readTag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10:
                                    // Parsing may start on the shared empty list, so it is copied
                                    // before the first add.
                                    if (!this.queryList_.isModifiable()) {
                                        this.queryList_ = GeneratedMessageLite.mutableCopy(this.queryList_);
                                    }
                                    // Each tag 10 entry is a length-prefixed Query decoded with
                                    // the same extension registry and appended, so the wire order
                                    // is kept.
                                    this.queryList_.add(codedInputStream.readMessage(Query.parser(), extensionRegistryLite));
                                    break;
                                default:
                                    // Unknown fields are skipped and dropped, as in Query.
                                    if (codedInputStream.skipField(readTag)) {
                                        break;
                                    }
                                    done = true;
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // fall through
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (BulkQuery.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        /**
         * Each element is written as its own field 1 entry with a length prefix, in list order; an
         * empty list writes nothing.
         */
        public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            for (int i = 0; i < this.queryList_.size(); i++) {
                codedOutputStream.writeMessage(1, this.queryList_.get(i));
            }
        }

        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            // Each entry costs a tag byte, a varint length and the nested size; a list holding one
            // Query whose only set field is packageName "ab" gives 1 + 1 + 4 = 6.
            for (int i = 0; i < this.queryList_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(1, this.queryList_.get(i));
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        public static BulkQuery parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static BulkQuery parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static BulkQuery parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static BulkQuery parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
        }

        public static BulkQuery parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistryLite);
        }

        public static BulkQuery parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static BulkQuery parseDelimitedFrom(InputStream inputStream) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static BulkQuery parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static BulkQuery parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static BulkQuery parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Parser<BulkQuery> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Returns the internal list itself; once MAKE_IMMUTABLE has run, any attempt to change it
         * throws.
         */
        public final List<Query> getQueryListList() {
            return this.queryList_;
        }

        /**
         * Same list, typed as QueryOrBuilder for read-only use.
         */
        public final List<? extends QueryOrBuilder> getQueryListOrBuilderList() {
            return this.queryList_;
        }

        public final int getQueryListCount() {
            return this.queryList_.size();
        }

        public final Query getQueryList(int index) {
            // Throws IndexOutOfBoundsException for an index outside 0 to count - 1.
            return this.queryList_.get(index);
        }

        public final QueryOrBuilder getQueryListOrBuilder(int index) {
            return this.queryList_.get(index);
        }

        /**
         * Every list mutator calls this first, because the field may still be the shared empty
         * list or a list frozen by MAKE_IMMUTABLE.
         */
        private void ensureQueryListIsMutable() {
            if (!this.queryList_.isModifiable()) {
                this.queryList_ = GeneratedMessageLite.mutableCopy(this.queryList_);
            }
        }
    }

    /**
     * Read-only view of the repeated field, shared by BulkQuery and its Builder.
     */
    public interface BulkQueryOrBuilder extends MessageLiteOrBuilder {
        Query getQueryList(int index);

        int getQueryListCount();

        List<Query> getQueryListList();
    }
}
