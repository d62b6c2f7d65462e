/*
 * Contract for objects that can be reset and asked whether they are ready.
 */
package unnamed;

public interface Resettable {
    void reset();

    boolean isReady();
}
