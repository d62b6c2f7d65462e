/*
 * Protocol-buffer-style message with five optional singular fields, numbered 1 to 5, and two
 * repeated fields, 6 and 7, whose elements are parsed as ProtoMessage values. The parsing
 * constructor reads tagged fields from a CodedReader, records presence in bitField0 and keeps
 * whatever it does not recognize as raw bytes in unknownFields. getSerializedSize and writeTo
 * handle only present fields, in field-number order, followed by those raw bytes. Serialized size
 * and the initialization check are each computed once and cached in memo fields, which nothing
 * here resets.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ProtoMessage extends LiteMessage {

    public static final ProtoMessage DEFAULT_INSTANCE;

    /**
     * Parses the nested elements of fields 6 and 7.
     */
    public static final IndexedParser PARSER = new IndexedParser(14);

    /**
     * Presence bits 1, 2, 4, 8 and 16 stand for fields 1 to 5; a clear bit means the field is
     * neither sized nor written.
     */
    public int bitField0;

    public List listField6;

    public List listField7;

    /**
     * -1 means not yet checked, 0 not initialized, 1 initialized; only isInitialized sets it.
     */
    public byte memoizedIsInitialized = -1;

    /**
     * Holds -1 until getSerializedSize first runs; after that the method returns this cached
     * total.
     */
    public int memoizedSerializedSize = -1;

    /**
     * Raw bytes of unrecognized fields and unknown enum values; writeTo appends them verbatim and
     * the size counts them.
     */
    public final ByteChunk unknownFields;

    public int intField1;

    public int intField2;

    public ConstantKind enumField;

    public NestedMessage messageField;

    public int intField5;

    @Override
    public final MessageBuilder getParserForType() {
        return ProtoMessageBuilder.create();
    }

    @Override
    public final MessageBuilder toBuilder() {
        ProtoMessageBuilder builder = ProtoMessageBuilder.create();
        builder.mergeFrom(this);
        return builder;
    }

    @Override
    public final int getSerializedSize() {
        int cached = memoizedSerializedSize;
        if (cached != -1) {
            return cached;
        }
        // Each present field adds its tag size plus its encoded value size. For example, intField1
        // = 5 with bit 1 set adds one tag byte and one varint byte, 2 in all.
        int total = (bitField0 & 1) == 1 ? CodedWriter.int32Size(1, intField1) : 0;
        if ((bitField0 & 2) == 2) {
            total += CodedWriter.int32Size(2, intField2);
        }
        if ((bitField0 & 4) == 4) {
            total += CodedWriter.enumSize(3, enumField.number);
        }
        if ((bitField0 & 8) == 8) {
            total += CodedWriter.messageSize(4, messageField);
        }
        if ((bitField0 & 16) == 16) {
            total += CodedWriter.int32Size(5, intField5);
        }
        // Repeated fields have no presence bit, and an empty list contributes nothing.
        for (int i2 = 0; i2 < listField6.size(); i2++) {
            total += CodedWriter.messageSize(6, (MessageLiteBase) listField6.get(i2));
        }
        for (int i3 = 0; i3 < listField7.size(); i3++) {
            total += CodedWriter.messageSize(7, (MessageLiteBase) listField7.get(i3));
        }
        int size = unknownFields.size() + total;
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Takes only the builder's unknown bytes; this constructor assigns no other field.
     */
    public ProtoMessage(ProtoMessageBuilder builder) {
        unknownFields = builder.unknownFields;
    }

    static {
        // The default instance holds the same values the parsing constructor starts from: zeros,
        // enum TRUE, the nested default and the shared empty list for both repeated fields.
        ProtoMessage protoMessage = new ProtoMessage();
        DEFAULT_INSTANCE = protoMessage;
        protoMessage.intField1 = 0;
        protoMessage.intField2 = 0;
        protoMessage.enumField = ConstantKind.TRUE;
        protoMessage.messageField = NestedMessage.DEFAULT;
        protoMessage.intField5 = 0;
        List list = Collections.EMPTY_LIST;
        protoMessage.listField6 = list;
        protoMessage.listField7 = list;
    }

    public ProtoMessage() {
        unknownFields = ByteChunk.EMPTY;
    }

    public ProtoMessage(CodedReader reader, ExtensionLookup registry) {
        try {
            intField1 = 0;
            intField2 = 0;
            enumField = ConstantKind.TRUE;
            messageField = NestedMessage.DEFAULT;
            intField5 = 0;
            // Both repeated fields start on the shared immutable empty list; mutableBits records
            // when a fresh ArrayList replaces one of them.
            listField7 = listField6 = Collections.EMPTY_LIST;
            ByteChunkOutput output = new ByteChunkOutput();
            // Collects unrecognized data. The finally block turns it into unknownFields even when
            // parsing fails.
            CodedWriter writer = CodedWriter.newInstance(output, 1);
            int done = 0;
            char mutableBits = 0;
            try {
                while (done == 0) {
                    try {
                        // A tag is the field number shifted left three bits, ORed with the wire
                        // type. So 8 is field 1 as a varint, 34 is field 4 length-delimited and 50
                        // is field 6; tag 0 means end of input.
                        int tag = reader.readTag();
                        if (tag == 0) {
                            done = 1;
                        } else if (tag == 8) {
                            bitField0 |= 1;
                            intField1 = reader.readInt32();
                        } else if (tag == 16) {
                            bitField0 |= 2;
                            intField2 = reader.readInt32();
                        } else {
                            ConstantKind enumVar = null;
                            NestedMessageBuilder nestedBuilder = null;
                            // Only enum numbers 0, 1 and 2 map to constants. Any other number, say
                            // 7, leaves enumField and bit 4 unchanged and is copied into the
                            // unknown bytes.
                            if (tag == 24) {
                                int value = reader.readInt32();
                                if (value == 0) {
                                    enumVar = ConstantKind.TRUE;
                                } else if (value == 1) {
                                    enumVar = ConstantKind.FALSE;
                                } else if (value == 2) {
                                    enumVar = ConstantKind.NULL;
                                }
                                if (enumVar != null) {
                                    bitField0 |= 4;
                                    enumField = enumVar;
                                } else {
                                    // unknown enum values are kept as unknown fields
                                    writer.writeRawVarint(tag);
                                    writer.writeRawVarint(value);
                                }
                            } else if (tag == 34) {
                                // A repeated occurrence of field 4 is merged into the message
                                // already read instead of replacing it.
                                if ((bitField0 & 8) == 8) {
                                    NestedMessage current = messageField;
                                    current.getClass();
                                    nestedBuilder = NestedMessage.newBuilder(current);
                                }
                                NestedMessage parsed = (NestedMessage) reader.readMessage(NestedMessage.PARSER, registry);
                                messageField = parsed;
                                if (nestedBuilder != null) {
                                    nestedBuilder.mergeFrom(parsed);
                                    messageField = nestedBuilder.build();
                                }
                                bitField0 |= 8;
                            } else if (tag == 40) {
                                bitField0 |= 16;
                                intField5 = reader.readInt32();
                            } else if (tag == 50) {
                                // The first element of field 6 swaps the shared empty list for a
                                // new ArrayList; bit 32 (the char ' ') marks this so later
                                // elements reuse that list.
                                if ((mutableBits & 32) != 32) {
                                    listField6 = new ArrayList();
                                    mutableBits |= ' ';
                                }
                                listField6.add(reader.readMessage(PARSER, registry));
                            } else if (tag == 58) {
                                if ((mutableBits & '@') != 64) {
                                    listField7 = new ArrayList();
                                    mutableBits |= '@';
                                }
                                listField7.add(reader.readMessage(PARSER, registry));
                            } else if (!reader.skipField(tag, writer)) {
                                done = 1;
                            }
                        }
                    } catch (InvalidMessageException e) {
                        // Attaching this gives callers the partly parsed message; plain
                        // IOExceptions are wrapped so they carry it too.
                        e.unfinishedMessage = this;
                        throw e;
                    } catch (IOException e2) {
                        InvalidMessageException wrapped = new InvalidMessageException(e2.getMessage());
                        wrapped.unfinishedMessage = this;
                        throw wrapped;
                    }
                }
            } finally {
                // Runs on success and failure alike. Lists that were grown are wrapped as
                // unmodifiable, and unknownFields is assigned even if flush throws.
                if ((mutableBits & ' ') == 32) {
                    listField6 = Collections.unmodifiableList(listField6);
                }
                if ((mutableBits & '@') == 64) {
                    listField7 = Collections.unmodifiableList(listField7);
                }
                try {
                    writer.flush();
                } catch (IOException unused) {
                } finally {
                    unknownFields = output.toByteChunk();
                }
            }
        } catch (Throwable thrown) {
            // Any Throwable, including the InvalidMessageException raised above, propagates
            // unchanged.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void writeTo(CodedWriter writer) {
        // Computes and caches the sizes first, since writing the nested length-delimited messages
        // uses them.
        getSerializedSize();
        if ((bitField0 & 1) == 1) {
            writer.writeInt32(1, intField1);
        }
        if ((bitField0 & 2) == 2) {
            writer.writeInt32(2, intField2);
        }
        if ((bitField0 & 4) == 4) {
            writer.writeEnum(3, enumField.number);
        }
        if ((bitField0 & 8) == 8) {
            writer.writeMessage(4, messageField);
        }
        if ((bitField0 & 16) == 16) {
            writer.writeInt32(5, intField5);
        }
        for (int i = 0; i < listField6.size(); i++) {
            writer.writeMessage(6, (MessageLiteBase) listField6.get(i));
        }
        for (int i2 = 0; i2 < listField7.size(); i2++) {
            writer.writeMessage(7, (MessageLiteBase) listField7.get(i2));
        }
        // The unknown bytes go last, after all known fields, even if they appeared earlier in the
        // input.
        writer.writeRawBytes(unknownFields);
    }

    @Override
    public final boolean isInitialized() {
        byte state = memoizedIsInitialized;
        if (state == 1) {
            return true;
        }
        if (state == 0) {
            return false;
        }
        // Checks only field 4, when present, and every element of fields 6 and 7; the first
        // failure is cached as 0.
        if ((bitField0 & 8) != 8 || messageField.isInitialized()) {
            for (int i = 0; i < listField6.size(); i++) {
                if (!((ProtoMessage) listField6.get(i)).isInitialized()) {
                    memoizedIsInitialized = (byte) 0;
                    return false;
                }
            }
            for (int i2 = 0; i2 < listField7.size(); i2++) {
                if (!((ProtoMessage) listField7.get(i2)).isInitialized()) {
                    memoizedIsInitialized = (byte) 0;
                    return false;
                }
            }
            memoizedIsInitialized = (byte) 1;
            return true;
        }
        memoizedIsInitialized = (byte) 0;
        return false;
    }

    // lets the parsing constructor pass checked exceptions on without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
