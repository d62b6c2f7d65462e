/*
 * Abstract type joining ValueHolder and CallbackTarget; it declares no members.
 */
package unnamed;

public abstract class AbstractCallbackHolder implements ValueHolder, CallbackTarget {
    
}
