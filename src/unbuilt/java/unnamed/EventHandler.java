/*
 * Base type for objects that act on an EventPayload through one abstract handle method.
 */
package unnamed;

public abstract class EventHandler {
    public abstract void handle(EventPayload event);
}
