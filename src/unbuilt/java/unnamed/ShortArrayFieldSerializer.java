/*
 * Decodes UnsignedShortArray fields element by element into a growable SBuilder. It can start from
 * an existing array or from an empty one.
 */
package unnamed;

public final class ShortArrayFieldSerializer extends PrimitiveSerializer {
    public static final ShortArrayFieldSerializer INSTANCE = new ShortArrayFieldSerializer(UnsignedShortSerializer.INSTANCE);

    @Override
    public final void readElement(FieldReader input, int index, Object value) {
        SBuilder builder = (SBuilder) value;
        short element = input.decodeInlineElement(descriptor, index).decodeShort();
        // Space is ensured before the write so that position stays inside the buffer; elements
        // land in read order, not at index.
        PrimitiveArrayBuilder.ensureSpace(builder);
        builder.buffer[builder.position++] = element;
    }

    @Override
    public final Object toBuilder(Object value) {
        short[] storage = ((UnsignedShortArray) value).storage;
        SBuilder builder = new SBuilder();
        builder.buffer = storage;
        // Position starts at the end so that decoded elements are appended after the existing
        // ones.
        builder.position = storage.length;
        builder.ensureCapacity(10);
        return builder;
    }

    @Override
    public final Object empty() {
        short[] storage = new short[0];
        return new UnsignedShortArray(storage);
    }

    public ShortArrayFieldSerializer(ValueSerializer elementSerializer) {
        super(elementSerializer);
    }
}
