/*
 * Supplier of one untyped value through get().
 */
package unnamed;

public interface ValueProvider
{
    Object get();
}
