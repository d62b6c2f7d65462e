/*
 * Reads one item, chosen by index, of an emoji metadata list stored as tables in a ByteBuffer.
 * getReader points a per-thread reader at the item's table and vtable, and the accessors look
 * fields up through it, returning zero when a field is absent. Every getReader call moves that
 * same reader, so each result must be used before the next call on the same thread.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class EmojiMetadataItem {
    /**
     * One reader per thread, created on first use and reused by every later getReader call on that
     * thread.
     */
    public static final ThreadLocal readerCache = new ThreadLocal<>();
    public volatile int cachedHash = 0;
    public final ClientBuilder table;
    public final int index;

    public EmojiMetadataItem(ClientBuilder table, int index) {
        this.table = table;
        this.index = index;
    }

    /**
     * Returns the codepoint at codepointIndex from the vector in field slot 16. Data starts 4
     * bytes past the vector's length prefix at 4 bytes per entry, so index 2 reads 8 bytes past
     * the start. The index is not checked against the length.
     */
    public final int getCodepoint(int codepointIndex) {
        FlatTable reader = getReader();
        int offset = reader.fieldOffset(16);
        if (offset != 0) {
            ByteBuffer buffer = (ByteBuffer) reader.buffer;
            int vectorPos = offset + reader.position;
            return buffer.getInt(codepointIndex * 4 + (buffer.getInt(vectorPos) + vectorPos + 4));
        }
        return 0;
    }

    // Positions the per-thread reader on this item's entry in the metadata list.
    public final ByteBufferReader getReader() {
        ThreadLocal readers = EmojiMetadataItem.readerCache;
        ByteBufferReader reader = (ByteBufferReader) readers.get();
        if (reader == null) {
            reader = new ByteBufferReader();
            readers.set(reader);
        }
        FlatTable list = (MetadataListTable) this.table.metadataList;
        int offset = list.fieldOffset(6);
        if (offset != 0) {
            int vectorPos = offset + list.position;
            // Vector offsets are relative to where they are stored; the +4 skips the length
            // prefix.
            int vectorStart = ((ByteBuffer) list.buffer).getInt(vectorPos) + vectorPos + 4;
            int elementPos = index * 4 + vectorStart;
            // Each element holds an offset to the item's table, relative to the element's own
            // position.
            int tablePos = ((ByteBuffer) list.buffer).getInt(elementPos) + elementPos;
            ByteBuffer buffer = (ByteBuffer) list.buffer;
            reader.buffer = buffer;
            if (buffer != null) {
                reader.position = tablePos;
                // A table's first int is its distance back to its vtable, and the vtable's first
                // short is the vtable size.
                int vtable = reader.vtableStart = tablePos - buffer.getInt(tablePos);
                reader.vtableSize = ((ByteBuffer) reader.buffer).getShort(vtable);
                return reader;
            }
            reader.position = 0;
            reader.vtableStart = 0;
            reader.vtableSize = 0;
        }
        return reader;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(super.toString());
        builder.append(", id:");
        FlatTable idReader = getReader();
        int idOffset = idReader.fieldOffset(4);
        int i = 0;
        builder.append(Integer.toHexString(idOffset != 0 ? ((ByteBuffer) idReader.buffer).getInt(idOffset + idReader.position) : 0));
        builder.append(", codepoints:");
        FlatTable countReader = getReader();
        int countOffset = countReader.fieldOffset(16);
        int count;
        if (countOffset != 0) {
            int vectorPos = countOffset + countReader.position;
            // Without the +4 this points at the length prefix, which gives the codepoint count.
            int vectorStart = ((ByteBuffer) countReader.buffer).getInt(vectorPos) + vectorPos;
            count = ((ByteBuffer) countReader.buffer).getInt(vectorStart);
        } else {
            count = 0;
        }
        for (; i < count; i++) {
            builder.append(Integer.toHexString(getCodepoint(i)));
            builder.append(" ");
        }
        return builder.toString();
    }
}
