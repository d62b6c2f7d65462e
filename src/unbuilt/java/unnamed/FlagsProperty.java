/*
 * A reflective property reference for FlagsHolder's int flags field, shared through INSTANCE. get
 * returns the field boxed, and set writes back the int value of any Number.
 */
package unnamed;

public final class FlagsProperty extends PropertyReference {
    /**
     * The signature string names the JVM getter, which returns an int (I).
     */
    public static final FlagsProperty INSTANCE = new FlagsProperty(
            FlagsHolder.class,
            "flags",
            "getFlags$kotlin_metadata()I",
            0
    );

    public FlagsProperty(Class owner, String name, String signature, int flags) {
        super(
                owner,
                name,
                signature,
                flags
        );
    }

    @Override
    public final Object get(Object arg) {
        return ((FlagsHolder) arg).flags;
    }

    @Override
    public final void set(Object arg, Object value) {
        ((FlagsHolder) arg).flags = ((Number) value).intValue();
    }
}
