/*
 * Implements one two-argument suspend lambda whose kind field picks which of several coroutine
 * bodies runs, each a state machine driven by label. invoke calls create, which builds a fresh
 * instance carrying the captured first and second values and, for some kinds, the invoke value; it
 * then runs invokeSuspend on that copy, and a later resume re-enters invokeSuspend with the
 * suspended call's result. The bodies run a block on a receiver, hand a request to an executor,
 * run an action only inside a transaction, forward a counted number of channel elements to a
 * collector, drive a block that feeds a channel, split a torrent item's link results into
 * downloads and errors, refresh a screen after a delay, release a lock after a check, and emit one
 * item. Every body sets label before a call that may suspend, so the resume lands in the branch
 * that consumes its result.
 */
package unnamed

// Kinds moved out of src/main/java/unnamed/TorrentSyncCoroutine.kt (see README): the library bodies
// and the app kinds 9 and 11, which no built screen runs. Kinds 3 (search) and 4 and 5 (remote
// services) are in the built file.

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.github.drabetra.unchained.data.local.CompleteRemoteService
import com.github.drabetra.unchained.data.model.AvailableHost
import com.github.drabetra.unchained.data.model.DownloadItem
import com.github.drabetra.unchained.data.model.TorrentItem
import com.github.drabetra.unchained.data.model.UploadedTorrent
import com.github.drabetra.unchained.search.view.SearchFragment
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import sun.misc.Unsafe

/**
 * Suspend lambda shared by several call sites; [kind] selects which body runs,
 * [first] and [second] hold the captured values.
 */
class TorrentSyncCoroutine : SuspendLambda, (Any?, Any?) -> Any? {
    /**
     * Resume point: 0 before the first suspension, 1 or 2 after one. Any other value fails with
     * the resume-before-invoke error.
     */
    var label = 0
    /**
     * Fixed at construction; it decides both which fields create copies and which branch
     * invokeSuspend runs. Any kind without its own case in create, such as 3, 4, 5 or 10, falls to
     * create's else and is copied as kind 13.
     */
    val kind: Int
    /**
     * Untyped slots: each kind casts them to its own types, so a value of the wrong type fails
     * with ClassCastException when create copies it or the body reads it.
     */
    var second: Any? = null
    var first: Any? = null

    /**
     * Kind 7 keeps the channel in second and the block in first, the reverse of the argument
     * order; create depends on this layout.
     */
    constructor(
        channel: ChannelBuffer,
        block: (Any?, Any?) -> Any?,
        completion: Continuation<Any?>?
    ) : super(2, completion) {
        kind = 7
        second = channel
        first = block
    }

    /**
     * Used for kinds 2, 5, 6 and 13, where only second is captured; first is filled by create or
     * used as a slot across suspension.
     */
    constructor(kind: Int, completion: Continuation<Any?>?, value: Any?) : super(2, completion) {
        this.kind = kind
        second = value
    }

    /**
     * Kind 8: second is filled from the invoke value in create.
     */
    constructor(block: (Any?, Any?) -> Any?, completion: Continuation<Any?>?) : super(2, completion) {
        kind = 8
        first = block
    }

    /**
     * Constructor for kinds whose bodies read both captured values. create uses it for 0, 1, 9, 11
     * and 12, keeping first and second in the same slots as the instance being copied.
     */
    constructor(
        first: Any?,
        second: Any?,
        completion: Continuation<Any?>?,
        kind: Int
    ) : super(2, completion) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    /**
     * Each invoke builds a fresh instance, so one run's label and slots never leak into another;
     * every kind must copy exactly the fields its body reads.
     */
    override fun create(completion: Continuation<Any?>, value: Any?): Continuation<Any?> {
        when (kind) {
            // Kind 0 copies the block and the captured receiver; the invoke value is ignored, so
            // the block always runs on the receiver captured at construction.
            0 -> return TorrentSyncCoroutine(first as (Any?, Any?) -> Any?, second as BlockReceiver, completion, 0)
            1 -> return TorrentSyncCoroutine(first as RequestExecutor, second as Request, completion, 1)
            2 -> {
                val copy = TorrentSyncCoroutine(2, completion, second as SuspendAction)
                // For kind 2 the invoke value is the scope whose context must hold a
                // TransactionElement.
                copy.first = value
                return copy
            }
            // Kind 6 copies only the forwarder, so every run starts with first null.
            6 -> return TorrentSyncCoroutine(6, completion, second as ChannelForwarder)
            // The arguments swap back because that constructor stores its first argument in
            // second, so the copy keeps the channel in second and the block in first.
            7 -> return TorrentSyncCoroutine(second as ChannelBuffer, first as (Any?, Any?) -> Any?, completion)
            8 -> {
                val copy = TorrentSyncCoroutine(first as (Any?, Any?) -> Any?, completion)
                // The invoke value becomes second, the collector that kind 8's body reads.
                copy.second = value
                return copy
            }
            9 -> return TorrentSyncCoroutine(first as TorrentItem, second as TorrentDetailsModel, completion, 9)
            11 -> return TorrentSyncCoroutine(first as Refresher, second as ListScreen, completion, 11)
            12 -> return TorrentSyncCoroutine(first as InvalidationChecker, second as LockHandle, completion, 12)
            else -> {
                // Kinds 13 and above: the invoke value is the item emitted to the captured
                // collector.
                val copy = TorrentSyncCoroutine(13, completion, second as Applicable)
                copy.first = value
                return copy
            }
        }
    }

    /**
     * p1 is the receiver or value, p2 the caller's continuation; the copy always starts at label
     * 0.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p2 as Continuation<Any?>, p1) as TorrentSyncCoroutine).invokeSuspend(Unit)

    override fun invokeSuspend(result: Any?): Any? {
        // unit and suspended double as result holders: some branches set unit to the marker or to
        // null, or set suspended to a computed result, before a shared return.
        var unit: Any? = Unit
        // Returning this marker means the body suspended and will resume later through this
        // object.
        var suspended: Any? = COROUTINE_SUSPENDED
        when (kind) {
            // Kind 0 calls the block with the receiver and this coroutine as its continuation. It
            // returns whatever the block gives, either at once or, after a suspension, as the
            // resumed result.
            0 -> {
                val state = this.label
                var value: Any?
                if (state != 0) {
                    if (state == 1) {
                        CoroutineHelpers.throwOnFailure(result)
                        value = result
                    } else {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        value = null
                    }
                } else {
                    CoroutineHelpers.throwOnFailure(result)
                    val block = first as (Any?, Any?) -> Any?
                    val receiver = second as BlockReceiver
                    // Label is set before the call so a resume enters the state-1 branch with the
                    // block's result.
                    this.label = 1
                    value = block(receiver, this)
                    if (value === suspended) {
                        value = suspended
                    }
                }
                return value
            }
            // Kind 1 passes the captured request to the executor with this as continuation; the
            // executor's value is the coroutine's result on either path.
            1 -> {
                val executor = first as RequestExecutor
                val state = this.label
                val value: Any?
                if (state != 0) {
                    if (state != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    CoroutineHelpers.throwOnFailure(result)
                    value = result
                } else {
                    CoroutineHelpers.throwOnFailure(result)
                    val request = second as Request
                    this.label = 1
                    value = executor.execute(request, this)
                    if (value === suspended) {
                        return suspended
                    }
                }
                // The value is never the marker here: a fresh call that suspended has already
                // returned, and a resumed call carries the actual value.
                suspended = value
                return suspended
            }
            2 -> {
                var value: Any? = null
                val state = this.label
                if (state != 0) {
                    if (state == 1) {
                        CoroutineHelpers.throwOnFailure(result)
                        value = result
                    } else {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    CoroutineHelpers.throwOnFailure(result)
                    // Fails unless the scope's context carries a TransactionElement, so the action
                    // only runs inside a transaction.
                    if ((first as ScopeHandle).coroutineContext().get(TransactionElement.KEY) != null) {
                        // On label 0 the action runs with this as continuation, and its value or
                        // the marker is returned. On resume, label 1 returns the action's value
                        // unchanged.
                        val action = second as SuspendAction
                        this.label = 1
                        val next = action.run(this)
                        value = if (next === suspended) suspended else next
                    } else {
                        Errors.illegalState("Expected a TransactionElement in the CoroutineContext but none was found.")
                    }
                }
                return value
            }
            // Kind 6 receives elements from the forwarder's channel and emits each one to the
            // forwarder's collector until the shared counter reaches zero. Label 1 marks a pending
            // receive with the emitter held in first; label 2 marks a pending emit.
            6 -> {
                val forwarder = second as ChannelForwarder
                val state = this.label
                if (state != 0) {
                    if (state != 1) {
                        if (state != 2) {
                            Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                        CoroutineHelpers.throwOnFailure(result)
                    } else {
                        // Resumed from a pending receive: result is the received element, and the
                        // emitter saved in first is called with it after the slot is cleared.
                        val emitter: (Any?, Any?) -> Any? = first as EmitBlock
                        CoroutineHelpers.throwOnFailure(result)
                        first = null
                        this.label = 2
                        if (emitter(result, this) === suspended) {
                            return suspended
                        }
                    }
                    // After a resumed emit the counter is decremented; reaching zero ends
                    // forwarding. A counter of 3 forwards exactly three elements.
                    if (((forwarder.counter as ValueHolder).value as AtomicInteger).decrementAndGet() == 0) {
                        suspended = unit
                        return suspended
                    }
                } else {
                    CoroutineHelpers.throwOnFailure(result)
                    // A counter of zero or below fails at once; nothing is received.
                    if (((forwarder.counter as ValueHolder).value as AtomicInteger).get() <= 0) {
                        suspended = null
                        Errors.illegalState("Check failed.")
                        return suspended
                    }
                }
                // There is one pass per forwarded element. The loop ends only by returning after
                // the counter hits zero, by suspending, or by throwing.
                outer@ while (true) {
                    // Checked before each receive so cancelling the forwarder's scope stops the
                    // loop between elements.
                    CoroutineChecks.ensureActive((forwarder.scope as ScopeHandle).coroutineContext())
                    val emitter: (Any?, Any?) -> Any? = forwarder.collector as EmitBlock
                    val channel = forwarder.channel as ChannelBuffer
                    // The emitter is kept in first with label 1, so a suspended receive resumes in
                    // the branch that emits the result.
                    first = emitter
                    this.label = 1
                    // Receives the next element from the channel
                    val receivers = ChannelBuffer.receiversUpdater
                    val unsafe: Unsafe = UnsafeAccess.UNSAFE
                    val segmentOffset = ChannelBuffer.receiveSegmentOffset
                    // The current receive segment is read with a volatile load at the channel's
                    // field offset, so a segment published by another thread is seen.
                    var segment = unsafe.getObjectVolatile(channel, segmentOffset) as ChannelSegment
                    // Each pass takes a fresh index. The loop ends by returning, by continuing the
                    // outer loop after an emit, or by falling out once the channel is closed for
                    // receive.
                    while (!channel.isClosedForReceive()) {
                        // Each attempt claims a new index. segmentId = index / SEGMENT_SIZE, cell
                        // = index % SEGMENT_SIZE; with a size of 32, index 70 gives segment 2,
                        // cell 6.
                        val index = receivers.getAndIncrement(channel)
                        val segmentSize = ChannelMarkers.SEGMENT_SIZE
                        val segmentId = index / segmentSize
                        val cell = (index % segmentSize).toInt()
                        if (segment.id != segmentId) {
                            // No segment for this id: take a fresh index after rechecking for
                            // close.
                            val found = channel.findReceiveSegment(segmentId, segment) ?: continue
                            segment = found
                        }
                        // The first attempt passes null for the waiter; an empty cell then answers
                        // SUSPEND_NO_WAITER, and the branch below repeats the attempt with a
                        // waiter.
                        var received = channel.updateCellReceive(segment, cell, index, null)
                        val suspendMarker = ChannelMarkers.SUSPEND
                        if (received !== suspendMarker) {
                            val failedMarker = ChannelMarkers.FAILED
                            // This cell is lost to the receiver; move on to the next index.
                            // cleanPrev runs only when senders have already passed this index.
                            if (received === failedMarker) {
                                if (index < channel.sendersCount()) {
                                    segment.cleanPrev()
                                }
                                continue
                            }
                            // Nothing ready yet: retry the same cell with a cancellable waiter
                            // attached so a later send can resume it.
                            if (received === ChannelMarkers.SUSPEND_NO_WAITER) {
                                // The waiter wraps this coroutine's intercepted continuation, so
                                // resuming it with an element re-enters invokeSuspend at label 1,
                                // the branch that emits result.
                                val waiter = CoroutineHelpers.getOrCreateCancellable(CoroutineCalls.intercepted(this))
                                try {
                                    val slow = channel.updateCellReceive(segment, cell, index, waiter)
                                    if (slow === suspendMarker) {
                                        // The waiter is now parked in the cell and is resumed from
                                        // there.
                                        waiter.registerCell(segment, cell)
                                    } else {
                                        if (slow === failedMarker) {
                                            if (index < channel.sendersCount()) {
                                                segment.cleanPrev()
                                            }
                                            // The cell failed with a waiter attached: repeat the
                                            // receive on new indices, keeping the same waiter.
                                            var retrySegment = UnsafeAccess.UNSAFE.getObjectVolatile(channel, segmentOffset) as ChannelSegment
                                            // This loop follows the same index cycle as the outer
                                            // retry, but every attempt carries the waiter; each
                                            // exit parks, resumes or fails the waiter instead of
                                            // returning an element.
                                            while (true) {
                                                if (channel.isClosedForReceive()) {
                                                    val cause = channel.receiveFailure()
                                                    // Closed while waiting: the waiter resumes with the
                                                    // receive failure instead of an element.
                                                    waiter.resumeWith(FailureResult(cause))
                                                    break
                                                }
                                                // Each retry claims its own index from the shared
                                                // counter, so an index skipped on failure is not
                                                // tried again by this receive.
                                                val retryIndex = receivers.getAndIncrement(channel)
                                                val retrySize = ChannelMarkers.SEGMENT_SIZE
                                                val retryId = retryIndex / retrySize
                                                val retryCell = (retryIndex % retrySize).toInt()
                                                val target: ChannelSegment
                                                if (retrySegment.id != retryId) {
                                                    target = channel.findReceiveSegment(retryId, retrySegment) ?: continue
                                                } else {
                                                    target = retrySegment
                                                }
                                                val outcome = channel.updateCellReceive(target, retryCell, retryIndex, waiter)
                                                if (outcome === ChannelMarkers.SUSPEND) {
                                                    waiter.registerCell(target, retryCell)
                                                    break
                                                }
                                                if (outcome === ChannelMarkers.FAILED) {
                                                    if (retryIndex < channel.sendersCount()) {
                                                        target.cleanPrev()
                                                    }
                                                    // Later lookups start from the segment just tried.
                                                    retrySegment = target
                                                    continue
                                                }
                                                if (outcome === ChannelMarkers.SUSPEND_NO_WAITER) {
                                                    // With a waiter passed in, a request for a waiter is
                                                    // not expected.
                                                    throw IllegalStateException("unexpected")
                                                }
                                                // Any other outcome is the element itself: the
                                                // waiter is resumed with it, so getResult below
                                                // returns the element rather than the marker.
                                                target.cleanPrev()
                                                waiter.resume(outcome, null)
                                                break
                                            }
                                        } else {
                                            // The attempt with the waiter returned the element at
                                            // once, so the waiter is resumed with it directly.
                                            segment.cleanPrev()
                                            waiter.resume(slow, null)
                                        }
                                    }
                                } catch (e: Throwable) {
                                    // The waiter's claim is released before the failure
                                    // propagates.
                                    waiter.releaseClaimed()
                                    throw e
                                }
                                // Either the element, if the waiter was already resumed, or the
                                // suspend marker.
                                received = waiter.getResult()
                            } else {
                                // The first attempt got the element straight away; no waiter was
                                // made, and received already holds the element.
                                segment.cleanPrev()
                            }
                            // Only the waiter path can give the marker; the coroutine then resumes
                            // later at label 1 with the element as result.
                            if (received === suspended) {
                                return suspended
                            }
                            // Label 2 means only the counter step remains after a suspended emit;
                            // the emitter slot is cleared so it isn't held meanwhile.
                            first = null
                            this.label = 2
                            // The emitter here is the local read from forwarder.collector; first
                            // was just cleared and is not used.
                            if (emitter(received, this) === suspended) {
                                return suspended
                            }
                            // Example: with the counter at 1, this emit brings it to 0 and the
                            // body completes with Unit; at 2, the outer loop receives once more.
                            if (((forwarder.counter as ValueHolder).value as AtomicInteger).decrementAndGet() == 0) {
                                suspended = unit
                                return suspended
                            }
                            // Back to the top so activity is rechecked before the next receive.
                            continue@outer
                        }
                        // A plain SUSPEND with no waiter attached is not expected here.
                        suspended = null
                        Errors.illegalState("unexpected")
                        return suspended
                    }
                    // The channel closed for receive before the counter reached zero, so its
                    // failure is thrown.
                    val failure = channel.receiveFailure()
                    TraceRecovery.mode
                    throw failure
                }
            }
            // Kind 7 runs the block through coroutineScope to feed the channel and always
            // completes with Unit. Label 1 means the scope is pending, and its success or failure
            // comes back as result.
            7 -> {
                val channel = second as ChannelBuffer
                val state = this.label
                if (state != 0) {
                    if (state != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // A failure of the scope is passed to the channel instead of being rethrown;
                    // the coroutine still completes with Unit.
                    try {
                        CoroutineHelpers.throwOnFailure(result)
                    } catch (e: Throwable) {
                        channel.closeOrCancel(e, false)
                        return unit
                    }
                } else {
                    CoroutineHelpers.throwOnFailure(result)
                    try {
                        // Runs the block inside coroutineScope, so this resumes only after its
                        // children finish.
                        val runner = TaskRunner(channel, first as (Any?, Any?) -> Any?, null, 27)
                        this.label = 1
                        if (CoroutineCalls.coroutineScope(runner, this) === suspended) {
                            return suspended
                        }
                    } catch (e: Throwable) {
                        channel.closeOrCancel(e, false)
                        return unit
                    }
                }
                // Reached both on the fresh path that did not suspend and on the resumed path
                // whose result held no failure.
                try {
                    // Normal completion closes the channel with no cause; if closing throws, the
                    // channel is closed or cancelled with that failure.
                    channel.close(null)
                    return unit
                } catch (e: Throwable) {
                    channel.closeOrCancel(e, false)
                }
                // Reached only when closing threw and closeOrCancel returned; the result is still
                // Unit.
                return unit
            }
            8 -> {
                val state = this.label
                if (state != 0) {
                    if (state == 1) {
                        CoroutineHelpers.throwOnFailure(result)
                    } else {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        unit = null
                    }
                } else {
                    CoroutineHelpers.throwOnFailure(result)
                    // second holds the value passed to invoke, which create copied in; first is
                    // the captured block.
                    val collector = second as Applicable
                    // Collector and block run inside coroutineScope; the scope's result is dropped
                    // and Unit returned.
                    val block = ScopedBlock(collector, first as (Any?, Any?) -> Any?, null, 11)
                    this.label = 1
                    if (CoroutineCalls.coroutineScope(block, this) === suspended) {
                        // A suspended scope returns the marker. On resume at label 1 only a
                        // failure check remains, and Unit is returned.
                        unit = suspended
                    }
                }
                return unit
            }
            // Kind 9 passes the captured item's links to the model's repository with 100L as the
            // second argument. It then splits the returned list into downloads and errors on the
            // model.
            9 -> {
                val model = second as TorrentDetailsModel
                val state = this.label
                val loaded: Any?
                if (state != 0) {
                    if (state != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    CoroutineHelpers.throwOnFailure(result)
                    loaded = result
                } else {
                    CoroutineHelpers.throwOnFailure(result)
                    // With an empty list the body returns before label changes, so the repository
                    // is never called.
                    val links = (first as TorrentItem).links
                    // No links: downloads and errors are left untouched.
                    if (links.isEmpty()) {
                        return unit
                    }
                    val repository = model.unrestrictRepository
                    this.label = 1
                    // Label 1 is set first, so a suspended call resumes with the result list in
                    // result and goes straight to the sorting below.
                    loaded = repository.unrestrictAll(links, 100L, this)
                    if (loaded === suspended) {
                        return suspended
                    }
                }
                // Each result item is sorted as Success or Failure; items that are neither are
                // dropped.
                val outcomes = loaded as List<*>
                // Two separate passes over the same list keep each group in the list's order.
                val successes = ArrayList<Success>()
                for (item in outcomes) {
                    if (item is Success) {
                        successes.add(item)
                    }
                }
                val downloads = ArrayList<DownloadItem>(IterableHelpers.sizeOrDefault(successes, 10))
                for (success in successes) {
                    // The cast assumes every Success holds a DownloadItem; any other value throws
                    // ClassCastException before either model field is updated.
                    downloads.add(success.value as DownloadItem)
                }
                val failures = ArrayList<Failure>()
                for (item in outcomes) {
                    if (item is Failure) {
                        failures.add(item)
                    }
                }
                val errors = ArrayList<UnrestrictError>(IterableHelpers.sizeOrDefault(failures, 10))
                for (failure in failures) {
                    // The same holds for Failure and UnrestrictError: a mismatched value throws
                    // here, before either model field changes.
                    errors.add(failure.value as UnrestrictError)
                }
                // Downloads are always replaced, even by an empty list; errors only when there are
                // any. Three links with two successes give two downloads and one error.
                CommonExtensions.updateValue(model.downloads, CollectionHelpers.toList(downloads))
                if (!errors.isEmpty()) {
                    CommonExtensions.updateValue(model.errors, errors)
                }
                return unit
            }
            // Kind 11 waits, calls refresh on the captured Refresher, then launches a RefreshBlock
            // for the screen. If the delay resumes with a failure, throwOnFailure throws, and
            // neither the refresh nor the launch happens.
            11 -> {
                val screen = second as ListScreen
                val state = this.label
                if (state != 0) {
                    if (state != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    CoroutineHelpers.throwOnFailure(result)
                } else {
                    CoroutineHelpers.throwOnFailure(result)
                    val delayTime = CommonExtensions.toDuration(300, TimeUnitKind.MILLISECONDS)
                    this.label = 1
                    // Pauses 300 ms before refreshing; label 1 resumes straight into the refresh.
                    if (Delays.delay(delayTime, this) === suspended) {
                        return suspended
                    }
                }
                (first as Refresher).refresh()
                // The refresh block is started in the screen's lifecycle scope, so it is not a
                // child of this coroutine.
                CoroutineLaunchers.launch(
                    LifecycleScopes.scopeOf(screen.lifecycleOwner()),
                    null,
                    null,
                    RefreshBlock(screen, null, 0),
                    3
                )
                return unit
            }
            12 -> {
                // The lock is released on every exit: a failed check, a non-Set result, or
                // success. While the check is suspended, the lock stays held.
                val lock = second as LockHandle
                val state = this.label
                var checked: Any? = null
                if (state != 0) {
                    if (state != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    try {
                        CoroutineHelpers.throwOnFailure(result)
                        checked = result
                    } catch (e: Throwable) {
                        lock.release()
                        throw e
                    }
                } else {
                    CoroutineHelpers.throwOnFailure(result)
                    try {
                        val checker = first as InvalidationChecker
                        this.label = 1
                        // Label 1 is set before the call, so a suspended check resumes with its
                        // result in the branch above. A failed resume there also releases the lock
                        // before rethrowing.
                        checked = checker.check(this)
                        if (checked === suspended) {
                            return suspended
                        }
                    } catch (e: Throwable) {
                        lock.release()
                        throw e
                    }
                }
                try {
                    // A result that is not a Set throws here; the lock is released, then the
                    // failure is rethrown.
                    checked as Set<*>
                } catch (e: Throwable) {
                    lock.release()
                    throw e
                }
                // On the success path the lock is released once, and the body completes with Unit.
                lock.release()
                return unit
            }
            else -> {
                // Kinds without their own case run this body, which emits one item. The item is
                // copied to a local first, because the slot is cleared before emitting.
                val value = first
                val state = this.label
                if (state != 0) {
                    if (state == 1) {
                        CoroutineHelpers.throwOnFailure(result)
                    } else {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        unit = null
                    }
                } else {
                    CoroutineHelpers.throwOnFailure(result)
                    val collector = second as Applicable
                    // The slot is cleared before emitting so this object doesn't hold the item
                    // while the emit is suspended.
                    first = null
                    this.label = 1
                    // An emit that suspends returns the marker; its resume at label 1 only checks
                    // for failure and then returns Unit.
                    if (collector.emit(value, this) === suspended) {
                        unit = suspended
                    }
                }
                return unit
            }
        }
    }
}
