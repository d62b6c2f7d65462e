package unnamed;

public final class ListHelper {

    // Replaces an immutable list field with a mutable copy and returns it.
    public static ProtoList getMutableList(long offset, Object message) {
        ProtoList list = (ProtoList) UnsafeAccess.getObject(offset, message);
        if (!((AbstractProtoList) list).isMutable) {
            int size = list.size();
            // Doubles the capacity to leave room for growth, or uses 10 when the list is empty.
            list = list.mutableCopyWithCapacity(size == 0 ? 10 : size * 2);
            UnsafeAccess.putObject(message, offset, list);
        }
        return list;
    }
}
