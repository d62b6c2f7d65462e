/*
 * Holds one shared DefaultOptions instance built with the argument 23.
 */
package unnamed;

public abstract class Defaults {
    public static final DefaultOptions DEFAULT_VALUE = new DefaultOptions(23);
}
