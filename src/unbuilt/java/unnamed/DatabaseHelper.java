package unnamed;

import java.io.Closeable;

/**
 * A helper that manages an underlying SQLite {@link SupportDatabase database}.
 */
public interface DatabaseHelper extends Closeable {

    /**
     * The name of the database file that will be opened.
     *
     * @return The name of the database file.
     */
    String getDatabaseName();

    /**
     * Enables or disables the use of Write-Ahead Logging.
     *
     * @param enabled {@code true} to enable the use of WAL, {@code false} to disable the use of WAL.
     */
    void setWriteAheadLoggingEnabled(boolean enabled);

    /**
     * Returns the database managed by this helper.
     *
     * @return the database object
     */
    SupportDatabase getSupportDatabase();

}
