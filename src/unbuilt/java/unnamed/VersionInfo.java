/*
 * Protocol-buffer message with two optional int32 fields, majorVersion_ and minorVersion_, whose
 * presence is tracked in bitField0 (bit value 1 for field 1, 2 for field 2). The stream
 * constructor reads wire tags into these fields and copies all other fields into unknownFields.
 * writeTo appends those unknown bytes after the known fields, and getSerializedSize counts them.
 * Size and initialization results are cached in fields that start at -1. Builders come from
 * newBuilder or toBuilder, and DEFAULT_INSTANCE holds an instance with both values 0 and no
 * presence bits set.
 */
package unnamed;

import java.io.IOException;

public final class VersionInfo extends BaseMessage {
    public static final VersionInfo DEFAULT_INSTANCE;
    public static final VersionInfoParser DEFAULT_PARSER = new VersionInfoParser(0);
    public int bitField0;
    public byte memoizedIsInitialized = -1;
    public int memoizedSerializedSize = -1;
    public int majorVersion_;
    public int minorVersion_;
    public final ByteString unknownFields;

    static {
        VersionInfo versionInfo = new VersionInfo();
        DEFAULT_INSTANCE = versionInfo;
        versionInfo.majorVersion_ = 0;
        versionInfo.minorVersion_ = 0;
    }

    public VersionInfo(CodedInput codedInput) throws InvalidProtocolBufferException {
        this.majorVersion_ = 0;
        this.minorVersion_ = 0;
        ByteStringOutput byteStringOutput = new ByteStringOutput();
        CodedOutput newInstance = CodedOutput.newInstance(byteStringOutput, 1);
        boolean done = false;
        while (!done) {
            try {
                try {
                    // A tag packs the field number and wire type as number*8+type: 8 is field 1 as
                    // a varint, 16 is field 2 as a varint, and 0 means end of input.
                    int readTag = codedInput.readTag();
                    if (readTag == 0) {
                        done = true;
                    } else if (readTag == 8) {
                        this.bitField0 |= 1;
                        this.majorVersion_ = codedInput.readInt32();
                    } else if (readTag == 16) {
                        this.bitField0 |= 2;
                        this.minorVersion_ = codedInput.readInt32();
                    } else if (!codedInput.skipField(readTag, newInstance)) {
                        done = true;
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Attaching the partly filled message lets callers see what was read before
                    // the error; a plain IOException is wrapped the same way below.
                    e.unfinishedMessage = this;
                    throw e;
                } catch (IOException e2) {
                    InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(e2.getMessage());
                    invalidProtocolBufferException.unfinishedMessage = this;
                    throw invalidProtocolBufferException;
                }
            } catch (Throwable th) {
                // Even on failure, the buffered unknown bytes are flushed and unknownFields is
                // assigned in finally before the rethrow, so the final field is set on every path;
                // flush errors are ignored.
                try {
                    newInstance.flush();
                } catch (IOException unused) {
                } finally {
                    this.unknownFields = byteStringOutput.toByteString();
                }
                throw th;
            }
        }
        try {
            newInstance.flush();
        } catch (IOException unused2) {
        } finally {
            this.unknownFields = byteStringOutput.toByteString();
        }
    }

    @Override
    public final int getSerializedSize() {
        int computeInt32Size;
        int memoized = this.memoizedSerializedSize;
        // -1 means not yet computed; once stored, later calls return the cached size, so the
        // fields must not change after the first call.
        if (memoized != -1) {
            return memoized;
        }
        // Example: with only bit 1 set, the size is the int32 encoding of field 1 plus the unknown
        // bytes, and field 2 adds nothing.
        if ((this.bitField0 & 1) == 1) {
            computeInt32Size = CodedOutput.computeInt32Size(1, this.majorVersion_);
        } else {
            computeInt32Size = 0;
        }
        if ((this.bitField0 & 2) == 2) {
            computeInt32Size += CodedOutput.computeInt32Size(2, this.minorVersion_);
        }
        int size = this.unknownFields.size() + computeInt32Size;
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public final MessageBuilder newBuilder() {
        return new VersionInfoBuilder(0);
    }

    @Override
    public final MessageBuilder toBuilder() {
        VersionInfoBuilder versionInfoBuilder = new VersionInfoBuilder(0);
        versionInfoBuilder.mergeFrom(this);
        return versionInfoBuilder;
    }

    @Override
    public final void writeTo(CodedOutput codedOutput) {
        // Fills the size cache before writing; only present fields are written, in field-number
        // order, and the unknown bytes follow unchanged, so they survive a round trip.
        getSerializedSize();
        if ((this.bitField0 & 1) == 1) {
            codedOutput.writeInt32(1, this.majorVersion_);
        }
        if ((this.bitField0 & 2) == 2) {
            codedOutput.writeInt32(2, this.minorVersion_);
        }
        codedOutput.writeRawBytes(this.unknownFields);
    }

    @Override
    public final boolean isInitialized() {
        // There are no required fields, so an unset (-1) state becomes 1 and the call returns
        // true.
        byte memoized = this.memoizedIsInitialized;
        if (memoized == 1) {
            return true;
        }
        if (memoized == 0) {
            return false;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    /**
     * Used for DEFAULT_INSTANCE: no unknown bytes and no presence bits.
     */
    public VersionInfo() {
        this.unknownFields = ByteString.EMPTY;
    }

    /**
     * Takes the builder's accumulated unknown bytes.
     */
    public VersionInfo(VersionInfoBuilder versionInfoBuilder) {
        this.unknownFields = versionInfoBuilder.unknownFields;
    }
}
