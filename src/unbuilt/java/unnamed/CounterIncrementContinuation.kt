package unnamed

import java.util.concurrent.atomic.AtomicInteger

// Stores the provider's next sequence number in the counter, runs the action with the key and, if asked, emits an event
internal class CounterIncrementContinuation(
    private val counter: LastProgress,
    private val provider: ProgressProvider,
    private val key: Any?,
    private val notify: Boolean,
) : suspend (SuspendAction) -> Unit {

    override suspend fun invoke(action: SuspendAction) {
        val source = provider.source()
        val rawState = source.state
        // The cast fails with ClassCastException unless sequence is an AtomicInteger;
        // incrementAndGet gives concurrent invocations distinct numbers.
        counter.progress = (rawState.sequence as AtomicInteger).incrementAndGet()

        action.run(key)

        // The event carries the progress read after the action runs; a null key is reported with
        // source ID 0.
        if (notify)
            provider.events.emit(
                Event(
                    sourceID = key?.hashCode() ?: 0,
                    progress = counter.progress,
                    key = key,
                )
            )
    }
}
