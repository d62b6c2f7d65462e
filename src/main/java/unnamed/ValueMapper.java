/*
 * Runs one of three fixed database operations on the SupportSQLiteDatabase passed to invoke,
 * chosen by the kind given at construction. Kind 1 reads every complete_remote_service row into a
 * list of CompleteRemoteService, kind 22 reads every kodi_device row into a list of KodiDevice,
 * and kind 23 deletes all kodi_device rows and returns Unit. Every throwable raised inside invoke
 * leaves it unchanged through sneakyThrow, so checked ones escape even though Function1 declares
 * none.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.github.drabetra.unchained.data.local.CompleteRemoteService;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ValueMapper implements Function1<Object, Object> {
    /**
     * Selects the operation in invoke; only 1, 22 and 23 are handled, and any other value makes
     * invoke throw IllegalArgumentException.
     */
    public final int kind;

    public ValueMapper(int kind) {
        this.kind = kind;
    }

    @Override // unnamed.Callback
    public final Object invoke(Object obj) {
        try {
            switch (this.kind) {
                case 1: {
                    SupportSQLiteDatabase connection = (SupportSQLiteDatabase) obj;
                    // Calling a method on the connection makes a null argument fail with
                    // NullPointerException before any query runs.
                    connection.getClass();
                    Cursor cursor = connection.query("SELECT * FROM complete_remote_service");
                    ArrayList list;
                    try {
                        // Columns are looked up by name once, before the loop, so the column order
                        // of SELECT * does not matter; a missing column throws before any row is
                        // read.
                        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                        int addressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "address");
                        int usernameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "username");
                        int passwordIndex = CursorUtil.getColumnIndexOrThrow(cursor, "password");
                        int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                        int isDefaultIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_default");
                        int apiTokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "api_token");
                        int enabledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enabled");
                        int field1Index = CursorUtil.getColumnIndexOrThrow(cursor, "field_1");
                        int field2Index = CursorUtil.getColumnIndexOrThrow(cursor, "field_2");
                        int field3Index = CursorUtil.getColumnIndexOrThrow(cursor, "field_3");
                        list = new ArrayList<>();
                        while (cursor.moveToNext()) {
                            // The stored integer is read as a long and narrowed, keeping only its
                            // low 32 bits.
                            int id = (int) cursor.getLong(idIndex);
                            String name = cursor.getString(nameIndex);
                            String address = cursor.getString(addressIndex);
                            // Only username and password turn SQL NULL into Java null here.
                            String username = cursor.isNull(usernameIndex) ? null : cursor.getString(usernameIndex);
                            String password = cursor.isNull(passwordIndex) ? null : cursor.getString(passwordIndex);
                            int type = (int) cursor.getLong(typeIndex);
                            // Booleans are stored as integers, and any non-zero value counts as
                            // true: 1 gives true, 0 gives false.
                            boolean isDefault = (int) cursor.getLong(isDefaultIndex) != 0;
                            String apiToken = cursor.getString(apiTokenIndex);
                            boolean enabled = (int) cursor.getLong(enabledIndex) != 0;
                            String field1 = cursor.getString(field1Index);
                            String field2 = cursor.getString(field2Index);
                            String field3 = cursor.getString(field3Index);
                            list.add(new CompleteRemoteService(id, name, address, username, password, type, isDefault, apiToken, enabled, field1, field2, field3));
                        }
                    } finally {
                        // The finally block closes the cursor even when a read throws.
                        cursor.close();
                    }
                    // The list is empty, not null, when the table has no rows.
                    return list;
                }
                case 22: {
                    SupportSQLiteDatabase connection = (SupportSQLiteDatabase) obj;
                    connection.getClass();
                    // Rows carry no id here; each device is built from name, ip, port, credentials
                    // and the default flag.
                    Cursor cursor = connection.query("SELECT * from kodi_device");
                    ArrayList list;
                    try {
                        int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                        int ipIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ip");
                        int portIndex = CursorUtil.getColumnIndexOrThrow(cursor, "port");
                        int usernameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "username");
                        int passwordIndex = CursorUtil.getColumnIndexOrThrow(cursor, "password");
                        int isDefaultIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_default");
                        list = new ArrayList<>();
                        while (cursor.moveToNext()) {
                            String name = cursor.getString(nameIndex);
                            String ip = cursor.getString(ipIndex);
                            // The port is read as a long and narrowed to int.
                            int port = (int) cursor.getLong(portIndex);
                            String username = cursor.isNull(usernameIndex) ? null : cursor.getString(usernameIndex);
                            String password = cursor.isNull(passwordIndex) ? null : cursor.getString(passwordIndex);
                            boolean isDefault = (int) cursor.getLong(isDefaultIndex) != 0;
                            list.add(new KodiDevice(name, ip, port, username, password, isDefault));
                        }
                    } finally {
                        cursor.close();
                    }
                    return list;
                }

                case 23: {
                    SupportSQLiteDatabase connection = (SupportSQLiteDatabase) obj;
                    connection.getClass();
                    // The statement is compiled and run once, and the finally block closes it even
                    // when execute throws.
                    SupportSQLiteStatement statement = connection.compileStatement("DELETE FROM kodi_device");
                    try {
                        statement.execute();
                    } finally {
                        statement.close();
                    }
                    // Function1 must return a value, so the delete reports Unit rather than a row
                    // count.
                    return Unit.INSTANCE;
                }
                default:
                    throw new IllegalArgumentException("unknown case " + this.kind);
            }
        } catch (Throwable th) {
            // The original throwable, not a wrapper, reaches the caller; the throw keyword only
            // satisfies the compiler.
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the throwable keeps its own type
        // and stack trace, and the RuntimeException return is never produced.
        throw (T) thrown;
    }
}
