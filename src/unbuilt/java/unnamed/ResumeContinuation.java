/*
 * Continuation that stores the value it is resumed with, sets the sign bit of label, and then
 * re-enters step.runPipeline with itself as the continuation.
 */
package unnamed;

public final class ResumeContinuation extends ContinuationBase {
    public StepState current;
    public int label;
    public Object result;
    public final CoroutineStep step;

    public ResumeContinuation(CoroutineStep coroutineStep, Continuation continuation) {
        super(continuation);
        this.step = coroutineStep;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.step.runPipeline(null, this);
    }
}
