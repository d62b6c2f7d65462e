/*
 * Runs one of many small suspend bodies, chosen by caseId. Each body reads its inputs from
 * subject, captured and the invoke argument by casting them to the types its case expects. The
 * constructors fix subject, captured and caseId once, and invoke is the only entry point. So a
 * caseId paired with the wrong subject or captured type fails with ClassCastException only when
 * invoke runs, not at construction. Most cases collect a flow, feed a channel or call a store and
 * then return Unit. Cases 6, 7, 9 and 10 return whatever their delegated call returns, and any
 * caseId not listed falls into the final branch.
 */
package unnamed

// Cases moved out of src/main/java/unnamed/SuspendWorker.kt (see README): the library bodies
// (0-11, 14-16, 20, 25, 27-29) and the app body of case 13, which no built screen runs.

import android.net.Uri

import androidx.recyclerview.widget.RecyclerView

import com.github.drabetra.unchained.R
import com.github.drabetra.unchained.base.MainActivity
import com.github.drabetra.unchained.data.local.Credentials.CurrentCredential
import com.github.drabetra.unchained.data.local.RemoteService
import com.github.drabetra.unchained.data.model.DownloadItem
import com.github.drabetra.unchained.data.model.TorrentItem
import com.github.drabetra.unchained.data.model.Updates
import com.github.drabetra.unchained.data.model.User

import java.util.Locale

/**
 * subject and captured are untyped, so the casts inside each case are the only check that the
 * right objects were passed for that caseId.
 */
@Suppress("UNCHECKED_CAST")
class SuspendWorker(
    private val subject: Any?,
    private val captured: Any?,
    private val caseId: Int,
) {
    /**
     * Always selects case 20, with value as subject and scope as captured.
     */
    constructor(scope: ValueScope, value: Any?) : this(value, scope, 20)

    /**
     * Leaves subject null, so it only suits cases that never read subject.
     */
    constructor(caseId: Int, captured: Any?) : this(null, captured, caseId)

    /**
     * Dispatches on caseId on every call. Only cases 0, 1, 2, 4, 5, 8, 11, 15, 16 and 27 cast
     * argument; every other case ignores it, so any value there, including null, has no effect.
     */
    suspend operator fun invoke(argument: Any?): Any? {
        return when (caseId) {
            0 -> {
                val producer = argument as ProducerChannel
                val controller = captured as ConstraintController
                val listener = ConstraintListener(controller, producer)
                val tracker = controller.tracker
                // Adding the listener and reading or starting the tracker share one lock, so two
                // collectors cannot both see themselves as the first listener.
                synchronized(tracker.lock) {
                    // If the set already holds an equal listener, nothing is sent and tracking is
                    // not restarted.
                    if (tracker.listeners.add(listener)) {
                        // the first listener starts the tracker
                        if (tracker.listeners.size == 1) {
                            // The state is read before startTracking, so the first listener gets a
                            // value from readSystemState and does not wait for a change callback.
                            tracker.currentState = tracker.readSystemState()
                            Logger.get().debug(
                                TrackerLogTags.TAG,
                                tracker.javaClass.simpleName + ": initial state = " + tracker.currentState,
                            )
                            tracker.startTracking()
                        }
                        // Later listeners skip the read and reuse the currentState the tracker
                        // already holds. Example: if isConstrained is true for that state,
                        // ConstraintsNotMet carrying controller.reason() is sent; otherwise
                        // ConstraintsMet is sent.
                        val state =
                            if (controller.isConstrained(tracker.currentState)) {
                                ConstraintsNotMet(controller.reason())
                            } else {
                                ConstraintsMet
                            }
                        // The current state is pushed at once, so a new collector does not wait
                        // for the next change. A trySend that fails is not retried.
                        producer.trySend(state)
                    }
                }
                // Suspends until the channel closes, then removes the listener.
                CoroutineHelpers.awaitClose(producer, RemoveListenerAction(controller, 0, listener))
                Unit
            }
            1 -> {
                val runner = captured as BlockRunner
                val scope = argument as TaskScope
                // The block is given runner.liveData together with the task's context. onDone runs
                // only after the block returns normally, so an exception from the block skips it.
                val valueScope = ValueScope(runner.liveData as ObservableValue, scope.context())
                (runner.block as SuspendWorker).invoke(valueScope)
                (runner.onDone as DoneAction).perform()
                Unit
            }
            2 -> {
                val collector = argument as ValueCollector
                // A fresh IntRef starting at Int.MIN_VALUE is made on each invoke, so nothing
                // carries over between calls. It is handed to RefCollector together with the outer
                // collector.
                val lastValue = IntRef()
                lastValue.value = Int.MIN_VALUE
                val state = (captured as StateHolder).state as SharedState
                TransformedFlow(state, FlowPredicate(2, null, 2), 1).collect(RefCollector(lastValue, collector))
                Unit
            }
            3 -> {
                val flow = subject as DataFlow
                val action = CollectorAction(0, captured as StateHolder)
                flow.collect(RefCollector(action, IntRef()))
                Unit
            }
            4 -> {
                (captured as ChannelSource).collectTo(argument as ProducerChannel)
                Unit
            }
            5 -> {
                (captured as ChannelOperator).flowCollect(argument as ValueCollector)
                Unit
            }
            6 -> (subject as suspend (Any?) -> Any?).invoke(captured as Payload)
            // The element is read when invoke runs, not at construction, so a change made to the
            // ref in between is what the function receives.
            7 -> (subject as suspend (Any?) -> Any?).invoke((captured as ObjectRef).element)
            8 -> {
                MigrationSupport.runner.runMigrations(captured as List<*>, argument as InitScope)
                Unit
            }
            9 -> {
                val update = captured as UpdateMessage
                val store = subject as StoreImpl
                // currentState is read once, and every branch below acts on that snapshot, even if
                // the cache changes meanwhile.
                when (val state = store.cache.currentState()) {
                    is StoreData ->
                        store.coordinator().lock(WriteTransform(store, update.callerContext, update.transform, null))
                    is ReadFailure, is Uninitialized -> {
                        // Only the same failed or uninitialized state this update already saw is
                        // retried. A newer state is rethrown instead.
                        if (state !== update.lastState) {
                            throw (state as ReadFailure).exception
                        }
                        // The data is read and initialised before taking the write lock, so the
                        // transform never runs on uninitialised data.
                        store.readAndInit()
                        // The result of lock becomes the result of invoke for case 9, on this path
                        // and on the StoreData path alike.
                        store.coordinator().lock(WriteTransform(store, update.callerContext, update.transform, null))
                    }
                    is FinalState -> throw state.finalException
                    is IntermediateState ->
                        error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                }
            }
            10 -> (subject as suspend (Any?) -> Any?).invoke((captured as StoreData).value)
            // The captured store handles the argument, which must be an UpdateMessage.
            11 -> {
                (captured as StoreImpl).handleUpdate(argument as UpdateMessage)
                Unit
            }
            13 -> {
                // The fragment is cast before the delay, so a wrong captured type fails before any
                // waiting. The refresh is launched only after dismiss returns.
                val fragment = captured as HostFragment
                // The popup is dismissed only after 300 ms.
                Delays.delayFor(KotlinUtils.toDuration(300, TimeUnitKind.MILLISECONDS))
                (subject as PopupController).dismiss()
                // Tied to the view lifecycle, so the refresh stops when the fragment's view is
                // destroyed.
                CoroutineBuilders.launch(
                    LifecycleScopes.scopeOf(fragment.viewLifecycleOwner()),
                    null,
                    null,
                    RefreshTask(fragment, null, 0),
                    3,
                )
                Unit
            }
            14 -> {
                val flow = subject as DataFlow
                val collector = captured as SharedCollector
                // With the default config, collection starts immediately. Otherwise it is held
                // until the count flow passes the predicate.
                if (SharingConfig.current === SharingConfig.DEFAULT) {
                    flow.collect(collector)
                } else {
                    // Locking on collector means that, when several invocations race, only one of
                    // them creates countFlow; the others find it stored and reuse it.
                    val countFlow =
                        synchronized(collector) {
                            var count = collector.countFlow
                            if (count == null) {
                                // It replays 1 value, and old counts are dropped instead of
                                // suspending an emitter. It is seeded with the count at creation
                                // time.
                                count = CountFlow(1, Int.MAX_VALUE, OverflowPolicy.DROP_OLDEST)
                                count.tryEmit(collector.currentCount)
                                collector.countFlow = count
                            }
                            count
                        }
                    // wait for a subscriber before collecting
                    FlowOps.first(countFlow, PositiveCountPredicate(2, null))
                    // Collection starts only after first returns, that is, once the predicate
                    // accepts a count. Because the count flow keeps its latest value, a count
                    // already accepted lets first return at once.
                    flow.collect(collector)
                }
                Unit
            }
            15 -> {
                val source = captured as ObservableValue
                val observer = ProducerObserver(argument as ProducerChannel)
                try {
                    // The same source and observer pair goes to both ObserveTask calls, so the
                    // teardown in finally acts on exactly what the setup used.
                    CoroutineBuilders.withContext(
                        MainDispatcherHolder.dispatcher.immediate,
                        ObserveTask(source, observer, null, 4),
                    )
                    // Keeps the observer attached until the coroutine is cancelled.
                    Delays.awaitCancellation()
                } finally {
                    // NonCancellable lets this teardown still run on the main thread after
                    // cancellation.
                    CoroutineBuilders.withContext(
                        CoroutineHelpers.plusContext(
                            MainDispatcherHolder.dispatcher.immediate,
                            NonCancellableContext.INSTANCE,
                        ),
                        ObserveTask(source, observer, null, 5),
                    )
                }
            }
            16 -> {
                (captured as DataFlow).collect(CollectorAction(5, argument as ValueScope))
                Unit
            }
            20 -> {
                val scope = captured as ValueScope
                // The old source is cleared before the value is set.
                scope.target.clearSource()
                // subject here is the value given to the two-argument constructor.
                scope.target.setValue(subject)
                Unit
            }
            25 -> {
                // A fixed 1000 ms wait, matching the logged message.
                Delays.delay(1000L)
                // The message is logged only after the delay has finished, and the channel is sent
                // to only after that log.
                Logger.get().debug(
                    NetworkConstraintLogTags.TAG,
                    "NetworkRequestConstraintController didn't receive neither onCapabilitiesChanged/onLost callback, sending `ConstraintsNotMet` after 1000 ms",
                )
                (captured as ProducerChannel).trySend(ConstraintsNotMet(7))
                Unit
            }
            27 -> {
                val watcher = captured as PreferenceWatcher
                val changes = watcher.source.changes as FlowWrapper
                // Each step wraps the flow from the step before: filter the watcher's changes, map
                // them through ChangeMapper, wrap twice, adapt, then apply a FlowMapper operator.
                // The collect call at the end drives the chain and sends each result into the
                // argument's emitter scope.
                val filtered = TransformedFlow(FlowFilter(2, null), changes)
                val mapped = FlowTransform(filtered, ChangeMapper(watcher, null), null, 1)
                val wrapped = FlowAdapters.adapt(FlowWrapper(5, FlowWrapper(6, mapped)))
                val result = FlowUtils.fromOperator(FlowOperator(wrapped, FlowMapper(1, null, watcher), null, 1))
                result.collect(SendingCollector(argument as EmitterScope))
                Unit
            }
            28 -> {
                // The tracker's state is turned into a flow, and every value is forwarded through
                // CollectorAction into the captured emitter scope.
                FlowConverters.asFlow((subject as ChangeTracker).state)
                    .collect(CollectorAction(6, captured as EmitterScope))
                Unit
            }
            else -> {
                (subject as ChangeTracker).updates.collect(CollectorAction(7, captured as StateTarget))
                Unit
            }
        }
    }
}
