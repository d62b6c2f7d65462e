/*
 * Coroutine body that scans the app's private plugins directory for files ending in .unchained
 * (any letter case), parses each one with the host's parser and tags it with a repository label.
 * Variant 0 returns a Pair of all parsed plugins and a failure count, and labels each plugin with
 * its parent directory path. Any other variant returns a LocalPluginsResult that maps folder names
 * to their plugins, plus a failure count. create builds a fresh copy for each run, and invoke runs
 * that copy at once with Unit as the resume value. Reading and parsing happen inline, with no
 * suspension points.
 */
package unnamed;

import android.content.Context;

import com.github.drabetra.unchained.plugins.model.Plugin;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.FileTreeWalk;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import timber.log.Timber;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PluginRepositoryLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    // 0 loads every plugin file as one list, any other value groups them by repository folder
    public final int variant;
    public final Context context;
    /**
     * Supplies the parser; a null result from parse is counted as a failed file rather than
     * thrown.
     */
    public final PluginHost pluginHost;

    public PluginRepositoryLoader(Context context, PluginHost pluginHost, Continuation continuation, int variant) {
        super(2, continuation);
        this.variant = variant;
        this.context = context;
        this.pluginHost = pluginHost;
    }

    /**
     * Copies context and host into a new instance bound to the given continuation; any non-zero
     * variant becomes 1, which takes the same branch as every other non-zero value.
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        switch (this.variant) {
            case 0:
                return new PluginRepositoryLoader(this.context, this.pluginHost, continuation, 0);
            default:
                return new PluginRepositoryLoader(this.context, this.pluginHost, continuation, 1);
        }
    }

    /**
     * Both branches start a fresh instance for the given continuation and run it immediately with
     * Unit; the scope value itself is never read.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (this.variant) {
            case 0:
                return ((PluginRepositoryLoader) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((PluginRepositoryLoader) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object resumeValue) {
        switch (this.variant) {
            case 0: {
                // Rethrows if the coroutine was resumed with a failure, before any file work
                // starts.
                ResultKt.throwOnFailure(resumeValue);
                ArrayList<Pair<String, File>> found = new ArrayList<>();
                File dir = this.context.getDir("plugins", 0);
                if (dir.exists()) {
                    // The top-down walk visits the directory itself and every nested level, so
                    // matching files at any depth are collected.
                    FileTreeWalk walk = FilesKt.walkTopDown(dir);
                    Iterator<File> iterator = walk.iterator();
                    while (iterator.hasNext()) {
                        File file = iterator.next();
                        if (file.isFile()) {
                            String name = file.getName();
                            if (StringsKt.endsWith(name, ".unchained", true)) {
                                // The label is the full parent path, so a file in <dir>/repoA gets
                                // <dir>/repoA rather than the bare folder name the grouped variant
                                // uses; a null parent falls back to a fixed placeholder.
                                String parent = file.getParent();
                                found.add(new Pair<>(parent == null ? "unparsed_repository" : parent, file));
                            }
                        }
                    }
                }
                ArrayList<Plugin> plugins = new ArrayList<>();
                int failed = 0;
                // Each file is read as UTF-8 and parsed on its own; a null parse or any exception
                // adds one failure and the loop goes on, so one bad file never stops the rest.
                for (Pair<String, File> entry : found) {
                    try {
                        String text = FilesKt.readText(entry.getSecond(), Charsets.UTF_8);
                        Plugin plugin = this.pluginHost.parser.parse(text);
                        if (plugin != null) {
                            plugin.repository = entry.getFirst();
                            plugins.add(plugin);
                        } else {
                            failed++;
                        }
                    } catch (Exception e) {
                        Timber.e("plug-in file not read");
                        failed++;
                    }
                }
                // Example: three matching files where one parses, one gives null and one throws
                // yield a list of one plugin and a count of 2.
                return new Pair<>(plugins, Integer.valueOf(failed));
            }
            default: {
                ResultKt.throwOnFailure(resumeValue);
                File dir = this.context.getDir("plugins", 0);
                // Insertion-ordered map from folder name to that folder's matching files; a folder
                // with no matching file gets no entry.
                LinkedHashMap folders = new LinkedHashMap<>();
                if (dir.exists()) {
                    ArrayList<File> files = new ArrayList<>();
                    FileTreeWalk walk = FilesKt.walkTopDown(dir);
                    Iterator<File> iterator = walk.iterator();
                    // Starting name: files met before the walk reaches any subdirectory are
                    // grouped under it.
                    String folder = "";
                    int index = 0;
                    while (iterator.hasNext()) {
                        Object next = iterator.next();
                        // If the entry count wraps past Integer.MAX_VALUE it turns negative and
                        // throwIndexOverflow throws, so the throw null is never reached.
                        int nextIndex = index + 1;
                        if (index < 0) {
                            CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        File file = (File) next;
                        // the first entry of the walk is the plugins directory itself
                        if (index > 0) {
                            // Reaching a directory closes the current group: the collected files
                            // are copied into the map under the previous name, the buffer is
                            // cleared, and the new directory's name becomes current. Example: a
                            // walk yielding a/, a/x.unchained, a/y.txt, b/, b/z.unchained stores
                            // a→[x] when b is reached, and y is only logged.
                            if (file.isDirectory()) {
                                if (!files.isEmpty()) {
                                    folders.put(folder, CollectionsKt.toList(files));
                                    files.clear();
                                }
                                folder = file.getName();
                                Timber.d("plug-in folder");
                            } else if (file.isFile() && StringsKt.endsWith(file.getName(), ".unchained", true)) {
                                Timber.d("plug-in file");
                                files.add(file);
                            } else {
                                Timber.w("not a plug-in file");
                            }
                        }
                        index = nextIndex;
                    }
                    // No later directory closes the last group, so it is stored here; in the
                    // example this adds b→[z].
                    if (!files.isEmpty()) {
                        folders.put(folder, files);
                    }
                }
                LocalPluginsResult result;
                // With no directory or no matching file, parsing is skipped and zero failures are
                // reported.
                if (folders.isEmpty()) {
                    Timber.d("no plug-in files");
                    result = new LocalPluginsResult(MapsKt.emptyMap(), 0);
                } else {
                    Map grouped = new LinkedHashMap<>();
                    Iterator iterator = folders.keySet().iterator();
                    // One counter runs across all folders, so the result holds a total rather than
                    // per-folder counts.
                    int failed = 0;
                    while (iterator.hasNext()) {
                        String folder = (String) iterator.next();
                        // Each folder gets its own list, and that list is stored even when every
                        // file in it failed, which leaves the folder with an empty list.
                        ArrayList plugins = new ArrayList<>();
                        Iterable files = (List) folders.get(folder);
                        if (files != null) {
                            for (File file : (Iterable<File>) files) {
                                try {
                                    String text = FilesKt.readText(file, Charsets.UTF_8);
                                    Plugin plugin = this.pluginHost.parser.parse(text);
                                    if (plugin != null) {
                                        // Here the repository label is the bare folder name, not a
                                        // path.
                                        plugin.repository = folder;
                                        plugins.add(plugin);
                                    } else {
                                        failed++;
                                    }
                                } catch (Exception e) {
                                    Timber.e("plug-in file not read");
                                    // A thrown exception also counts as a failure.
                                    failed++;
                                }
                            }
                        }
                        grouped.put(folder, plugins);
                    }
                    result = new LocalPluginsResult(grouped, failed);
                }
                return result;
            }
        }
    }
}
