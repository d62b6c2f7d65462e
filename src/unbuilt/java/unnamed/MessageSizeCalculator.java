/*
 * Sizes a key/value entry. computeSerializedSize adds the key's size as field 1, using the
 * context's first kind, to the value's size as field 2, using its second kind.
 */
package unnamed;

import com.google.protobuf.Value;

public final class MessageSizeCalculator {
    public final ClientContext encoder;

    public static int computeSerializedSize(ClientContext context, Object key, Object value) {
        return FieldSizes.computeSize((FieldKind) context.first, 1, key) + FieldSizes.computeSize((FieldKind) context.second, 2, value);
    }

    public MessageSizeCalculator(FieldKind keyKind, FieldKind valueKind, Value value) {
        this.encoder = new ClientContext(keyKind, valueKind, value, 12);
    }
}
