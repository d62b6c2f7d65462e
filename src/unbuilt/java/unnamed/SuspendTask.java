/*
 * Runs several small suspend bodies from one class, choosing the body by the label fixed at
 * construction. invoke is the entry point: it calls create to build a fresh task carrying a
 * receiver and the captured argument, then runs that task's invokeSuspend directly with Unit as
 * the result. create, invokeSuspend and invoke all switch on the same labels, so a label added to
 * one must be added to the others. The bodies scan a room's entries by index, compare two integer
 * values, save a setting, block on deferred results, and add a lifecycle observer or cancel a job.
 */
package unnamed;

// The library labels of src/main/java/unnamed/SuspendTask.java and its app label 3, which nothing
// needs (see README). Labels 1 (authentication screen), 4, 5 and 9 (remote services) are in the
// built file.

import com.github.drabetra.unchained.authentication.view.AuthenticationFragment;
import com.github.drabetra.unchained.data.model.Secrets;
import com.github.drabetra.unchained.utilities.download.DownloadWorker;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;

import sun.misc.Unsafe;

/**
 * One suspend lambda class serving ten different bodies, selected by label; receiver and argument
 * carry each body's captured values.
 */
public final class SuspendTask extends SuspendLambda implements CoroutineContext2 {

    /**
     * Chooses the body that create, invokeSuspend and invoke run; it is final, so a task never
     * changes bodies after construction.
     */
    public final int label;

    /**
     * Second input to every body, cast to a type that depends on the label; create passes it
     * unchanged into the new task.
     */
    public final Object argument;

    /**
     * Not final because the three-argument constructor leaves it null, and create assigns it
     * straight after construction.
     */
    public Object receiver;

    /**
     * Returns a new task bound to the given continuation. For labels 0 and 3, value is ignored and
     * this task's receiver is reused, so the holder handed to invoke has no effect on those
     * bodies.
     */
    @Override
    public final Continuation create(Continuation continuation, Object value) {
        // Each case copies this task's captured receiver and argument into a fresh task with the
        // same label, so the labels here must match those in invokeSuspend.
        switch (this.label) {

            case 0: {
                return new SuspendTask((ProgressionHolder) this.receiver, ((RoomRequest) this.argument)
                        , continuation
                        , 0
                );
            }
            // For labels 2, 6 and 7 and 8 the receiver is the value passed in at creation rather
            // than a captured object.
            case 2: {
                // The cast checks the argument's type now, so a wrong type fails here, before the
                // body runs.
                SuspendTask task = new SuspendTask(2, continuation, (Value) argument);
                task.receiver = value;
                return task;
            }
            case 3: {
                // The worker and the string are carried over as they are; value is dropped, as for
                // label 0.
                return new SuspendTask((DownloadWorker) this.receiver, (String) argument, continuation, 3);
            }
            case 6: {
                SuspendTask task = new SuspendTask(6, continuation, (Deferred) this.argument);
                task.receiver = value;
                return task;
            }
            case 7: {
                SuspendTask task = new SuspendTask(7, continuation, (LifecycleOwnerRef) this.argument);
                task.receiver = value;
                return task;
            }
            case 8: {
                SuspendTask task = new SuspendTask(8, continuation, (CoroutineContext2) argument);
                task.receiver = value;
                return task;
            }
        }
    }


    /**
     * No body here ever suspends, so each return value goes straight back through invoke as the
     * final result. Every exception, checked or not, leaves through rethrow unchanged.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        try {
            switch (label) {

                // Builds an index mapper for the holder's bounds and reports whether any index
                // from 0 up to the lower bound maps to an entry.
                case 0: {
                    Results.throwOnFailure(result);

                    final ProgressionHolder holder = (ProgressionHolder) this.receiver;

                    final Bound min = holder.from;
                    final Bound max = holder.to;

                    final Room room = ((RoomRequest) argument).room;

                    final int minValue = min.value;
                    final int maxValue = max.value;

                    // The predicate captures both bounds, their int values and the room. The
                    // mapper built from it is returned with the scan outcome, so a caller can
                    // reuse it.
                    IndexMapper results = Results.asIndexMapper(
                            new IndexPredicate(min, max, room, minValue, maxValue)
                    );

                    // The scan starts at 0 and ends at the lower bound's value, whatever the upper
                    // bound is. For example, with from.value 3 and to.value 10, only indices from
                    // 0 up to 3 are tried.
                    final IntRangeSeq range = DatabaseConstants.indexRange(0, min.value);

                    // true as soon as one index of the range maps to an entry
                    boolean found = false;

                    // This block is labelled so that running out of indices can leave the whole
                    // block at once, with found still false.
                    check:
                    {
                        // An empty collection range skips the scan, leaving found false.
                        if (!(range instanceof Collection)
                                || !((Collection) range).isEmpty()) {

                            // The iterator is cast below to both IntRangeIterator and IntIterator,
                            // so the range must yield one that is both, or a ClassCastException
                            // escapes.
                            Iterator iterator = range.iterator();

                            // Stops at the first index that the mapper resolves; running out of
                            // indices leaves found false.
                            do {
                                // hasMore is read before each nextInt, so an empty range that is
                                // not a Collection also ends here, with found false.
                                if (!((IntRangeIterator) iterator).hasMore) {
                                    break check;
                                }
                            } while (results.indexOf(((IntIterator) iterator).nextInt()) == -1);

                            // Reached only when indexOf returned something other than -1 for the
                            // index just taken.
                            found = true;
                        }
                    }

                    return new IndexCheckResult(results, found);
                }
                case 2: {
                    Results.throwOnFailure(result);
                    final Value current = (Value) receiver;

                    // False whenever the current value is not an IntValue; otherwise compares it
                    // with the argument's integer value.
                    final boolean lessOrEqual = current instanceof IntValue
                            && ((IntValue) current).value <= ((IntValue) argument).value;

                    return lessOrEqual;
                }
                case 3: {
                    Results.throwOnFailure(result);

                    // Saves the string argument against the worker's apkDownloader.
                    SettingsUtils.save(((DownloadWorker) this.receiver).apkDownloader, (String) argument);

                    return Unit.INSTANCE;
                }
                case 6: {
                    // This body reads the receiver before throwOnFailure runs, unlike the others.
                    final Scope scope = (Scope) this.receiver;
                    Results.throwOnFailure(result);
                    final CoroutineContext context = scope.getCoroutineContext();
                    final Deferred deferred = (Deferred) argument;

                    try {
                        if (false) {
                            throw (InterruptedException) null;
                        }

                        // Blocks the current thread until the deferred completes, disposing the
                        // completion handle on the way out.
                        final JobBlocker blocker = new JobBlocker();
                        // Registers the blocker for completion of the context's job. The handle is
                        // stored so that dispose in the finally can release it.
                        blocker.handle = CoreUtils.invokeOnCompletion(CoreUtils.getJob(context), true, blocker);

                        while (true) {
                            final Unsafe unsafe = UnsafeAccess.UNSAFE;
                            final long offset = JobBlocker.STATE_OFFSET;
                            // The state is read again with a volatile read on every pass, so a
                            // change made by the completion handler is seen.
                            int state = unsafe.getIntVolatile(blocker, offset);

                            // State 0 is claimed with a compare-and-swap; states 2 and 3 mean the
                            // result is ready, any other state is reported as an error.
                            if (state != 0) {
                                if (state != 2 && state != 3) {
                                    JobBlocker.reportStateError(state);
                                    // Throwing null raises a NullPointerException, so this branch
                                    // never falls through to getCompleted.
                                    throw null;
                                }
                            } else if (!unsafe.compareAndSwapInt(blocker, offset, state, 0)) {
                                // A failed compare-and-swap means the state changed under us, so
                                // the loop reads it again.
                                continue;
                            }

                            try {
                                // getCompleted runs while the blocker is still registered, and
                                // dispose runs whether it returns or throws.
                                return deferred.getCompleted();
                            } finally {
                                blocker.dispose();
                            }
                        }
                    } catch (InterruptedException e) {
                        // An interruption surfaces as a cancellation, with the interrupt kept as
                        // its cause.
                        throw new CancellationException("Blocking call was interrupted due to parent cancellation").initCause(e);
                    }
                }
                case 7: {
                    Results.throwOnFailure(result);
                    final Scope scope = (Scope) this.receiver;
                    final LifecycleOwnerRef observerRef = (LifecycleOwnerRef) argument;
                    final Lifecycle lifecycle = observerRef.lifecycle;

                    // The observer is added only once the lifecycle has reached at least
                    // INITIALIZED; otherwise the scope's job, if any, is cancelled.
                    if (lifecycle
                            .getCurrentState()
                            .compareTo(State.INITIALIZED) >= 0) {

                        // The reference object is itself the observer, so later lifecycle events
                        // reach it.
                        lifecycle.addObserver(observerRef);
                    } else {

                        // get returns null when the scope's context holds no job, which the check
                        // below allows for.
                        final CancelableJob job = (CancelableJob) scope
                                .getCoroutineContext()
                                .get(JobKey.KEY);

                        if (job != null)
                            job.cancel(null);
                    }

                    return Unit.INSTANCE;
                }

                case 8: {
                    Results.throwOnFailure(result);

                    // The element stored under Drawer.KEY is cast to Delay, so the context must
                    // hold a Delay there. A null element passes the cast.
                    final ContextElement element = ((Scope) this.receiver)
                            .getCoroutineContext()
                            .get(Drawer.KEY);

                    final Delay delay = (Delay) element;
                    final DeferredValue deferred = Deferreds.create();
                    // Starts the task undispatched on the delay taken from the context, then waits
                    // on the deferred.
                    final ResumeTask task = new ResumeTask(deferred, (CoroutineContext2) argument, null, 25);

                    // The task is started on Dispatchers.DEFAULT together with the delay, before
                    // any wait begins.
                    CallableFactory.start(Dispatchers.DEFAULT, delay, CoroutineStart.UNDISPATCHED, task);

                    Object outcome = null;

                    // Interrupted waits are retried; a completed wait returns its outcome straight
                    // away.
                    while (!deferred.isCompleted()) {
                        try {
                            if (false) {
                                throw (InterruptedException) null;
                            }
                            // Waits through the delay on a SuspendBlock with label 9 that wraps
                            // the deferred.
                            outcome = ParameterNames.awaitWith(delay, new SuspendBlock(9, null, deferred));
                        } catch (InterruptedException e) {
                            continue;
                        }
                        return outcome;
                    }

                    // Reached only when the deferred had already completed before the loop's first
                    // check.
                    final Object state = deferred.getCompletedInternal();

                    // A failed state rethrows its cause; a still-incomplete state is logged and
                    // null returned.
                    if (!(state instanceof Incomplete)) {
                        if (state instanceof Failed) {
                            throw ((Failed) state).cause;
                        }
                        // A completed state that is not Failed is unboxed into the plain result.
                        outcome = DatabaseConstants.unboxResult(state);
                    } else {
                        Logger.log("This job has not completed yet");
                    }

                    return outcome;
                }
            }
        } catch (Throwable e) {
            // Rethrows any throwable unchecked, without wrapping.
            throw rethrow(e);
        }
    }

    /**
     * holder becomes the new task's receiver. It is cast to Scope for every label except 2, which
     * takes a Value. Each call builds a fresh task through create, so this instance's receiver is
     * never changed here.
     */
    @Override
    public final Object invoke(Object holder, Object continuation) {
        final Unit unit = Unit.INSTANCE;
        final Object value;

        switch (label) {
            case 8: {
                // Labels 0, 2, 6, 8 and 9 return the body's result; the others discard it and
                // return Unit.
                value = ((SuspendTask) create((Continuation) continuation, (Scope) holder)).invokeSuspend(unit);
                break;
            }
            case 6: {
                value = ((SuspendTask) create((Continuation) continuation, (Scope) holder)).invokeSuspend(unit);
                break;
            }
            case 3: {
                ((SuspendTask) create((Continuation) continuation, (Scope) holder)).invokeSuspend(unit);
                value = unit;
                break;
            }
            case 7: {
                ((SuspendTask) create((Continuation) continuation, (Scope) holder)).invokeSuspend(unit);
                value = unit;
                break;
            }
            case 2: {
                value = ((SuspendTask) create((Continuation) continuation, (Value) holder)).invokeSuspend(unit);
                break;
            }
            case 0: {
                value = ((SuspendTask) create((Continuation) continuation, (Scope) holder)).invokeSuspend(unit);
                break;
            }
        }
        return value;
    }

    /**
     * Leaves receiver null. Labels 2, 6, 7 and 8 use this constructor, and create assigns the
     * receiver straight after.
     */
    public SuspendTask(int label, Continuation continuation, Object argument) {
        super(2, continuation);
        this.label = label;
        this.argument = argument;
    }

    /**
     * Used when the receiver is known at construction. create uses it for labels 0 and 3.
     */
    public SuspendTask(Object receiver, Object argument, Continuation continuation, int label) {
        super(2, continuation);
        this.label = label;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * Generic cast trick that lets a checked throwable escape without being declared.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because T is erased, the cast checks nothing at run time, and thrown leaves exactly as
        // it came in. The RuntimeException return type only lets callers write throw rethrow(e);
        // no value is ever returned.
        throw (T) thrown;
    }

}
