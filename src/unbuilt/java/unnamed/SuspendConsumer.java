/*
 * AutoCloseable consumer whose consume call takes a flag, a context and a continuation frame.
 */
package unnamed;

public interface SuspendConsumer extends AutoCloseable {
	Object consume(boolean fromStarted, Context2 context2, ContinuationFrame continuation);
}
