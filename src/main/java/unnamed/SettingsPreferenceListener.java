/*
 * Handles settings-screen events for one SettingsFragment. A single instance can act as a
 * preference change listener that checks port numbers, as a click listener whose behaviour is
 * chosen by the action code given at construction, and as the result callback of the
 * download-folder picker. A click opens a dialog, a browser page, a video chooser or a navigation
 * destination, starts a view-model job, or launches the fragment's folder picker. onActivityResult
 * stores a picked folder in the view model's preferences.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.content.FileProvider;
import androidx.core.os.BundleKt;
import androidx.lifecycle.ViewModelKt;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.Preference;

import com.github.drabetra.unchained.R;
import com.github.drabetra.unchained.settings.view.SettingsFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;

import kotlin.Pair;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.io.ByteStreamsKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import timber.log.Timber;

public final class SettingsPreferenceListener implements Preference.OnPreferenceChangeListener, ActivityResultCallback, Preference.OnPreferenceClickListener {
   /**
    * Chooses the click behaviour: 0, 1, 3, 5 and 6 have their own branches, and every other value,
    * such as 2 or 4, navigates to the complete service list.
    */
   public final int action;
   public final SettingsFragment fragment;

   public SettingsPreferenceListener(SettingsFragment fragment, int action) {
      this.action = action;
      this.fragment = fragment;
   }

   @Override
   public boolean onPreferenceChange(Preference preference, Object newValue) {
      // only valid port numbers are accepted
      Integer port = StringsKt.toIntOrNull(newValue.toString());
      // For example "8080" passes, while "0", "65536", "-1" and "abc" (null from toIntOrNull) are
      // refused; returning false keeps the stored value unchanged.
      if (port != null && port.intValue() > 0 && port.intValue() <= 65535) {
         return true;
      }
      // A detached fragment has no context, so the toast is skipped, but the change is still
      // refused.
      Context context = this.fragment.getContext();
      if (context != null) {
         SettingsUtils.showToastResource(context, R.string.port_range_error, 0);
      }
      return false;
   }

   @Override
   public void onActivityResult(Object result) {
      Uri uri = (Uri)result;
      // A null result, as when the picker is dismissed, is only logged and leaves the stored
      // folder as it was.
      if (uri != null) {
         Timber.d("download folder picked: %s", uri);
         // keep read and write access to the picked folder
         fragment.requireContext().getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
         SettingsViewModel viewModel = fragment.getViewModel();
         SharedPreferences.Editor editor = viewModel.preferences.edit();
         // The folder is stored as its URI string; apply() writes the preference asynchronously.
         editor.putString("download_folder_key", uri.toString());
         editor.apply();
      } else {
         Timber.d("no download folder picked");
      }
   }

   @Override
   public boolean onPreferenceClick(Preference preference) {
      // Checked exceptions from the clip copy, such as IOException, reach the caller unchanged
      // through rethrowUnchecked.
      try {
         switch (this.action) {
            case 0:
               new ThemePickerFragment().show(fragment.getParentFragmentManager(), "ThemePickerDialogFragment");
               return true;
            case 1: {
               Context context = fragment.getContext();
               return context != null && SettingsUtils.openUrlInBrowser(context, "https://kodi.wiki/view/Settings/Services/Control");
            }
            case 3: {
               // copy the bundled sample clip into the cache and open it through the FileProvider
               Context context = fragment.requireContext();
               File mediaDir = new File(context.getCacheDir(), "media");
               mediaDir.mkdirs();
               File clipFile = new File(mediaDir, "player_setup_clip.mp4");
               long clipLength;
               try (AssetFileDescriptor descriptor = context.getResources().openRawResourceFd(R.raw.player_setup_clip)) {
                  clipLength = descriptor.getLength();
               }
               // The length check avoids copying on every click; a partial file left by an
               // interrupted copy differs in size from the resource and is written again.
               if (!clipFile.exists() || clipFile.length() != clipLength) {
                  try (InputStream input = context.getResources().openRawResource(R.raw.player_setup_clip);
                       FileOutputStream output = new FileOutputStream(clipFile)) {
                     ByteStreamsKt.copyTo(input, output, 8192);
                  }
               }
               // a content URI of the FileProvider declared in the manifest (res/xml/file_paths.xml)
               Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", clipFile);
               SettingsUtils.openVideoChooser(context, uri);
               return true;
            }
            case 5: {
               SettingsViewModel viewModel = fragment.getViewModel();
               // The job runs in viewModelScope, so it is cancelled when the view model is
               // cleared, not when the fragment leaves the screen.
               BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new SettingsViewModelJob(viewModel, null, 1));
               return true;
            }
            case 6:
               fragment.pickDownloadFolderLauncher.launch(null);
               return true;
            default: {
               // Navigates with an empty argument bundle.
               Bundle bundle = BundleKt.bundleOf(Arrays.copyOf(new Pair[0], 0));
               NavController navigationController = NavHostFragment.findNavController(fragment);
               navigationController.navigate(R.id.action_settingsFragment_to_completeServiceListFragment, bundle, null);
               return true;
            }
         }
      } catch (Throwable e) {
         throw rethrowUnchecked(e);
      }
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
