package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.github.drabetra.unchained.R;
import com.github.drabetra.unchained.data.local.UnchaineDB;
import com.github.drabetra.unchained.data.remote.VariousApi;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds one dependency per (group, index) pair, so a single class can serve every binding of the
 * module. Each instance is fixed to one pair at construction.
 */
public final class ServiceFactory implements DependencyProvider {
    public final int group;
    public final ServiceModule module;
    public final int index;

    /**
     * The constructor stores its id argument in index and its index argument in group, so callers
     * pass the lookup number second and the group third.
     */
    public ServiceFactory(final ServiceModule module, final int id, final int index) {
        this.group = index;
        this.module = module;
        this.index = id;
    }

    @Override
    public final Object get() {
        try {
            final int group = this.group;
            final int index = this.index;
            final ServiceModule module = this.module;
            switch (group) {
                default: {
                    switch (index) {
                        default: {
                            throw new AssertionError(index);
                        }
                        case 30: {
                            // The preferences are read first because the selected DNS-over-HTTPS
                            // provider comes from them.
                            SharedPreferences sharedPrefs = (SharedPreferences) module.preferences.get();
                            sharedPrefs.getClass();
                            ConnectionSpecBuilder builder = new NetworkClient().newBuilder();
                            final TlsSpec modernTlsSpec = TlsSpec.MODERN_TLS;
                            final TlsSpec cleartextSpec = TlsSpec.CLEARTEXT;
                            cleartextSpec.getClass();
                            final boolean tlsEnabled = cleartextSpec.tlsEnabled;
                            final boolean cipherSuitesEnabled = cleartextSpec.cipherSuitesEnabled;
                            NetworkClient dnsBoostrapClient;
                            // The cleartext spec is read from TlsSpec.CLEARTEXT. If that spec
                            // reports no TLS support, this path only logs and returns null rather
                            // than a client.
                            if (!tlsEnabled) {
                                Diagnostics.log("no TLS versions for cleartext connections");
                            } else {
                                if (tlsEnabled) {
                                    // The connection specs allow modern TLS plus cleartext. When
                                    // the list differs from the builder's current specs, the
                                    // custom socket factory is cleared so it cannot conflict with
                                    // the new specs.
                                    List<TlsSpec> connectionSpecs = ListBuilders.listOf(new TlsSpec[]{modernTlsSpec, new TlsSpec(tlsEnabled, cipherSuitesEnabled, null, null)});
                                    if (!connectionSpecs.equals(builder.connectionSpecs)) {
                                        builder.sslSocketFactory = null;
                                    }
                                    builder.connectionSpecs = UnmodifiableLists.unmodifiableList(connectionSpecs);
                                    builder.interceptors.add(DefaultInterceptor.INSTANCE);
                                    dnsBoostrapClient = new NetworkClient(builder);
                                    // A null value read back from the preferences is treated the
                                    // same as a missing key and falls back to "quad9".
                                    String dnsProvider = sharedPrefs.getString("doh_provider", "quad9");
                                    if (dnsProvider == null) {
                                        dnsProvider = "quad9";
                                    }
                                    DohResolver dns;
                                    // Any unrecognised provider name gets the same quad9 setup as
                                    // the explicit "quad9" case.
                                    switch (dnsProvider) {
                                        default: {
                                            final DnsSystem dnsBoostrap = DnsSystem.INSTANCE;
                                            // Every provider branch builds this bootstrap with the
                                            // same argument, 28.
                                            final DnsBootstrap bootstrap = new DnsBootstrap(28);
                                            final DnsUrlBuilder httpUrlBuilder = new DnsUrlBuilder();
                                            httpUrlBuilder.parse(null, "https://dns.quad9.net/dns-query");
                                            final ParsedUrl url = httpUrlBuilder.build();
                                            // The resolver's own host is pinned to fixed IP
                                            // addresses, so looking up the DoH server never needs
                                            // a DNS query of its own. InetAddress.getByName on a
                                            // literal IP address does not perform a lookup.
                                            final InetAddress[] array = new InetAddress[2];
                                            final InetAddress primaryAddress = InetAddress.getByName("9.9.9.9");
                                            primaryAddress.getClass();
                                            array[0] = primaryAddress;
                                            final InetAddress secondaryAddress = InetAddress.getByName("149.112.112.112");
                                            secondaryAddress.getClass();
                                            array[1] = secondaryAddress;
                                            final List<InetAddress> addresses = ArrayViews.asList(array);
                                            final ConnectionSpecBuilder newBuilder = dnsBoostrapClient.newBuilder();
                                            final DnsHeaders headers = DohResolver.HEADERS;
                                            newBuilder.dns(new DnsHostEntry(url.host, addresses));
                                            final NetworkClient bootstrapClient = new NetworkClient(newBuilder);
                                            // The DohResolver sends its queries through a client
                                            // cloned from the base client. That clone carries the
                                            // pinned-host override.
                                            dns = new DohResolver(dnsBoostrap, bootstrapClient, url, bootstrap, true);
                                            break;
                                        }
                                        case "cloudflare": {
                                            final DnsSystem dnsBoostrap = DnsSystem.INSTANCE;
                                            final DnsBootstrap bootstrap = new DnsBootstrap(28);
                                            final DnsUrlBuilder httpUrlBuilder = new DnsUrlBuilder();
                                            httpUrlBuilder.parse(null, "https://cloudflare-dns.com/dns-query");
                                            final ParsedUrl url = httpUrlBuilder.build();
                                            final InetAddress[] array = new InetAddress[1];
                                            final InetAddress primaryAddress = InetAddress.getByName("1.1.1.1");
                                            primaryAddress.getClass();
                                            array[0] = primaryAddress;
                                            final List<InetAddress> addresses = ArrayViews.asList(array);
                                            final ConnectionSpecBuilder newBuilder = dnsBoostrapClient.newBuilder();
                                            final DnsHeaders headers = DohResolver.HEADERS;
                                            newBuilder.dns(new DnsHostEntry(url.host, addresses));
                                            final NetworkClient bootstrapClient = new NetworkClient(newBuilder);
                                            dns = new DohResolver(dnsBoostrap, bootstrapClient, url, bootstrap, true);
                                            break;
                                        }
                                        case "mullvad": {
                                            final DnsSystem dnsBoostrap = DnsSystem.INSTANCE;
                                            final DnsBootstrap bootstrap = new DnsBootstrap(28);
                                            final DnsUrlBuilder httpUrlBuilder = new DnsUrlBuilder();
                                            httpUrlBuilder.parse(null, "https://dns.mullvad.net/dns-query");
                                            final ParsedUrl url = httpUrlBuilder.build();
                                            final InetAddress[] array = new InetAddress[1];
                                            final InetAddress primaryAddress = InetAddress.getByName("194.242.2.2");
                                            primaryAddress.getClass();
                                            array[0] = primaryAddress;
                                            final List<InetAddress> addresses = ArrayViews.asList(array);
                                            final ConnectionSpecBuilder newBuilder = dnsBoostrapClient.newBuilder();
                                            final DnsHeaders headers = DohResolver.HEADERS;
                                            newBuilder.dns(new DnsHostEntry(url.host, addresses));
                                            final NetworkClient bootstrapClient = new NetworkClient(newBuilder);
                                            dns = new DohResolver(dnsBoostrap, bootstrapClient, url, bootstrap, true);
                                            break;
                                        }
                                        case "google": {
                                            final DnsSystem dnsBoostrap = DnsSystem.INSTANCE;
                                            final DnsBootstrap bootstrap = new DnsBootstrap(28);
                                            final DnsUrlBuilder httpUrlBuilder = new DnsUrlBuilder();
                                            httpUrlBuilder.parse(null, "https://dns.google/dns-query");
                                            final ParsedUrl url = httpUrlBuilder.build();
                                            final InetAddress[] array = new InetAddress[2];
                                            final InetAddress primaryAddress = InetAddress.getByName("8.8.8.8");
                                            primaryAddress.getClass();
                                            array[0] = primaryAddress;
                                            final InetAddress secondaryAddress = InetAddress.getByName("8.8.4.4");
                                            secondaryAddress.getClass();
                                            array[1] = secondaryAddress;
                                            final List<InetAddress> addresses = ArrayViews.asList(array);
                                            final ConnectionSpecBuilder newBuilder = dnsBoostrapClient.newBuilder();
                                            final DnsHeaders headers = DohResolver.HEADERS;
                                            newBuilder.dns(new DnsHostEntry(url.host, addresses));
                                            final NetworkClient bootstrapClient = new NetworkClient(newBuilder);
                                            dns = new DohResolver(dnsBoostrap, bootstrapClient, url, bootstrap, true);
                                            break;
                                        }
                                        case "quad9": {
                                            final DnsSystem dnsBoostrap = DnsSystem.INSTANCE;
                                            final DnsBootstrap bootstrap = new DnsBootstrap(28);
                                            final DnsUrlBuilder httpUrlBuilder = new DnsUrlBuilder();
                                            httpUrlBuilder.parse(null, "https://dns.quad9.net/dns-query");
                                            final ParsedUrl url = httpUrlBuilder.build();
                                            final InetAddress[] array = new InetAddress[2];
                                            final InetAddress primaryAddress = InetAddress.getByName("9.9.9.9");
                                            primaryAddress.getClass();
                                            array[0] = primaryAddress;
                                            final InetAddress secondaryAddress = InetAddress.getByName("149.112.112.112");
                                            secondaryAddress.getClass();
                                            array[1] = secondaryAddress;
                                            final List<InetAddress> addresses = ArrayViews.asList(array);
                                            final ConnectionSpecBuilder newBuilder = dnsBoostrapClient.newBuilder();
                                            final DnsHeaders headers = DohResolver.HEADERS;
                                            newBuilder.dns(new DnsHostEntry(url.host, addresses));
                                            final NetworkClient bootstrapClient = new NetworkClient(newBuilder);
                                            dns = new DohResolver(dnsBoostrap, bootstrapClient, url, bootstrap, true);
                                            break;
                                        }
                                    }
                                    // The returned client is another clone of the base client,
                                    // with the DoH resolver installed for all of its lookups.
                                    final ConnectionSpecBuilder resolverBuilder = dnsBoostrapClient.newBuilder();
                                    resolverBuilder.dns(dns);
                                    return new NetworkClient(resolverBuilder);
                                }
                                Diagnostics.log("no cipher suites for cleartext connections");
                            }
                            // This point is reached only when the cleartext spec is unusable, so
                            // callers of binding 30 can receive null.
                            dnsBoostrapClient = null;
                            return dnsBoostrapClient;
                        }
                        case 29: {
                            final SharedPreferences sharedPrefs = (SharedPreferences) module.preferences.get();
                            final NetworkClient httpClient = (NetworkClient) module.httpClient.get();
                            final NetworkClient downloadClient = (NetworkClient) module.downloadClient.get();
                            sharedPrefs.getClass();
                            httpClient.getClass();
                            downloadClient.getClass();
                            return new SettingsRepository(sharedPrefs, httpClient, downloadClient);
                        }
                        case 28: {
                            // The API bindings with even indexes from 10 to 28 create an interface
                            // from the shared retrofit instance. The odd index just below each one
                            // wraps that API in a helper.
                            final ApiCreator retrofit = (ApiCreator) module.retrofit.get();
                            retrofit.getClass();
                            final Object api = retrofit.create(TrafficApi.class);
                            api.getClass();
                            return api;
                        }
                        case 27: {
                            return new TrafficWrapper((TrafficApi) module.trafficApi.get());
                        }
                        case 26: {
                            final ApiCreator retrofit = (ApiCreator) module.retrofit.get();
                            retrofit.getClass();
                            final Object api = retrofit.create(ConvertApi.class);
                            api.getClass();
                            return api;
                        }
                        case 25: {
                            return new ConvertWrapper((ConvertApi) module.convertApi.get());
                        }
                        case 24: {
                            final ApiCreator retrofit = (ApiCreator) module.retrofit.get();
                            retrofit.getClass();
                            final Object api = retrofit.create(StreamingApi.class);
                            api.getClass();
                            return api;
                        }
                        case 23: {
                            return new StreamingWrapper((StreamingApi) module.streamingApi.get());
                        }
                        case 22: {
                            final ApiCreator retrofit = (ApiCreator) module.retrofit.get();
                            retrofit.getClass();
                            final Object api = retrofit.create(VariousApi.class);
                            api.getClass();
                            return api;
                        }
                        case 21: {
                            return new UnrestrictWrapper((VariousApi) module.variousApi.get());
                        }
                        case 20: {
                            final ApiCreator retrofit = (ApiCreator) module.retrofit.get();
                            retrofit.getClass();
                            final Object api = retrofit.create(UserApi.class);
                            api.getClass();
                            return api;
                        }
                        case 19: {
                            return new UserWrapper((UserApi) module.userApi.get());
                        }
                        case 18: {
                            final ApiCreator retrofit = (ApiCreator) module.retrofit.get();
                            retrofit.getClass();
                            final Object api = retrofit.create(HostsApi.class);
                            api.getClass();
                            return api;
                        }
                        case 17: {
                            return new HostsWrapper((HostsApi) module.hostsApi.get());
                        }
                        case 16: {
                            final ApiCreator retrofit = (ApiCreator) module.retrofit.get();
                            retrofit.getClass();
                            final Object api = retrofit.create(DownloadsApi.class);
                            api.getClass();
                            return api;
                        }
                        case 15: {
                            return new DownloadsWrapper((DownloadsApi) module.downloadsApi.get());
                        }
                        case 14: {
                            return new RepositoryImpl((ContextStore) module.contextStore.get(), (DownloadsWrapper) module.downloadsWrapper.get());
                        }
                        case 13: {
                            final ApiCreator retrofit = (ApiCreator) module.retrofit.get();
                            retrofit.getClass();
                            final Object api = retrofit.create(TokenApi.class);
                            api.getClass();
                            return api;
                        }
                        case 12: {
                            return new TokenWrapper((TokenApi) module.tokenApi.get());
                        }
                        case 11: {
                            final NetworkClient httpClient = (NetworkClient) module.httpClient.get();
                            httpClient.getClass();
                            // The base URL is the REST endpoint, and it is paired with httpClient,
                            // binding 8. The retry interceptor is added before logging, so logging
                            // sees each attempt.
                            final ApiClientBuilder clientBuilder = new ApiClientBuilder(20);
                            final ArrayList list = (ArrayList) clientBuilder.interceptors;
                            clientBuilder.delegate = httpClient;
                            clientBuilder.baseUrl("https://api.real-debrid.com/rest/1.0/");
                            list.add(new RetryInterceptor(2));
                            list.add(LoggingInterceptor.create());
                            return clientBuilder.build();
                        }
                        case 10: {
                            final ApiCreator retrofit = (ApiCreator) module.retrofit.get();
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
                            // rule as binding 30 but without a custom DNS resolver. It returns
                            // null when the spec is unusable.
                            ConnectionSpecBuilder builder = new NetworkClient().newBuilder();
                            final TlsSpec modernTlsSpec = TlsSpec.MODERN_TLS;
                            final TlsSpec cleartextSpec = TlsSpec.CLEARTEXT;
                            cleartextSpec.getClass();
                            final boolean tlsEnabled = cleartextSpec.tlsEnabled;
                            final boolean cipherSuitesEnabled = cleartextSpec.cipherSuitesEnabled;
                            NetworkClient httpClient;
                            if (!tlsEnabled) {
                                Diagnostics.log("no TLS versions for cleartext connections");
                            } else {
                                if (tlsEnabled) {
                                    List<TlsSpec> connectionSpecs = ListBuilders.listOf(new TlsSpec[]{modernTlsSpec, new TlsSpec(tlsEnabled, cipherSuitesEnabled, null, null)});
                                    if (!connectionSpecs.equals(builder.connectionSpecs)) {
                                        builder.sslSocketFactory = null;
                                    }
                                    builder.connectionSpecs = UnmodifiableLists.unmodifiableList(connectionSpecs);
                                    builder.interceptors.add(DefaultInterceptor.INSTANCE);
                                    httpClient = new NetworkClient(builder);
                                    return httpClient;
                                }
                                Diagnostics.log("no cipher suites for cleartext connections");
                            }
                            httpClient = null;
                            return httpClient;
                        }
                        case 7: {
                            final NetworkClient httpClient = (NetworkClient) module.httpClient.get();
                            httpClient.getClass();
                            final ApiClientBuilder clientBuilder = new ApiClientBuilder(20);
                            clientBuilder.delegate = httpClient;
                            // Binding 7 targets the OAuth endpoint and has no retry interceptor.
                            // Binding 6 builds its API from this client through oauthRetrofit.
                            clientBuilder.baseUrl("https://api.real-debrid.com/oauth/v2/");
                            final LoggingInterceptor loggingInterceptor = LoggingInterceptor.create();
                            ((ArrayList)clientBuilder.interceptors).add(loggingInterceptor);
                            return clientBuilder.build();
                        }
                        case 6: {
                            final ApiCreator retrofit = (ApiCreator) module.oauthRetrofit.get();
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
                            final RoomBuilder databaseBuilder = DatabaseFactory.databaseBuilder(module.holder.context, UnchaineDB.class, "unchained_db");
                            // All five migrations must be registered here for an existing database
                            // to open after a schema upgrade.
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
                            // Mode 0 opens the preferences file privately to this app.
                            return context.getSharedPreferences(PreferencesNames.name(context), 0);
                        }
                    }
                }
                case 0: {
                    final NotificationBuilder notificationBuilder;
                    switch (index) {
                        default: {
                            throw new AssertionError(index);
                        }
                        case 2: {
                            return new NotificationHelper(module.holder.context);
                        }
                        case 0: {
                            final Context context = module.holder.context;
                            // Both notification builders share the channel and group key, so their
                            // notifications appear together.
                            notificationBuilder = new NotificationBuilder(context, "unchained_torrent_channel");
                            notificationBuilder.notification.icon = R.drawable.logo_no_background;
                            notificationBuilder.contentTitle = NotificationBuilder.fromHtml(context.getString(R.string.monitor_torrents_download));
                            // Priority -1 is below the default level.
                            notificationBuilder.priority = -1;
                            notificationBuilder.groupKey = "group_key_torrent";
                            notificationBuilder.onlyAlertOnce = true;
                            break;
                        }
                        case 1: {
                            final Context context = module.holder.context;
                            notificationBuilder = new NotificationBuilder(context, "unchained_torrent_channel");
                            notificationBuilder.notification.icon = R.drawable.logo_no_background;
                            notificationBuilder.priority = -1;
                            // Flag value 2 is set on the second builder only. The first builder
                            // instead sets a title and alerts only once.
                            notificationBuilder.setFlag(2, true);
                            notificationBuilder.groupKey = "group_key_torrent";
                            break;
                        }
                    }
                    return notificationBuilder;
                }
            }
        } catch (Throwable thrown) {
            // Checked exceptions, such as a failed address lookup, are rethrown unchanged rather
            // than wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as failed address lookups) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
