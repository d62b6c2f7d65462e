/*
 * Three variance kinds, declared in the order invariant, in, out.
 */
package unnamed;

public enum Variance2 {
    INVARIANT, IN, OUT;

    Variance2() {
    }
}
