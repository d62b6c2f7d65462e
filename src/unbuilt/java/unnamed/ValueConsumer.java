/*
 * Callback that accepts a single object and returns nothing.
 */
package unnamed;

public interface ValueConsumer {
    void accept(final Object o);
}
