/*
 * Each helper returns (result + hash) * factor, so combineInt(5, 0, 31) gives (5 + 0) * 31 = 155.
 * Products past the int range wrap around.
 */
package unnamed;

import java.util.List;

/** The steps of a data class's hashCode: each adds a field's hash to the running result and multiplies by the factor. */
public final class HashCombiner {
    private HashCombiner() {
    }

    public static int combineInt(int value, int result, int factor) {
        return (Integer.hashCode(value) + result) * factor;
    }

    /**
     * The arguments come in a different order from combineInt: result and factor come before the
     * value.
     */
    public static int combineString(int result, int factor, String value) {
        return (result + value.hashCode()) * factor;
    }

    public static int combineList(List value, int result, int factor) {
        return (result + value.hashCode()) * factor;
    }
}
