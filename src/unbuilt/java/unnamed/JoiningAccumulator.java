/*
 * A BiConsumer that appends one CharSequence to a JoinState's builder and writes the separator
 * before every element except the first.
 */
package unnamed;

import java.util.function.BiConsumer;

public final class JoiningAccumulator implements BiConsumer {

    @Override
    public final void accept(Object target, Object element) {
        JoinState state = (JoinState) target;
        CharSequence sequence = (CharSequence) element;
        Checks.requireNonNull(state.builder);

        if (!state.first) {
            state.builder.append(state.separator);
        }

        state.builder.append((Object) sequence);
        // Cleared after the first append, so for elements a then b the builder holds a, the
        // separator, then b.
        state.first = false;
    }
}
