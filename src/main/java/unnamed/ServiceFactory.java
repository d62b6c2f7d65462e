/*
 * Builds, on request, the objects an app-wide dependency graph hands out: shared preferences,
 * OkHttp clients, Retrofit instances and the API proxies and wrappers made from them, a Room
 * database, and notification builders. Each instance is bound to one (group, index) pair, and
 * get() switches on that pair, so those two numbers alone decide what is built. Dependencies are
 * not constructed inline. Each binding pulls them from the providers held by the shared
 * ServiceModule, so one binding's output feeds others; for example, module.httpClient feeds the
 * REST and OAuth Retrofit instances and the DNS-over-HTTPS client. Any exception, checked or not,
 * leaves get() unchanged through sneakyThrow.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.github.drabetra.unchained.R;
import com.github.drabetra.unchained.data.local.UnchaineDB;
import com.github.drabetra.unchained.data.remote.VariousApi;

import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.squareup.moshi.Moshi;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Provider;

import okhttp3.ConnectionSpec;
import okhttp3.Dns;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.dnsoverhttps.DnsOverHttps;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * Provider whose output is fixed at construction by group and index. This class keeps no other
 * state and caches nothing, so any reuse of results must come from whoever holds it.
 */
public final class ServiceFactory implements Provider<Object> {
    /**
     * Group 0 selects the notification bindings, and every other value falls into the service
     * bindings, so group 1 and group 7, for example, behave alike.
     */
    public final int group;
    public final ServiceModule module;
    /**
     * Binding number within the group: 0 to 30 for services and 0 to 2 for notifications. Any
     * other value throws an AssertionError that carries the index.
     */
    public final int index;

    public ServiceFactory(final ServiceModule module, final int index, final int group) {
        this.group = group;
        this.module = module;
        this.index = index;
    }

    /**
     * Dispatches first on group, then on index. The whole switch sits in one try so that the
     * checked UnknownHostException from dohResolver can escape a method that declares none.
     */
    @Override
    public final Object get() {
        try {
            switch (group) {
                default: {
                    switch (index) {
                        default: {
                            throw new AssertionError(index);
                        }
                        case 30: {
                            // The getClass() calls here and below act as null checks: a null
                            // dependency throws NullPointerException at this point rather than
                            // later, inside a constructor or builder.
                            SharedPreferences sharedPrefs = (SharedPreferences) module.preferences.get();
                            sharedPrefs.getClass();
                            // The DoH resolver's client is the plain one of binding 8.
                            final OkHttpClient dnsBoostrapClient = (OkHttpClient) module.httpClient.get();
                            // The stored choice defaults to "quad9". The extra null check is
                            // needed because switching on a null String throws
                            // NullPointerException.
                            String dnsProvider = sharedPrefs.getString("doh_provider", "quad9");
                            if (dnsProvider == null) {
                                dnsProvider = "quad9";
                            }
                            DnsOverHttps dns;
                            switch (dnsProvider) {
                                // default shares the Quad9 branch, so an unknown or misspelled
                                // provider name, say "adguard", resolves through Quad9 without any
                                // error.
                                default:
                                case "quad9": {
                                    // The literal IPs are bootstrap addresses for the DoH host
                                    // itself, so reaching dns.quad9.net needs no system lookup.
                                    // Two addresses are given here, while Cloudflare and Mullvad
                                    // get one each.
                                    dns = dohResolver(dnsBoostrapClient, "https://dns.quad9.net/dns-query", "9.9.9.9", "149.112.112.112");
                                    break;
                                }
                                case "cloudflare": {
                                    dns = dohResolver(dnsBoostrapClient, "https://cloudflare-dns.com/dns-query", "1.1.1.1");
                                    break;
                                }
                                case "mullvad": {
                                    dns = dohResolver(dnsBoostrapClient, "https://dns.mullvad.net/dns-query", "194.242.2.2");
                                    break;
                                }
                                case "google": {
                                    dns = dohResolver(dnsBoostrapClient, "https://dns.google/dns-query", "8.8.8.8", "8.8.4.4");
                                    break;
                                }
                            }
                            // newBuilder keeps the base client's settings, interceptors and
                            // connection pool and swaps only the resolver. Requests from this
                            // client therefore differ from the base client's only in how host
                            // names are resolved.
                            final OkHttpClient.Builder resolverBuilder = dnsBoostrapClient.newBuilder();
                            resolverBuilder.dns(dns);
                            return resolverBuilder.build();
                        }
                        case 29: {
                            final SharedPreferences sharedPrefs = (SharedPreferences) module.preferences.get();
                            final OkHttpClient httpClient = (OkHttpClient) module.httpClient.get();
                            final OkHttpClient downloadClient = (OkHttpClient) module.downloadClient.get();
                            sharedPrefs.getClass();
                            httpClient.getClass();
                            downloadClient.getClass();
                            // The repository receives both the plain client and the download
                            // client, along with preferences.
                            return new SettingsRepository(sharedPrefs, httpClient, downloadClient);
                        }
                        case 28: {
                            final Retrofit retrofit = (Retrofit) module.retrofit.get();
                            retrofit.getClass();
                            // Each API binding makes a Retrofit proxy for its interface from
                            // module.retrofit; create fails unless the class is an interface.
                            final Object api = retrofit.create(TrafficApi.class);
                            api.getClass();
                            return api;
                        }
                        case 27: {
                            // Each wrapper binding fetches its API proxy through the module's
                            // provider instead of calling create again, so it shares whatever
                            // instance that provider hands out.
                            return new TrafficWrapper((TrafficApi) module.trafficApi.get());
                        }
                        case 26: {
                            final Retrofit retrofit = (Retrofit) module.retrofit.get();
                            retrofit.getClass();
                            final Object api = retrofit.create(ConvertApi.class);
                            api.getClass();
                            return api;
                        }
                        case 25: {
                            return new ConvertWrapper((ConvertApi) module.convertApi.get());
                        }
                        case 24: {
                            final Retrofit retrofit = (Retrofit) module.retrofit.get();
                            retrofit.getClass();
                            final Object api = retrofit.create(StreamingApi.class);
                            api.getClass();
                            return api;
                        }
                        case 23: {
                            return new StreamingWrapper((StreamingApi) module.streamingApi.get());
                        }
                        case 22: {
                            final Retrofit retrofit = (Retrofit) module.retrofit.get();
                            retrofit.getClass();
                            final Object api = retrofit.create(VariousApi.class);
                            api.getClass();
                            return api;
                        }
                        case 21: {
                            return new UnrestrictWrapper((VariousApi) module.variousApi.get());
                        }
                        case 20: {
                            final Retrofit retrofit = (Retrofit) module.retrofit.get();
                            retrofit.getClass();
                            final Object api = retrofit.create(UserApi.class);
                            api.getClass();
                            return api;
                        }
                        case 19: {
                            return new UserWrapper((UserApi) module.userApi.get());
                        }
                        case 18: {
                            final Retrofit retrofit = (Retrofit) module.retrofit.get();
                            retrofit.getClass();
                            final Object api = retrofit.create(HostsApi.class);
                            api.getClass();
                            return api;
                        }
                        case 17: {
                            return new HostsWrapper((HostsApi) module.hostsApi.get());
                        }
                        case 16: {
                            final Retrofit retrofit = (Retrofit) module.retrofit.get();
                            retrofit.getClass();
                            final Object api = retrofit.create(DownloadsApi.class);
                            api.getClass();
                            return api;
                        }
                        case 15: {
                            return new DownloadsWrapper((DownloadsApi) module.downloadsApi.get());
                        }
                        case 14: {
                            // Unlike the other wrappers, the repository combines two module
                            // bindings: the context store and the downloads wrapper.
                            return new RepositoryImpl((ContextStore) module.contextStore.get(), (DownloadsWrapper) module.downloadsWrapper.get());
                        }
                        case 13: {
                            final Retrofit retrofit = (Retrofit) module.retrofit.get();
                            retrofit.getClass();
                            final Object api = retrofit.create(TokenApi.class);
                            api.getClass();
                            return api;
                        }
                        case 12: {
                            return new TokenWrapper((TokenApi) module.tokenApi.get());
                        }
                        case 11: {
                            final OkHttpClient httpClient = (OkHttpClient) module.httpClient.get();
                            httpClient.getClass();
                            final Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
                            final OkHttpClient.Builder httpClientBuilder = httpClient.newBuilder();
                            // The copied builder's interceptor list is edited in place, so the
                            // additions reach only this Retrofit's client and leave
                            // module.httpClient untouched.
                            final ArrayList interceptors = (ArrayList) httpClientBuilder.interceptors();
                            // The base URL can be overridden with the system property
                            // unchained.rest.url. Retrofit rejects a base URL whose path does not
                            // end in a slash, so an override must keep the trailing slash.
                            retrofitBuilder.baseUrl(System.getProperty("unchained.rest.url", "https://api.real-debrid.com/rest/1.0/"));
                            // Application interceptors run in the order added, so the retry
                            // interceptor wraps the logger and every attempt passes through
                            // logging.
                            interceptors.add(new RetryInterceptor(2));
                            interceptors.add(new HttpLoggingInterceptor());
                            // Moshi with KotlinJsonAdapterFactory maps JSON bodies by reflection
                            // over Kotlin classes. The OAuth binding builds an identical
                            // converter.
                            return retrofitBuilder.client(httpClientBuilder.build()).addConverterFactory(MoshiConverterFactory.create(new Moshi.Builder().add(new KotlinJsonAdapterFactory()).build())).build();
                        }
                        case 10: {
                            final Retrofit retrofit = (Retrofit) module.retrofit.get();
                            retrofit.getClass();
                            final Object api = retrofit.create(TorrentsApi.class);
                            api.getClass();
                            return api;
                        }
                        case 9: {
                            return new ReaderWrapper((TorrentsApi) module.torrentsApi.get());
                        }
                        case 8: {
                            // Binding 8 builds the plain HTTP client, with the same cleartext-spec
                            // rule as binding 30 but without a custom DNS resolver.
                            OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
                            final ConnectionSpec modernTlsSpec = ConnectionSpec.MODERN_TLS;
                            final ConnectionSpec cleartextSpec = ConnectionSpec.CLEARTEXT;
                            cleartextSpec.getClass();
                            List<ConnectionSpec> connectionSpecs = Arrays.asList(modernTlsSpec, cleartextSpec);
                            builder.connectionSpecs(connectionSpecs);
                            // This is an application interceptor, so every client derived from
                            // this one through newBuilder inherits it.
                            builder.addInterceptor(DefaultInterceptor.INSTANCE);
                            return builder.build();
                        }
                        case 7: {
                            final OkHttpClient httpClient = (OkHttpClient) module.httpClient.get();
                            httpClient.getClass();
                            final Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
                            final OkHttpClient.Builder httpClientBuilder = httpClient.newBuilder();
                            // Same override pattern as the REST URL, through unchained.oauth.url,
                            // and the same trailing-slash rule applies.
                            retrofitBuilder.baseUrl(System.getProperty("unchained.oauth.url", "https://api.real-debrid.com/oauth/v2/"));
                            // Only logging is added here; unlike the REST instance, this client
                            // has no retry interceptor.
                            final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                            ((ArrayList)httpClientBuilder.interceptors()).add(loggingInterceptor);
                            return retrofitBuilder.client(httpClientBuilder.build()).addConverterFactory(MoshiConverterFactory.create(new Moshi.Builder().add(new KotlinJsonAdapterFactory()).build())).build();
                        }
                        case 6: {
                            // The ApiService proxy comes from the OAuth Retrofit, not
                            // module.retrofit, so its calls go to the OAuth base URL.
                            final Retrofit retrofit = (Retrofit) module.oauthRetrofit.get();
                            retrofit.getClass();
                            final Object api = retrofit.create(ApiService.class);
                            api.getClass();
                            return api;
                        }
                        case 5: {
                            return new ListenerWrapper((ApiService) module.apiService.get());
                        }
                        case 4: {
                            return new ProviderWrapper(module.holder.context, (SharedPreferences) module.preferences.get());
                        }
                        case 3: {
                            // The database file is named "unchained_db"; changing the name opens a
                            // different, empty database.
                            final RoomDatabase.Builder<UnchaineDB> databaseBuilder = Room.databaseBuilder(module.holder.context, UnchaineDB.class, "unchained_db");
                            // Room needs a migration path from every older schema version to the
                            // current one. A version bump without a matching migration here makes
                            // Room throw when the database is opened.
                            databaseBuilder.addMigrations(DatabaseConstants.MIGRATION_1, DatabaseConstants.MIGRATION_2, DatabaseConstants.MIGRATION_3, DatabaseConstants.MIGRATION_4, DatabaseConstants.MIGRATION_5);
                            return databaseBuilder.build();
                        }
                        case 2: {
                            return new ContextStore(module.holder.context);
                        }
                        case 1: {
                            final SharedPreferences sharedPrefs = (SharedPreferences) module.preferences.get();
                            sharedPrefs.getClass();
                            return new SharedPreferencesWrapper(sharedPrefs);
                        }
                        case 0: {
                            final Context context = module.holder.context;
                            // Default preferences of the held context. Bindings 1, 4, 29 and 30
                            // read them through module.preferences.
                            return PreferenceManager.getDefaultSharedPreferences(context);
                        }
                    }
                }
                // Indexes 0 and 1 configure a NotificationCompat.Builder and 2 returns a helper.
                // The default throws before notificationBuilder is read, so the variable is always
                // assigned when it is returned.
                case 0: {
                    final NotificationCompat.Builder notificationBuilder;
                    switch (index) {
                        default: {
                            throw new AssertionError(index);
                        }
                        case 2: {
                            return new NotificationHelper(module.holder.context);
                        }
                        case 0: {
                            final Context context = module.holder.context;
                            // Both builders post to "unchained_torrent_channel" and share the
                            // group key "group_key_torrent", so Android can bundle their
                            // notifications together.
                            notificationBuilder = new NotificationCompat.Builder(context, "unchained_torrent_channel");
                            notificationBuilder.setSmallIcon(R.drawable.logo_no_background);
                            notificationBuilder.setContentTitle(context.getString(R.string.monitor_torrents_download));
                            notificationBuilder.setPriority(NotificationCompat.PRIORITY_LOW);
                            notificationBuilder.setGroup("group_key_torrent");
                            // With onlyAlertOnce set, later updates of the same notification stay
                            // silent after the first alert.
                            notificationBuilder.setOnlyAlertOnce(true);
                            break;
                        }
                        case 1: {
                            final Context context = module.holder.context;
                            notificationBuilder = new NotificationCompat.Builder(context, "unchained_torrent_channel");
                            notificationBuilder.setSmallIcon(R.drawable.logo_no_background);
                            notificationBuilder.setPriority(NotificationCompat.PRIORITY_LOW);
                            // Only the second builder is ongoing. The first builder instead sets
                            // a title and alerts only once.
                            notificationBuilder.setOngoing(true);
                            notificationBuilder.setGroup("group_key_torrent");
                            break;
                        }
                    }
                    // The builder is returned unbuilt, so callers can add text or progress and
                    // call build() themselves.
                    return notificationBuilder;
                }
            }
        } catch (Throwable thrown) {
            // Rethrows the original throwable untouched. sneakyThrow never returns; the throw
            // keyword only lets the compiler see that this branch ends.
            throw sneakyThrow(thrown);
        }
    }

    /** A DNS-over-HTTPS resolver at the provider's url, asked through the base client. */
    private static DnsOverHttps dohResolver(final OkHttpClient dnsBoostrapClient, final String url, final String... pinned) throws UnknownHostException {
        // Turns each pinned address string into an InetAddress. For an IP literal, getByName
        // parses the string without a network query, but a malformed string throws
        // UnknownHostException.
        final List<InetAddress> addresses = new ArrayList<>();
        for (final String address : pinned) {
            addresses.add(InetAddress.getByName(address));
        }
        // The resolver sends its queries through dnsBoostrapClient and uses the pinned addresses
        // to reach the DoH host. Dns.SYSTEM is set as its system resolver.
        return new DnsOverHttps.Builder().client(dnsBoostrapClient).url(HttpUrl.get(url)).bootstrapDnsHosts(addresses).systemDns(Dns.SYSTEM).build();
    }

    // Rethrows checked exceptions (such as failed address lookups) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so this throws exactly the throwable that was
        // passed in.
        throw (T) thrown;
    }
}
