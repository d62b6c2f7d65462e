package unnamed;

// The library cases of CallbackRouter and its app cases not joined yet, moved out of
// src/main/java/unnamed/CallbackRouter.java, which holds the joined cases (see README): cases 1,
// 6 and 17 (remote services), 9 and 23 (lists tab), 21 (start screen) and 22 (theme picker), and
// the (int, Object) constructor.

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.drabetra.unchained.R;
import com.github.drabetra.unchained.base.MainActivity;
import com.github.drabetra.unchained.data.local.CompleteRemoteService;
import com.github.drabetra.unchained.data.local.RemoteDevice;
import com.github.drabetra.unchained.data.local.RemoteService;
import com.github.drabetra.unchained.data.model.DownloadItem;
import com.github.drabetra.unchained.data.model.TorrentItem;
import com.github.drabetra.unchained.data.service.ForegroundTorrentService;
import com.github.drabetra.unchained.remotedevice.view.RemoteServiceFragment;
import com.github.drabetra.unchained.remoteservice.view.CompleteServiceFragment;
import com.github.drabetra.unchained.start.view.StartFragment;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Routes every Callback call to one branch picked by caseId. The target's type depends on that
 * branch, so a mismatched pair fails with ClassCastException on the first invoke. Ids with no case
 * of their own fall to default, which treats target as a ValueSink.
 */
public final class CallbackRouter implements Callback {
    public final int caseId;
    public final Object target;

    /**
     * Always uses case 15, which cancels the TaskHandle. The owner argument is not stored.
     */
    public CallbackRouter(TaskHandle target, TaskOwner owner) {
        this.caseId = 15;
        this.target = target;
    }

    @Override // unnamed.Callback
    public final Object invoke(Object obj) {
        int i = this.caseId;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                // Compares by identity so a collection that contains itself prints a placeholder
                // instead of recursing forever.
                if (obj == ((BaseCollection) obj2)) {
                    return "(this Collection)";
                }
                return String.valueOf(obj);
            case 2: {
                RangeState rangeState = (RangeState) obj2;
                List entries = (List) obj;
                RangeSummary emptySummary = RangeSummary.EMPTY;
                Iterator it = entries.iterator();
                int total = 0;
                while (it.hasNext()) {
                    RangeEntry rangeEntry = (RangeEntry) it.next();
                    IntSpan span = rangeEntry.range;
                    // Adds the positions an entry's range leaves without items. For a range 3..7
                    // holding 4 items this adds (7-3)+1-4 = 1. The total goes negative when an
                    // entry holds more items than its range covers.
                    total += ((span.last - span.first) + 1) - rangeEntry.items.size();
                }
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
                        if (fullSpan instanceof Collection && ((Collection) fullSpan).isEmpty()) {
                            overlaps = 0;
                        } else {
                            Iterator it4 = fullSpan.iterator();
                            overlaps = 0;
                            while (((SpanIterator) it4).hasNext) {
                                int position = ((IntCursor) it4).nextInt();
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
                                            throw null;
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                        RangeSummary newSummary = new RangeSummary(entries, total, overlaps);
                        RangeSummary previous = (RangeSummary) rangeState.summary;
                        // Keep the summary with fewer overlaps, then fewer missing items.
                        int compare = CoreUtils.compare(overlaps, previous.overlaps);
                        // Replaces the summary only when it is strictly better. On a tie in both
                        // overlaps and total, the previous summary stays.
                        if ((compare == 0 ? CoreUtils.compare(total, previous.total) : compare) < 0) {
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
                TorrentViewModel2 torrentViewModel2 = (TorrentViewModel2) obj2;
                Event event = (Event) obj;
                StateFlag stateFlag = torrentViewModel2.flag;
                PendingDispatch pendingDispatch = torrentViewModel2.pendingRunnable;
                // With the flag set, only the latest event is delivered. A pending post is
                // removed, the new event replaces the stored one, and one post is queued, so
                // events arriving before the handler runs are dropped.
                if (((Boolean) stateFlag.getValue()).booleanValue()) {
                    Handler handler = (Handler) torrentViewModel2.handler.getValue();
                    handler.removeCallbacks(pendingDispatch);
                    ((AtomicReference) pendingDispatch.pendingEvent).set(event);
                    handler.post(pendingDispatch);
                } else {
                    // Without the flag, listeners run synchronously on the caller's thread. The
                    // CopyOnWriteArrayList iterator is a snapshot, so listeners added or removed
                    // meanwhile do not affect this pass.
                    Iterator listeners = ((CopyOnWriteArrayList) torrentViewModel2.listeners).iterator();
                    while (listeners.hasNext()) {
                        ((Callback) listeners.next()).invoke(event);
                    }
                }
                return UnitValue.INSTANCE;
            }
            case 4: {
                ListItemThemeBinding listItemThemeBinding = (ListItemThemeBinding) obj2;
                ((PendingResult) listItemThemeBinding.deferred).complete(null);
                return UnitValue.INSTANCE;
            }
            case 5: {
                DownloadController downloadController = (DownloadController) obj2;
                downloadController.downloads.update(null, false);
                return UnitValue.INSTANCE;
            }
            case 7: {
                StreamSession streamSession = (StreamSession) obj2;
                Throwable throwable = (Throwable) obj;
                // A null throwable adds nothing to the channel.
                if (throwable != null) {
                    streamSession.channel.offer(new FailureResult(throwable));
                }
                if (streamSession.holder.mode != Mode.LOCKED) {
                    ((ViewPool) streamSession.holder.getValue()).close();
                }
                return UnitValue.INSTANCE;
            }
            case 8:
                ((IoErrorHandler) obj2).failed = true;
                return UnitValue.INSTANCE;
            case 10: {
                ItemAdapter itemAdapter = (ItemAdapter) obj2;
                TorrentListState torrentListState = itemAdapter.state;
                ValueEvent event = (ValueEvent) obj;
                AppLogger logger = LoggerHolder.LOGGER;
                AppLogger.log(new Object[0]);
                DownloadItem downloadItem = (DownloadItem) event.getValueOrNull();
                if (downloadItem != null) {
                    ArrayList updatedItems = new ArrayList();
                    List items = torrentListState.items;
                    updatedItems.addAll(ListOps.withItem(items, downloadItem));
                    // The adapter is refreshed only when withItem changed the list size. A result
                    // of the same size leaves the old list shown.
                    if (updatedItems.size() != torrentListState.items.size()) {
                        itemAdapter.setItems(updatedItems);
                        itemAdapter.notifyDataSetChanged();
                    }
                }
                return UnitValue.INSTANCE;
            }
            case 11: {
                ForegroundTorrentService foregroundTorrentService = (ForegroundTorrentService) obj2;
                Iterable torrentItems = (List) obj;
                int notificationId = ForegroundTorrentService.NOTIFICATION_ID;
                SharedPreferences sharedPreferences = foregroundTorrentService.preferences;
                if (sharedPreferences == null) {
                    CoreUtils.throwLateinitError("preferences");
                    throw null;
                }
                // A missing key reads as an empty set, so on the first poll nothing counts as
                // finished.
                Set<String> observedTorrents = sharedPreferences.getStringSet("observed_torrents_key", EmptyValues.INSTANCE);
                ArrayList activeTorrents = new ArrayList();
                for (Object torrentObject : torrentItems) {
                    TorrentItem torrentItem = (TorrentItem) torrentObject;
                    List statuses = ActiveStatuses.STATUSES;
                    // Lower-cases with Locale.ROOT so the status match does not depend on the
                    // device language, for example Turkish dotless i.
                    String lowerCase = torrentItem.status.toLowerCase(Locale.ROOT);
                    if (statuses.contains(lowerCase)) {
                        activeTorrents.add(torrentObject);
                    }
                }
                ArrayList observedItems = new ArrayList();
                for (Object torrentObject : torrentItems) {
                    // Observed ids are the ones stored as active by the previous run.
                    if (observedTorrents.contains(((TorrentItem) torrentObject).id)) {
                        observedItems.add(torrentObject);
                    }
                }
                // Observed torrents that are no longer in an active status.
                ArrayList finishedTorrents = new ArrayList();
                for (Object torrentObject : observedItems) {
                    TorrentItem item = (TorrentItem) torrentObject;
                    // Rebuilt for every observed item, so the cost grows with observed times
                    // active torrents.
                    ArrayList activeIds = new ArrayList(CollectionSizes.sizeOrDefault(activeTorrents, 10));
                    Iterator activeIterator = activeTorrents.iterator();
                    while (activeIterator.hasNext()) {
                        activeIds.add(((TorrentItem) activeIterator.next()).id);
                    }
                    if (!activeIds.contains(item.id)) {
                        finishedTorrents.add(torrentObject);
                    }
                }
                SharedPreferences sharedPreferences2 = foregroundTorrentService.preferences;
                if (sharedPreferences2 == null) {
                    CoreUtils.throwLateinitError("preferences");
                    throw null;
                }
                boolean vibrate = sharedPreferences2.getBoolean("vibrate_on_download", false);
                Set<String> stringSet = new LinkedHashSet();
                ArrayList activeIds = new ArrayList(CollectionSizes.sizeOrDefault(activeTorrents, 10));
                Iterator activeIterator = activeTorrents.iterator();
                while (activeIterator.hasNext()) {
                    activeIds.add(((TorrentItem) activeIterator.next()).id);
                }
                // The stored set becomes exactly the ids active now. The next run treats any of
                // them that has left an active status as finished.
                stringSet.addAll(activeIds);
                SharedPreferences sharedPreferences3 = foregroundTorrentService.preferences;
                if (sharedPreferences3 == null) {
                    CoreUtils.throwLateinitError("preferences");
                    throw null;
                }
                SharedPreferences.Editor edit = sharedPreferences3.edit();
                edit.putStringSet("observed_torrents_key", stringSet);
                edit.apply();
                // Polls every 5 s while any torrent is active, and every 30 s when none is.
                foregroundTorrentService.pollInterval = stringSet.isEmpty() ? 30000L : 5000L;
                // LinkedHashMap keeps the active list's order. A repeated id keeps its first
                // position but the last notification.
                Map linkedHashMap = new LinkedHashMap();
                Iterator torrentIterator = activeTorrents.iterator();
                while (torrentIterator.hasNext()) {
                    TorrentItem torrentItem = (TorrentItem) torrentIterator.next();
                    NotificationBuilder builder = foregroundTorrentService.newBuilder();
                    TaggedHolder bigTextStyle = new TaggedHolder(17);
                    String filename = torrentItem.filename;
                    float progress = torrentItem.progress;
                    String status = torrentItem.status;
                    String id = torrentItem.id;
                    bigTextStyle.bigText = NotificationBuilder.toText(filename);
                    builder.setStyle(bigTextStyle);
                    if (status.equals("downloading")) {
                        Integer speed = torrentItem.speed;
                        // A null speed counts as 0.
                        int speedValue = speed != null ? speed.intValue() : 0;
                        NotificationBuilder progressBuilder = foregroundTorrentService.newBuilder();
                        progressBuilder.progressMax = 100;
                        // Truncates toward zero, so 42.7 shows as 42 on a 0..100 bar.
                        progressBuilder.progressValue = (int) progress;
                        // Divides bytes by 1,000,000 for the text, so 2,500,000 shows as 2.5.
                        progressBuilder.contentTitle = NotificationBuilder.toText(foregroundTorrentService.getString(R.string.torrent_in_progress_format, Float.valueOf(progress), Float.valueOf(speedValue / 1000000.0f)));
                        progressBuilder.setFlag(2, true);
                    } else {
                        NotificationBuilder statusBuilder = foregroundTorrentService.newBuilder();
                        Context applicationContext = foregroundTorrentService.getApplicationContext();
                        statusBuilder.contentTitle = NotificationBuilder.toText(SettingsUtils.getStatusLabel(applicationContext, status));
                        statusBuilder.progressMax = 0;
                        statusBuilder.progressValue = 0;
                        statusBuilder.setFlag(2, false);
                    }
                    Intent intent = new Intent(foregroundTorrentService, (Class<?>) MainActivity.class);
                    intent.setFlags(268468224);
                    intent.putExtra("torrent_id_key", id);
                    IntentStack intentStack = new IntentStack(foregroundTorrentService);
                    intentStack.addNextIntent(intent);
                    // The request code is id.hashCode(), so each torrent gets its own
                    // PendingIntent. Two ids with equal hashes would share one.
                    PendingIntent pendingIntent = intentStack.pendingIntent(id.hashCode());
                    foregroundTorrentService.newBuilder().contentIntent = pendingIntent;
                    linkedHashMap.put(id, foregroundTorrentService.newBuilder().build());
                }
                NotificationBuilder summaryBuilder = foregroundTorrentService.summaryBuilder;
                if (summaryBuilder == null) {
                    CoreUtils.throwLateinitError("summaryBuilder");
                    throw null;
                }
                summaryBuilder.text = NotificationBuilder.toText(foregroundTorrentService.getString(R.string.downloading_torrent_format, Integer.valueOf(activeTorrents.size())));
                NotificationPoster notificationManager = foregroundTorrentService.notificationManager;
                if (notificationManager == null) {
                    CoreUtils.throwLateinitError("notificationManager");
                    throw null;
                }
                Iterator entries = linkedHashMap.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry entry = (Map.Entry) entries.next();
                    String key = (String) entry.getKey();
                    Notification value = (Notification) entry.getValue();
                    // Uses the same id.hashCode(), so a torrent updates one notification across
                    // polls instead of adding new ones.
                    notificationManager.notify(key.hashCode(), value);
                }
                NotificationBuilder summaryBuilder2 = foregroundTorrentService.summaryBuilder;
                if (summaryBuilder2 == null) {
                    CoreUtils.throwLateinitError("summaryBuilder");
                    throw null;
                }
                // The summary always posts under id 21. A torrent whose id hashes to 21 shares
                // that slot.
                notificationManager.notify(21, summaryBuilder2.build());
                Iterator finishedIterator = finishedTorrents.iterator();
                while (finishedIterator.hasNext()) {
                    TorrentItem finishedItem = (TorrentItem) finishedIterator.next();
                    Intent intent = new Intent(foregroundTorrentService, (Class<?>) MainActivity.class);
                    intent.setFlags(268468224);
                    intent.putExtra("torrent_id_key", finishedItem.id);
                    IntentStack intentStack = new IntentStack(foregroundTorrentService);
                    intentStack.addNextIntent(intent);
                    String id = finishedItem.id;
                    // The same id hash as the progress notification, so the finished notice
                    // replaces it.
                    PendingIntent pendingIntent = intentStack.pendingIntent(id.hashCode());
                    NotificationPoster notificationManager2 = foregroundTorrentService.notificationManager;
                    if (notificationManager2 == null) {
                        CoreUtils.throwLateinitError("notificationManager");
                        throw null;
                    }
                    NotificationBuilder builder = foregroundTorrentService.newBuilder();
                    Context applicationContext = foregroundTorrentService.getApplicationContext();
                    builder.contentTitle = NotificationBuilder.toText(SettingsUtils.getStatusLabel(applicationContext, finishedItem.status));
                    TaggedHolder bigTextStyle = new TaggedHolder(17);
                    bigTextStyle.bigText = NotificationBuilder.toText(finishedItem.filename);
                    builder.setStyle(bigTextStyle);
                    builder.progressMax = 0;
                    builder.progressValue = 0;
                    builder.contentIntent = pendingIntent;
                    builder.setFlag(16, true);
                    builder.setFlag(2, false);
                    notificationManager2.notify(id.hashCode(), foregroundTorrentService.newBuilder().build());
                }
                // Vibrates once per run, not once per torrent. It needs the setting on and at
                // least one finished torrent.
                if (vibrate && !finishedTorrents.isEmpty()) {
                    SettingsUtils.vibrateShort(foregroundTorrentService.getApplicationContext());
                }
                return UnitValue.INSTANCE;
            }
            case 12: {
                DetailPresenter detailPresenter = (DetailPresenter) obj2;
                Payload payload = (Payload) obj;
                return new DetailLoader(detailPresenter, payload);
            }
            case 13: {
                BaseFragment baseFragment = (DialogHost) obj2;
                LoginState loginState = (LoginState) ((ValueEvent) obj).value;
                if (loginState instanceof LoginIdle) {
                    // Only Idle and Cancelled dismiss the dialog. Other states leave it open.
                    baseFragment.dismissDialog(false, false);
                } else if (loginState instanceof LoginCancelled) {
                    baseFragment.dismissDialog(false, false);
                }
                return UnitValue.INSTANCE;
            }
            case 14:
                return ((GroupSource) obj2).getGroup(((Integer) obj).intValue());
            case 15: {
                TaskHandle taskHandle = (TaskHandle) obj2;
                taskHandle.cancel(null);
                return UnitValue.INSTANCE;
            }
            case 16: {
                ErrorFormatter errorFormatter = (ErrorFormatter) obj2;
                int code = ((Integer) obj).intValue();
                // Produces "<formatted code>: <description>" for one code.
                return errorFormatter.formatCode(code) + ": " + errorFormatter.errorFor(code).describe();
            }
            case 18: {
                LinkHolder linkHolder = (LinkHolder) obj2;
                LinkInfo linkInfo = (LinkInfo) obj;
                linkHolder.info = linkInfo;
                return UnitValue.INSTANCE;
            }
            case 19: {
                Invoker invoker = (Invoker) obj2;
                return invoker.invoke();
            }
            case 20: {
                ItemPresenter itemPresenter = (ItemPresenter) obj2;
                return itemPresenter.present();
            }
            default:
                ((ValueSink) obj2).accept(obj);
                return UnitValue.INSTANCE;
        }
    }
}
