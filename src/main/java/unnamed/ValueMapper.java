package unnamed;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.github.drabetra.unchained.data.local.CompleteRemoteService;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One Callback covering unrelated mappings. The kind selects the case and the cast of obj, so a
 * mismatched pairing fails with ClassCastException.
 */
public final class ValueMapper implements Function1<Object, Object> {
    public final int kind;

    public ValueMapper(int i) {
        this.kind = i;
    }

    @Override // unnamed.Callback
    public final Object invoke(Object obj) {
        // Every case runs inside this try so checked exceptions from statements reach the caller
        // unwrapped.
        try {
            Unit unit = Unit.INSTANCE;
            int typeOf;
            switch (this.kind) {
                case 1: {
                    SupportSQLiteDatabase connection = (SupportSQLiteDatabase) obj;
                    connection.getClass();
                    // Reads every row into a new list. An empty table yields an empty list, never
                    // null.
                    Cursor statement = connection.query("SELECT * FROM complete_remote_service");
                    ArrayList list;
                    try {
                        // Columns are looked up by name once before the loop, so the table's
                        // column order does not matter.
                        int idIndex = CursorUtil.getColumnIndexOrThrow(statement, "id");
                        int nameIndex = CursorUtil.getColumnIndexOrThrow(statement, "name");
                        int addressIndex = CursorUtil.getColumnIndexOrThrow(statement, "address");
                        int usernameIndex = CursorUtil.getColumnIndexOrThrow(statement, "username");
                        int passwordIndex = CursorUtil.getColumnIndexOrThrow(statement, "password");
                        int typeIndex = CursorUtil.getColumnIndexOrThrow(statement, "type");
                        int isDefaultIndex = CursorUtil.getColumnIndexOrThrow(statement, "is_default");
                        int apiTokenIndex = CursorUtil.getColumnIndexOrThrow(statement, "api_token");
                        int enabledIndex = CursorUtil.getColumnIndexOrThrow(statement, "enabled");
                        int field1Index = CursorUtil.getColumnIndexOrThrow(statement, "field_1");
                        int field2Index = CursorUtil.getColumnIndexOrThrow(statement, "field_2");
                        int field3Index = CursorUtil.getColumnIndexOrThrow(statement, "field_3");
                        list = new ArrayList<>();
                        while (statement.moveToNext()) {
                            // id and type are stored as long and narrowed to int.
                            int id = (int) statement.getLong(idIndex);
                            String name = statement.getString(nameIndex);
                            String address = statement.getString(addressIndex);
                            // Only username and password are checked for NULL. The other text
                            // columns are read as they stand.
                            String username = statement.isNull(usernameIndex) ? null : statement.getString(usernameIndex);
                            String password = statement.isNull(passwordIndex) ? null : statement.getString(passwordIndex);
                            int type = (int) statement.getLong(typeIndex);
                            // Booleans are stored as integers, and any non-zero value reads as
                            // true.
                            boolean isDefault = (int) statement.getLong(isDefaultIndex) != 0;
                            String apiToken = statement.getString(apiTokenIndex);
                            boolean enabled = (int) statement.getLong(enabledIndex) != 0;
                            String field1 = statement.getString(field1Index);
                            String field2 = statement.getString(field2Index);
                            String field3 = statement.getString(field3Index);
                            list.add(new CompleteRemoteService(id, name, address, username, password, type, isDefault, apiToken, enabled, field1, field2, field3));
                        }
                    } finally {
                        // The finally block closes the statement even when a read throws.
                        statement.close();
                    }
                    return list;
                }
                case 22: {
                    SupportSQLiteDatabase connection = (SupportSQLiteDatabase) obj;
                    connection.getClass();
                    // kodi_device rows are read the same way as above. port is narrowed to int.
                    Cursor statement = connection.query("SELECT * from kodi_device");
                    ArrayList list;
                    try {
                        int nameIndex = CursorUtil.getColumnIndexOrThrow(statement, "name");
                        int ipIndex = CursorUtil.getColumnIndexOrThrow(statement, "ip");
                        int portIndex = CursorUtil.getColumnIndexOrThrow(statement, "port");
                        int usernameIndex = CursorUtil.getColumnIndexOrThrow(statement, "username");
                        int passwordIndex = CursorUtil.getColumnIndexOrThrow(statement, "password");
                        int isDefaultIndex = CursorUtil.getColumnIndexOrThrow(statement, "is_default");
                        list = new ArrayList<>();
                        while (statement.moveToNext()) {
                            String name = statement.getString(nameIndex);
                            String ip = statement.getString(ipIndex);
                            int port = (int) statement.getLong(portIndex);
                            String username = statement.isNull(usernameIndex) ? null : statement.getString(usernameIndex);
                            String password = statement.isNull(passwordIndex) ? null : statement.getString(passwordIndex);
                            boolean isDefault = (int) statement.getLong(isDefaultIndex) != 0;
                            list.add(new KodiDevice(name, ip, port, username, password, isDefault));
                        }
                    } finally {
                        statement.close();
                    }
                    return list;
                }

                case 23: {
                    SupportSQLiteDatabase connection = (SupportSQLiteDatabase) obj;
                    connection.getClass();
                    // Deletes every device, with no filter.
                    SupportSQLiteStatement statement = connection.compileStatement("DELETE FROM kodi_device");
                    try {
                        statement.execute();
                    } finally {
                        statement.close();
                    }
                    return unit;
                }
                default:
                    throw new IllegalArgumentException("case " + this.kind + " is not joined");
            }
        } catch (Throwable th) {
            // sneakyThrow is typed to return so this compiles, but it always throws.
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
