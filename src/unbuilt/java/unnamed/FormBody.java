/*
 * Request body in application/x-www-form-urlencoded form, built from name and value lists that are
 * already encoded. One routine serves both methods: contentLength counts bytes in a scratch
 * buffer, and writeTo writes into the sink's buffer.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class FormBody extends HttpBody {

    public static final DnsHeaders CONTENT_TYPE;
    public final List encodedNames;
    public final List encodedValues;

    static {
        CONTENT_TYPE = Extensions.toContentType("application/x-www-form-urlencoded");
    }

    public FormBody(ArrayList encodedNames, ArrayList encodedValues) {
        this.encodedNames = Collections2.immutableCopy(encodedNames);
        this.encodedValues = Collections2.immutableCopy(encodedValues);
    }

    @Override
    public final long contentLength() {
        return writeOrCountBytes(null, true);
    }

    @Override
    public final DnsHeaders contentType() {
        return CONTENT_TYPE;
    }

    // Writes name=value pairs joined by '&', or only counts their bytes when counting is set.
    public final long writeOrCountBytes(OutputSink sink, boolean countBytes) {
        Buffer buffer;
        if (countBytes) {
            buffer = new Buffer();
        } else {
            buffer = sink.buffer;
        }
        List list = this.encodedNames;
        int size = list.size();
        // encodedValues is read at each name's index, so both lists must have the same length. For
        // example, names [a, b] with values [1, 2] give a=1&b=2, which is 7 bytes.
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                // Byte 38 is ASCII '&' and byte 61 below is '='.
                buffer.writeByte(38);
            }
            buffer.writeUtf8((String) list.get(i));
            buffer.writeByte(61);
            buffer.writeUtf8((String) this.encodedValues.get(i));
        }
        if (!countBytes) {
            return 0L;
        }
        long byteCount = buffer.size;
        // The scratch buffer is emptied after its size is read, since only the count is needed.
        buffer.clear();
        return byteCount;
    }

    @Override
    public final void writeTo(OutputSink sink) {
        writeOrCountBytes(sink, false);
    }
}
