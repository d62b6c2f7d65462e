/*
 * Runs one of six callback behaviours for the main activity, chosen by the kind fixed at
 * construction. These are network-state logging, a two-press exit on back, moving focus from a
 * list to the bottom navigation on back, reacting to authentication states, opening incoming
 * links, and switching to a named screen. Each instance is a Kotlin Function1, and invoke casts
 * its single argument to the type its kind expects. Longer work is started as coroutines on the
 * view model's scope or on the activity's lifecycle scope, and every normal exit returns Unit.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewParent;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelKt;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.github.drabetra.unchained.R;
import com.github.drabetra.unchained.base.MainActivity;

import java.util.List;
import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import timber.log.Timber;

public final class MainActivityHandler implements Function1<Object, Object> {
    /**
     * Fixed at construction and used to pick the branch of invoke; the argument later passed to
     * invoke must have that branch's type, or the cast throws ClassCastException.
     */
    public final int kind;
    public final MainActivity activity;

    public MainActivityHandler(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * Kind 0 expects a nullable Boolean, 1 and 2 an OnBackPressedCallback, 3 and 4 a nullable
     * Event, and any other kind a non-null String.
     */
    @Override
    public final Object invoke(Object value) {
        Unit unit = Unit.INSTANCE;
        final MainActivity mainActivity = this.activity;
        switch (this.kind) {
            case 0:
                // True only logs, false logs and shows the no-connection toast, and null only
                // logs.
                Boolean networkAvailable = (Boolean) value;
                if (Objects.equals(networkAvailable, Boolean.TRUE)) {
                    Timber.d("network available");
                } else if (Objects.equals(networkAvailable, Boolean.FALSE)) {
                    Timber.e("network lost");
                    // The application context is used for the toast, and getClass fails with
                    // NullPointerException if it is null.
                    Context context = mainActivity.getApplicationContext();
                    context.getClass();
                    SettingsUtils.showToastResource(context, R.string.no_network_connection, 0);
                } else if (networkAvailable == null) {
                    Timber.e("network state unknown");
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                break;
            case 1:
                OnBackPressedCallback callback = (OnBackPressedCallback) value;
                callback.getClass();
                long currentTimeMillis = System.currentTimeMillis();
                // The time of the last press is kept in the view model's saved state under
                // last_back_press_key. A missing entry counts as 0, so the first press always
                // shows the hint.
                Long lastBackPress = (Long) mainActivity.getViewModel().savedState.get("last_back_press_key");
                // Example: if the stored time is 10000 and now is 11500, the gap is 1500, which is
                // not over 2000, so the activity finishes. If now is 12500, the gap is 2500, so
                // the time is stored and the hint shows again.
                if (currentTimeMillis - (lastBackPress != null ? lastBackPress.longValue() : 0L) > 2000) {
                    // Only the toast path records a time, so the two-second window is measured
                    // from the press that showed the hint.
                    mainActivity.getViewModel().savedState.set("last_back_press_key", currentTimeMillis);
                    SettingsUtils.showToastResource(mainActivity, R.string.press_again_exit, 0);
                } else {
                    mainActivity.finish();
                }
                break;
            case 2:
                OnBackPressedCallback callback2 = (OnBackPressedCallback) value;
                callback2.getClass();
                // Walks up from the focused view looking for a RecyclerView whose direct parent is
                // not a ViewPager2. With no focused view, the default back handling runs at once.
                View currentFocus = mainActivity.getCurrentFocus();
                if (currentFocus != null) {
                    ViewParent parent = currentFocus.getParent();
                    while (parent != null) {
                        if ((parent instanceof RecyclerView) && !(((RecyclerView) parent).getParent() instanceof ViewPager2)) {
                            ActivityMainBinding binding = mainActivity.binding;
                            if (binding != null) {
                                // If the bottom navigation takes focus, the press is consumed and
                                // invoke returns. If it refuses, the loop ends and the default
                                // back handling below runs.
                                if (binding.bottomNav.requestFocus()) {
                                    return unit;
                                } else {
                                    parent = null;
                                }
                            } else {
                                // Reached only when binding was never assigned; this throws an
                                // uninitialized-property error naming binding.
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                        } else {
                            parent = parent.getParent();
                        }
                    }
                }
                // The callback is disabled around the dispatch so the dispatcher hands this press
                // to the next enabled handler instead of calling this callback again. It is then
                // re-enabled so later presses still reach it.
                callback2.setEnabled(false);
                mainActivity.getOnBackPressedDispatcher().onBackPressed();
                callback2.setEnabled(true);
                break;
            case 3:
                Event result = (Event) value;
                // A null event, or null content from getContentIfNotHandled, leads to no action.
                AuthState authState = result != null ? (AuthState) result.getContentIfNotHandled() : null;
                if (authState != null) {
                    if (authState instanceof PendingRefreshState) {
                        MainActivityViewModel viewModel = mainActivity.getViewModel();
                        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new SuspendWorker(23, viewModel));
                    } else if (authState.equals(InitialState.INSTANCE) || authState.equals(CheckingState.INSTANCE)) {
                        // These states need no action here.
                    } else if (authState.equals(UserProfileState.INSTANCE)) {
                        mainActivity.handleAuthenticated();
                        // setupDone lets the signature-based setup run at most once per activity
                        // instance, even though both profile states reach this code.
                        if (!mainActivity.setupDone) {
                            mainActivity.setupDone = true;
                            MainActivityViewModel viewModel2 = mainActivity.getViewModel();
                            List signatures = MainActivity.getSigningCertificateFingerprints(mainActivity);
                            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new SuspendWorker(viewModel2, signatures, 24));
                        }
                    } else if (authState.equals(RefreshRequiredState.INSTANCE)) {
                        MainActivityViewModel viewModel3 = mainActivity.getViewModel();
                        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel3), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new ViewModelTask(15, null, viewModel3));
                    } else if (authState.equals(UserProfileAlt.INSTANCE)) {
                        // This branch handles UserProfileAlt exactly as UserProfileState is
                        // handled above.
                        mainActivity.handleAuthenticated();
                        if (!mainActivity.setupDone) {
                            mainActivity.setupDone = true;
                            MainActivityViewModel viewModel4 = mainActivity.getViewModel();
                            List signatures = MainActivity.getSigningCertificateFingerprints(mainActivity);
                            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel4), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new SuspendWorker(viewModel4, signatures, 24));
                        }
                    } else if (authState.equals(InactiveState.INSTANCE) || authState.equals(StoppedState.INSTANCE)) {
                        // These states need no action here.
                    } else if (authState instanceof AuthError) {
                        LoginErrorCode loginErrorCode = ((AuthError) authState).errorCode;
                        // A null error code becomes -1 and shows retry_later. Non-null codes go
                        // through LoginErrorCodeMappings by ordinal to cases 1 to 7, and any other
                        // mapped value throws NoWhenBranchMatchedException before any toast
                        // appears.
                        switch (loginErrorCode == null ? -1 : LoginErrorCodeMappings.$SwitchMap$unnamed$LoginErrorCode[loginErrorCode.ordinal()]) {
                            case -1:
                                SettingsUtils.showToastResource(mainActivity, R.string.retry_later, 0);
                                break;
                            case 1:
                                SettingsUtils.showToastResource(mainActivity, R.string.permission_denied, 0);
                                break;
                            case 2:
                                SettingsUtils.showToastResource(mainActivity, R.string.tfa_needed, 0);
                                break;
                            case 3:
                                SettingsUtils.showToastResource(mainActivity, R.string.tfa_pending, 0);
                                break;
                            case 4:
                                SettingsUtils.showToastResource(mainActivity, R.string.ip_Address_not_allowed, 0);
                                break;
                            case 5:
                                SettingsUtils.showToastResource(mainActivity, R.string.generic_login_error, 0);
                                break;
                            case 6:
                                SettingsUtils.showToastResource(mainActivity, R.string.network_error, 0);
                                break;
                            case 7:
                                SettingsUtils.showToastResource(mainActivity, R.string.retry_later, 0);
                                break;
                            default:
                                throw new NoWhenBranchMatchedException();
                        }
                        // After every error toast, a navigation coroutine starts on the activity's
                        // lifecycle scope, so it is bound to the activity rather than to the view
                        // model.
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new MainNavigationCoroutine(mainActivity, null, 0));
                    } else {
                        // An AuthState of a type not listed above throws
                        // NoWhenBranchMatchedException.
                        throw new NoWhenBranchMatchedException();
                    }
                }
                break;
            case 4:
                Event linkEvent = (Event) value;
                if (linkEvent != null) {
                    String link = (String) linkEvent.getContentIfNotHandled();
                    if (link != null) {
                        // The suffix test uses Locale.ROOT, so the device language cannot change
                        // the result. For example, Backup.UNCHAINED matches and goes to a view
                        // model task with the application context, while any other link is parsed
                        // as a Uri and passed to processUri.
                        if (link.toLowerCase(java.util.Locale.ROOT).endsWith(".unchained")) {
                            MainActivityViewModel viewModel5 = mainActivity.getViewModel();
                            Context context = mainActivity.getApplicationContext();
                            context.getClass();
                            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel5), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new ViewModelTask(viewModel5, link, context, null, 14));
                        } else {
                            Uri uri = Uri.parse(link);
                            uri.getClass();
                            mainActivity.processUri(uri);
                        }
                    }
                }
                break;
            default:
                String screen = (String) value;
                screen.getClass();
                // Matching is exact and case-sensitive. Search and downloads each launch
                // MainNavigationCoroutine on the lifecycle scope with a different mode value.
                if (screen.equals("search")) {
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new MainNavigationCoroutine(mainActivity, null, 2));
                } else if (screen.equals("downloads")) {
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new MainNavigationCoroutine(mainActivity, null, 1));
                } else {
                    screen.equals("user");
                }
                break;
        }
        return unit;
    }
}
