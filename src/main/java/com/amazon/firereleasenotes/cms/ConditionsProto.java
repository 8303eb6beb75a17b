/*
 * Defines two protocol buffer lite messages: one condition made of a string key, an IN or NOT_IN
 * operator and a string value, and a message holding an ordered list of such conditions. Each
 * message keeps its fields private, offers getters only, and routes every change through its
 * nested Builder. The Builder calls copyOnWrite before each write, so a message already returned
 * by build() keeps its values. Output goes through writeTo and a memoized getSerializedSize, while
 * the static parseFrom overloads hand input to the library, which calls dynamicMethod with
 * MERGE_FROM_STREAM to fill a fresh instance. Each type shares one frozen default instance that
 * seeds its builders and its lazily created parser.
 */
package com.amazon.firereleasenotes.cms;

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
 * Holder for both message types; the private constructor keeps it from being instantiated.
 */
public final class ConditionsProto {
    private ConditionsProto() {
    }

    /**
     * No extensions are declared here, so this adds nothing to the given registry.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Read-only view shared by the message and its Builder, so code can read key, operator and
     * value from either one.
     */
    public interface StaticConditionOrBuilder extends MessageLiteOrBuilder {
        String getKey();

        ByteString getKeyBytes();

        int getOperatorValue();

        StaticCondition.Operator getOperator();

        String getValue();

        ByteString getValueBytes();
    }

    /**
     * One condition with three fields that start at their defaults: empty key, operator 0 (IN) and
     * empty value. A field at its default is left off the wire, and reading it back yields that
     * same default.
     */
    public static final class StaticCondition
            extends GeneratedMessageLite<StaticCondition, StaticCondition.Builder>
            implements StaticConditionOrBuilder {

        /**
         * Setting both strings to "" means the isEmpty checks in writeTo, getSerializedSize and
         * VISIT never meet null.
         */
        private StaticCondition() {

            key_ = "";

            value_ = "";
        }

        /**
         * Wire numbers 0 and 1 map to IN and NOT_IN. UNRECOGNIZED stands for any other number
         * found in operator_ and carries -1, which is never read from the wire.
         */
        public enum Operator
                implements Internal.EnumLite {
            /**
             * <code>IN = 0;</code>
             */
            IN(0),
            /**
             * <code>NOT_IN = 1;</code>
             */
            NOT_IN(1),
            UNRECOGNIZED(-1),
            ;

            /**
             * <code>IN = 0;</code>
             */
            public static final int IN_VALUE = 0;
            /**
             * <code>NOT_IN = 1;</code>
             */
            public static final int NOT_IN_VALUE = 1;

            /**
             * Returns the number stored per constant; for UNRECOGNIZED this is -1.
             */
            public final int getNumber() {
                return this.value;
            }

            /**
             * @param value The numeric wire value of the corresponding enum entry.
             * @return The enum associated with the given numeric wire value.
             * @deprecated Use {@link #forNumber(int)} instead.
             */
            @Deprecated()
            public static Operator valueOf(int value) {
                return forNumber(value);
            }

            /**
             * @param value The numeric wire value of the corresponding enum entry.
             * @return The enum associated with the given numeric wire value.
             */
            public static Operator forNumber(int value) {
                // Only 0 and 1 map to constants. Any other number, e.g. 7, gives null, which
                // getOperator turns into UNRECOGNIZED.
                switch (value) {
                    case 0:
                        return IN;
                    case 1:
                        return NOT_IN;
                    default:
                        return null;
                }
            }

            public static Internal.EnumLiteMap<Operator>
            internalGetValueMap() {
                return internalValueMap;
            }

            /**
             * Lookup by number for library code; it goes through forNumber, so unknown numbers
             * give null here as well.
             */
            private static final Internal.EnumLiteMap<
                    Operator> internalValueMap =
                    new Internal.EnumLiteMap<Operator>() {
                        public Operator findValueByNumber(int number) {
                            return Operator.forNumber(number);
                        }
                    };

            private final int value;

            Operator(int value) {
                this.value = value;
            }
        }

        public static final int KEY_FIELD_NUMBER = 1;
        /**
         * Never null: the constructor sets "", the setters reject null, and parsing always stores
         * a read string.
         */
        private String key_;

        /**
         * <code>string key = 1;</code>
         *
         * @return The key.
         */
        public String getKey() {
            return key_;
        }

        /**
         * <code>string key = 1;</code>
         *
         * @return The bytes for key.
         */
        public ByteString
        getKeyBytes() {
            // Encodes key_ as UTF-8 into a new ByteString on every call.
            return ByteString.copyFromUtf8(key_);
        }

        /**
         * <code>string key = 1;</code>
         *
         * @param value The key to set.
         */
        private void setKey(
                String value) {
            // Null is rejected here because writeTo and getSerializedSize call key_.isEmpty()
            // without a null check.
            if (value == null) {
                throw new NullPointerException();
            }

            key_ = value;
        }

        /**
         * <code>string key = 1;</code>
         */
        private void clearKey() {

            // The default instance's key is "", so a cleared key is left out by writeTo.
            key_ = getDefaultInstance().getKey();
        }

        /**
         * <code>string key = 1;</code>
         *
         * @param value The bytes for key to set.
         */
        private void setKeyBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Bytes that are not valid UTF-8 are rejected before storing, matching the UTF-8 check
            // that parsing does with readStringRequireUtf8.
            checkByteStringIsUtf8(value);

            key_ = value.toStringUtf8();

        }

        public static final int OPERATOR_FIELD_NUMBER = 2;
        /**
         * Holds the raw wire number rather than the enum, so a number unknown to Operator, once
         * parsed, is written back out unchanged by writeTo.
         */
        private int operator_;

        /**
         * <code>Operator operator = 2;</code>
         *
         * @return The enum numeric value on the wire for operator.
         */
        public int getOperatorValue() {
            return operator_;
        }

        /**
         * <code>Operator operator = 2;</code>
         *
         * @return The operator.
         */
        public Operator getOperator() {
            // Example: operator_ 1 gives NOT_IN; operator_ 5 makes forNumber return null, so
            // UNRECOGNIZED is returned while getOperatorValue still reports 5.
            Operator result = Operator.forNumber(operator_);
            return result == null ? Operator.UNRECOGNIZED : result;
        }

        /**
         * <code>Operator operator = 2;</code>
         *
         * @param value The enum numeric value on the wire for operator to set.
         */
        private void setOperatorValue(int value) {

            // Stores any int without checking it, including numbers that forNumber does not know.
            operator_ = value;
        }

        /**
         * <code>Operator operator = 2;</code>
         *
         * @param value The operator to set.
         */
        private void setOperator(Operator value) {
            if (value == null) {
                throw new NullPointerException();
            }

            // Stores the constant's number, so IN becomes 0, the default that writeTo leaves out.
            operator_ = value.getNumber();
        }

        /**
         * <code>Operator operator = 2;</code>
         */
        private void clearOperator() {

            // 0 is IN, the default, so a cleared operator is not written.
            operator_ = 0;
        }

        public static final int VALUE_FIELD_NUMBER = 3;
        /**
         * Same rules as key_: never null, "" by default and left off the wire when empty.
         */
        private String value_;

        /**
         * <code>string value = 3;</code>
         *
         * @return The value.
         */
        public String getValue() {
            return value_;
        }

        /**
         * <code>string value = 3;</code>
         *
         * @return The bytes for value.
         */
        public ByteString
        getValueBytes() {
            // Encodes value_ into a new ByteString on every call.
            return ByteString.copyFromUtf8(value_);
        }

        /**
         * <code>string value = 3;</code>
         *
         * @param value The value to set.
         */
        private void setValue(
                String value) {
            // Rejected for the same reason as in setKey: the serializer calls value_.isEmpty()
            // directly.
            if (value == null) {
                throw new NullPointerException();
            }

            value_ = value;
        }

        /**
         * <code>string value = 3;</code>
         */
        private void clearValue() {

            // Resets to the default instance's value, which is "".
            value_ = getDefaultInstance().getValue();
        }

        /**
         * <code>string value = 3;</code>
         *
         * @param value The bytes for value to set.
         */
        private void setValueBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Invalid UTF-8 is rejected before the decoded string replaces value_.
            checkByteStringIsUtf8(value);

            value_ = value.toStringUtf8();

        }

        /**
         * Writes fields in number order 1, 2, 3 and skips any at its default, so a message with
         * all defaults writes zero bytes. Example: key "ab", NOT_IN and empty value write tag 10,
         * length 2, the two key bytes, then tag 16 and 1.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (!key_.isEmpty()) {
                output.writeString(1, getKey());
            }
            // IN is 0, the default, so it is omitted; a reader that finds no field 2 sees 0 and
            // thus IN.
            if (operator_ != Operator.IN.getNumber()) {
                output.writeEnum(2, operator_);
            }
            if (!value_.isEmpty()) {
                output.writeString(3, getValue());
            }
        }

        @Override
        public int getSerializedSize() {
            // memoizedSerializedSize holds -1 until the size is first computed, after which it is
            // returned as is. The sum below must apply the same skip rules as writeTo, or the
            // reported size and the bytes written would disagree.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // Example: key "ab" gives computeStringSize 1 tag byte + 1 length byte + 2 bytes = 4;
            // NOT_IN adds 1 tag byte + 1 value byte = 2; empty value adds 0, total 6.
            if (!key_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(1, getKey());
            }
            if (operator_ != Operator.IN.getNumber()) {
                size += CodedOutputStream
                        .computeEnumSize(2, operator_);
            }
            if (!value_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(3, getValue());
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Every parseFrom overload hands its input and DEFAULT_INSTANCE to the library, which
         * builds a new message through dynamicMethod and throws InvalidProtocolBufferException on
         * malformed bytes.
         */
        public static StaticCondition parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static StaticCondition parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static StaticCondition parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static StaticCondition parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static StaticCondition parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static StaticCondition parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes, so several messages can
         * be read one after another from one stream.
         */
        public static StaticCondition parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static StaticCondition parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static StaticCondition parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static StaticCondition parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Starts a builder from the default instance, so every field begins at its default.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(StaticCondition prototype) {
            // Copies the prototype's non-default fields into a fresh builder through the VISIT
            // case.
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Mutable counterpart of StaticCondition. Getters read the current instance directly;
         * every setter first calls copyOnWrite and then the message's private setter, which holds
         * the null and UTF-8 checks.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        StaticCondition, Builder>
                implements
                StaticConditionOrBuilder {
            // Construct using com.amazon.firereleasenotes.cms.ConditionsProto.StaticCondition.newBuilder()
            private Builder() {
                // The builder's working instance begins from the frozen default and is copied
                // before the first write.
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>string key = 1;</code>
             *
             * @return The key.
             */
            @Override
            public String getKey() {
                return instance.getKey();
            }

            /**
             * <code>string key = 1;</code>
             *
             * @return The bytes for key.
             */
            @Override
            public ByteString
            getKeyBytes() {
                return instance.getKeyBytes();
            }

            /**
             * <code>string key = 1;</code>
             *
             * @param value The key to set.
             * @return This builder for chaining.
             */
            public Builder setKey(
                    String value) {
                // copyOnWrite runs before the change so a message returned by an earlier build()
                // is not altered.
                copyOnWrite();
                instance.setKey(value);
                return this;
            }

            /**
             * <code>string key = 1;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearKey() {
                copyOnWrite();
                instance.clearKey();
                return this;
            }

            /**
             * <code>string key = 1;</code>
             *
             * @param value The bytes for key to set.
             * @return This builder for chaining.
             */
            public Builder setKeyBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setKeyBytes(value);
                return this;
            }

            /**
             * <code>Operator operator = 2;</code>
             *
             * @return The enum numeric value on the wire for operator.
             */
            @Override
            public int getOperatorValue() {
                return instance.getOperatorValue();
            }

            /**
             * <code>Operator operator = 2;</code>
             *
             * @param value The enum numeric value on the wire for operator to set.
             * @return This builder for chaining.
             */
            public Builder setOperatorValue(int value) {
                // Accepts any number, not only 0 and 1; getOperator then reports UNRECOGNIZED for
                // unknown ones.
                copyOnWrite();
                instance.setOperatorValue(value);
                return this;
            }

            /**
             * <code>Operator operator = 2;</code>
             *
             * @return The operator.
             */
            @Override
            public Operator getOperator() {
                return instance.getOperator();
            }

            /**
             * <code>Operator operator = 2;</code>
             *
             * @param value The operator to set.
             * @return This builder for chaining.
             */
            public Builder setOperator(Operator value) {
                // A null value throws NullPointerException from the message's setter.
                copyOnWrite();
                instance.setOperator(value);
                return this;
            }

            /**
             * <code>Operator operator = 2;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearOperator() {
                copyOnWrite();
                instance.clearOperator();
                return this;
            }

            /**
             * <code>string value = 3;</code>
             *
             * @return The value.
             */
            @Override
            public String getValue() {
                return instance.getValue();
            }

            /**
             * <code>string value = 3;</code>
             *
             * @return The bytes for value.
             */
            @Override
            public ByteString
            getValueBytes() {
                return instance.getValueBytes();
            }

            /**
             * <code>string value = 3;</code>
             *
             * @param value The value to set.
             * @return This builder for chaining.
             */
            public Builder setValue(
                    String value) {
                copyOnWrite();
                instance.setValue(value);
                return this;
            }

            /**
             * <code>string value = 3;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearValue() {
                copyOnWrite();
                instance.clearValue();
                return this;
            }

            /**
             * <code>string value = 3;</code>
             *
             * @param value The bytes for value to set.
             * @return This builder for chaining.
             */
            public Builder setValueBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setValueBytes(value);
                return this;
            }
        }

        /**
         * Single entry point the library calls for instance creation, freezing, merging, parsing
         * and parser lookup; the meaning of arg0 and arg1 depends on the requested case.
         */
        @Override
        protected final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new StaticCondition();
                }
                // The message has no required fields, so a non-null result is returned and no
                // field is checked.
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                // The fields are strings and an int, so there is nothing to freeze here.
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Each field is handed over with a presence flag computed as non-empty or
                // non-zero, so a field at its default counts as absent to the visitor. Merges such
                // as newBuilder(prototype) go through this case.
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    StaticCondition other = (StaticCondition) arg1;
                    key_ = visitor.visitString(!key_.isEmpty(), key_,
                            !other.key_.isEmpty(), other.key_);
                    operator_ = visitor.visitInt(operator_ != 0, operator_,
                            other.operator_ != 0, other.operator_);
                    value_ = visitor.visitString(!value_.isEmpty(), value_,
                            !other.value_.isEmpty(), other.value_);
                    return this;
                }
                // Reads tags until readTag returns 0 at end of input. A tag is field number
                // shifted left by 3, ORed with the wire type.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // 10 = (1 << 3) | 2: field 1, length-delimited. If key appears
                                // more than once, the last one read is kept.
                                case 10: {
                                    key_ = input.readStringRequireUtf8();
                                    break;
                                }
                                // 16 = (2 << 3) | 0: field 2 as a varint. Any number is stored,
                                // including ones Operator does not know.
                                case 16: {
                                    operator_ = input.readEnum();
                                    break;
                                }
                                // 26 = (3 << 3) | 2: field 3, length-delimited string.
                                case 26: {
                                    value_ = input.readStringRequireUtf8();
                                    break;
                                }
                                default: {
                                    // Unknown fields are skipped and not kept, so writing the
                                    // message again drops them. skipField returns false on an
                                    // end-group tag, which also stops the loop.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // dynamicMethod declares no checked exceptions, so the parse error is
                        // wrapped in a RuntimeException along with this partly filled message.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Any other IOException is turned into an InvalidProtocolBufferException
                        // with the same text before wrapping.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    // After a complete read, control falls through here; the parsed fields live in
                    // this instance, and the default instance is returned.
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // The parser is created once, on first request. The second null check inside
                    // the lock stops two threads from each creating one, and PARSER is volatile,
                    // so a thread that sees it non-null also sees it fully built.
                    com.google.protobuf.Parser<StaticCondition> parser = PARSER;
                    if (parser == null) {
                        synchronized (StaticCondition.class) {
                            parser = PARSER;
                            if (parser == null) {
                                PARSER =
                                        parser = new DefaultInstanceBasedParser<StaticCondition>(
                                                DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return parser;
                }
            }
            throw new UnsupportedOperationException();
        }


        /**
         * Shared prototype for builders, parsers and the clear methods; it is frozen and never
         * changes.
         */
        private static final StaticCondition DEFAULT_INSTANCE;

        static {
            // Built and frozen once when the class loads, before any builder or parser can use it.
            DEFAULT_INSTANCE = new StaticCondition();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static StaticCondition getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Stays null until the first GET_PARSER request.
         */
        private static volatile com.google.protobuf.Parser<StaticCondition> PARSER;

        public static com.google.protobuf.Parser<StaticCondition> parser() {
            // Goes through the default instance, which reaches GET_PARSER in dynamicMethod.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read-only view of the condition list shared by the message and its Builder.
     */
    public interface StaticConditionListOrBuilder extends MessageLiteOrBuilder {
        List<StaticCondition> getConditionsList();

        StaticCondition getConditions(int index);

        int getConditionsCount();
    }

    /**
     * Ordered list of conditions stored as repeated field 1. Elements keep the order in which they
     * were added, both on the wire and after parsing.
     */
    public static final class StaticConditionList
            extends GeneratedMessageLite<StaticConditionList, StaticConditionList.Builder>
            implements StaticConditionListOrBuilder {
        private StaticConditionList() {
            // Begins with the library's shared empty list; the first change replaces it with a
            // mutable copy.
            conditions_ = emptyProtobufList();
        }

        public static final int CONDITIONS_FIELD_NUMBER = 1;
        private Internal.ProtobufList<StaticCondition> conditions_;

        /**
         * <code>repeated StaticCondition conditions = 1;</code>
         */
        public List<StaticCondition> getConditionsList() {
            // Returns the stored list itself; once makeImmutable has run on this message, the list
            // rejects changes.
            return conditions_;
        }

        /**
         * <code>repeated StaticCondition conditions = 1;</code>
         */
        public List<? extends StaticConditionOrBuilder>
        getConditionsOrBuilderList() {
            return conditions_;
        }

        /**
         * <code>repeated StaticCondition conditions = 1;</code>
         */
        public int getConditionsCount() {
            // Returns 0 for a new or cleared list.
            return conditions_.size();
        }

        /**
         * <code>repeated StaticCondition conditions = 1;</code>
         */
        public StaticCondition getConditions(int index) {
            // An index outside 0 to count minus 1 throws IndexOutOfBoundsException from the list.
            return conditions_.get(index);
        }

        /**
         * <code>repeated StaticCondition conditions = 1;</code>
         */
        public StaticConditionOrBuilder getConditionsOrBuilder(
                int index) {
            return conditions_.get(index);
        }

        /**
         * Every mutator below calls this first. If the list is frozen or is the shared empty list,
         * it is replaced by a mutable copy before any write.
         */
        private void ensureConditionsIsMutable() {
            if (!conditions_.isModifiable()) {
                conditions_ =
                        GeneratedMessageLite.mutableCopy(conditions_);
            }
        }

        /**
         * <code>repeated StaticCondition conditions = 1;</code>
         */
        private void setConditions(
                int index, StaticCondition value) {
            // Null elements are refused so writeTo never meets one.
            if (value == null) {
                throw new NullPointerException();
            }
            ensureConditionsIsMutable();
            conditions_.set(index, value);
        }

        /**
         * <code>repeated StaticCondition conditions = 1;</code>
         */
        private void setConditions(
                int index, StaticCondition.Builder builderForValue) {
            ensureConditionsIsMutable();
            // The element is built at insertion, so later changes to that builder do not reach the
            // stored condition.
            conditions_.set(index, builderForValue.build());
        }

        /**
         * <code>repeated StaticCondition conditions = 1;</code>
         */
        private void addConditions(StaticCondition value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureConditionsIsMutable();
            conditions_.add(value);
        }

        /**
         * <code>repeated StaticCondition conditions = 1;</code>
         */
        private void addConditions(
                int index, StaticCondition value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureConditionsIsMutable();
            // Later elements shift up: inserting c at index 1 into [a, b] gives [a, c, b].
            conditions_.add(index, value);
        }

        /**
         * <code>repeated StaticCondition conditions = 1;</code>
         */
        private void addConditions(
                StaticCondition.Builder builderForValue) {
            ensureConditionsIsMutable();
            conditions_.add(builderForValue.build());
        }

        /**
         * <code>repeated StaticCondition conditions = 1;</code>
         */
        private void addConditions(
                int index, StaticCondition.Builder builderForValue) {
            ensureConditionsIsMutable();
            conditions_.add(index, builderForValue.build());
        }

        /**
         * <code>repeated StaticCondition conditions = 1;</code>
         */
        private void addAllConditions(
                Iterable<? extends StaticCondition> values) {
            ensureConditionsIsMutable();
            // Adds the given conditions after the existing ones, in iteration order.
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, conditions_);
        }

        /**
         * <code>repeated StaticCondition conditions = 1;</code>
         */
        private void clearConditions() {
            // Swaps back to the shared empty list rather than clearing in place, so no copy is
            // needed.
            conditions_ = emptyProtobufList();
        }

        /**
         * <code>repeated StaticCondition conditions = 1;</code>
         */
        private void removeConditions(int index) {
            ensureConditionsIsMutable();
            // Later elements shift down by one; an out-of-range index throws.
            conditions_.remove(index);
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Each element is written as its own length-delimited field-1 record; an empty list
            // writes nothing.
            for (int i = 0; i < conditions_.size(); i++) {
                output.writeMessage(1, conditions_.get(i));
            }
        }

        @Override
        public int getSerializedSize() {
            // Cached the same way as in StaticCondition, with -1 meaning not yet computed.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // Each element costs 1 tag byte, a length varint and its own size. Example: two
            // conditions of 6 bytes each give (1 + 1 + 6) × 2 = 16.
            for (int i = 0; i < conditions_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(1, conditions_.get(i));
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static StaticConditionList parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static StaticConditionList parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static StaticConditionList parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static StaticConditionList parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static StaticConditionList parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static StaticConditionList parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static StaticConditionList parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static StaticConditionList parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static StaticConditionList parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static StaticConditionList parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * New builders start with an empty list.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(StaticConditionList prototype) {
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Mutable counterpart of StaticConditionList; every change calls copyOnWrite first and
         * then the message's private method of the same name.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        StaticConditionList, Builder>
                implements
                StaticConditionListOrBuilder {
            // Construct using com.amazon.firereleasenotes.cms.ConditionsProto.StaticConditionList.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>repeated StaticCondition conditions = 1;</code>
             */
            @Override
            public List<StaticCondition> getConditionsList() {
                // Wrapped so callers cannot change the list directly and skip copyOnWrite.
                return Collections.unmodifiableList(
                        instance.getConditionsList());
            }

            /**
             * <code>repeated StaticCondition conditions = 1;</code>
             */
            @Override
            public int getConditionsCount() {
                return instance.getConditionsCount();
            }

            /**
             * <code>repeated StaticCondition conditions = 1;</code>
             */
            @Override
            public StaticCondition getConditions(int index) {
                return instance.getConditions(index);
            }

            /**
             * <code>repeated StaticCondition conditions = 1;</code>
             */
            public Builder setConditions(
                    int index, StaticCondition value) {
                copyOnWrite();
                instance.setConditions(index, value);
                return this;
            }

            /**
             * <code>repeated StaticCondition conditions = 1;</code>
             */
            public Builder setConditions(
                    int index, StaticCondition.Builder builderForValue) {
                copyOnWrite();
                instance.setConditions(index, builderForValue);
                return this;
            }

            /**
             * <code>repeated StaticCondition conditions = 1;</code>
             */
            public Builder addConditions(StaticCondition value) {
                copyOnWrite();
                instance.addConditions(value);
                return this;
            }

            /**
             * <code>repeated StaticCondition conditions = 1;</code>
             */
            public Builder addConditions(
                    int index, StaticCondition value) {
                copyOnWrite();
                instance.addConditions(index, value);
                return this;
            }

            /**
             * <code>repeated StaticCondition conditions = 1;</code>
             */
            public Builder addConditions(
                    StaticCondition.Builder builderForValue) {
                copyOnWrite();
                instance.addConditions(builderForValue);
                return this;
            }

            /**
             * <code>repeated StaticCondition conditions = 1;</code>
             */
            public Builder addConditions(
                    int index, StaticCondition.Builder builderForValue) {
                copyOnWrite();
                instance.addConditions(index, builderForValue);
                return this;
            }

            /**
             * <code>repeated StaticCondition conditions = 1;</code>
             */
            public Builder addAllConditions(
                    Iterable<? extends StaticCondition> values) {
                copyOnWrite();
                instance.addAllConditions(values);
                return this;
            }

            /**
             * <code>repeated StaticCondition conditions = 1;</code>
             */
            public Builder clearConditions() {
                copyOnWrite();
                instance.clearConditions();
                return this;
            }

            /**
             * <code>repeated StaticCondition conditions = 1;</code>
             */
            public Builder removeConditions(int index) {
                copyOnWrite();
                instance.removeConditions(index);
                return this;
            }
        }

        @Override
        protected final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new StaticConditionList();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                // Freezes the list so a built message cannot be changed through getConditionsList.
                case MAKE_IMMUTABLE: {
                    conditions_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    StaticConditionList other = (StaticConditionList) arg1;
                    // Hands both lists to the visitor and keeps the list it returns.
                    conditions_ = visitor.visitList(conditions_, other.conditions_);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // 10 = (1 << 3) | 2: each occurrence is one nested condition,
                                // parsed by StaticCondition's parser and appended. A frozen list
                                // is first replaced by a mutable copy.
                                case 10: {
                                    if (!conditions_.isModifiable()) {
                                        conditions_ =
                                                GeneratedMessageLite.mutableCopy(conditions_);
                                    }
                                    conditions_.add(
                                            input.readMessage(StaticCondition.parser(), extensionRegistry));
                                    break;
                                }
                                default: {
                                    // Unknown fields are skipped and dropped; false from skipField
                                    // stops the loop.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wrapped because dynamicMethod declares no checked exceptions; the partly
                        // filled list travels with the error.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    // Reached by fall-through after a complete read; the parsed conditions are
                    // already in this instance.
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Same lazy, lock-guarded creation as StaticCondition's parser, here locking
                    // on StaticConditionList.class.
                    com.google.protobuf.Parser<StaticConditionList> parser = PARSER;
                    if (parser == null) {
                        synchronized (StaticConditionList.class) {
                            parser = PARSER;
                            if (parser == null) {
                                PARSER =
                                        parser = new DefaultInstanceBasedParser<StaticConditionList>(
                                                DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return parser;
                }
            }
            throw new UnsupportedOperationException();
        }


        private static final StaticConditionList DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new StaticConditionList();
            // Freezing the default also freezes its empty list through MAKE_IMMUTABLE.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static StaticConditionList getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<StaticConditionList> PARSER;

        public static com.google.protobuf.Parser<StaticConditionList> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
}
