/*
 * Passes each value given to apply to one of several actions chosen by the kind code fixed at
 * construction. Each action casts owner to the type it needs. The actions push into a pipeline,
 * emit into a checked collector, re-read a store's state, replace a details fragment's items,
 * store a value and abort, run a worker on a dispatcher, or forward upstream into a downstream
 * collector. An owner of the wrong type for its kind fails with ClassCastException.
 */
package unnamed

import com.github.drabetra.unchained.downloaddetails.view.DownloadDetailsFragment
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Collector whose behaviour on each value is selected by [kind].
 */
class CoroutineStep(
    val kind: Int,
    val owner: Any
) : Applicable {

    /**
     * Fixes kind at 1, the emit action.
     */
    constructor(owner: CheckedCollector<Any?>) : this(1, owner)

    override suspend fun apply(value: Any?) {
        when (kind) {

            0 -> runPipeline(value as FlowItem<*>)

            1 -> {
                // Receives the raw continuation, so emit can either return a result at once or
                // suspend this call.
                suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                    (owner as CheckedCollector<Any?>).emit(continuation, value)
                }
            }

            2 -> {
                val reader = owner as StoreReader
                // Re-reads only while the state is not terminal, so a finished store is left
                // alone.
                if (reader.state.getState() !is TerminalState) reader.readState(
                    true
                )
            }

            3 -> {
                val downloadList = value as List<*>
                val detailsFragment = owner as DownloadDetailsFragment
                // Clearing before adding leaves items equal to downloadList. For example, 3 old
                // items plus 2 new values ends with exactly those 2.
                detailsFragment.items.clear()
                detailsFragment.items.addAll(downloadList)
            }

            4 -> {
                (owner as ValueRef<Any?>).value = value
                // The value is stored before the throw, so it stays in the ValueRef while
                // collection is cut short.
                throw FlowAbortException(this)
            }

            5 -> {
                val service = owner as DispatcherOwner
                CallableFactory.runWithContext(
                    service.dispatcher,
                    SuspendWorker(service, value, null)
                )
            }

            6 -> forward(value as Downstream<*>)

            else -> (owner as UnitConsumer).accept(value as Unit)
        }
    }

    suspend fun runPipeline(value: FlowItem<*>) {
        val pipeline = owner as Pipeline<*, *>
        (pipeline.collector as StepCollector<Any?>).push(value)
        (pipeline.sink as ValueSink<Any?>).send(value)
    }

    suspend fun forward(collector: Downstream<*>) {
        try {
            suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                (owner as UpstreamOwner).upstream.collectInto(continuation, collector)
            }
        } catch (stopped: CollectionStoppedException) {
            // a stopped collection simply ends here
        }
    }

}
