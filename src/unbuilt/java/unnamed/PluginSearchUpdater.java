package unnamed;

/**
 * Turns search on or off for a single plugin row matched by name.
 */
public final class PluginSearchUpdater implements UnaryFunction {
    public final boolean enabled;
    public final String pluginName;

    public PluginSearchUpdater(String pluginName, boolean enabled) {
        this.enabled = enabled;
        this.pluginName = pluginName;
    }

    @Override
    public final Object updateSearchEnabled(Object obj) {
        try {
            SqlConnection $this$exec = (SqlConnection) obj;
            // The column stores the flag as an integer, 1 for on and 0 for off.
            int update = enabled ? 1 : 0;
            String str = pluginName;
            $this$exec.getClass();
            SqlStatement stmt = $this$exec.prepare("UPDATE plugin SET search_enabled = ? WHERE plugin_name = ?");
            try {
                stmt.bindLong(1, update);
                stmt.bindText(2, str);
                stmt.step();
                return UnitValue.INSTANCE;
            } finally {
                // Closes the statement even when binding or stepping fails.
                stmt.close();
            }
        } catch (Throwable thrown) {
            // Rethrows the original throwable unwrapped, even checked ones, since the interface
            // method declares none.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
