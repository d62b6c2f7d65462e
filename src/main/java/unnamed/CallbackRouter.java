package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.lifecycle.MutableLiveData;
import androidx.navigation.ActionOnlyNavDirections;

import com.github.drabetra.unchained.R;
import com.github.drabetra.unchained.base.MainActivity;
import com.github.drabetra.unchained.data.model.TorrentItem;
import com.github.drabetra.unchained.data.service.ForegroundTorrentService;
import com.github.drabetra.unchained.start.view.StartFragment;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import java.util.ArrayList;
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
 * Case 11, the torrent monitor's handling of a poll, and case 21, the start screen's observer of
 * the authentication state; the other cases are in src/unbuilt/java/unnamed/CallbackRouter.java.
 *
 * Routes every Callback call to one branch picked by caseId. The target's type depends on that
 * branch, so a mismatched pair fails with ClassCastException on the first invoke. Ids with no case
 * of their own fall to default, which treats target as a ValueSink.
 */
public final class CallbackRouter implements Function1<Object, Object> {
    public final int caseId;
    public final Object target;

    @Override
    public final Object invoke(Object obj) {
        int i = this.caseId;
        Object obj2 = this.target;
        switch (i) {
            case 11: {
                ForegroundTorrentService foregroundTorrentService = (ForegroundTorrentService) obj2;
                Iterable torrentItems = (List) obj;
                int notificationId = ForegroundTorrentService.NOTIFICATION_ID;
                SharedPreferences sharedPreferences = foregroundTorrentService.preferences;
                if (sharedPreferences == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("preferences");
                    throw null;
                }
                // A missing key reads as an empty set, so on the first poll nothing counts as
                // finished.
                Set<String> observedTorrents = sharedPreferences.getStringSet("observed_torrents_key", Collections.emptySet());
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
                boolean vibrate = sharedPreferences2.getBoolean("vibrate_on_download", false);
                Set<String> stringSet = new LinkedHashSet();
                ArrayList activeIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(activeTorrents, 10));
                Iterator activeIterator = activeTorrents.iterator();
                while (activeIterator.hasNext()) {
                    activeIds.add(((TorrentItem) activeIterator.next()).id);
                }
                // The stored set becomes exactly the ids active now. The next run treats any of
                // them that has left an active status as finished.
                stringSet.addAll(activeIds);
                SharedPreferences sharedPreferences3 = foregroundTorrentService.preferences;
                if (sharedPreferences3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("preferences");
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
                    NotificationCompat.Builder builder = foregroundTorrentService.newBuilder();
                    NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                    String filename = torrentItem.filename;
                    float progress = torrentItem.progress;
                    String status = torrentItem.status;
                    String id = torrentItem.id;
                    bigTextStyle.bigText(filename);
                    builder.setStyle(bigTextStyle);
                    if (status.equals("downloading")) {
                        Integer speed = torrentItem.speed;
                        // A null speed counts as 0.
                        int speedValue = speed != null ? speed.intValue() : 0;
                        NotificationCompat.Builder progressBuilder = foregroundTorrentService.newBuilder();
                        // Truncates toward zero, so 42.7 shows as 42 on a 0..100 bar.
                        progressBuilder.setProgress(100, (int) progress, false);
                        // Divides bytes by 1,000,000 for the text, so 2,500,000 shows as 2.5.
                        progressBuilder.setContentTitle(foregroundTorrentService.getString(R.string.torrent_in_progress_format, Float.valueOf(progress), Float.valueOf(speedValue / 1000000.0f)));
                        progressBuilder.setOngoing(true);
                    } else {
                        NotificationCompat.Builder statusBuilder = foregroundTorrentService.newBuilder();
                        Context applicationContext = foregroundTorrentService.getApplicationContext();
                        statusBuilder.setContentTitle(SettingsUtils.getStatusLabel(applicationContext, status));
                        statusBuilder.setProgress(0, 0, false);
                        statusBuilder.setOngoing(false);
                    }
                    Intent intent = new Intent(foregroundTorrentService, (Class<?>) MainActivity.class);
                    intent.setFlags(268468224);
                    intent.putExtra("torrent_id_key", id);
                    TaskStackBuilder intentStack = TaskStackBuilder.create(foregroundTorrentService);
                    intentStack.addNextIntent(intent);
                    // The request code is id.hashCode(), so each torrent gets its own
                    // PendingIntent. Two ids with equal hashes would share one.
                    PendingIntent pendingIntent = intentStack.getPendingIntent(id.hashCode(), PendingIntent.FLAG_IMMUTABLE);
                    foregroundTorrentService.newBuilder().setContentIntent(pendingIntent);
                    linkedHashMap.put(id, foregroundTorrentService.newBuilder().build());
                }
                NotificationCompat.Builder summaryBuilder = foregroundTorrentService.summaryBuilder;
                if (summaryBuilder == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("summaryBuilder");
                    throw null;
                }
                summaryBuilder.setContentText(foregroundTorrentService.getString(R.string.downloading_torrent_format, Integer.valueOf(activeTorrents.size())));
                NotificationManager notificationManager = foregroundTorrentService.notificationManager;
                if (notificationManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("notificationManager");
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
                NotificationCompat.Builder summaryBuilder2 = foregroundTorrentService.summaryBuilder;
                if (summaryBuilder2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("summaryBuilder");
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
                    TaskStackBuilder intentStack = TaskStackBuilder.create(foregroundTorrentService);
                    intentStack.addNextIntent(intent);
                    String id = finishedItem.id;
                    // The same id hash as the progress notification, so the finished notice
                    // replaces it.
                    PendingIntent pendingIntent = intentStack.getPendingIntent(id.hashCode(), PendingIntent.FLAG_IMMUTABLE);
                    NotificationManager notificationManager2 = foregroundTorrentService.notificationManager;
                    if (notificationManager2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("notificationManager");
                        throw null;
                    }
                    NotificationCompat.Builder builder = foregroundTorrentService.newBuilder();
                    Context applicationContext = foregroundTorrentService.getApplicationContext();
                    builder.setContentTitle(SettingsUtils.getStatusLabel(applicationContext, finishedItem.status));
                    NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                    bigTextStyle.bigText(finishedItem.filename);
                    builder.setStyle(bigTextStyle);
                    builder.setProgress(0, 0, false);
                    builder.setContentIntent(pendingIntent);
                    builder.setAutoCancel(true);
                    builder.setOngoing(false);
                    notificationManager2.notify(id.hashCode(), foregroundTorrentService.newBuilder().build());
                }
                // Vibrates once per run, not once per torrent. It needs the setting on and at
                // least one finished torrent.
                if (vibrate && !finishedTorrents.isEmpty()) {
                    SettingsUtils.vibrateShort(foregroundTorrentService.getApplicationContext());
                }
                return Unit.INSTANCE;
            }
            case 21: {
                StartFragment startFragment = (StartFragment) obj2;
                Event event = (Event) obj;
                if (event != null) {
                    Object stateValue = event.peekContent();
                    AuthState authState = (AuthState) stateValue;
                    if (Objects.equals(authState, InactiveState.INSTANCE)) {
                        startFragment.navigateTo(new ActionOnlyNavDirections(R.id.action_startFragment_to_authenticationFragment));
                    } else if (Objects.equals(authState, UserProfileState.INSTANCE)) {
                        // The screen choice is sent only when navigateTo reports true.
                        if (startFragment.navigateTo(new ActionOnlyNavDirections(R.id.action_startFragment_to_userProfileFragment))) {
                            SettingsRepository settingsRepository = startFragment.getSettingsRepository();
                            MutableLiveData<String> themeFlow = settingsRepository.themeFlow;
                            // A missing or null "main_screen" falls back to "user".
                            String string = settingsRepository.preferences.getString("main_screen", "user");
                            themeFlow.setValue(string != null ? string : "user");
                        }
                    } else if (Objects.equals(authState, UserProfileAlt.INSTANCE)) {
                        if (startFragment.navigateTo(new ActionOnlyNavDirections(R.id.action_startFragment_to_userProfileFragment))) {
                            SettingsRepository settingsRepository = startFragment.getSettingsRepository();
                            MutableLiveData<String> themeFlow = settingsRepository.themeFlow;
                            String string = settingsRepository.preferences.getString("main_screen", "user");
                            themeFlow.setValue(string != null ? string : "user");
                        }
                    } else if (authState instanceof AuthError) {
                        ((CircularProgressIndicator) startFragment.header.progressIndicator).setVisibility(4);
                        ((LinearLayout) startFragment.header.loadingLayout).setVisibility(0);
                        LoginErrorCode loginErrorCode = ((AuthError) stateValue).errorCode;
                        TextView textView = (TextView) startFragment.header.messageView;
                        String message;
                        // A null error code shows the generic login message.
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
                                default:
                                    // An unlisted code is logged and the caller gets null, leaving
                                    // the message text unchanged.
                                    Timber.w("unknown login error %s", loginErrorCode);
                                    return null;
                            }
                        }
                        textView.setText(message);
                    } else {
                        Timber.d("authentication state %s", stateValue);
                    }
                }
                return Unit.INSTANCE;
            }
            default:
                throw new IllegalArgumentException("case " + i + " is not joined");
        }
    }

    /**
     * caseId selects the switch branch in invoke and must match what target is.
     */
    public CallbackRouter(int caseId, Object target) {
        this.caseId = caseId;
        this.target = target;
    }
}
