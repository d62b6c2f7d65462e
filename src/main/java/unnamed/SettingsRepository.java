/*
 * Plain holder built once with the preferences and both HTTP clients, plus a LiveData through
 * which the start screen's choice is passed on.
 */
package unnamed;

import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;

import okhttp3.OkHttpClient;

/** The settings' data: the app's preferences and its two HTTP clients. */
public final class SettingsRepository {
    public final SharedPreferences preferences;
    public final OkHttpClient httpClient;
    public final OkHttpClient downloadClient;
    /** The screen to open first ("main_screen"), sent when the start screen reaches the user profile. */
    public final MutableLiveData<String> navigationRequests = new MutableLiveData<>();

    public SettingsRepository(SharedPreferences preferences, OkHttpClient httpClient, OkHttpClient downloadClient) {
        this.preferences = preferences;
        this.httpClient = httpClient;
        this.downloadClient = downloadClient;
    }
}
