/*
 * Five Room migrations, one per version step, all built from one private class whose constructor
 * takes the starting version. A database opened with all five can climb from version 1 to version
 * 6 one step at a time.
 */
package unnamed;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * The steps from each version of UnchaineDB to the next. The app's code records no table change
 * between versions 1 and 6, so each step only moves the version on.
 */
public final class DatabaseConstants {
    public static final Migration MIGRATION_1 = new Step(1);
    public static final Migration MIGRATION_2 = new Step(2);
    public static final Migration MIGRATION_3 = new Step(3);
    public static final Migration MIGRATION_4 = new Step(4);
    public static final Migration MIGRATION_5 = new Step(5);

    private DatabaseConstants() {
    }

    private static final class Step extends Migration {
        /**
         * A step always covers one version: Step(3) takes the database from 3 to 4.
         */
        Step(int from) {
            super(from, from + 1);
        }

        @Override
        public void migrate(SupportSQLiteDatabase db) {
        }
    }
}
