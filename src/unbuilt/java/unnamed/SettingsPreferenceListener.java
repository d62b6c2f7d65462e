package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.FileProvider;
import androidx.preference.Preference;

import com.github.drabetra.unchained.R;
import com.github.drabetra.unchained.settings.view.SettingsFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

/**
 * One listener per settings entry: action picks the click behaviour, and the same instance also
 * serves as port validator and folder-picker callback.
 */
public final class SettingsPreferenceListener implements PreferenceChangeListener, UriCallback, PreferenceClickListener {
   public final int action;
   public final SettingsFragment fragment;

   public SettingsPreferenceListener(SettingsFragment fragment, int action) {
      this.action = action;
      this.fragment = fragment;
   }

   @Override
   public boolean onPreferenceChange(Preference preference, Object newValue) {
      // only valid port numbers are accepted
      Integer port = StringConversions.toIntOrNull(newValue.toString());
      // Only an integer from 1 to 65535 is accepted; "0", "65536", "abc" or an empty string are
      // rejected. Returning false leaves the stored value unchanged.
      if (port != null && port.intValue() > 0 && port.intValue() <= 65535) {
         return true;
      }
      Context context = this.fragment.getContext();
      // The fragment may already be detached, so the toast is skipped instead of failing.
      if (context != null) {
         SettingsUtils.showToast(context, R.string.port_range_error, 0);
      }
      return false;
   }

   @Override
   public void onResult(Object result) {
      Uri uri = (Uri)result;
      if (uri != null) {
         Logger logger = LoggerHolder.LOGGER;
         Object[] args = new Object[]{};
         logger.log(args);
         SettingsFragment fragment = this.fragment;
         // keep read and write access to the picked folder
         fragment.requireContext().getContentResolver().takePersistableUriPermission(uri, 3);
         SettingsViewModel viewModel = fragment.getViewModel();
         SharedPreferences.Editor editor = viewModel.preferences.edit();
         // The picked tree URI is stored as a string; a null result leaves the previous folder as
         // it was.
         editor.putString("download_folder_key", uri.toString());
         editor.apply();
      } else {
         Logger logger = LoggerHolder.LOGGER;
         Object[] args = new Object[]{};
         logger.log(args);
      }
   }

   @Override
   public boolean onPreferenceClick(Preference preference) {
      try {
         SettingsFragment fragment = this.fragment;
         // Actions other than 0, 1, 3, 5 and 6 all go to the default branch.
         switch (this.action) {
            case 0:
               new ThemePickerDialogFragment().show(fragment.getParentFragmentManager(), "ThemePickerDialogFragment");
               return true;
            case 1: {
               Context context = fragment.getContext();
               return context != null && SettingsUtils.openExternalUrl(context, "https://kodi.wiki/view/Settings/Services/Control");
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
               // Copy only when the file is missing or its size differs from the raw resource, so
               // repeated clicks reuse the cached copy and a truncated one is rewritten.
               if (!clipFile.exists() || clipFile.length() != clipLength) {
                  try (InputStream input = context.getResources().openRawResource(R.raw.player_setup_clip);
                       FileOutputStream output = new FileOutputStream(clipFile)) {
                     StreamUtils.copy(input, output);
                  }
               }
               RootPathStrategy strategy = FileProvider.b(0, context, context.getPackageName() + ".fileprovider");
               String canonicalPath;
               try {
                  canonicalPath = clipFile.getCanonicalPath();
               } catch (IOException e) {
                  Failures.raise(clipFile, "Failed to resolve canonical path for ");
                  return false;
               }
               // pick the most specific configured root that contains the file
               Map.Entry bestRoot = null;
               for (Map.Entry root : (Set<Map.Entry>)strategy.roots.entrySet()) {
                  String rootPath = ((File)root.getValue()).getPath();
                  // The trailing slash keeps a root "/c/media" from matching "/c/media2/x"; among
                  // matching roots the longest path wins.
                  if (FileProvider.d(canonicalPath).startsWith(FileProvider.d(rootPath).concat("/"))
                        && (bestRoot == null || rootPath.length() > ((File)bestRoot.getValue()).getPath().length())) {
                     bestRoot = root;
                  }
               }
               if (bestRoot != null) {
                  String rootPath = ((File)bestRoot.getValue()).getPath();
                  // For example, root "/c/media" and path "/c/media/clip.mp4" give "clip.mp4"; a
                  // root already ending in "/" needs no extra character dropped.
                  String relativePath = rootPath.endsWith("/") ? canonicalPath.substring(rootPath.length())
                        : canonicalPath.substring(rootPath.length() + 1);
                  // The root name and relative path are encoded separately, and "/" separators in
                  // the path are kept as they are.
                  String encodedPath = Uri.encode((String)bestRoot.getKey()) + "/" + Uri.encode(relativePath, "/");
                  Uri uri = new Uri.Builder().scheme("content").authority(strategy.authority).encodedPath(encodedPath).build();
                  SettingsUtils.openUri(context, uri);
                  return true;
               }
               Diagnostics.fail("Failed to find configured root that contains " + canonicalPath);
               return false;
            }
            case 5: {
               SettingsViewModel viewModel = fragment.getViewModel();
               CoroutineLauncher.launch(ViewModelScopes.scopeOf(viewModel), null, null, new SettingsViewModelJob(viewModel, null, 1), 3);
               return true;
            }
            case 6:
               fragment.pickDownloadFolderLauncher.launch(null);
               return true;
            default: {
               // The service list is opened with an empty argument bundle.
               Bundle bundle = BundleBuilder.bundleOf(Arrays.copyOf(new ValuePair[0], 0));
               NavigationController navigationController = NavigationHelper.findNavController(fragment);
               navigationController.navigate(R.id.action_settingsFragment_to_completeServiceListFragment, bundle, null);
               return true;
            }
         }
      } catch (Throwable e) {
         // Checked exceptions from the file work pass through unwrapped, because this interface
         // method declares none.
         throw rethrowUnchecked(e);
      }
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
