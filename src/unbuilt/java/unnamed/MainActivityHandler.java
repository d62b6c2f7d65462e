package unnamed;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.github.drabetra.unchained.R;
import com.github.drabetra.unchained.base.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.List;

/**
 * One class serves several callbacks. The kind fixed at construction picks the branch in invoke,
 * so an instance always handles one kind of input.
 */
public final class MainActivityHandler implements Callback {
    public final int kind;
    public final MainActivity activity;

    public MainActivityHandler(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        final MainActivity mainActivity = this.activity;
        int i2 = MainActivity.marker;
        switch (i) {
            // Network status as a nullable Boolean. True only logs. False also warns the user with
            // a toast. Null logs without a toast.
            case 0:
                Boolean bool = (Boolean) obj;
                if (CoreUtils.equalsNullable(bool, Boolean.TRUE)) {
                    LoggerHolder.LOGGER.debug(new Object[0]);
                } else if (CoreUtils.equalsNullable(bool, Boolean.FALSE)) {
                    LoggerHolder.LOGGER.error(new Object[0]);
                    Context context = mainActivity.getApplicationContext();
                    context.getClass();
                    SettingsUtils.showToastResource(context, R.string.no_network_connection, 0);
                } else if (bool == null) {
                    LoggerHolder.LOGGER.error(new Object[0]);
                } else {
                    Diagnostics.throwNoWhenBranchMatched();
                    unit = null;
                }
                break;
            // Exit needs a second back press within 2000 ms. The first press time is kept in the
            // view model's saved state. A missing value counts as 0, so the first press always
            // shows the toast.
            case 1:
                BackCallback callback = (BackCallback) obj;
                callback.getClass();
                long currentTimeMillis = System.currentTimeMillis();
                Long l = (Long) mainActivity.getViewModel().savedState.get("last_back_press_key");
                if (currentTimeMillis - (l != null ? l.longValue() : 0L) > 2000) {
                    // Only a press that shows the toast resets the timestamp. A press inside the
                    // window finishes the activity.
                    mainActivity.getViewModel().savedState.set(currentTimeMillis, "last_back_press_key");
                    SettingsUtils.showToastResource(mainActivity, R.string.press_again_exit, 0);
                } else {
                    mainActivity.finish();
                }
                break;
            // If focus sits inside a RecyclerView that is not directly inside a ViewPager2, back
            // moves focus to the bottom navigation and is consumed. Otherwise, or if the
            // navigation refuses focus, normal back handling runs.
            case 2:
                BackCallback callback2 = (BackCallback) obj;
                callback2.getClass();
                View currentFocus = mainActivity.getCurrentFocus();
                if (currentFocus != null) {
                    ViewParent parent = currentFocus.getParent();
                    while (parent != null) {
                        if ((parent instanceof RecyclerView) && !(((RecyclerView) parent).getParent() instanceof ViewPager2)) {
                            ClientBuilder clientBuilder = mainActivity.binding;
                            if (clientBuilder != null) {
                                if (((BottomNavigationView) clientBuilder.bottomNav).requestFocus()) {
                                    return unit;
                                } else {
                                    // Ends the walk, so the first matching RecyclerView ancestor
                                    // decides the outcome.
                                    parent = null;
                                }
                            } else {
                                CoreUtils.throwLateinitError("binding");
                                throw null;
                            }
                        } else {
                            parent = parent.getParent();
                        }
                    }
                }
                // This callback is disabled while dispatching, so the dispatcher does not re-enter
                // it. It is enabled again afterwards for the next press.
                callback2.setEnabled(false);
                mainActivity.getBackDispatcher().dispatchBack();
                callback2.setEnabled(true);
                break;
            case 3:
                // A null result or null content does nothing.
                Result result = (Result) obj;
                AuthState authState = result != null ? (AuthState) result.getContentIfNotHandled() : null;
                if (authState != null) {
                    if (authState instanceof PendingRefreshState) {
                        xx1 viewModel = mainActivity.getViewModel();
                        CoroutineLauncher.launch(ViewModelScopes.scopeOf(viewModel), null, null, new ViewModelCoroutine(23, null, viewModel), 3);
                    } else if (authState.equals(InitialState.INSTANCE) || authState.equals(CheckingState.INSTANCE)) {
                        // These states need no action here.
                    } else if (authState.equals(UserProfileState.INSTANCE)) {
                        // Both profile states act the same way. handleAuthenticated runs every
                        // time, but the startup work launches once.
                        mainActivity.handleAuthenticated();
                        if (!mainActivity.setupDone) {
                            // The flag is set before the launch, so a later profile state cannot
                            // start the startup work a second time.
                            mainActivity.setupDone = true;
                            xx1 viewModel2 = mainActivity.getViewModel();
                            List startupItems = MainActivity.getStartupItems(mainActivity);
                            CoroutineLauncher.launch(ViewModelScopes.scopeOf(viewModel2), null, null, new ViewModelCoroutine(viewModel2, startupItems, null, 24), 3);
                        }
                    } else if (authState.equals(RefreshRequiredState.INSTANCE)) {
                        xx1 viewModel3 = mainActivity.getViewModel();
                        CoroutineLauncher.launch(ViewModelScopes.scopeOf(viewModel3), null, null, new ViewModelTask(15, null, viewModel3), 3);
                    } else if (authState.equals(UserProfileAlt.INSTANCE)) {
                        mainActivity.handleAuthenticated();
                        if (!mainActivity.setupDone) {
                            mainActivity.setupDone = true;
                            xx1 viewModel4 = mainActivity.getViewModel();
                            List startupItems2 = MainActivity.getStartupItems(mainActivity);
                            CoroutineLauncher.launch(ViewModelScopes.scopeOf(viewModel4), null, null, new ViewModelCoroutine(viewModel4, startupItems2, null, 24), 3);
                        }
                    } else if (authState.equals(InactiveState.INSTANCE) || authState.equals(StoppedState.INSTANCE)) {
                        // These states need no action here.
                    } else if (authState instanceof AuthError) {
                        LoginErrorCode loginErrorCode = ((AuthError) authState).errorCode;
                        // A null error code maps to -1 and shows the same retry_later toast as
                        // case 7.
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
                                Diagnostics.throwNoWhenBranchMatched();
                                return null;
                        }
                        // Runs after every error toast, whichever code produced it.
                        CoroutineLauncher.launch(SerializationUtils.lifecycleScope(mainActivity.getLifecycleHandle()), null, null, new MainNavigationCoroutine(mainActivity, null, 0), 3);
                    } else {
                        Diagnostics.throwNoWhenBranchMatched();
                        unit = null;
                    }
                }
                break;
            // Names ending in ".unchained" (any letter case) go to a view model task with the
            // application context. Anything else is parsed as a Uri.
            case 4:
                Result result2 = (Result) obj;
                if (result2 != null) {
                    String str = (String) result2.getContentIfNotHandled();
                    if (str != null) {
                        if (StringUtils.endsWith(str, ".unchained", true)) {
                            xx1 viewModel5 = mainActivity.getViewModel();
                            Context context2 = mainActivity.getApplicationContext();
                            context2.getClass();
                            CoroutineLauncher.launch(ViewModelScopes.scopeOf(viewModel5), null, null, new ViewModelTask(viewModel5, str, context2, null, 14), 3);
                        } else {
                            Uri uri = Uri.parse(str);
                            uri.getClass();
                            mainActivity.processUri(uri);
                        }
                    }
                }
                break;
            // Navigation by destination name. "user" and unknown names launch nothing.
            default:
                String str2 = (String) obj;
                str2.getClass();
                if (str2.equals("search")) {
                    CoroutineLauncher.launch(SerializationUtils.lifecycleScope(mainActivity.getLifecycleHandle()), null, null, new MainNavigationCoroutine(mainActivity, null, 2), 3);
                } else if (str2.equals("downloads")) {
                    CoroutineLauncher.launch(SerializationUtils.lifecycleScope(mainActivity.getLifecycleHandle()), null, null, new MainNavigationCoroutine(mainActivity, null, 1), 3);
                } else {
                    str2.equals("user");
                }
                break;
        }
        return unit;
    }
}
