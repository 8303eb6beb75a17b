/*
 * Defines two lite protobuf messages and their builders: FeatureSummaryText holds three strings,
 * and FeatureSummary holds one FeatureSummaryText plus a string-to-string map. Bytes come in
 * through parseFrom, which hands them to the parser; the parser makes a new mutable instance
 * through dynamicMethod and fills it in the MERGE_FROM_STREAM case. Bytes go out through writeTo,
 * whose size getSerializedSize works out using the same skip rules. Each message keeps a static
 * DEFAULT_INSTANCE, frozen in its static block, that builders start from, and a PARSER created
 * lazily on first request. Builders copy their instance before each change and then call the
 * message's private setters.
 */
package com.amazon.firereleasenotes;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

/**
 * Holder for the FeatureSummary message types; it is never instantiated.
 * <pre>
 * message FeatureSummaryText { string title = 1; string description = 2; string utteranceHint = 3; }
 * message FeatureSummary { FeatureSummaryText featureSummaryText = 1; map&lt;string, string&gt; clientConfig = 2; }
 * </pre>
 */
public final class FeatureSummaryProto {
    private FeatureSummaryProto() {
    }

    /**
     * Adds nothing to the registry, because neither message shown here declares extensions.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Read-only view shared by FeatureSummary and its Builder.
     */
    public interface FeatureSummaryOrBuilder extends MessageLiteOrBuilder {
        /**
         * Tells an absent sub-message apart from a present but empty one, since
         * getFeatureSummaryText returns an empty-looking instance in both cases.
         */
        boolean hasFeatureSummaryText();

        FeatureSummaryText getFeatureSummaryText();

        /**
         * Callers get a read-only map; entries can only be added through
         * Builder.putAllClientConfig.
         */
        Map<String, String> getClientConfigMap();
    }

    /**
     * Protobuf type {@code FeatureSummaryText}: the texts shown for one feature. Empty strings are
     * the defaults and are not written.
     */
    public static final class FeatureSummaryText extends GeneratedMessageLite<FeatureSummaryText, FeatureSummaryText.Builder> implements MessageLiteOrBuilder {
        /**
         * A string field's tag is its number shifted left by three, ORed with wire type 2: 1 gives
         * 10, 2 gives 18 and 3 gives 26, the values matched in MERGE_FROM_STREAM.
         */
        public static final int TITLE_FIELD_NUMBER = 1;
        public static final int DESCRIPTION_FIELD_NUMBER = 2;
        public static final int UTTERANCEHINT_FIELD_NUMBER = 3;
        /**
         * Shared and frozen by the static block; it is the starting point of newBuilder and the
         * parser, and it stands in for an absent sub-message.
         */
        private static final FeatureSummaryText DEFAULT_INSTANCE = new FeatureSummaryText();
        /**
         * Volatile so the double-checked creation in GET_PARSER publishes a fully built parser to
         * other threads.
         */
        private static volatile Parser<FeatureSummaryText> PARSER;
        /**
         * The strings start as "" rather than null, and the setters reject null, so the isEmpty
         * checks below never meet a null.
         */
        private String title_ = "";
        private String description_ = "";
        private String utteranceHint_ = "";

        private FeatureSummaryText() {
        }

        public final String getTitle() {
            return this.title_;
        }

        /**
         * Private: only the Builder calls it, after copyOnWrite, so a message already handed out
         * is never changed.
         */
        private void setTitle(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.title_ = value;
        }

        public final String getDescription() {
            return this.description_;
        }

        private void setDescription(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.description_ = value;
        }

        public final String getUtteranceHint() {
            return this.utteranceHint_;
        }

        private void setUtteranceHint(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.utteranceHint_ = value;
        }

        /**
         * The skip rules here must match getSerializedSize exactly.
         */
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (!this.title_.isEmpty()) {
                output.writeString(1, this.title_);
            }
            if (!this.description_.isEmpty()) {
                output.writeString(2, this.description_);
            }
            if (!this.utteranceHint_.isEmpty()) {
                output.writeString(3, this.utteranceHint_);
            }
        }

        /**
         * Example: with title "Hi" and the other strings empty, computeStringSize gives 1 tag byte
         * + 1 length byte + 2 bytes = 4, the total here.
         */
        public final int getSerializedSize() {
            // A value of -1 means not yet computed. The cached result stays valid only because
            // instances are not changed after a builder hands them out.
            int size = this.memoizedSerializedSize;
            if (size == -1) {
                size = 0;
                if (!this.title_.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(1, this.title_);
                }
                if (!this.description_.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(2, this.description_);
                }
                if (!this.utteranceHint_.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(3, this.utteranceHint_);
                }
                this.memoizedSerializedSize = size;
            }
            return size;
        }

        /**
         * Builds a new instance through MERGE_FROM_STREAM and throws
         * InvalidProtocolBufferException on malformed bytes or invalid UTF-8.
         */
        public static FeatureSummaryText parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        /**
         * The builder starts on the shared default instance; its first setter swaps in a mutable
         * copy.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * The one hook the base class calls for each operation. The meaning of arg0 and arg1
         * depends on the case: a visitor and the other message for VISIT, an input stream and an
         * extension registry for MERGE_FROM_STREAM.
         */
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new FeatureSummaryText();
                case IS_INITIALIZED:
                    // No required fields, so every instance is initialized.
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    // Only immutable Strings, nothing to freeze.
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // Each string is passed with a flag saying whether it is non-empty, so the visitor
                // can treat "" as unset. In a merge, this title "A" and the other's title ""
                // leaves "A".
                case VISIT:
                    Visitor v = (Visitor) arg0;
                    FeatureSummaryText other = (FeatureSummaryText) arg1;
                    this.title_ = v.visitString(!this.title_.isEmpty(), this.title_, !other.title_.isEmpty(), other.title_);
                    this.description_ = v.visitString(!this.description_.isEmpty(), this.description_, !other.description_.isEmpty(), other.description_);
                    this.utteranceHint_ = v.visitString(!this.utteranceHint_.isEmpty(), this.utteranceHint_, !other.utteranceHint_.isEmpty(), other.utteranceHint_);
                    return this;
                // Loops until tag 0 or a tag that skipField will not skip. A field that appears
                // twice keeps its last value.
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    try {
                        while (!done) {
                            // 10, 18, 26 = fields 1, 2, 3, length-delimited. 0 = end of input.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10:
                                    // Invalid UTF-8 throws InvalidProtocolBufferException here,
                                    // which the first catch below turns into a RuntimeException.
                                    this.title_ = input.readStringRequireUtf8();
                                    break;
                                case 18:
                                    this.description_ = input.readStringRequireUtf8();
                                    break;
                                case 26:
                                    this.utteranceHint_ = input.readStringRequireUtf8();
                                    break;
                                default:
                                    // Unknown fields are skipped and dropped.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // The RuntimeException carries the InvalidProtocolBufferException, with
                        // the partly filled message attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Any other I/O error is first converted to an
                        // InvalidProtocolBufferException so callers see a single failure type.
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Double-checked locking: the lock is taken only while PARSER is still null,
                    // so only the first callers pay for it.
                    if (PARSER == null) {
                        synchronized (FeatureSummaryText.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
            }
            throw new UnsupportedOperationException();
        }

        public static FeatureSummaryText getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Goes through getParserForType, which ends in the GET_PARSER case and returns the same
         * parser on every call.
         */
        public static Parser<FeatureSummaryText> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        static {
            // Runs MAKE_IMMUTABLE on the shared default. This works because the DEFAULT_INSTANCE
            // initializer above runs before this block.
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Every mutator copies the instance first, so a built message never changes.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<FeatureSummaryText, Builder> implements MessageLiteOrBuilder {
            /**
             * The builder begins on the shared frozen default; copyOnWrite replaces it before the
             * first change.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public final String getTitle() {
                return this.instance.getTitle();
            }

            /**
             * A null value throws NullPointerException after the copy has already been made, so
             * the builder keeps its earlier values.
             */
            public final Builder setTitle(String value) {
                copyOnWrite();
                this.instance.setTitle(value);
                return this;
            }

            public final String getDescription() {
                return this.instance.getDescription();
            }

            public final Builder setDescription(String value) {
                copyOnWrite();
                this.instance.setDescription(value);
                return this;
            }

            public final String getUtteranceHint() {
                return this.instance.getUtteranceHint();
            }

            public final Builder setUtteranceHint(String value) {
                copyOnWrite();
                this.instance.setUtteranceHint(value);
                return this;
            }
        }
    }

    /**
     * Protobuf type {@code FeatureSummary}: the texts of one feature (field 1) and its client-side
     * configuration (field 2, a string map).
     */
    public static final class FeatureSummary extends GeneratedMessageLite<FeatureSummary, FeatureSummary.Builder> implements FeatureSummaryOrBuilder {
        public static final int FEATURESUMMARYTEXT_FIELD_NUMBER = 1;
        public static final int CLIENTCONFIG_FIELD_NUMBER = 2;
        private static final FeatureSummary DEFAULT_INSTANCE = new FeatureSummary();
        private static volatile Parser<FeatureSummary> PARSER;
        /**
         * Null means field 1 is absent; writeTo, getSerializedSize and hasFeatureSummaryText all
         * test for that null.
         */
        private FeatureSummaryText featureSummaryText_;
        /**
         * Starts as the shared immutable empty map and is copied on the first write.
         */
        private MapFieldLite<String, String> clientConfig_ = MapFieldLite.emptyMapField();

        private FeatureSummary() {
        }

        /**
         * Each map entry is written as a nested message with key = 1 and value = 2.
         */
        private static final class ClientConfigDefaultEntryHolder {
            /**
             * Kept in a nested holder so this entry is created only when the map is first written
             * or parsed. Empty strings are the key and value defaults.
             */
            static final MapEntryLite<String, String> defaultEntry = MapEntryLite.newDefaultInstance(
                    WireFormat.FieldType.STRING, "", WireFormat.FieldType.STRING, "");
        }

        public final boolean hasFeatureSummaryText() {
            return this.featureSummaryText_ != null;
        }

        /**
         * Never null: an absent field gives the default instance, whose strings are empty.
         */
        public final FeatureSummaryText getFeatureSummaryText() {
            return this.featureSummaryText_ == null ? FeatureSummaryText.getDefaultInstance() : this.featureSummaryText_;
        }

        private void setFeatureSummaryText(FeatureSummaryText value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.featureSummaryText_ = value;
        }

        /**
         * A read-only view, not a copy, so it shows later changes made to a mutable instance.
         */
        public final Map<String, String> getClientConfigMap() {
            return Collections.unmodifiableMap(this.clientConfig_);
        }

        /**
         * Copies the map when it is the shared empty map or a frozen one, so neither the default
         * nor a built message is changed in place.
         */
        private Map<String, String> getMutableClientConfigMap() {
            if (!this.clientConfig_.isMutable()) {
                this.clientConfig_ = this.clientConfig_.mutableCopy();
            }
            return this.clientConfig_;
        }

        public final void writeTo(CodedOutputStream output) throws IOException {
            // The sub-message is written whenever it is set, even with all strings empty, so it
            // reads back as present: an empty one costs tag 10 plus length 0, two bytes.
            if (this.featureSummaryText_ != null) {
                output.writeMessage(1, getFeatureSummaryText());
            }
            for (Map.Entry<String, String> entry : this.clientConfig_.entrySet()) {
                ClientConfigDefaultEntryHolder.defaultEntry.serializeTo(output, 2, entry.getKey(), entry.getValue());
            }
        }

        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size == -1) {
                size = 0;
                if (this.featureSummaryText_ != null) {
                    // Example: a sub-message of size 4 (title "Hi") adds 1 tag byte + 1 length
                    // byte + 4 = 6.
                    size += CodedOutputStream.computeMessageSize(1, getFeatureSummaryText());
                }
                for (Map.Entry<String, String> entry : this.clientConfig_.entrySet()) {
                    size += ClientConfigDefaultEntryHolder.defaultEntry.computeMessageSize(2, entry.getKey(), entry.getValue());
                }
                this.memoizedSerializedSize = size;
            }
            return size;
        }

        /**
         * Malformed input throws InvalidProtocolBufferException, as in
         * FeatureSummaryText.parseFrom.
         */
        public static FeatureSummary parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new FeatureSummary();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    // The map is the only mutable part; the sub-message reference is swapped,
                    // never changed in place.
                    this.clientConfig_.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    Visitor v = (Visitor) arg0;
                    FeatureSummary other = (FeatureSummary) arg1;
                    // The sub-message is passed by reference so the visitor can merge the two
                    // FeatureSummaryText instances field by field, not replace one with the other.
                    this.featureSummaryText_ = v.visitMessage(this.featureSummaryText_, other.featureSummaryText_);
                    // In a merge, entries of the other map are added to this map, and an equal key
                    // takes the other's value.
                    this.clientConfig_ = v.visitMap(this.clientConfig_, other.clientConfig_);
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    try {
                        while (!done) {
                            // 10 = field 1 and 18 = field 2, both length-delimited. 0 = end of
                            // input.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10:
                                    // A repeated field 1 is merged into the earlier one.
                                    FeatureSummaryText.Builder subBuilder = null;
                                    if (this.featureSummaryText_ != null) {
                                        subBuilder = this.featureSummaryText_.toBuilder();
                                    }
                                    // Parses the new occurrence into a fresh instance. If an
                                    // earlier one exists, that one's builder merges the new one
                                    // in: earlier title "A" and description "B" followed by title
                                    // "C" give title "C" and description "B".
                                    this.featureSummaryText_ = input.readMessage(FeatureSummaryText.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.featureSummaryText_);
                                        this.featureSummaryText_ = subBuilder.buildPartial();
                                    }
                                    break;
                                case 18:
                                    // One entry per occurrence; a later equal key replaces the
                                    // earlier value.
                                    if (!this.clientConfig_.isMutable()) {
                                        this.clientConfig_ = this.clientConfig_.mutableCopy();
                                    }
                                    // Reads one length-delimited entry made of key field 1 and
                                    // value field 2, then puts the pair into the map copied above.
                                    ClientConfigDefaultEntryHolder.defaultEntry.parseInto(this.clientConfig_, input, extensionRegistry);
                                    break;
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (FeatureSummary.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
            }
            throw new UnsupportedOperationException();
        }

        public static FeatureSummary getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<FeatureSummary> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        static {
            // Freezes the default's map so the shared empty map cannot be changed through it.
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Every mutator copies the instance first, so a built message never changes.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<FeatureSummary, Builder> implements FeatureSummaryOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public final boolean hasFeatureSummaryText() {
                return this.instance.hasFeatureSummaryText();
            }

            public final FeatureSummaryText getFeatureSummaryText() {
                return this.instance.getFeatureSummaryText();
            }

            /**
             * Replaces the whole sub-message without merging; a null value throws
             * NullPointerException after the copy.
             */
            public final Builder setFeatureSummaryText(FeatureSummaryText value) {
                copyOnWrite();
                this.instance.setFeatureSummaryText(value);
                return this;
            }

            public final Map<String, String> getClientConfigMap() {
                return this.instance.getClientConfigMap();
            }

            /**
             * Copies the instance first, then its map if the map is frozen. Keys already present
             * take the values from the argument.
             */
            public final Builder putAllClientConfig(Map<String, String> values) {
                copyOnWrite();
                this.instance.getMutableClientConfigMap().putAll(values);
                return this;
            }
        }
    }
}
