/*
 * Gathers the app's lazily built singletons as Dagger DoubleCheck providers. Most come from
 * ServiceFactory, picked by a number and a group and handed the module itself. A few are built
 * here by lambdas that read other providers. Nothing is built until a get() call, and each
 * provider then keeps its one instance.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.github.drabetra.unchained.data.local.CredentialStore;
import com.github.drabetra.unchained.data.local.UserStore;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * The app's singletons, created once by the Application with the application context. Each field
 * builds its value through ServiceFactory on the first get() and keeps it.
 */
public final class ServiceModule {
    /** ServiceFactory's group of the notification bindings; any other group holds the rest. */
    private static final int NOTIFICATIONS = 0;
    /**
     * Numbers are unique only within a group: 0 in SERVICES and 0 in NOTIFICATIONS are different
     * values.
     */
    private static final int SERVICES = 1;

    /** Holds the application context, read by ServiceFactory as holder.context. */
    public static final class ContextHolder {
        public final Context context;

        ContextHolder(Context context) {
            this.context = context;
        }
    }

    /**
     * Assigned in the constructor body, after all field initializers have run. Since providers
     * build only on get(), no get() may happen during construction.
     */
    public final ContextHolder holder;

    /**
     * Each number selects what ServiceFactory builds. Code that casts a provider's value, such as
     * userStore's cast to SharedPreferences, relies on the number matching.
     */
    public final Provider<Object> preferences = service(0);
    public final Provider<Object> sharedPreferencesWrapper = service(1);
    public final Provider<Object> contextStore = service(2);
    public final Provider<Object> database = service(3);
    public final Provider<Object> providerWrapper = service(4);
    public final Provider<Object> listenerWrapper = service(5);
    public final Provider<Object> apiService = service(6);
    public final Provider<Object> oauthRetrofit = service(7);
    public final Provider<Object> httpClient = service(8);
    public final Provider<Object> readerWrapper = service(9);
    public final Provider<Object> torrentsApi = service(10);
    public final Provider<Object> retrofit = service(11);
    public final Provider<Object> tokenWrapper = service(12);
    public final Provider<Object> tokenApi = service(13);
    public final Provider<Object> repository = service(14);
    public final Provider<Object> downloadsWrapper = service(15);
    public final Provider<Object> downloadsApi = service(16);
    public final Provider<Object> hostsWrapper = service(17);
    public final Provider<Object> hostsApi = service(18);
    public final Provider<Object> userWrapper = service(19);
    public final Provider<Object> userApi = service(20);
    public final Provider<Object> unrestrictWrapper = service(21);
    public final Provider<Object> variousApi = service(22);
    public final Provider<Object> streamingWrapper = service(23);
    public final Provider<Object> streamingApi = service(24);
    public final Provider<Object> convertWrapper = service(25);
    public final Provider<Object> convertApi = service(26);
    public final Provider<Object> trafficWrapper = service(27);
    public final Provider<Object> trafficApi = service(28);
    public final Provider<Object> settingsRepository = service(29);
    /** The client whose lookups go through the DNS-over-HTTPS provider picked in the preferences. */
    public final Provider<Object> downloadClient = service(30);

    /** The login's stores and the user repository, which ServiceFactory does not build. */
    public final Provider<Object> credentialStore;
    /**
     * The lambda reads preferences only when userStore is first asked for, then keeps the
     * UserStore it made.
     */
    public final Provider<Object> userStore = DoubleCheck.provider((Provider<Object>) () -> new UserStore((SharedPreferences) preferences.get()));
    public final Provider<Object> userRepository = DoubleCheck.provider((Provider<Object>) () -> new UserRepository((UserWrapper) userWrapper.get()));

    public final Provider<Object> summaryNotificationBuilder = cached(0, NOTIFICATIONS);
    public final Provider<Object> torrentNotificationBuilder = cached(1, NOTIFICATIONS);
    public final Provider<Object> notificationHelper = cached(2, NOTIFICATIONS);

    public ServiceModule(Context context) {
        this.holder = new ContextHolder(context);
        // Built in the constructor because the lambda needs the context parameter, which field
        // initializers cannot see.
        this.credentialStore = DoubleCheck.provider((Provider<Object>) () -> new CredentialStore(context));
    }

    /**
     * Every plain service lives in the SERVICES group.
     */
    private Provider<Object> service(int id) {
        return cached(id, SERVICES);
    }

    private Provider<Object> cached(int id, int group) {
        // DoubleCheck builds the value once, even when several threads ask at the same time, and
        // then returns that same instance.
        return DoubleCheck.provider(new ServiceFactory(this, id, group));
    }
}
