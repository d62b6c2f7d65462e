/*
 * Maps one argument to one result, with the mapping picked by the kind given at construction. The
 * mappings are: unwrapping Android contexts, formatting map entries and key/value pairs,
 * one-character tests, reading and deleting host_regex rows through an SqlConnection, and
 * registering JSON element descriptors or event handlers. Each apply call casts obj to the type
 * its case expects and returns either a value or VoidResult.INSTANCE. No state besides kind is
 * kept, so one instance can serve any number of calls. Any throwable raised inside a case, checked
 * or not, leaves apply as it is, by way of sneakyThrow.
 */
package unnamed;

// The cases of ValueMapper that src/main/java/unnamed/ValueMapper.java leaves out (see README): the
// library cases and the app cases that nothing in the app uses (6, 8, 10-13, 26-28 and default).
// Cases 1, 22 and 23 (remote services, Kodi devices) are in the built file.

import android.content.Context;
import android.content.ContextWrapper;

import com.github.drabetra.unchained.data.local.CompleteRemoteService;
import com.github.drabetra.unchained.data.model.DownloadItem;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * One Callback covering unrelated mappings. The kind selects the case and the cast of obj, so a
 * mismatched pairing fails with ClassCastException.
 */
public final class ValueMapper implements Callback {
    /**
     * Read on every apply call and never changed, so an instance performs the same mapping for its
     * whole life.
     */
    public final int kind;

    /**
     * No check is made here, so a kind that no case names shows up only at apply time, when the
     * default case casts obj to TypeRegistry.
     */
    public ValueMapper(int kind) {
        this.kind = kind;
    }

    @Override // unnamed.Callback
    public final Object apply(Object obj) {
        // Every case runs inside this try so checked exceptions from statements reach the caller
        // unwrapped.
        try {
            // Returned by the cases that run only for their effect: the two deletes, the
            // descriptor setup and the registry cases.
            VoidResult unit = VoidResult.INSTANCE;
            // Shared by cases 16 and 19, which each set it before reading it. It holds the char
            // widened to its int code.
            int charCode;
            switch (this.kind) {
                case 0:
                    Context context = (Context) obj;
                    // getClass is called only for the NullPointerException it throws on a null
                    // argument. The other cases use it the same way before touching obj.
                    context.getClass();
                    // Unwraps one ContextWrapper layer. It returns null for a plain Context, so a
                    // walk up the chain can stop there.
                    return context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
                case 2:
                    JsonNode jsonNode = (JsonNode) obj;
                    // Other node types give null instead of an exception.
                    return jsonNode instanceof ResourceBase ? (ResourceBase) jsonNode : null;
                case 3:
                    Map.Entry entry = (Map.Entry) obj;
                    entry.getClass();
                    // The cast admits only a String or null, and a null key prints as null.
                    String entryKey = (String) entry.getKey();

                    Object entryValue = entry.getValue();
                    // Only reference arrays are expanded: a String[] of a and b prints [a, b]. An
                    // int[] is not an Object[], so it prints through its own toString.
                    Object printedValue =
                            entryValue instanceof Object[] ? Arrays.toString((Object[]) entryValue) : entryValue;
                    // The left operand is already a String, so each char is appended as text, not
                    // added as a number. Key port with value 80 gives port : 80.
                    return entryKey + ' ' + ':' + ' ' + printedValue;

                case 4:
                    ((Context) obj).getClass();
                    // The context is only null-checked. The same default is always returned.
                    return EmptyResult.DEFAULT;
                case 5:
                    InetAddress address = (InetAddress) obj;
                    address.getClass();
                    // The literal text form of the address, with no reverse name lookup.
                    String hostAddress = address.getHostAddress();
                    // The host address must not be null.
                    hostAddress.getClass();
                    return hostAddress;
                case 6:
                case 8:
                    // Cases 6 and 8 read the id field directly, so a null obj throws
                    // NullPointerException at the field access rather than through getClass.
                    return ((DownloadItem) obj).id;
                case 7:
                    String it = (String) obj;

                    // Always false, whatever the string.
                    return Boolean.FALSE;
                case 9:
                    ((ItemContext) obj).getClass();
                    // A new State is built on every call, so no two callers share one.
                    return new DetailPresenter.State();
                case 10: {
                    SqlConnection connection = (SqlConnection) obj;
                    connection.getClass();
                    // Removes only type 0 rows. Case 12 removes type 1, and cases 11 and 13 read
                    // type 1 and type 0.
                    SqlStatement statement = connection.prepare("DELETE FROM host_regex WHERE host_regex.type = 0");
                    try {
                        // A single step runs the delete.
                        statement.step();
                    } finally {
                        // close runs even when step throws, so the statement is released on every
                        // path before the throwable reaches the outer catch.
                        statement.close();
                    }
                    return unit;
                }
                case 11: {
                    SqlConnection connection = (SqlConnection) obj;
                    connection.getClass();
                    // Without ORDER BY, the row order is whatever the database yields. The result
                    // is a new ArrayList, and it is empty when no row matches.
                    SqlStatement statement = connection.prepare("SELECT * from host_regex WHERE host_regex.type = 1");
                    ArrayList list;
                    try {
                        // Column positions are looked up once by name, so the loop does not depend
                        // on the order of the table's columns.
                        int regexIndex = Statements.columnIndex(statement, "regex");
                        int typeIndex = Statements.columnIndex(statement, "type");
                        list = new ArrayList<>();
                        // step returns true while a row is available and false after the last one,
                        // which ends the loop.
                        while (statement.step()) {
                            String regex = statement.getText(regexIndex);
                            // The long is narrowed to int. Given the WHERE clause, every row here
                            // reads back type 1.
                            int type = (int) statement.getLong(typeIndex);
                            list.add(new HostRegex(regex, type));
                        }
                    } finally {
                        statement.close();
                    }
                    return list;
                }
                case 12: {
                    SqlConnection connection = (SqlConnection) obj;
                    connection.getClass();
                    SqlStatement statement = connection.prepare("DELETE FROM host_regex WHERE host_regex.type = 1");
                    try {
                        statement.step();
                    } finally {
                        statement.close();
                    }
                    return unit;
                }
                case 13: {
                    SqlConnection connection = (SqlConnection) obj;
                    connection.getClass();
                    SqlStatement statement = connection.prepare("SELECT * from host_regex WHERE host_regex.type = 0");
                    ArrayList list;
                    try {
                        int regexIndex = Statements.columnIndex(statement, "regex");
                        int typeIndex = Statements.columnIndex(statement, "type");
                        list = new ArrayList<>();
                        while (statement.step()) {
                            String regex = statement.getText(regexIndex);
                            // Same loop as case 11 under the other filter, so every row here reads
                            // back type 0.
                            int type = (int) statement.getLong(typeIndex);
                            list.add(new HostRegex(regex, type));
                        }
                    } finally {
                        statement.close();
                    }
                    return list;
                }
                case 14:
                case 15:
                    // Cases 14 to 19 each test one character.
                    return ((Character) obj).charValue() == '-';
                case 16:

                    charCode = ((Character) obj).charValue();
                    // 84 and 116 are the codes of 'T' and 't', so either case matches.
                    return charCode == 84 || charCode == 116;
                case 17:
                case 18:
                    // Cases 17 and 18 share this colon test, just as 14 and 15 share the dash
                    // test.
                    return ((Character) obj).charValue() == ':';
                case 19:
                    charCode = ((Character) obj).charValue();
                    // ':' directly follows '9', so exactly the ten digits '0' to '9' pass.
                    return '0' <= charCode && charCode < ':';
                case 20: {
                    JsonBuilder builder = (JsonBuilder) obj;
                    builder.getClass();
                    // Every call builds five new suppliers and descriptors. The builder is changed
                    // only through the static element calls, and unit is returned.
                    DescriptorSupplier primitiveSupplier = new DescriptorSupplier(9);
                    // Five element names are registered in this order, each paired with supplier
                    // kinds 9 to 13.
                    JsonBuilder.element(builder, "JsonPrimitive", new DeferredDescriptor(primitiveSupplier));
                    DescriptorSupplier nullSupplier = new DescriptorSupplier(10);
                    JsonBuilder.element(builder, "JsonNull", new DeferredDescriptor(nullSupplier));
                    DescriptorSupplier literalSupplier = new DescriptorSupplier(11);
                    JsonBuilder.element(builder, "JsonLiteral", new DeferredDescriptor(literalSupplier));
                    DescriptorSupplier objectSupplier = new DescriptorSupplier(12);
                    JsonBuilder.element(builder, "JsonObject", new DeferredDescriptor(objectSupplier));
                    DescriptorSupplier arraySupplier = new DescriptorSupplier(13);
                    JsonBuilder.element(builder, "JsonArray", new DeferredDescriptor(arraySupplier));
                    return unit;
                }
                case 21: {
                    Map.Entry jsonEntry = (Map.Entry) obj;
                    jsonEntry.getClass();
                    String key = (String) jsonEntry.getKey();
                    JsonValue value = (JsonValue) jsonEntry.getValue();
                    StringBuilder builder = new StringBuilder();
                    // The key goes through printQuoted and the value through its toString. They
                    // are joined by a colon with no spaces.
                    JsonStrings.printQuoted(builder, key);
                    // append(Object) goes through String.valueOf, so a null value appends null. A
                    // key a with a value printing as 1 gives the printQuoted text of a followed by
                    // :1.
                    return builder.append(':').append(value).toString();
                }
                case 24: {
                    KeyValuePair pair = (KeyValuePair) obj;
                    pair.getClass();
                    TreeNode parent = pair.parent;
                    // Returns the parent only when it is itself a pair. Otherwise, including at
                    // the root, it returns null.
                    return parent instanceof KeyValuePair ? (KeyValuePair) parent : null;
                }
                case 25: {
                    KeyValuePair pair = (KeyValuePair) obj;
                    pair.getClass();
                    // Key a with value 1 gives a=1. A null value prints as null.
                    return pair.key + "=" + pair.value;
                }
                case 26: {
                    // The registry cases add handlers keyed by event class and return unit.
                    TypeRegistry registry = (TypeRegistry) obj;
                    registry.getClass();
                    RegistrationAction action1 = new RegistrationAction(registry, 9);
                    registry.register(new TypeKey(ConfirmEvent.class), action1);
                    RegistrationAction action2 = new RegistrationAction(registry, 10);
                    registry.register(new TypeKey(DismissEvent.class), action2);
                    return unit;
                }
                case 27: {
                    TypeRegistry registry = (TypeRegistry) obj;
                    registry.getClass();
                    // Unlike the other registrations, this action is made with the one-argument
                    // constructor and is not given the registry.
                    RegistrationAction action1 = new RegistrationAction(28);
                    registry.register(new TypeKey(ResetEvent.class), action1);
                    RegistrationAction action2 = new RegistrationAction(registry, 29);
                    registry.register(new TypeKey(RetryEvent.class), action2);
                    RegistrationHandler handler1 = new RegistrationHandler(registry, 0);
                    registry.register(new TypeKey(SuccessEvent.class), handler1);
                    RegistrationHandler handler2 = new RegistrationHandler(registry, 1);
                    registry.register(new TypeKey(FailureEvent.class), handler2);
                    RegistrationHandler handler3 = new RegistrationHandler(registry, 2);
                    registry.register(new TypeKey(TimeoutEvent.class), handler3);
                    return unit;
                }
                case 28: {
                    TypeRegistry registry = (TypeRegistry) obj;
                    registry.getClass();
                    RegistrationAction action1 = new RegistrationAction(registry, 17);
                    registry.register(new TypeKey(EnableEvent.class), action1);
                    RegistrationAction action2 = new RegistrationAction(registry, 18);
                    registry.register(new TypeKey(DisableEvent.class), action2);
                    return unit;
                }
                default: {
                    // Every kind without its own label lands here, so for those kinds obj must be
                    // a TypeRegistry or the cast throws ClassCastException.
                    TypeRegistry registry = (TypeRegistry) obj;
                    registry.getClass();
                    RegistrationAction action1 = new RegistrationAction(registry, 7);
                    registry.register(new TypeKey(LoginEvent.class), action1);
                    RegistrationAction action2 = new RegistrationAction(registry, 8);
                    registry.register(new TypeKey(LogoutEvent.class), action2);
                    return unit;
                }
            }
        } catch (Throwable th) {
            // sneakyThrow is typed to return so this compiles, but it always throws.
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so no check runs and the original throwable is
        // thrown as it is. At the call site T is inferred as RuntimeException, so apply needs no
        // throws clause.
        throw (T) thrown;
    }
}
