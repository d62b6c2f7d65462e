/*
 * Encodes a byte array as Base64 text using either the standard or the URL-safe alphabet, which
 * differ only in their last two symbols. encode maps each 3-byte group to four 6-bit indexes into
 * the chosen alphabet, then handles a trailing one or two bytes, optionally padded.
 */
package unnamed;

public abstract class Base64 {
    public static final byte[] standardAlphabet;
    public static final byte[] urlSafeAlphabet;

    static {
        standardAlphabet = ByteStrings.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").data;
        urlSafeAlphabet = ByteStrings.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_").data;
    }

    public static final String encode(byte[] data, boolean pad, byte[] alphabet) {
        // getClass() makes a null array or alphabet fail with NullPointerException.
        data.getClass();
        alphabet.getClass();
        // Padded output takes 4 bytes per started 3-byte group, unpadded output is 4n/3 rounded
        // up: for 4 input bytes that is 8 versus 6.
        byte[] out = pad ? new byte[(((data.length + 2) / 3) * 4)] : new byte[(((data.length * 4) + 2) / 3)];
        int fullLength = data.length - (data.length % 3);
        int in = 0;
        int pos = 0;
        // Encode each complete 3-byte group into 4 characters
        while (in < fullLength) {
            byte first = data[in];
            byte second = data[in + 1];
            byte third = data[in + 2];
            out[pos] = alphabet[(first & 0xff) >> 2];
            out[pos + 1] = alphabet[((first & 3) << 4) | ((second & 0xff) >> 4)];
            out[pos + 2] = alphabet[((second & 15) << 2) | ((third & 0xff) >> 6)];
            out[pos + 3] = alphabet[third & 0x3f];
            in += 3;
            pos += 4;
        }
        byte padChar = (byte) 61;
        // One leftover byte yields two characters (its top 6 bits, then its low 2 bits shifted up)
        // and two leftover bytes yield three; padding fills the rest of the 4-character block.
        switch (data.length - fullLength) {
            case 1:
                byte last = data[in];
                out[pos] = alphabet[(last & 0xff) >> 2];
                out[pos + 1] = alphabet[(last & 3) << 4];
                if (pad) {
                    out[pos + 2] = padChar;
                    out[pos + 3] = padChar;
                    break;
                }
                break;
            case 2:
                byte firstOfPair = data[in];
                byte secondOfPair = data[in + 1];
                out[pos] = alphabet[(firstOfPair & 0xff) >> 2];
                out[pos + 1] = alphabet[((firstOfPair & 3) << 4) | ((secondOfPair & 0xff) >> 4)];
                out[pos + 2] = alphabet[(secondOfPair & 15) << 2];
                if (pad) {
                    out[pos + 3] = padChar;
                    break;
                }
                break;
        }
        return new String(out, Encodings.CHARSET);
    }
}
