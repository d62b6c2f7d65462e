/*
 * Adds nothing to CoreUtils; it only gives it an abstract subtype.
 */
package unnamed;

public abstract class BaseProvider extends CoreUtils {}
