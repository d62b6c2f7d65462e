/*
 * Ties coroutine jobs to start and stop callbacks through a shared jobHolder. Starting launches a
 * cancellation job on the immediate main dispatcher. Stopping cancels that job and launches a
 * running job if none exists. awaitTask reuses or creates a TaskContinuation and checks its label.
 */
package unnamed

internal class CancellableTaskRunner : CancellableTask()  {
    /**
     * While this is null, both callbacks do nothing beyond the superclass call.
     */
    internal var jobHolder: HeaderBuilder? = null

    override fun onStop() {
        super.onStop()
        val holder = this.jobHolder
        if (holder != null) {
            val cancellationJob = holder.cancellationJob as Job?
            cancellationJob?.cancel(null)
            // Clearing the field lets the next onStart launch a fresh cancellation job instead of
            // reporting an error.
            holder.cancellationJob = null
            if (holder.runningJob as Job? == null) {
                val scope = holder.scope as Scope
                holder.runningJob = launchTask(scope, null, null, SuspendWorker(1, null, holder), 3)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val holder = this.jobHolder
        if (holder != null) {
            if (holder.cancellationJob as Job? == null) {
                val scope = holder.scope as Scope
                holder.cancellationJob = launchTask(scope, Dispatchers.Main.immediate, null, TaskStep(0, null, holder), 2)
            }
            else {
                Diagnostics.error("Cancel call cannot happen without a maybeRun")
            }
        }
    }

    internal fun awaitTask(completion: ContinuationFrame) {
        // Reuse the caller's continuation when it is already ours and flagged for resumption
        val continuation: TaskContinuation
        // The Int.MIN_VALUE bit marks a continuation that is already owned, and subtracting clears
        // it: a label of Int.MIN_VALUE + 1 becomes 1.
        if (completion is TaskContinuation && (completion.label and Int.MIN_VALUE) != 0) {
            continuation = completion
            continuation.label -= Int.MIN_VALUE
        } else {
            continuation = TaskContinuation(this, completion)
        }
        val result: Any? = continuation.result
        val label = continuation.label
        if (label != 0 && label != 1) {
            Diagnostics.error("call to 'resume' before 'invoke' with coroutine")
        } else {
            ResultKt.throwOnFailure(result)
        }
    }
}
