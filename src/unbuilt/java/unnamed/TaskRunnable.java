/*
 * Runnable that does one of nine unrelated jobs chosen by kind, casting target, argument1 and
 * argument2 to whatever that job needs. Kinds 1 and 2 deliver a call's outcome to a Callback2, and
 * kinds 0, 6 and 7 drive a WorkProcessor's work bookkeeping. Kind 3 finishes a view transition,
 * kind 4 loads an emoji font, and kind 5 and the default run an action into a BuilderState unless
 * an AtomicBoolean is set. Kind 7 registers a kind 6 instance as the listener of the future it
 * launches, so each work unit it starts comes back here to be cleaned up.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.work.impl.WorkDatabase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TaskRunnable implements Runnable {

    public final int kind;
    public final Object target;
    public final Object argument1;
    public final Object argument2;

    /**
     * The argument order differs from the field order: target comes first and kind last.
     */
    public TaskRunnable(Object target, Object argument1, Object argument2, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument1 = argument1;
        this.argument2 = argument2;
    }

    @Override
    public final void run() {
        TransactionRunner transactions;
        int found;
        // Starts true so that kind 6 reports a reschedule when the future's result cannot be read.
        boolean reschedule = true;
        switch (kind) {
            case 0:
                WorkDatabase workDatabase = (WorkDatabase)target;
                String key = (String)argument1;
                WorkManagerProvider provider = (WorkManagerProvider)argument2;
                DatabaseAccessor accessor = workDatabase.w();
                accessor.getClass();
                key.getClass();
                // Runs the query for key through the accessor's database and hands each returned
                // work id, in list order, to processWorkId with the same provider.
                for (String workId : (List<String>) QueryRunner.perform(accessor.database, true, false, new StringLambda(key, 14))) {
                    WorkActions.processWorkId(provider, workId);
                }
                return;
            case 1:
                NamesPair pair = (NamesPair)target;
                Callback2 listener = (Callback2)argument1;
                CallResult response = (CallResult)argument2;
                ExecutorCall call = (ExecutorCall)pair.call;
                // A canceled underlying call reports failure with IOException("Canceled") even
                // though a response arrived.
                if (call.delegate.isCanceled()) {
                    listener.onFailure(call, new IOException("Canceled"));
                } else {
                    listener.onResponse(call, response);
                }
                return;
            case 2:
                NamesPair pair2 = (NamesPair)target;
                Callback2 callback = (Callback2)argument1;
                Throwable error = (Throwable)argument2;
                callback.onFailure((ExecutorCall)pair2.call, error);
                return;
            case 3:
                ViewGroup viewGroup = (ViewGroup)target;
                View view = (View)argument1;
                TransitionInfo transition = (TransitionInfo)argument2;
                // The view's transition is ended before the controller is told the effect is
                // complete.
                viewGroup.endViewTransition(view);
                ((EffectController)transition.effect.controller).complete(transition);
                return;
            case 4:
                ApplicationContextHolder application = (ApplicationContextHolder)target;
                CoreUtils initCallback = (CoreUtils)argument1;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor)argument2;
                try {
                    FontProviderConfig config = CallableFactory.findFontConfig(application.context);
                    if (config == null) {
                        // Thrown inside the try, so it reaches the catch below, which reports it
                        // through onError and shuts the executor down.
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    FontMetadataLoader loader = (FontMetadataLoader)(MetadataLoader) config.loader;
                    // The executor is set under the loader's lock before load is called.
                    synchronized (loader.lock) {
                        loader.executor = threadPoolExecutor;
                    }
                    ((MetadataLoader) config.loader).load(new LoaderCallback(initCallback, threadPoolExecutor));
                    return;
                } catch (Throwable error2) {
                    initCallback.onError(error2);
                    threadPoolExecutor.shutdown();
                    return;
                }
            case 5:
                AtomicBoolean atomicBoolean = (AtomicBoolean)target;
                BuilderState completer = (BuilderState)argument1;
                ThrowingAction action = (ThrowingAction)argument2;
                // A set flag skips the action and leaves the completer untouched.
                if (atomicBoolean.get()) {
                    return;
                }
                try {
                    action.execute();
                    completer.set((Object) null);
                    return;
                } catch (Throwable error3) {
                    completer.setException(error3);
                    return;
                }
            case 6:
                WorkProcessor processor = (WorkProcessor)target;
                BuilderResult result = (BuilderResult)argument1;
                WorkRunner runner = (WorkRunner)argument2;
                processor.getClass();
                try {
                    // InterruptedException and ExecutionException leave reschedule at its true
                    // default.
                    reschedule = ((Boolean) result.future.get()).booleanValue();
                } catch (InterruptedException | ExecutionException ignored) {
                }
                synchronized (processor.lock) {
                    WorkId finishedId = FontFileUtils.copyOf(runner.spec);
                    String specId = finishedId.workSpecId;
                    // Removes the runner only if it is still this one, so a newer runner
                    // registered under the same id stays in place.
                    if (processor.findRunner(specId) == runner) {
                        processor.removeRunner(specId);
                    }
                    WorkLog.get().debug(WorkProcessor.TAG, WorkProcessor.class.getSimpleName() + " " + specId + " executed; reschedule = " + reschedule);
                    // Listeners are called while the lock is still held, each given the finished
                    // id and reschedule.
                    Iterator it = processor.listeners.iterator();
                    while (it.hasNext()) {
                        ((ExecutionListener) it.next()).onExecuted(finishedId, reschedule);
                    }
                }
                return;
            case 7:
                StartWorkTask startTask = (StartWorkTask)target;
                WorkToken token = (WorkToken)argument1;
                WorkProcessor processor2 = (WorkProcessor) startTask.processor;
                processor2.getClass();
                WorkId tokenId = token.id;
                String id = tokenId.workSpecId;
                ArrayList collected = new ArrayList();
                transactions = processor2.database;
                SpecLookup callable = new SpecLookup(processor2, collected, id);
                // The spec lookup runs inside one database transaction; collected is handed to the
                // lookup and later to the Request.
                WorkSpecRecord workSpec = (WorkSpecRecord) transactions.runInTransaction(new CallableLambda(18, callable));
                if (workSpec == null) {
                    // With no spec found, a kind 5 IndexedRunnable for the token id is posted on
                    // the serial executor and nothing is started.
                    WorkLog.get().warning(WorkProcessor.TAG, "Didn't find WorkSpec for id " + tokenId);
                    ((SerialRunner) processor2.taskExecutor.serialExecutor).execute(new IndexedRunnable(processor2, 5, tokenId));
                    return;
                }
                synchronized (processor2.lock) {
                    // Java monitors are reentrant, so the inner block on the same lock does not
                    // wait.
                    synchronized (processor2.lock) {
                        found = processor2.findRunner(id) == null ? 0 : 1;
                    }
                    if (found != 0) {
                        Set<WorkToken> set = (Set<WorkToken>) processor2.workTokens.get(id);
                        // Compares revisions with the first token already tracked for this id. An
                        // equal revision only adds the token to the set, while a different one
                        // posts the kind 5 runnable and starts nothing.
                        if (((WorkToken) set.iterator().next()).id.revision == tokenId.revision) {
                            set.add(token);
                            WorkLog.get().debug(WorkProcessor.TAG, "Work " + tokenId + " is already enqueued for processing");
                        } else {
                            ((SerialRunner) processor2.taskExecutor.serialExecutor).execute(new IndexedRunnable(processor2, 5, tokenId));
                        }
                        return;
                    }
                    // When no runner exists but the stored spec has another revision, for example
                    // spec 3 against token 2, nothing is started either.
                    if (workSpec.revision != tokenId.revision) {
                        ((SerialRunner) processor2.taskExecutor.serialExecutor).execute(new IndexedRunnable(processor2, 5, tokenId));
                        return;
                    }
                    Request request = new Request(processor2.appContext, processor2.config, processor2.taskExecutor, processor2, processor2.database, workSpec, collected);
                    WorkRunner runner2 = new WorkRunner(request);
                    DispatcherBase base = (DispatcherBase) runner2.taskExecutor.dispatcher;
                    JobContext emptyJob = CoreUtils.newEmptyJob();
                    base.getClass();
                    // Launches the runner on its task executor's dispatcher with a fresh empty
                    // job; once the future completes, the kind 6 listener runs on the serial
                    // executor.
                    BuilderResult resultFuture = FutureBuilders.launchFuture(CoreUtils.plusOptionalContext(base, emptyJob), new RunnerLambda(runner2, null, 1));
                    TaskRunnable runnable = new TaskRunnable(processor2, resultFuture, runner2, 6);
                    SerialRunner serialTaskExecutor = (SerialRunner) processor2.taskExecutor.serialExecutor;
                    resultFuture.future.addListener(runnable, serialTaskExecutor);
                    // The runner and a one-token set are recorded before the lock is released, so
                    // a later kind 7 for the same id finds the runner.
                    processor2.runners.put(id, runner2);
                    HashSet set2 = new HashSet();
                    set2.add(token);
                    processor2.workTokens.put(id, set2);
                }
                WorkLog.get().debug(WorkProcessor.TAG, new StringBuilder(WorkProcessor.class.getSimpleName()).append(": processing ").append(tokenId).toString());
                return;
            default:
                AtomicBoolean atomicBoolean2 = (AtomicBoolean)target;
                BuilderState completer2 = (BuilderState)argument1;
                Invoker invoker = (Invoker)argument2;
                // Works like kind 5, except that the completer receives the invoker's return
                // value.
                if (atomicBoolean2.get()) {
                    return;
                }
                try {
                    completer2.set(invoker.invoke());
                    return;
                } catch (Throwable error4) {
                    completer2.setException(error4);
                    return;
                }
        }
    }
}
