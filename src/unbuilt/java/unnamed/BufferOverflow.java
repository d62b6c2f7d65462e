/*
 * Three constants in declaration order, so ordinal() gives 0, 1 and 2.
 */
package unnamed;

public enum BufferOverflow {
    SUSPEND,
    DROP_OLDEST,
    DROP_LATEST;

    BufferOverflow() {
    }
}
