package unnamed;

import android.content.SharedPreferences;

import okhttp3.OkHttpClient;

/** The settings' data: the app's preferences and its two HTTP clients. */
public final class SettingsRepository {
    public final SharedPreferences preferences;
    public final OkHttpClient httpClient;
    public final OkHttpClient downloadClient;

    public SettingsRepository(SharedPreferences preferences, OkHttpClient httpClient, OkHttpClient downloadClient) {
        this.preferences = preferences;
        this.httpClient = httpClient;
        this.downloadClient = downloadClient;
    }
}
