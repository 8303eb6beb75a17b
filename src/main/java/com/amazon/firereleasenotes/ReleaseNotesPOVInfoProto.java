/*
 * Defines a protocol-buffer lite message, ReleaseNotesPOVInfo, holding one string field asin with
 * field number 1, together with its Builder. Callers either fill a Builder through setAsin or
 * setAsinBytes, or parse bytes, ByteStrings or streams through the static parseFrom methods. Each
 * of these passes DEFAULT_INSTANCE to library helpers, which call back into dynamicMethod to
 * create, merge and freeze instances. Serialization writes the field only when it is non-empty and
 * caches the computed size. The immutable DEFAULT_INSTANCE must already exist from the static
 * block before any parse, builder or parser call.
 */
package com.amazon.firereleasenotes;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

public final class ReleaseNotesPOVInfoProto {
    /**
     * The private constructor keeps this outer class a holder that is never instantiated.
     */
    private ReleaseNotesPOVInfoProto() {}
    /**
     * No extensions are declared here, so the given registry is left unchanged.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }
    public interface ReleaseNotesPOVInfoOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>string asin = 1;</code>
         */
        String getAsin();
        /**
         * <code>string asin = 1;</code>
         */
        ByteString
        getAsinBytes();
    }
    /**
     * Protobuf type {@code ReleaseNotesPOVInfo}
     */
    public static final class ReleaseNotesPOVInfo extends
            GeneratedMessageLite<
                    ReleaseNotesPOVInfo, ReleaseNotesPOVInfo.Builder> implements
            ReleaseNotesPOVInfoOrBuilder {
        /**
         * The field starts as an empty string rather than null. Because of this, and because every
         * setter and the parse path only store non-null strings, asin_ is never null.
         */
        private ReleaseNotesPOVInfo() {
            asin_ = "";
        }
        public static final int ASIN_FIELD_NUMBER = 1;
        private String asin_;
        /**
         * <code>string asin = 1;</code>
         */
        public final String getAsin() {
            return asin_;
        }
        /**
         * <code>string asin = 1;</code>
         */
        public final ByteString
        getAsinBytes() {
            // Encodes the stored string to UTF-8 on each call instead of caching the bytes.
            return ByteString.copyFromUtf8(asin_);
        }
        /**
         * <code>string asin = 1;</code>
         */
        private void setAsin(
                String value) {
            // Null is rejected here so that asin_ keeps its never-null rule. Clearing the field is
            // done through clearAsin instead.
            if (value == null) {
                throw new NullPointerException();
            }

            asin_ = value;
        }
        /**
         * <code>string asin = 1;</code>
         */
        private void clearAsin() {

            // Resets to the default instance's value, which is the empty string set in the
            // constructor.
            asin_ = getDefaultInstance().getAsin();
        }
        /**
         * <code>string asin = 1;</code>
         */
        private void setAsinBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Bytes that are not valid UTF-8 are rejected before anything is stored, so asin_
            // always holds a well-formed string.
            checkByteStringIsUtf8(value);

            asin_ = value.toStringUtf8();
        }

        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            // An empty string is the default value and is not written, so a message with an empty
            // asin serializes to zero bytes.
            if (!asin_.isEmpty()) {
                output.writeString(1, getAsin());
            }
        }

        @Override
        public final int getSerializedSize() {
            // -1 means the size has not been computed yet. Any later value is reused, which is
            // correct because a built message no longer changes.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (!asin_.isEmpty()) {
                // For example, asin "abc" costs 1 tag byte, 1 length byte and 3 data bytes, giving
                // 5.
                size += CodedOutputStream
                        .computeStringSize(1, getAsin());
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Every parseFrom overload delegates to the library helper of the same shape, using
         * DEFAULT_INSTANCE as the template. Malformed input surfaces as
         * InvalidProtocolBufferException or, for streams, IOException.
         */
        public static ReleaseNotesPOVInfo parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static ReleaseNotesPOVInfo parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ReleaseNotesPOVInfo parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static ReleaseNotesPOVInfo parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ReleaseNotesPOVInfo parseFrom(InputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }
        public static ReleaseNotesPOVInfo parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Reads a varint length prefix first and then exactly that many bytes, so several messages
         * can follow one another on a single stream.
         */
        public static ReleaseNotesPOVInfo parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static ReleaseNotesPOVInfo parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static ReleaseNotesPOVInfo parseFrom(
                CodedInputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }
        public static ReleaseNotesPOVInfo parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // The builder starts from the empty default. The cast works because NEW_BUILDER in
            // dynamicMethod returns this Builder type.
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(ReleaseNotesPOVInfo prototype) {
            // Copies the prototype's non-empty asin into a builder that starts empty.
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code ReleaseNotesPOVInfo}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        ReleaseNotesPOVInfo, Builder> implements
                ReleaseNotesPOVInfoOrBuilder {
            // Construct using ReleaseNotesPOVInfo.newBuilder()
            private Builder() {
                // The builder wraps a mutable instance seeded from the default, and its setters
                // write into that instance.
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>string asin = 1;</code>
             */
            @Override
            public final String getAsin() {
                return instance.getAsin();
            }
            /**
             * <code>string asin = 1;</code>
             */
            @Override
            public final ByteString
            getAsinBytes() {
                return instance.getAsinBytes();
            }
            /**
             * <code>string asin = 1;</code>
             */
            public final Builder setAsin(
                    String value) {
                // copyOnWrite runs before every mutation so that a message already returned by
                // build is not changed by later setter calls.
                copyOnWrite();
                instance.setAsin(value);
                return this;
            }
            /**
             * <code>string asin = 1;</code>
             */
            public final Builder clearAsin() {
                copyOnWrite();
                instance.clearAsin();
                return this;
            }
            /**
             * <code>string asin = 1;</code>
             */
            public final Builder setAsinBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setAsinBytes(value);
                return this;
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            // The library drives the whole message lifecycle through this switch. Cases it does
            // not list fall through to the UnsupportedOperationException at the end.
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ReleaseNotesPOVInfo();
                }
                case IS_INITIALIZED: {
                    // The message has no required fields, so a non-null result always reports it
                    // as initialized.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // There is no repeated or map state to freeze, so making the message immutable
                    // needs no work.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ReleaseNotesPOVInfo other = (ReleaseNotesPOVInfo) arg1;
                    // Merges field by field: the visitor is told which side has a non-empty value
                    // and picks the result. During a merge, a non-empty other.asin_ replaces the
                    // current value.
                    asin_ = visitor.visitString(!asin_.isEmpty(), asin_,
                            !other.asin_.isEmpty(), other.asin_);
                    MergeFromVisitor unused = MergeFromVisitor.INSTANCE;
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            // readTag returns 0 at the end of input, which stops the loop.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // Unknown fields are skipped, not kept. skipField returns
                                    // false on an end-group tag, which also ends the loop.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 10 is field 1 shifted left three bits, OR'd with wire type 2
                                // (length-delimited): 1 << 3 | 2 = 10.
                                case 10: {
                                    // The UTF-8 check makes invalid string bytes fail the parse
                                    // instead of being stored.
                                    String s = input.readStringRequireUtf8();

                                    asin_ = s;
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // dynamicMethod declares no checked exceptions, so parse errors are
                            // wrapped as unchecked, with the partly filled message attached.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(new InvalidProtocolBufferException(
                                    e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // fall through
                }
                case GET_DEFAULT_INSTANCE: {
                    // Also reached by falling through from MERGE_FROM_STREAM once parsing
                    // finishes. In that case the returned value is just the default instance; the
                    // parsed data stays in this object.
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Lazily create the parser with double-checked locking.
                    if (PARSER == null) {
                        synchronized (ReleaseNotesPOVInfo.class) {
                            if (PARSER == null) {
                                PARSER =
                                        new DefaultInstanceBasedParser<ReleaseNotesPOVInfo>(
                                                DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        private static final ReleaseNotesPOVInfo DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new ReleaseNotesPOVInfo();
            // Freezing the shared default means it can be handed to any caller and used as the
            // template for parsing and building.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static ReleaseNotesPOVInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * volatile makes the double-checked initialization below publish a fully constructed
         * parser to other threads.
         */
        private static volatile Parser<ReleaseNotesPOVInfo> PARSER;

        public static Parser<ReleaseNotesPOVInfo> parser() {
            // Goes through GET_PARSER in dynamicMethod, so the parser is created on first use and
            // then shared.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
}
