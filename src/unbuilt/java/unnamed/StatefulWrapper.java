/*
 * Drawable wrapper that always reports itself as stateful, whatever the wrapped state holds.
 */
package unnamed;

public final class StatefulWrapper extends WrappedDrawable {
    public StatefulWrapper(WrappedDrawableState typeToWrap) {
        super(typeToWrap);
    }

    @Override
    public final boolean isStateful() {
        return true;
    }
}
