/*
 * Runs a task directly on the calling thread; a throwable from it is passed to
 * ErrorReporter.report and thrown again. Afterwards, if the shared TaskExecutor is not
 * AutoCloseable, it is shut down and awaited when it is an ExecutorService other than the common
 * ForkJoinPool. A TaskExecutor that is not an ExecutorService leads to
 * ExecutorSupport.handleNonExecutor instead.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class TaskRunner {

  public final FolderFragmentRef owner;

  public TaskRunner(FolderFragmentRef owner) {
    this.owner = owner;
  }

  public void execute(Runnable r, String name) {
    TaskExecutor executor = TaskExecutor.shared;
    TimeUnit unit = TimeUnit.DAYS;
    try {
      r.run();
    } catch (Throwable e) {
      name.concat(".exception");
      ErrorReporter.report(Tracing.traceUnsafeDisabled, e);
      // Reports the failure and then throws it on to the caller.
      throw e;
    } finally {
      // shuts the executor down and waits until it has terminated
      if (!(executor instanceof AutoCloseable)) {
        if (!((Object) executor instanceof ExecutorService)) {
          ExecutorSupport.handleNonExecutor();
          return;
        }
        ExecutorService service = (ExecutorService) (Object) executor;
        // The common ForkJoinPool is shared by the whole runtime, so it is left alone.
        if (service != ForkJoinPool.commonPool()) {
          boolean terminated = service.isTerminated();
          if (!terminated) {
            boolean interrupted = false;
            try {
              service.shutdown();
              while (true) {
                try {
                  // Waits in one-day slices and leaves the loop only once termination is reported.
                  terminated = service.awaitTermination(1L, unit);
                  if (terminated) {
                    break;
                  }
                } catch (InterruptedException e) {
                  // The first interrupt switches to shutdownNow to cancel queued work; later
                  // interrupts are ignored and waiting goes on.
                  if (!interrupted) {
                    service.shutdownNow();
                    interrupted = true;
                  }
                }
              }
            } finally {
              // Restores the interrupt status that was consumed while waiting, so callers can
              // still see it.
              if (interrupted) {
                Thread.currentThread().interrupt();
              }
            }
          }
        }
      }
    }
  }
}
