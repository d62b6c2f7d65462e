/*
 * Routes a Callback invocation to one small action chosen by a fixed case number, casting the
 * stored target and the incoming value to whatever that case expects. The actions range from
 * printing collection elements and choosing the best layout of ranges to delivering torrent
 * events, closing a stream session, dismissing a login dialog and cancelling a task. Both fields
 * are final, so one router runs the same branch on every call and holds no other state. Most
 * branches return UnitValue.INSTANCE; cases 12, 14, 16, 19 and 20 return a computed value and case
 * 0 returns a string.
 */
package unnamed;

// The library cases of CallbackRouter and its app case 13, which no screen uses (see README).
// src/main/java/unnamed/CallbackRouter.java holds cases 1, 6 and 17 (remote services), 9 and 23
// (lists tab), 10 (folder list), 11 (torrent monitor), 21 (start screen) and 22 (theme picker),
// and the (int, Object) constructor.

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.drabetra.unchained.R;
import com.github.drabetra.unchained.data.local.CompleteRemoteService;
import com.github.drabetra.unchained.data.local.RemoteDevice;
import com.github.drabetra.unchained.data.local.RemoteService;
import com.github.drabetra.unchained.data.model.DownloadItem;
import com.github.drabetra.unchained.remotedevice.view.RemoteServiceFragment;
import com.github.drabetra.unchained.remoteservice.view.CompleteServiceFragment;
import com.github.drabetra.unchained.start.view.StartFragment;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Routes every Callback call to one branch picked by caseId. The target's type depends on that
 * branch, so a mismatched pair fails with ClassCastException on the first invoke. Ids with no case
 * of their own fall to default, which treats target as a ValueSink.
 */
public final class CallbackRouter implements Callback {
    /**
     * Chooses the branch of invoke and never changes after construction, so it also fixes the type
     * that target must have.
     */
    public final int caseId;
    /**
     * Cast afresh on every invoke to the type of the chosen case; it is never reassigned.
     */
    public final Object target;

    /**
     * Always uses case 15, which cancels the TaskHandle. The owner argument is not stored.
     */
    public CallbackRouter(TaskHandle target, TaskOwner owner) {
        this.caseId = 15;
        this.target = target;
    }

    @Override // unnamed.Callback
    public final Object invoke(Object value) {
        switch (this.caseId) {
            case 0:
                // Compares by identity so a collection that contains itself prints a placeholder
                // instead of recursing forever.
                if (value == ((BaseCollection) target)) {
                    return "(this Collection)";
                }
                // String.valueOf prints a null element as "null" instead of throwing.
                return String.valueOf(value);
            case 2: {
                // target keeps the best summary seen so far; each call scores one candidate list
                // of entries against it.
                RangeState rangeState = (RangeState) target;
                List entries = (List) value;
                RangeSummary emptySummary = RangeSummary.EMPTY;
                Iterator it = entries.iterator();
                // Sum of missing positions over all entries; a lower total ranks better in the
                // comparison below.
                int total = 0;
                while (it.hasNext()) {
                    RangeEntry rangeEntry = (RangeEntry) it.next();
                    IntSpan span = rangeEntry.range;
                    // Adds the positions an entry's range leaves without items. For a range 3..7
                    // holding 4 items this adds (7-3)+1-4 = 1. The total goes negative when an
                    // entry holds more items than its range covers.
                    total += ((span.last - span.first) + 1) - rangeEntry.items.size();
                }
                // The list is walked twice more to find the smallest first and the largest last;
                // an empty list never gets past these checks.
                Iterator it2 = entries.iterator();
                if (it2.hasNext()) {
                    int min = ((RangeEntry) it2.next()).range.first;
                    while (it2.hasNext()) {
                        int min2 = ((RangeEntry) it2.next()).range.first;
                        if (min > min2) {
                            min = min2;
                        }
                    }
                    Iterator it3 = entries.iterator();
                    if (it3.hasNext()) {
                        int max = ((RangeEntry) it3.next()).range.last;
                        while (it3.hasNext()) {
                            int max2 = ((RangeEntry) it3.next()).range.last;
                            if (max < max2) {
                                max = max2;
                            }
                        }
                        // Spans from the smallest first to the largest last with step 1. For
                        // entries 1..4 and 3..6 this is 1..6, and positions 3 and 4 give overlaps
                        // = 2.
                        IntSpan fullSpan = new SteppedIntSpan(min, max, 1);
                        // Count the positions covered by more than one entry.
                        int overlaps;
                        // The emptiness test only applies when the span also implements
                        // Collection; otherwise the scan below runs directly.
                        if (fullSpan instanceof Collection && ((Collection) fullSpan).isEmpty()) {
                            overlaps = 0;
                        } else {
                            Iterator it4 = fullSpan.iterator();
                            overlaps = 0;
                            // Reads hasNext as a field of SpanIterator and takes values through
                            // IntCursor, so the span's iterator must be both.
                            while (((SpanIterator) it4).hasNext) {
                                int position = ((IntCursor) it4).nextInt();
                                // Each position rescans the entries, so the work grows with span
                                // length times entry count; for 1..6 with two entries that is at
                                // most 12 contains checks.
                                Iterator it5 = entries.iterator();
                                int matches = 0;
                                while (it5.hasNext()) {
                                    if (((RangeEntry) it5.next()).range.contains(position)) {
                                        matches++;
                                    }
                                    // Stops at the second match so each position adds at most one,
                                    // however many entries cover it.
                                    if (matches > 1) {
                                        // Guards the int counter against wrapping past
                                        // Integer.MAX_VALUE.
                                        if (++overlaps < 0) {
                                            CountChecks.throwOverflow();
                                            // Only reached if throwOverflow returns; throwing null
                                            // raises a NullPointerException, so the loop never
                                            // continues with a wrapped count.
                                            throw null;
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                        RangeSummary newSummary = new RangeSummary(entries, total, overlaps);
                        // The stored summary is read as a RangeSummary and must not be null, since
                        // its overlaps and total are read next.
                        RangeSummary previous = (RangeSummary) rangeState.summary;
                        // Keep the summary with fewer overlaps, then fewer missing items.
                        int compare = CoreUtils.compare(overlaps, previous.overlaps);
                        // Replaces the summary only when it is strictly better. On a tie in both
                        // overlaps and total, the previous summary stays.
                        if ((compare == 0 ? CoreUtils.compare(total, previous.total) : compare) < 0) {
                            // E.g. new overlaps 1 and total 5 against previous 2 and 0: overlaps
                            // alone decide, so the new summary wins despite more missing
                            // positions.
                            rangeState.summary = newSummary;
                        }
                        return UnitValue.INSTANCE;
                    }
                    // An empty list reaches throwEmpty. If that returns, the caller gets null.
                    Errors.throwEmpty();
                } else {
                    Errors.throwEmpty();
                }
                return null;
            }
            case 3: {
                // The view model supplies the flag, handler, pending runnable and listener list
                // that decide how this event is delivered.
                TorrentViewModel2 torrentViewModel2 = (TorrentViewModel2) target;
                Event event = (Event) value;
                StateFlag stateFlag = torrentViewModel2.flag;
                PendingDispatch pendingDispatch = torrentViewModel2.pendingRunnable;
                // With the flag set, only the latest event is delivered. A pending post is
                // removed, the new event replaces the stored one, and one post is queued, so
                // events arriving before the handler runs are dropped.
                if (((Boolean) stateFlag.getValue()).booleanValue()) {
                    Handler handler = (Handler) torrentViewModel2.handler.getValue();
                    handler.removeCallbacks(pendingDispatch);
                    ((AtomicReference) pendingDispatch.pendingEvent).set(event);
                    // Storing before posting means the runnable, when it runs, reads the event set
                    // just now.
                    handler.post(pendingDispatch);
                } else {
                    // Without the flag, listeners run synchronously on the caller's thread. The
                    // CopyOnWriteArrayList iterator is a snapshot, so listeners added or removed
                    // meanwhile do not affect this pass.
                    Iterator listeners = ((CopyOnWriteArrayList) torrentViewModel2.listeners).iterator();
                    // A listener that throws ends the pass, so later listeners miss this event.
                    while (listeners.hasNext()) {
                        ((Callback) listeners.next()).invoke(event);
                    }
                }
                return UnitValue.INSTANCE;
            }
            case 4: {
                // The incoming value is ignored; the binding's deferred result is always completed
                // with null.
                ListItemThemeBinding listItemThemeBinding = (ListItemThemeBinding) target;
                ((PendingResult) listItemThemeBinding.deferred).complete(null);
                return UnitValue.INSTANCE;
            }
            case 5: {
                DownloadController downloadController = (DownloadController) target;
                // Ignores the value and always calls update with null and false.
                downloadController.downloads.update(null, false);
                return UnitValue.INSTANCE;
            }
            case 7: {
                StreamSession streamSession = (StreamSession) target;
                // A null throwable only skips the channel step; closing the pool below still
                // depends on the holder mode.
                Throwable throwable = (Throwable) value;
                // A null throwable adds nothing to the channel.
                if (throwable != null) {
                    streamSession.channel.offer(new FailureResult(throwable));
                }
                // Runs whether or not a throwable arrived; a LOCKED holder keeps its pool open.
                if (streamSession.holder.mode != Mode.LOCKED) {
                    ((ViewPool) streamSession.holder.getValue()).close();
                }
                return UnitValue.INSTANCE;
            }
            // Only sets the failure flag; value is ignored and nothing is reported.
            case 8:
                ((IoErrorHandler) target).failed = true;
                return UnitValue.INSTANCE;
            case 12: {
                DetailPresenter detailPresenter = (DetailPresenter) target;
                Payload payload = (Payload) value;
                // Returns a fresh loader for each payload; nothing is cached between calls.
                return new DetailLoader(detailPresenter, payload);
            }
            case 13: {
                // target is cast to DialogHost but used as a BaseFragment; value must be a
                // ValueEvent whose value is a LoginState, and a null state dismisses nothing.
                BaseFragment baseFragment = (DialogHost) target;
                LoginState loginState = (LoginState) ((ValueEvent) value).value;
                if (loginState instanceof LoginIdle) {
                    // Only Idle and Cancelled dismiss the dialog. Other states leave it open.
                    baseFragment.dismissDialog(false, false);
                } else if (loginState instanceof LoginCancelled) {
                    baseFragment.dismissDialog(false, false);
                }
                return UnitValue.INSTANCE;
            }
            case 14:
                // value must be a non-null Integer, since it is unboxed; the group for that index
                // is returned as is.
                return ((GroupSource) target).getGroup(((Integer) value).intValue());
            case 15: {
                TaskHandle taskHandle = (TaskHandle) target;
                // Passes null as the cancel argument and ignores value.
                taskHandle.cancel(null);
                return UnitValue.INSTANCE;
            }
            case 16: {
                ErrorFormatter errorFormatter = (ErrorFormatter) target;
                // A null value fails here on unboxing; the same code feeds both the formatted
                // prefix and the error lookup.
                int code = ((Integer) value).intValue();
                // Produces "<formatted code>: <description>" for one code.
                return errorFormatter.formatCode(code) + ": " + errorFormatter.errorFor(code).describe();
            }
            case 18: {
                LinkHolder linkHolder = (LinkHolder) target;
                LinkInfo linkInfo = (LinkInfo) value;
                // Each call overwrites the stored info; a null value clears it.
                linkHolder.info = linkInfo;
                return UnitValue.INSTANCE;
            }
            case 19: {
                Invoker invoker = (Invoker) target;
                // value is ignored; whatever the invoker returns, null included, is passed back.
                return invoker.invoke();
            }
            case 20: {
                ItemPresenter itemPresenter = (ItemPresenter) target;
                // value is ignored; the presenter's result is returned directly.
                return itemPresenter.present();
            }
            // value goes to the sink unchanged, null included.
            default:
                ((ValueSink) target).accept(value);
                return UnitValue.INSTANCE;
        }
    }
}
