/*
 * Sets the search_enabled column of the plugin row whose plugin_name matches, when invoked with a
 * SupportSQLiteDatabase. invoke compiles one UPDATE statement, binds the flag and the name, runs
 * it, closes the statement and returns Unit.
 */
package unnamed;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PluginSearchUpdater implements Function1<Object, Object> {
    public final boolean enabled;
    public final String pluginName;

    public PluginSearchUpdater(String pluginName, boolean enabled) {
        this.enabled = enabled;
        this.pluginName = pluginName;
    }

    @Override
    public final Object invoke(Object argument) {
        try {
            SupportSQLiteDatabase database = (SupportSQLiteDatabase) argument;
            // SQLite has no boolean type, so true is bound as 1 and false as 0.
            int update = enabled ? 1 : 0;
            database.getClass();
            SupportSQLiteStatement stmt = database.compileStatement("UPDATE plugin SET search_enabled = ? WHERE plugin_name = ?");
            try {
                stmt.bindLong(1, update);
                stmt.bindString(2, pluginName);
                stmt.executeUpdateDelete();
                return Unit.INSTANCE;
            } finally {
                // Runs whether or not the update throws, so the compiled statement is released on
                // failure too.
                stmt.close();
            }
        } catch (Throwable thrown) {
            // Any throwable, including a ClassCastException from a non-database argument, is
            // rethrown as the same object rather than wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
