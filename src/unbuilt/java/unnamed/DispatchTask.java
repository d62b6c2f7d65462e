/*
 * Bundles an action code and a target object into a Runnable that can be posted to a view, handler
 * or executor. run switches on the code, casts the target to the class that case expects and
 * performs one small step, such as a scroll frame, a sheet settle, a fade-out, a menu rebuild or a
 * scheduler drain. A code paired with a target of another class fails with ClassCastException.
 * Some cases post this same instance, or a stored sibling task, again, so one object drives a
 * frame loop until its stop test passes.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Point;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.HapticFeedbackConstants;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import java.util.logging.Level;
import java.util.logging.Logger;

/* Runs one of several posted actions; the type selects which one applies to the target. */
public final class DispatchTask implements Runnable {

    /**
     * Action code read by run. Values 0 to 19 each have their own case; any other value falls to
     * the default, which treats the target as a DragHelper and resets its drag state to 0.
     */
    public final int type;

    /**
     * Object the chosen case acts on. It must be an instance of the class that case casts it to,
     * and nothing checks this before the cast.
     */
    public final Object target;

    public DispatchTask(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        try {
            switch (this.type) {
                case 0:
                    {
                        ListAutoScroller scroller = (ListAutoScroller) this.target;
                        DropDownList targetView = scroller.target;
                        ScrollRamp ramp = scroller.ramp;
                        // Once animating is false nothing happens and nothing is reposted, so
                        // clearing that flag ends the frame loop.
                        if (scroller.animating) {
                            // On the first frame after a reset, the ramp starts now and stopTime
                            // -1 marks it as not yet stopping. lastTime is set here, so the first
                            // delta spans only the few milliseconds until the clock is read again
                            // below.
                            if (scroller.needsReset) {
                                scroller.needsReset = false;
                                long now = ramp.startTime = AnimationUtils.currentAnimationTimeMillis();
                                ramp.stopTime = -1L;
                                ramp.lastTime = now;
                                ramp.stopValue = 0.5F;
                            }
                            // The loop ends when a stop time has been set and its ramp-down
                            // duration has fully passed, or when shouldAnimate says no. In either
                            // case animating is cleared and the task is not reposted.
                            if (ramp.stopTime > 0L
                                    && AnimationUtils.currentAnimationTimeMillis() > ramp.stopTime + ramp.rampDownDuration
                                    || !scroller.shouldAnimate()) {
                                scroller.animating = false;
                            } else {
                                if (scroller.needsCancel) {
                                    // A one-shot synthetic ACTION_CANCEL at (0, 0) is sent to the
                                    // target view so it abandons the gesture it was tracking
                                    // before the list scrolls under it. The event is recycled
                                    // right after use.
                                    scroller.needsCancel = false;
                                    long uptimeMillis;
                                    MotionEvent event = MotionEvent.obtain(uptimeMillis = SystemClock.uptimeMillis(),
                                            uptimeMillis, MotionEvent.ACTION_CANCEL, 0.0F, 0.0F, 0);
                                    targetView.onTouchEvent(event);
                                    event.recycle();
                                }
                                // lastTime stays 0 until the ramp has been started, so no elapsed
                                // time can be measured from it and the state is reported as
                                // invalid instead.
                                if (ramp.lastTime != 0L) {
                                    long now = AnimationUtils.currentAnimationTimeMillis();
                                    float value = ramp.valueAt(now);
                                    long elapsed = now - ramp.lastTime;
                                    ramp.lastTime = now;
                                    // The factor 4v - 4v² is 0 at v = 0 and v = 1 and peaks at 1
                                    // when v = 0.5. For example, v = 0.25, 16 ms elapsed and
                                    // velocity 2 give 16 × 0.75 × 2 = 24 pixels, truncated to an
                                    // int.
                                    int delta = (int) (elapsed * (value * 4.0F + -4.0F * value * value) * ramp.velocity);
                                    scroller.listView.scrollListBy(delta);
                                    // Reposting itself on the next animation frame keeps the
                                    // scroll running until the stop test above clears animating.
                                    targetView.postOnAnimation(this);
                                } else {
                                    Diagnostics.invalidState("Cannot compute scroll delta before calling start()");
                                }
                            }
                        }
                        return;
                    }
                case 1:
                    {
                        SettleTask task = (SettleTask) this.target;
                        // Cleared first, so the task is already marked as no longer queued when
                        // settle or the state change below runs.
                        task.posted = false;
                        BottomSheetBehavior behavior = (BottomSheetBehavior) task.behavior;
                        DragHelper dragHelper = behavior.viewDragHelper;
                        // While the drag helper still reports settling, settle runs again;
                        // otherwise setStateInternal gets the target state only while the sheet is settling.
                        if (dragHelper != null && dragHelper.continueSettling()) {
                            task.settle(task.targetState);
                        } else if (behavior.state == BottomSheetBehavior.STATE_SETTLING) {
                            behavior.setStateInternal(task.targetState);
                        }
                        return;
                    }
                case 2:
                    try {
                        HostActivity.performBackPressed((HostActivity) this.target);
                    } catch (IllegalStateException e) {
                        // Only an IllegalStateException with exactly this message, about acting
                        // after state has been saved, is swallowed. An exception with any other
                        // message is rethrown.
                        if (!TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                            throw e;
                        }
                    } catch (NullPointerException e) {
                        // Likewise, only a NullPointerException with exactly this message about a
                        // missing host handler is dropped. In both swallowed cases the back press
                        // is abandoned without an error.
                        if (!TextUtils.equals(e.getMessage(),
                                "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                            throw e;
                        }
                    }
                    return;
                case 3:
                    {
                        DialogFragmentBase fragment = (DialogFragmentBase) this.target;
                        fragment.dismissListener.onDismiss(fragment.dialog);
                        return;
                    }
                case 4:
                    {
                        DropDownList list = (DropDownList) this.target;
                        list.hoverTask = null;
                        list.drawableStateChanged();
                        return;
                    }
                case 5:
                    ((DelayedStarter) this.target).start();
                    return;
                case 6:
                    {
                        FastScrollbar scrollbar = (FastScrollbar) this.target;
                        ValueAnimator animator = scrollbar.fadeAnimator;
                        int state = scrollbar.animationState;
                        // State 1 cancels the running animator before fading, state 2 fades
                        // straight away, and any other state leaves the scrollbar alone.
                        if (state != 1) {
                            if (state != 2) {
                                return;
                            }
                        } else {
                            animator.cancel();
                        }
                        // State 3 is recorded first. The animator then runs from its current
                        // animated value down to 0 over 500 ms, so a fade started mid-animation
                        // continues from where it is. The animator must hold float values for the
                        // Float cast to work.
                        scrollbar.animationState = 3;
                        animator.setFloatValues((Float) animator.getAnimatedValue(), 0.0F);
                        animator.setDuration(500L);
                        animator.start();
                        return;
                    }
                case 7:
                    {
                        AnchoredPopup popup = (AnchoredPopup) this.target;
                        if (popup.anchor != null) {
                            popup.rebuild();
                        }
                        return;
                    }
                case 8:
                    {
                        ((PopupController) this.target).hide(true);
                        return;
                    }
                case 9:
                    {
                        PendingUpdater updater = (PendingUpdater) this.target;
                        // The flag is cleared before applying, so during and after applyUpdate the
                        // updater no longer counts an update as pending.
                        updater.updatePending = false;
                        updater.applyUpdate();
                        return;
                    }
                case 10:
                    {
                        Object pending;
                        // The value is swapped for NOT_SET inside one dataLock section, so no
                        // other holder of the lock sees it half taken. setValue then runs after
                        // the lock is released.
                        synchronized (((ObservableValue) this.target).dataLock) {
                            pending = ((ObservableValue) this.target).pendingData;
                            ((ObservableValue) this.target).pendingData = ObservableValue.NOT_SET;
                        }
                        ((ObservableValue) this.target).setValue(pending);
                        return;
                    }
                case 11:
                    {
                        ViewGroup container = ((ListScreen) this.target).listContainer;
                        container.focusableViewAvailable(container);
                        return;
                    }
                case 12:
                    ((Refresher) this.target).refresh();
                    return;
                case 13:
                    {
                        ((HapticTarget) this.target).view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                        return;
                    }
                case 14:
                    {
                        ((StaggeredGridLayoutManager) this.target).checkForGaps();
                        return;
                    }
                case 15:
                    {
                        TaskScheduler scheduler = (TaskScheduler) this.target;
                        ScheduledTask next;
                        // runCount is raised and the first task is chosen in one locked section of
                        // the scheduler. A null result means there is nothing to run, and the
                        // thread name is never touched.
                        synchronized (scheduler) {
                            scheduler.runCount++;
                            next = scheduler.nextTask();
                        }
                        if (next != null) {
                            Thread thread = Thread.currentThread();
                            // The worker thread takes each task's name while that task runs. This
                            // saved name is restored on every exit below, whether normal or
                            // exceptional.
                            String originalName = thread.getName();
                            while (true) {
                                ScheduledTask task = next;
                                Throwable failure;
                                // Any throwable in setup, in the run itself, in logging or in
                                // bookkeeping breaks out of this labeled block with failure set.
                                // Control then skips the success path and lands in the failure
                                // handling after the block.
                                failed: {
                                    Logger logger;
                                    TaskQueue queue;
                                    boolean loggable;
                                    long startNanos;
                                    try {
                                        thread.setName(task.name);
                                        logger = ((TaskScheduler) this.target).logger;
                                        queue = task.queue;
                                        loggable = logger.isLoggable(Level.FINE);
                                        // Timing is measured only when FINE logging is on;
                                        // otherwise startNanos stays -1 and is never read.
                                        if (loggable) {
                                            startNanos = System.nanoTime();
                                            TaskLogging.log(logger, task, queue, "starting");
                                        } else {
                                            startNanos = -1L;
                                        }
                                    } catch (Throwable t) {
                                        failure = t;
                                        break failed;
                                    }
                                    long delayNanos;
                                    try {
                                        // runOnce returns a value in nanoseconds that is handed
                                        // straight to afterRun together with the success flag.
                                        delayNanos = task.runOnce();
                                    } catch (Throwable t) {
                                        // A failed run is logged with its elapsed time before
                                        // failure is set. If that log call itself throws, its
                                        // throwable replaces the task's and is the one handled.
                                        if (loggable) {
                                            try {
                                                TaskLogging.log(logger, task, queue,
                                                        "failed a run in " + TaskLogging.formatDuration(System.nanoTime() - startNanos));
                                            } catch (Throwable logFailure) {
                                                failure = logFailure;
                                                break failed;
                                            }
                                        }
                                        failure = t;
                                        break failed;
                                    }
                                    if (loggable) {
                                        try {
                                            TaskLogging.log(logger, task, queue,
                                                    "finished run in " + TaskLogging.formatDuration(System.nanoTime() - startNanos));
                                        } catch (Throwable t) {
                                            failure = t;
                                            break failed;
                                        }
                                    }
                                    try {
                                        TaskScheduler owner = (TaskScheduler) this.target;
                                        // Recording the finished run and choosing the next task
                                        // share one locked section, so no other thread holding the
                                        // scheduler lock can act between the two.
                                        synchronized (owner) {
                                            owner.afterRun(task, delayNanos, true);
                                            next = owner.nextTask();
                                        }
                                    } catch (Throwable t) {
                                        failure = t;
                                        break failed;
                                    }
                                    // Tasks keep running on this thread until nextTask returns
                                    // null; the thread's own name is then restored.
                                    if (next == null) {
                                        thread.setName(originalName);
                                        return;
                                    }
                                    continue;
                                }
                                try {
                                    TaskScheduler owner = (TaskScheduler) this.target;
                                    synchronized (owner) {
                                        // The failed task is recorded with delay -1 and a false
                                        // success flag before the throwable is handled.
                                        owner.afterRun(task, -1L, false);
                                    }
                                    // An InterruptedException is not rethrown. Instead the
                                    // thread's interrupt flag is set again so callers further up
                                    // still see the interruption, and run returns normally.
                                    if (!(failure instanceof InterruptedException)) {
                                        throw failure;
                                    }
                                    Thread.currentThread().interrupt();
                                } catch (Throwable t) {
                                    // Restores the thread name even when afterRun or the rethrow
                                    // fails.
                                    thread.setName(originalName);
                                    throw t;
                                }
                                thread.setName(originalName);
                                return;
                            }
                        }
                        return;
                    }
                case 16:
                    {
                        View iconView = ((TextInputLayout) this.target).endLayout.endIconView;
                        // The end icon is clicked programmatically, and its drawables jump
                        // straight to their final state instead of animating the pressed state.
                        iconView.performClick();
                        iconView.jumpDrawablesToCurrentState();
                        return;
                    }
                case 17:
                    {
                        ((Toolbar) this.target).showOverflowMenu();
                        return;
                    }
                case 18:
                    {
                        ToolbarBar bar = (ToolbarBar) this.target;
                        Window.Callback callback = bar.windowCallback;
                        Menu menu = bar.obtainMenu();
                        MenuModel model;
                        if (menu instanceof MenuModel) {
                            model = (MenuModel) menu;
                        } else {
                            model = null;
                        }
                        // Updates from a MenuModel are paused while the menu is cleared and
                        // refilled, and resumed in finally so that a throwing callback still
                        // leaves them running. Other Menu types are used without pausing.
                        if (model != null) {
                            model.pauseUpdates();
                        }
                        try {
                            menu.clear();
                            // If either the create callback or the prepare callback declines, the
                            // menu is cleared again, leaving it empty rather than half built.
                            // onPreparePanel is given no view.
                            if (!callback.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu) || !callback.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)) {
                                menu.clear();
                            }
                        } finally {
                            if (model != null) {
                                model.resumeUpdates();
                            }
                        }
                        return;
                    }
                case 19:
                    {
                        DragScroller dragScroller = (DragScroller) this.target;
                        DispatchTask scrollTask = (DispatchTask) dragScroller.scrollTask;
                        RecyclerHost host = (RecyclerHost) dragScroller.host;
                        RecyclerView recyclerView = host.recyclerView;
                        // The band at each end is 12.5% of the host height, so for a height of 800
                        // it is 100 pixels.
                        int edge = (int) (host.height() * 0.125F);
                        int y = ((Point) dragScroller.currentPoint).y;
                        int overshoot;
                        // overshoot is negative inside the top band (y - edge), positive inside
                        // the bottom band (y - height + edge), and 0 otherwise. With height 800, y
                        // = 795 gives 95 and y = 20 gives -80.
                        if (y <= edge) {
                            overshoot = y - edge;
                        } else if (y >= host.height() - edge) {
                            overshoot = ((Point) dragScroller.currentPoint).y - host.height() + edge;
                        } else {
                            overshoot = 0;
                        }
                        // Outside both bands nothing is reposted, so the scroll loop stops as soon
                        // as the pointer leaves them.
                        if (overshoot != 0) {
                            // Until scrolling has begun, the pointer must also have moved at least
                            // a quarter of the band from where the drag started (25 pixels for
                            // height 800). So a drag that starts inside a band does not scroll at
                            // once.
                            if (!dragScroller.scrolling) {
                                Point current = (Point) dragScroller.currentPoint;
                                int threshold = (int) (host.height() * 0.125F * 0.25F);
                                if (Math.abs(((Point) dragScroller.startPoint).y - current.y) < threshold) {
                                    return;
                                }
                            }
                            dragScroller.scrolling = true;
                            // edge now holds the overshoot capped at the band height; a negative
                            // overshoot is always taken as it is.
                            if (overshoot <= edge) {
                                edge = overshoot;
                            }
                            int maxDistance = (int) (host.height() * 0.125F);
                            int direction = (int) Math.signum(edge);
                            // The step is 70 scaled by the tenth power of how deep the pointer is
                            // in the band, so speed rises sharply near the end. With height 800,
                            // overshoot 95 gives 0.95^10 ≈ 0.599 and a step of 41, while overshoot
                            // 60 gives about 0.42, which truncates to 0.
                            int step = (int) ((float) (direction * 70)
                                    * (float) Math.pow(Math.min(1.0F, (float) Math.abs(edge) / maxDistance), 10.0));
                            // A zero step is replaced by the direction, ±1, so a nonzero amount is
                            // always passed while the pointer is in a band.
                            recyclerView.T(0, step != 0 ? step : direction, null);
                            // Removing before posting keeps at most one copy of scrollTask queued
                            // on the recycler view.
                            recyclerView.removeCallbacks(scrollTask);
                            recyclerView.postOnAnimation(scrollTask);
                        }
                        return;
                    }
                default:
                    ((DragHelper) this.target).setDragState(0);
                    return;
            }
        } catch (Throwable thrown) {
            // Whatever a case throws, checked or not, leaves run as the same object rather than
            // wrapped.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the throwable is thrown as it is while the
        // compiler treats it as unchecked. The RuntimeException return type only lets callers
        // write throw rethrow(...); the method never returns.
        throw (T) thrown;
    }
}
