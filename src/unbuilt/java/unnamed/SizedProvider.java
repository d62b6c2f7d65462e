/*
 * Interface for objects that report a count through size().
 */
package unnamed;

public interface SizedProvider {
    int size();
}
