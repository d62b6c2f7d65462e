/*
 * IntConstant subtype with a single shared NONE instance that carries -1.
 */
package unnamed;

public final class NoValue extends IntConstant {
    public static final NoValue NONE = new NoValue(-1);

    public NoValue(int value) {
        super(value);
    }
}
