/*
 * Exposes the flags integer of the extension that CoreUtils2 returns for a KmProperty as a
 * readable and writable property, through the shared jvmFlagsInstance.
 */
package unnamed;

public final class JvmFlagsProperty extends MutablePropertyRef {
    public static final JvmFlagsProperty jvmFlagsInstance = new JvmFlagsProperty(JvmMetadataExtensions.class, "jvmFlags", "getJvmFlags(Lkotlin/metadata/KmProperty;)I", 1);

    @Override
    public final Object get(Object obj) {
        KmProperty property = (KmProperty) obj;
        return CoreUtils2.getConstructorExtension(property).flags;
    }

    @Override
    public final void set(Object obj, Object value) {
        KmProperty property = (KmProperty) obj;
        // Any Number is accepted and narrowed by intValue, so 2.9 stores 2.
        int intValue = ((Number) value).intValue();
        CoreUtils2.getConstructorExtension(property).flags = intValue;
    }

    public JvmFlagsProperty(Class owner, String name, String signature, int flags) {
        super(owner, name, signature, flags);
    }
}
