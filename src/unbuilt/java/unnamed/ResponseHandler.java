/*
 * Contract pairing request execution in a context with a Boolean input check.
 */
package unnamed;

public interface ResponseHandler
extends Handler2 {
    public Object execute(Request2 request, Context2 context, ld3 continuation);

    public Boolean check(Input input);
}
