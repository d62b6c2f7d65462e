// Stand-in for the debrid service's API, used by the app's tests and the start command:
// decodes bencoded .torrent files and keeps the raw bytes of the top-level "info" dictionary
// (whose SHA-1 is the torrent's info hash).
package stubs;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Bencode {
    private final byte[] in;
    private int pos;
    private int depth;
    private int infoStart = -1;
    private int infoEnd = -1;
    private Object root;

    private Bencode(byte[] in) {
        this.in = in;
    }

    /** Decodes the whole input; throws IllegalArgumentException if it is malformed. */
    static Bencode decode(byte[] data) {
        Bencode b = new Bencode(data);
        try {
            b.root = b.value();
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("bad bencode at " + b.pos, e);
        }
        if (b.pos != data.length) throw new IllegalArgumentException("trailing bytes at " + b.pos);
        return b;
    }

    /** The decoded value: Long, byte[], List or Map with String keys. */
    Object root() {
        return root;
    }

    /** The raw bytes of the top-level "info" value, or null if there is none. */
    byte[] rawInfo() {
        if (infoStart < 0) return null;
        byte[] raw = new byte[infoEnd - infoStart];
        System.arraycopy(in, infoStart, raw, 0, raw.length);
        return raw;
    }

    static String text(Object bytes) {
        return bytes instanceof byte[] b ? new String(b, StandardCharsets.UTF_8) : null;
    }

    private Object value() {
        byte b = in[pos];
        if (b == 'i') {
            int end = indexOf('e');
            long v = Long.parseLong(new String(in, pos + 1, end - pos - 1, StandardCharsets.US_ASCII));
            pos = end + 1;
            return v;
        }
        if (b == 'l') {
            pos++;
            depth++;
            List<Object> list = new ArrayList<>();
            while (in[pos] != 'e') list.add(value());
            pos++;
            depth--;
            return list;
        }
        if (b == 'd') {
            pos++;
            depth++;
            Map<String, Object> map = new LinkedHashMap<>();
            while (in[pos] != 'e') {
                String key = new String(bytes(), StandardCharsets.UTF_8);
                int start = pos;
                map.put(key, value());
                if (depth == 1 && key.equals("info")) {
                    infoStart = start;
                    infoEnd = pos;
                }
            }
            pos++;
            depth--;
            return map;
        }
        if (b >= '0' && b <= '9') return bytes();
        throw new IllegalArgumentException("unexpected byte " + b);
    }

    private byte[] bytes() {
        int colon = indexOf(':');
        int length = Integer.parseInt(new String(in, pos, colon - pos, StandardCharsets.US_ASCII));
        if (length < 0 || colon + 1 + length > in.length) throw new IllegalArgumentException("bad length");
        byte[] out = new byte[length];
        System.arraycopy(in, colon + 1, out, 0, length);
        pos = colon + 1 + length;
        return out;
    }

    private int indexOf(char c) {
        for (int i = pos; i < in.length; i++) {
            if (in[i] == c) return i;
        }
        throw new IllegalArgumentException("missing '" + c + "'");
    }
}
