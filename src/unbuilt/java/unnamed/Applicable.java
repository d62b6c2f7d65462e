/*
 * Interface whose single method turns an object and an Input into a result.
 */
package unnamed;

public interface Applicable {
	Object apply(Object o, Input input);
}
