package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.recyclerview.widget.RecyclerView;

import com.github.drabetra.unchained.R;
import com.github.drabetra.unchained.start.view.StartFragment;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import timber.log.Timber;

/**
 * Case 21, the start screen's observer of the authentication state; 9 and 23, the lists tab's
 * downloads and torrents lists going back to the top; the other cases are in
 * src/unbuilt/java/unnamed/CallbackRouter.java.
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
