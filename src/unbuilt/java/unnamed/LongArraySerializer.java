/*
 * Serializes long arrays by decoding each element into a growable LongListBuilder. readElement
 * reads one long, lets ArrayBuilders.prepareAppend prepare the builder, writes the value at
 * position and then advances position.
 */
package unnamed;

public final class LongArraySerializer extends PrimitiveSerializer {
    public static final LongArraySerializer INSTANCE = new LongArraySerializer(LongElementSerializer.INSTANCE);

    @Override
    public final Object empty() {
        return new long[0];
    }

    @Override
    public final void readElement(ElementDecoder decoder, int i, Object obj) {
        LongListBuilder builder = (LongListBuilder) obj;
        long value = decoder.readLong(this.descriptor, i);
        ArrayBuilders.prepareAppend(builder);
        long[] buffer = builder.buffer;
        int index = builder.position;
        builder.position = index + 1;
        buffer[index] = value;
    }

    @Override
    public final Object toBuilder(Object obj) {
        long[] array = (long[]) obj;
        LongListBuilder builder = new LongListBuilder();
        builder.buffer = array;
        // Starting at the array length makes decoded elements go after the existing ones: a
        // 3-element array gets its next value at index 3.
        builder.position = array.length;
        builder.ensureCapacity(10);
        return builder;
    }

    public LongArraySerializer(ValueSerializer elementSerializer) {
        super(elementSerializer);
    }
}
