/*
 * Turns a file into a content URI under a configured root and opens it. It resolves the file's
 * canonical path and picks the configured root that most specifically contains it. It then encodes
 * the root name and relative path into a content URI with the strategy's authority and passes that
 * to SettingsUtils.openUri. It returns true when a URI was opened, and false when the path cannot
 * be resolved or no root contains the file.
 */
package unnamed;

// Library internals that SettingsPreferenceListener.onPreferenceClick (action 3) had inlined, moved
// out of src/main/java/unnamed/SettingsPreferenceListener.java, which calls
// FileProvider.getUriForFile instead: the body of androidx.core FileProvider's
// SimplePathStrategy.getUriForFile (see README).
final class SettingsPreferenceListener {
    boolean getUriForFile() {
               RootPathStrategy strategy = FileProvider.b(0, context, context.getPackageName() + ".fileprovider");
               String canonicalPath;
               try {
                  // The canonical form resolves ".." segments and symbolic links, so a path like
                  // "/c/media/../other/x" is compared as "/c/other/x" and is not matched against
                  // the root "/c/media".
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
                     // Only a strictly longer root path replaces bestRoot, so when two matching
                     // roots have paths of equal length, the one met first in the iteration is
                     // kept.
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
                  // Example: the root name "clips" and the relative path "a b/c.mp4" give the
                  // encoded path "clips/a%20b/c.mp4" under the strategy's authority.
                  Uri uri = new Uri.Builder().scheme("content").authority(strategy.authority).encodedPath(encodedPath).build();
                  SettingsUtils.openUri(context, uri);
                  return true;
               }
               // Also reached for a file whose path is exactly a root's path, because a string
               // never starts with itself plus "/".
               Diagnostics.fail("Failed to find configured root that contains " + canonicalPath);
               return false;
    }
}
