/*
 * Each call returns the shared SerializerHolder.INSTANCE.
 */
package unnamed;

public final class SerializerProvider {
    public final Serializer serializer() {
        return SerializerHolder.INSTANCE;
    }
}
