/*
 * Dispatches one Function1 callback to a handler chosen by caseId, casting target to the fragment,
 * adapter or service that the case works on and value to the event, state or list it receives.
 * Most cases turn a login, service, auth or theme state, or a one-shot event, into toasts,
 * navigation, list updates or scrolling. Case 11 turns a torrent list into a stored set of
 * observed ids, a poll interval and per-torrent plus summary notifications. Handled input returns
 * Unit.INSTANCE, a few unrecognised states return null after a warning, and an unknown caseId
 * throws.
 */
package unnamed;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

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
import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;

/**
 * Routes every call to one branch picked by caseId: each case is an observer or callback body of
 * a screen. The target's type depends on that branch. The other cases are in
 * src/unbuilt/java/unnamed/CallbackRouter.java.
 */
public final class CallbackRouter implements Function1<Object, Object> {
    /**
     * Chooses the branch in invoke; it is fixed at construction, so one instance always runs the
     * same handler.
     */
    public final int caseId;
    /**
     * The object the chosen case acts on; its runtime type must match that case's cast, or invoke
     * fails with ClassCastException.
     */
    public final Object target;

    /**
     * Each case casts value to its own expected type, so a value of another type makes the cast
     * throw rather than being ignored.
     */
    @Override
    public final Object invoke(Object value) {
        switch (this.caseId) {
            // Login progress: reads the state with peekContent, which does not mark the event
            // handled, so a later observer still sees the same state.
            case 1: {
                ProgressFragment progressFragment = (ProgressFragment) this.target;
                LoginState loginState = (LoginState) ((Event) value).peekContent();
                // Success and failure both stop the indeterminate animation first; any other state
                // leaves the bar unchanged and still returns Unit.
                if (loginState instanceof LoginSuccess) {
                    LinearProgressIndicator progressBar = progressFragment.progressBar;
                    if (progressBar != null) {
                        progressBar.setIndeterminate(false);
                        Context context = progressFragment.getContext();
                        if (context != null) {
                            SettingsUtils.showToastResource(context, R.string.connection_successful, 0);
                        }
                    } else {
                        // A null progressBar means the late-initialised view was read before it
                        // was set, so this throws instead of continuing.
                        Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                        throw null;
                    }
                } else if (loginState instanceof LoginFailure) {
                    LinearProgressIndicator progressBar = progressFragment.progressBar;
                    if (progressBar != null) {
                        progressBar.setIndeterminate(false);
                        // Maps each known failure reason to its own toast; the comparisons use
                        // equals against singleton instances, so a new reason kind falls through
                        // to the warning below.
                        SerializationUtils reason = ((LoginFailure) loginState).reason;
                        if (reason.equals(NetworkError.INSTANCE)) {
                            Context context = progressFragment.getContext();
                            if (context != null) {
                                SettingsUtils.showToastResource(context, R.string.network_error, 0);
                            }
                        } else if (reason.equals(NotAnUrl.INSTANCE)) {
                            Context context = progressFragment.getContext();
                            if (context != null) {
                                SettingsUtils.showToastResource(context, R.string.invalid_url, 0);
                            }
                        } else if (reason.equals(ParsingError.INSTANCE)) {
                            Context context = progressFragment.getContext();
                            if (context != null) {
                                SettingsUtils.showToastResource(context, R.string.parsing_error, 0);
                            }
                        } else {
                            // A failure reason outside the three known ones is logged, and the
                            // caller gets null rather than Unit.
                            Timber.w("unknown login failure %s", reason);
                            return null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                        throw null;
                    }
                }
                return Unit.INSTANCE;
            }
            // Service editor screen: loading and idle states change nothing and return Unit; each
            // other known state shows feedback or navigates.
            case 6: {
                CompleteServiceFragment completeServiceFragment = (CompleteServiceFragment) this.target;
                ServiceState serviceState = (ServiceState) value;
                if (!(serviceState instanceof ServiceLoading) && !Objects.equals(serviceState, ServiceIdle.INSTANCE)) {
                    if (serviceState instanceof ServiceDeleted) {
                        Context context = completeServiceFragment.getContext();
                        if (context != null) {
                            SettingsUtils.showToastResource(context, R.string.service_deleted, 0);
                        }
                        // After deletion the screen pops itself, since the service it showed no
                        // longer exists.
                        NavHostFragment.findNavController(completeServiceFragment).navigateUp();
                    } else if (serviceState instanceof ServiceUpdated) {
                        // A null item in the view state means a new service is being created, so a
                        // successful save reopens this same screen with the saved service as its
                        // "item" argument; an existing item just gets an "updated" toast.
                        if (((ServiceViewState) completeServiceFragment.viewState.getValue()).item == null) {
                            CompleteRemoteService completeRemoteService = ((ServiceUpdated) serviceState).service;
                            NavController navController = NavHostFragment.findNavController(completeServiceFragment);
                            Bundle bundle = new Bundle();
                            // Picks the Bundle method by checking the class at runtime: Parcelable
                            // first, then Serializable; if it were neither, the bundle would carry
                            // no "item" entry.
                            if (Parcelable.class.isAssignableFrom(CompleteRemoteService.class)) {
                                bundle.putParcelable("item", (Parcelable) (Object) completeRemoteService);
                            } else if (Serializable.class.isAssignableFrom(CompleteRemoteService.class)) {
                                bundle.putSerializable("item", (Serializable) (Object) completeRemoteService);
                            }
                            navController.navigate(R.id.action_completeServiceFragment_self, bundle, null);
                        } else {
                            Context context = completeServiceFragment.getContext();
                            if (context != null) {
                                SettingsUtils.showToastResource(context, R.string.updated, 0);
                            }
                        }
                    } else if (serviceState instanceof ServiceConnectionError) {
                        Context context = completeServiceFragment.getContext();
                        if (context != null) {
                            SettingsUtils.showToastResource(context, R.string.connection_error, 0);
                        }
                        // Both connection outcomes re-enable the reset button, so it can be used
                        // again after a test finishes either way.
                        completeServiceFragment.binding.resetButton.setEnabled(true);
                    } else if (Objects.equals(serviceState, ServiceConnected.INSTANCE)) {
                        Context context = completeServiceFragment.getContext();
                        if (context != null) {
                            SettingsUtils.showToastResource(context, R.string.connection_successful, 0);
                        }
                        completeServiceFragment.binding.resetButton.setEnabled(true);
                    } else {
                        Timber.w("unknown service state %s", serviceState);
                        return null;
                    }
                }
                return Unit.INSTANCE;
            }
            // Downloads list: scrolls to the top only when the event holds 0 and
            // getContentIfNotHandled returns non-null; case 23 does the same for 1, so each list
            // reacts only to its own code.
            case 9: {
                DownloadsListFragment downloadsListFragment = (DownloadsListFragment) this.target;
                Event event = (Event) value;
                // peekContent is checked before consuming, so an event for the other list is left
                // unconsumed for that list's observer.
                if (event != null && ((Number) event.peekContent()).intValue() == 0 && ((Integer) event.getContentIfNotHandled()) != null) {
                    RecyclerBinding recyclerBinding = downloadsListFragment.binding;
                    if (recyclerBinding != null) {
                        RecyclerView.LayoutManager layoutManager = recyclerBinding.recyclerView.getLayoutManager();
                        if (layoutManager != null) {
                            // A missing binding or layout manager skips the scroll without error.
                            layoutManager.scrollToPosition(0);
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            // Folder list: appends a newly received download item to the adapter's current list.
            case 10: {
                ItemAdapter itemAdapter = (ItemAdapter) this.target;
                Event event = (Event) value;
                Timber.d("a download for the folder list");
                // Consuming the event here means a repeat delivery yields null and adds nothing.
                DownloadItem downloadItem = (DownloadItem) event.getContentIfNotHandled();
                if (downloadItem != null) {
                    ArrayList updatedItems = new ArrayList();
                    List items = itemAdapter.getCurrentList();
                    // Builds a new list rather than mutating getCurrentList, which the adapter
                    // owns; submitList then gets a distinct instance.
                    updatedItems.addAll(CollectionsKt.plus((Collection) items, downloadItem));
                    // The adapter is refreshed only when adding the item changed the list size. A result
                    // of the same size leaves the old list shown.
                    if (updatedItems.size() != items.size()) {
                        itemAdapter.submitList(updatedItems);
                        itemAdapter.notifyDataSetChanged();
                    }
                }
                return Unit.INSTANCE;
            }
            // Torrent service update: value is the latest torrent list. Active torrents are those
            // whose lower-cased status is in ActiveStatuses.STATUSES; observed ones are those
            // whose id was stored in the previous call; finished ones are observed but not active.
            // Example: stored ids {"a","b"}, list has "a" downloading and "b" with a status
            // outside the set, so finished = [b] and the new stored set = {"a"}.
            case 11: {
                ForegroundTorrentService foregroundTorrentService = (ForegroundTorrentService) this.target;
                Iterable torrentItems = (List) value;
                SharedPreferences sharedPreferences = foregroundTorrentService.preferences;
                if (sharedPreferences == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("preferences");
                    throw null;
                }
                // The observed ids from the previous call; an empty set is the default when
                // nothing has been stored yet.
                Set<String> observedTorrents = sharedPreferences.getStringSet("observed_torrents_key", Collections.emptySet());
                ArrayList activeTorrents = new ArrayList();
                for (Object torrentObject : torrentItems) {
                    TorrentItem torrentItem = (TorrentItem) torrentObject;
                    // Lower-casing with Locale.ROOT keeps the match independent of the device
                    // language.
                    String lowerCase = torrentItem.status.toLowerCase(Locale.ROOT);
                    if (ActiveStatuses.STATUSES.contains(lowerCase)) {
                        activeTorrents.add(torrentObject);
                    }
                }
                ArrayList observedItems = new ArrayList();
                for (Object torrentObject : torrentItems) {
                    if (observedTorrents.contains(((TorrentItem) torrentObject).id)) {
                        observedItems.add(torrentObject);
                    }
                }
                // Observed torrents that are no longer in an active status.
                ArrayList finishedTorrents = new ArrayList();
                // For every observed item the id list of active torrents is rebuilt from scratch,
                // so this loop costs observed × active steps.
                for (Object torrentObject : observedItems) {
                    TorrentItem item = (TorrentItem) torrentObject;
                    ArrayList activeIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(activeTorrents, 10));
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
                    Intrinsics.throwUninitializedPropertyAccessException("preferences");
                    throw null;
                }
                // Read before the stored set is replaced; it decides the vibration at the end.
                boolean vibrate = sharedPreferences2.getBoolean("vibrate_on_download", false);
                Set<String> newObserved = new LinkedHashSet();
                ArrayList activeIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(activeTorrents, 10));
                Iterator activeIterator = activeTorrents.iterator();
                while (activeIterator.hasNext()) {
                    activeIds.add(((TorrentItem) activeIterator.next()).id);
                }
                // The stored set becomes exactly the active ids, so a stored id that is missing
                // from the list is dropped without a finished notification.
                newObserved.addAll(activeIds);
                SharedPreferences sharedPreferences3 = foregroundTorrentService.preferences;
                if (sharedPreferences3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("preferences");
                    throw null;
                }
                SharedPreferences.Editor edit = sharedPreferences3.edit();
                edit.putStringSet("observed_torrents_key", newObserved);
                edit.apply();
                // With no active torrents the interval is 30000, otherwise 5000, so polling runs
                // more often while something is in progress.
                foregroundTorrentService.pollInterval = newObserved.isEmpty() ? 30000L : 5000L;
                // Keyed by torrent id in insertion order, so notifications are posted in the
                // list's order and a repeated id keeps only its last one.
                Map notifications = new LinkedHashMap();
                Iterator torrentIterator = activeTorrents.iterator();
                while (torrentIterator.hasNext()) {
                    TorrentItem torrentItem = (TorrentItem) torrentIterator.next();
                    // One shared builder serves every torrent; each pass sets style, title,
                    // progress, ongoing state and content intent before build, replacing the
                    // previous torrent's values for those fields.
                    NotificationCompat.Builder builder = foregroundTorrentService.torrentBuilder;
                    NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                    String filename = torrentItem.filename;
                    float progress = torrentItem.progress;
                    String status = torrentItem.status;
                    String id = torrentItem.id;
                    bigTextStyle.bigText(filename);
                    builder.setStyle(bigTextStyle);
                    // Only the exact status "downloading" gets a progress bar; other active
                    // statuses get a status label and no bar.
                    if (status.equals("downloading")) {
                        Integer speed = torrentItem.speed;
                        int speedValue = speed != null ? speed.intValue() : 0;
                        // Progress is cast to int for the bar, e.g. 42.7 shows as 42, while the
                        // title keeps the float value.
                        builder.setProgress(100, (int) progress, false);
                        // Speed is divided by 1000000 for the title; e.g. progress 42.5 and speed
                        // 2500000 format as 42.5 and 2.5. A null speed is shown as 0.
                        builder.setContentTitle(foregroundTorrentService.getString(R.string.torrent_in_progress_format, Float.valueOf(progress), Float.valueOf(speedValue / 1000000.0f)));
                        builder.setOngoing(true);
                    } else {
                        Context applicationContext = foregroundTorrentService.getApplicationContext();
                        builder.setContentTitle(SettingsUtils.getStatusLabel(applicationContext, status));
                        builder.setProgress(0, 0, false);
                        builder.setOngoing(false);
                    }
                    Intent intent = new Intent(foregroundTorrentService, MainActivity.class);
                    // The flags start a fresh task for MainActivity, clearing any existing one,
                    // with the torrent id as an extra.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("torrent_id_key", id);
                    TaskStackBuilder intentStack = TaskStackBuilder.create(foregroundTorrentService);
                    intentStack.addNextIntent(intent);
                    // The request code is the id's hash, so each torrent gets its own
                    // PendingIntent and intents for different torrents do not replace each other.
                    PendingIntent pendingIntent = intentStack.getPendingIntent(id.hashCode(), PendingIntent.FLAG_IMMUTABLE);
                    builder.setContentIntent(pendingIntent);
                    // Every per-torrent notification is built before any is posted.
                    notifications.put(id, builder.build());
                }
                NotificationCompat.Builder summaryBuilder = foregroundTorrentService.summaryBuilder;
                if (summaryBuilder == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("summaryBuilder");
                    throw null;
                }
                // The summary text carries the number of active torrents, e.g. 3 active gives the
                // format argument 3.
                summaryBuilder.setContentText(foregroundTorrentService.getString(R.string.downloading_torrent_format, Integer.valueOf(activeTorrents.size())));
                NotificationManager notificationManager = foregroundTorrentService.notificationManager;
                if (notificationManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("notificationManager");
                    throw null;
                }
                Iterator entries = notifications.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry entry = (Map.Entry) entries.next();
                    String key = (String) entry.getKey();
                    Notification notification = (Notification) entry.getValue();
                    // Posting with the id's hash as notification id updates a torrent's existing
                    // notification in place on each call.
                    notificationManager.notify(key.hashCode(), notification);
                }
                NotificationCompat.Builder summaryBuilder2 = foregroundTorrentService.summaryBuilder;
                if (summaryBuilder2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("summaryBuilder");
                    throw null;
                }
                // The summary is posted after the per-torrent notifications under the service's
                // fixed NOTIFICATION_ID.
                notificationManager.notify(ForegroundTorrentService.NOTIFICATION_ID, summaryBuilder2.build());
                // A finished torrent is posted under the same hash id as its progress
                // notification, so it replaces that notification with a status label, no bar, a
                // non-ongoing flag and auto-cancel on tap.
                Iterator finishedIterator = finishedTorrents.iterator();
                while (finishedIterator.hasNext()) {
                    TorrentItem finishedItem = (TorrentItem) finishedIterator.next();
                    Intent intent = new Intent(foregroundTorrentService, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("torrent_id_key", finishedItem.id);
                    TaskStackBuilder intentStack = TaskStackBuilder.create(foregroundTorrentService);
                    intentStack.addNextIntent(intent);
                    String id = finishedItem.id;
                    PendingIntent pendingIntent = intentStack.getPendingIntent(id.hashCode(), PendingIntent.FLAG_IMMUTABLE);
                    NotificationManager notificationManager2 = foregroundTorrentService.notificationManager;
                    if (notificationManager2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("notificationManager");
                        throw null;
                    }
                    NotificationCompat.Builder builder = foregroundTorrentService.torrentBuilder;
                    Context applicationContext = foregroundTorrentService.getApplicationContext();
                    builder.setContentTitle(SettingsUtils.getStatusLabel(applicationContext, finishedItem.status));
                    NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                    bigTextStyle.bigText(finishedItem.filename);
                    builder.setStyle(bigTextStyle);
                    builder.setProgress(0, 0, false);
                    builder.setContentIntent(pendingIntent);
                    builder.setAutoCancel(true);
                    builder.setOngoing(false);
                    notificationManager2.notify(id.hashCode(), builder.build());
                }
                // Vibrates once per call, only when the preference is on and at least one torrent
                // finished, however many did.
                if (vibrate && !finishedTorrents.isEmpty()) {
                    SettingsUtils.vibrateShort(foregroundTorrentService.getApplicationContext());
                }
                return Unit.INSTANCE;
            }
            // Remote service editor: reacts to save, delete and connection-test events; any other
            // event type returns Unit with no effect.
            case 17: {
                RemoteServiceFragment remoteServiceFragment = (RemoteServiceFragment) this.target;
                RemoteEvent remoteEvent = (RemoteEvent) value;
                if (remoteEvent instanceof RemoteServiceEvent) {
                    // With no service being edited, this opens the device screen for the new service.
                    // Otherwise the service was updated in place and only a toast is shown.
                    if (remoteServiceFragment.getState().service == null) {
                        RemoteService remoteService = ((RemoteServiceEvent) remoteEvent).service;
                        RemoteDevice remoteDevice = remoteServiceFragment.getState().device;
                        RemoteDeviceEvent remoteDeviceEvent = new RemoteDeviceEvent(remoteDevice, remoteService);
                        NavHostFragment.findNavController(remoteServiceFragment).navigate(remoteDeviceEvent);
                    } else {
                        Context context = remoteServiceFragment.getContext();
                        if (context != null) {
                            SettingsUtils.showToastResource(context, R.string.updated, 0);
                        }
                    }
                } else if (remoteEvent instanceof DeletedService) {
                    // Deletion shows a toast and pops the screen, as in case 6.
                    Context context = remoteServiceFragment.getContext();
                    if (context != null) {
                        SettingsUtils.showToastResource(context, R.string.service_deleted, 0);
                    }
                    NavHostFragment.findNavController(remoteServiceFragment).navigateUp();
                } else if (remoteEvent instanceof RemoteConnected) {
                    Context context = remoteServiceFragment.getContext();
                    if (context != null) {
                        SettingsUtils.showToastResource(context, R.string.connection_successful, 0);
                    }
                    // Both connection results re-enable the reset button.
                    remoteServiceFragment.binding.resetButton.setEnabled(true);
                } else if (remoteEvent instanceof RemoteConnectionError) {
                    Context context = remoteServiceFragment.getContext();
                    if (context != null) {
                        SettingsUtils.showToastResource(context, R.string.connection_error, 0);
                    }
                    remoteServiceFragment.binding.resetButton.setEnabled(true);
                }
                return Unit.INSTANCE;
            }
            // Start screen: routes by authentication state read with peekContent; a null event
            // does nothing.
            case 21: {
                StartFragment startFragment = (StartFragment) this.target;
                Event event = (Event) value;
                if (event != null) {
                    Object stateValue = event.peekContent();
                    AuthState authState = (AuthState) stateValue;
                    if (Objects.equals(authState, InactiveState.INSTANCE)) {
                        // Inactive authentication sends the user to the authentication screen.
                        startFragment.navigateTo(new ActionOnlyNavDirections(R.id.action_startFragment_to_authenticationFragment));
                    } else if (Objects.equals(authState, UserProfileState.INSTANCE)) {
                        // navigateTo returns whether navigation went ahead; only then is the
                        // stored main screen forwarded. UserProfileAlt below takes the same path.
                        if (startFragment.navigateTo(new ActionOnlyNavDirections(R.id.action_startFragment_to_userProfileFragment))) {
                            SettingsRepository settingsRepository = startFragment.getSettingsRepository();
                            String mainScreen = settingsRepository.preferences.getString("main_screen", "user");
                            // Publishes the "main_screen" preference, defaulting to "user" when
                            // absent or null, to navigationRequests.
                            settingsRepository.navigationRequests.setValue(mainScreen != null ? mainScreen : "user");
                        }
                    } else if (Objects.equals(authState, UserProfileAlt.INSTANCE)) {
                        if (startFragment.navigateTo(new ActionOnlyNavDirections(R.id.action_startFragment_to_userProfileFragment))) {
                            SettingsRepository settingsRepository = startFragment.getSettingsRepository();
                            String mainScreen = settingsRepository.preferences.getString("main_screen", "user");
                            settingsRepository.navigationRequests.setValue(mainScreen != null ? mainScreen : "user");
                        }
                    } else if (authState instanceof AuthError) {
                        // On an error the progress indicator is hidden and the loading layout
                        // shown, so the message view can display the reason.
                        startFragment.binding.progressIndicator.setVisibility(View.INVISIBLE);
                        startFragment.binding.loadingLayout.setVisibility(View.VISIBLE);
                        LoginErrorCode loginErrorCode = ((AuthError) stateValue).errorCode;
                        TextView textView = startFragment.binding.messageView;
                        String message;
                        // A null error code falls back to the generic login error text.
                        if (loginErrorCode == null) {
                            message = startFragment.getString(R.string.generic_login_error);
                        } else {
                            switch (loginErrorCode) {
                                case PERMISSION_DENIED:
                                    message = startFragment.getString(R.string.permission_denied);
                                    break;
                                case TFA_NEEDED:
                                    message = startFragment.getString(R.string.tfa_needed);
                                    break;
                                case TFA_PENDING:
                                    message = startFragment.getString(R.string.tfa_pending);
                                    break;
                                case IP_ADDRESS_NOT_ALLOWED:
                                    message = startFragment.getString(R.string.ip_Address_not_allowed);
                                    break;
                                case GENERIC_LOGIN_ERROR:
                                    message = startFragment.getString(R.string.generic_login_error);
                                    break;
                                case NETWORK_ERROR:
                                    message = startFragment.getString(R.string.network_error);
                                    break;
                                case RETRY_LATER:
                                    message = startFragment.getString(R.string.retry_later);
                                    break;
                                // An enum constant not listed above logs a warning and returns
                                // null without setting the message text.
                                default:
                                    Timber.w("unknown login error %s", loginErrorCode);
                                    return null;
                            }
                        }
                        textView.setText(message);
                    } else {
                        // States other than the four handled kinds are only logged.
                        Timber.d("authentication state %s", stateValue);
                    }
                }
                return Unit.INSTANCE;
            }
            // Theme picker: applies the theme picked in a one-shot event; a repeat delivery
            // returns null content and is ignored.
            case 22: {
                ThemePickerFragment themePickerFragment = (ThemePickerFragment) this.target;
                ThemeItem themeItem = (ThemeItem) ((Event) value).getContentIfNotHandled();
                if (themeItem != null) {
                    String key = themeItem.key;
                    ItemAdapter adapter = themePickerFragment.adapter;
                    if (adapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    // The adapter's payload holds the selected key; notifyDataSetChanged rebinds
                    // every row so the selection display updates.
                    adapter.payload = key;
                    adapter.notifyDataSetChanged();
                    SharedPreferences.Editor editor = ((ThemeViewModel) themePickerFragment.viewModel.getValue()).preferences.edit();
                    // The key is written before the activity is recreated; apply updates the
                    // in-memory preferences at once, so the rebuilt activity reads the new value.
                    editor.putString("current_theme_new", key);
                    editor.apply();
                    themePickerFragment.onThemeChanged();
                    Activity activity = themePickerFragment.getActivity();
                    if (activity != null) {
                        // The activity is recreated only while the fragment is attached; otherwise
                        // the preference still holds the choice.
                        activity.recreate();
                    }
                }
                return Unit.INSTANCE;
            }
            // Torrents list: same as case 9 but reacting to the value 1.
            case 23: {
                TorrentsListFragment torrentsListFragment = (TorrentsListFragment) this.target;
                Event event = (Event) value;
                if (event != null && ((Number) event.peekContent()).intValue() == 1 && ((Integer) event.getContentIfNotHandled()) != null) {
                    RecyclerBinding recyclerBinding = torrentsListFragment.binding;
                    if (recyclerBinding != null) {
                        RecyclerView.LayoutManager layoutManager = recyclerBinding.recyclerView.getLayoutManager();
                        if (layoutManager != null) {
                            layoutManager.scrollToPosition(0);
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            // A caseId with no branch here throws.
            default:
                throw new IllegalArgumentException("unknown case " + this.caseId);
        }
    }

    /**
     * Stores the branch selector and its target; no checks run here, so a mismatched pair fails
     * only when invoke runs.
     */
    public CallbackRouter(int caseId, Object target) {
        this.caseId = caseId;
        this.target = target;
    }
}
