package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.drabetra.unchained.R;
import com.github.drabetra.unchained.data.local.CompleteRemoteService;
import com.github.drabetra.unchained.data.local.RemoteDevice;
import com.github.drabetra.unchained.data.local.RemoteService;
import com.github.drabetra.unchained.remotedevice.view.RemoteServiceFragment;
import com.github.drabetra.unchained.remoteservice.view.CompleteServiceFragment;
import com.github.drabetra.unchained.start.view.StartFragment;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.io.Serializable;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;

/**
 * Routes every call to one branch picked by caseId: each case is an observer or callback body of
 * a screen. The target's type depends on that branch. The cases of screens not joined yet are in
 * src/unbuilt/java/unnamed/CallbackRouter.java.
 */
public final class CallbackRouter implements Function1<Object, Object> {
    public final int caseId;
    public final Object target;

    @Override
    public final Object invoke(Object obj) {
        int i = this.caseId;
        Object obj2 = this.target;
        switch (i) {
            case 1: {
                ProgressFragment progressFragment = (ProgressFragment) obj2;
                LoginState loginState = (LoginState) ((Event) obj).peekContent();
                if (loginState instanceof LoginSuccess) {
                    LinearProgressIndicator progressBar = progressFragment.progressBar;
                    if (progressBar != null) {
                        progressBar.setIndeterminate(false);
                        Context context = progressFragment.getContext();
                        if (context != null) {
                            SettingsUtils.showToastResource(context, R.string.connection_successful, 0);
                        }
                    } else {
                        // If the helper returns, throw null raises a NullPointerException, so this
                        // branch never goes on.
                        Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                        throw null;
                    }
                } else if (loginState instanceof LoginFailure) {
                    LinearProgressIndicator progressBar = progressFragment.progressBar;
                    if (progressBar != null) {
                        progressBar.setIndeterminate(false);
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
                            // caller gets null rather than UnitValue.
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
            case 6: {
                CompleteServiceFragment completeServiceFragment = (CompleteServiceFragment) obj2;
                ServiceState serviceState = (ServiceState) obj;
                // Loading and Idle change nothing on screen.
                if (!(serviceState instanceof ServiceLoading) && !Objects.equals(serviceState, ServiceIdle.INSTANCE)) {
                    if (serviceState instanceof ServiceDeleted) {
                        Context context = completeServiceFragment.getContext();
                        if (context != null) {
                            SettingsUtils.showToastResource(context, R.string.service_deleted, 0);
                        }
                        NavHostFragment.findNavController(completeServiceFragment).navigateUp();
                    } else if (serviceState instanceof ServiceUpdated) {
                        // With no item yet shown, this destination is reopened with the saved
                        // service as its "item" argument. Otherwise only a toast is shown.
                        if (((ServiceViewState) completeServiceFragment.viewState.getValue()).item == null) {
                            CompleteRemoteService completeRemoteService = ((ServiceUpdated) serviceState).service;
                            NavController navController = NavHostFragment.findNavController(completeServiceFragment);
                            Bundle bundle = new Bundle();
                            // Picks the Bundle call by the class's type. If CompleteRemoteService
                            // is neither Parcelable nor Serializable, the bundle is sent without
                            // "item".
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
                        completeServiceFragment.binding.resetButton.setEnabled(true);
                    } else if (Objects.equals(serviceState, ServiceConnected.INSTANCE)) {
                        Context context = completeServiceFragment.getContext();
                        if (context != null) {
                            SettingsUtils.showToastResource(context, R.string.connection_successful, 0);
                        }
                        completeServiceFragment.binding.resetButton.setEnabled(true);
                    } else {
                        // An unknown state is logged and the caller gets null.
                        Timber.w("unknown service state %s", serviceState);
                        return null;
                    }
                }
                return Unit.INSTANCE;
            }
            case 9: {
                DownloadsListFragment recyclerHolder2 = (DownloadsListFragment) obj2;
                Event event = (Event) obj;
                // Acts only when the event's value is 0 and it has a non-null value. Case 23 does
                // the same for 1.
                if (event != null && ((Number) event.peekContent()).intValue() == 0 && ((Integer) event.getContentIfNotHandled()) != null) {
                    RecyclerBinding recyclerBinding = recyclerHolder2.binding;
                    if (recyclerBinding != null) {
                        RecyclerView.LayoutManager layoutManager = recyclerBinding.recyclerView.getLayoutManager();
                        if (layoutManager != null) {
                            layoutManager.scrollToPosition(0);
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 17: {
                RemoteServiceFragment remoteServiceFragment = (RemoteServiceFragment) obj2;
                RemoteEvent remoteEvent = (RemoteEvent) obj;
                if (remoteEvent instanceof RemoteServiceEvent) {
                    // With nothing pending, this opens the device screen for the new service.
                    // Otherwise the service was updated in place and only a toast is shown.
                    if (remoteServiceFragment.getState().pending == null) {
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
            case 22: {
                ThemePickerFragment themePickerFragment = (ThemePickerFragment) obj2;
                ThemeItem themeItem = (ThemeItem) ((Event) obj).getContentIfNotHandled();
                if (themeItem != null) {
                    String key = themeItem.key;
                    ItemAdapter adapter = themePickerFragment.adapter;
                    if (adapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    // The adapter marks the new theme before the view model's preferences are
                    // written.
                    adapter.payload = key;
                    adapter.notifyDataSetChanged();
                    SharedPreferences.Editor editor = ((ThemeViewModel) themePickerFragment.viewModel.getValue()).preferences.edit();
                    editor.putString("current_theme_new", key);
                    // apply updates the in-memory preferences at once, so the recreated activity
                    // reads the new theme even before the disk write ends.
                    editor.apply();
                    themePickerFragment.onThemeChanged();
                    Activity activity = themePickerFragment.getActivity();
                    if (activity != null) {
                        activity.recreate();
                    }
                }
                return Unit.INSTANCE;
            }
            case 23: {
                TorrentsListFragment recyclerTabHolder = (TorrentsListFragment) obj2;
                Event event = (Event) obj;
                if (event != null && ((Number) event.peekContent()).intValue() == 1 && ((Integer) event.getContentIfNotHandled()) != null) {
                    RecyclerBinding recyclerBinding = recyclerTabHolder.binding;
                    if (recyclerBinding != null) {
                        RecyclerView.LayoutManager layoutManager = recyclerBinding.recyclerView.getLayoutManager();
                        if (layoutManager != null) {
                            layoutManager.scrollToPosition(0);
                        }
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
