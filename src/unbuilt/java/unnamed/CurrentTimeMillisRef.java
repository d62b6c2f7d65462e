/*
 * A shared, argument-less reference to System.currentTimeMillis, described to the MethodReference
 * parent by owner, name and JVM signature; invoke returns the current time in milliseconds since
 * the epoch, boxed as a Long.
 */
package unnamed;

public final class CurrentTimeMillisRef
extends MethodReference
implements Invoker {
    public static final CurrentTimeMillisRef INSTANCE = new CurrentTimeMillisRef(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);

    public CurrentTimeMillisRef(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke() {
        return System.currentTimeMillis();
    }
}
