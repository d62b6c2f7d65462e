package unnamed;

public abstract class FlowDefaults {
    /**
     * Always 0 here; the value read from the property is not kept.
     */
    public static final int DEFAULT_CONCURRENCY;

    static {
        DEFAULT_CONCURRENCY = 0;
        // Reads the property, bounded to 1..2147483647 with a default of 16.
        MiscUtils.systemProp("kotlinx.coroutines.flow.defaultConcurrency", 16L, 1L, 2147483647L);
    }
}
