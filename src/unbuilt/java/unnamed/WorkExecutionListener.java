package unnamed;

import androidx.work.impl.WorkDatabase;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * Reacts to each finished piece of work by queuing a ScheduleRunnable, built from the scheduler
 * list, work key, processor and work database, on the given executor.
 */
public final class WorkExecutionListener implements ExecutionListener {
    public final Executor executor;
    public final List schedulers;
    public final HeaderBuilder processor;
    public final WorkDatabase workDatabase;

    public WorkExecutionListener(Executor executor, List schedulers, HeaderBuilder processor, WorkDatabase workDatabase) {
        this.executor = executor;
        this.schedulers = schedulers;
        this.processor = processor;
        this.workDatabase = workDatabase;
    }

    @Override
    public final void onExecuted(WorkKey workKey, boolean needsReschedule) {
        // The runnable is only handed to the executor here, so when it runs and on which thread
        // depends on that executor.
        Runnable runnable = new ScheduleRunnable(this.schedulers, workKey, this.processor, this.workDatabase, 2);
        this.executor.execute(runnable);
    }
}
