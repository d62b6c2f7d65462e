package unnamed;

import android.content.Context;

import com.github.drabetra.unchained.plugins.model.Plugin;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Coroutine body that loads local plugin files; variant 0 returns one flat list, and any other
 * variant returns plugins grouped by folder.
 */
public final class PluginRepositoryLoader extends SuspendLambda implements Context2 {
    // 0 loads every plugin file as one list, any other value groups them by repository folder
    public final int variant;
    public final Context context;
    public final PluginHost pluginHost;

    public PluginRepositoryLoader(Context context, PluginHost pluginHost, Continuation continuation, int i) {
        this.variant = i;
        this.context = context;
        this.pluginHost = pluginHost;
        super(2, continuation);
    }

    /**
     * Builds a fresh instance with the same context and host, so each run starts from a new state.
     * Any nonzero variant becomes 1.
     */
    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        switch (this.variant) {
            case 0:
                return new PluginRepositoryLoader(this.context, this.pluginHost, continuation, 0);
            default:
                return new PluginRepositoryLoader(this.context, this.pluginHost, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        DialogBuilder scope = (DialogBuilder) obj;
        Continuation continuation = (Continuation) obj2;
        switch (this.variant) {
            case 0:
                // Both variants start a new instance and run it with Unit as the first result.
                return ((PluginRepositoryLoader) create(continuation, scope)).invokeSuspend(unit);
            default:
                return ((PluginRepositoryLoader) create(continuation, scope)).invokeSuspend(unit);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.variant) {
            case 0: {
                // If the coroutine was resumed with a failure, it is rethrown here before any file
                // is touched.
                KotlinUtils.throwOnFailure(obj);
                ArrayList<NamedField> found = new ArrayList<>();
                File dir = this.context.getDir("plugins", 0);
                if (dir.exists()) {
                    FileWalk walk = FileUtils.walk(dir);
                    BaseIterator iterator = new FileWalkIterator(walk);
                    while (iterator.hasNext()) {
                        File file = (File) iterator.next();
                        if (file.isFile()) {
                            String name = file.getName();
                            // Only files whose names end in ".unchained" are collected. Other
                            // files and all directories are ignored.
                            if (StringExtensions.endsWith(name, ".unchained", true)) {
                                String parent = file.getParent();
                                // In this variant the repository is the full parent path. When
                                // there is no parent, the fixed name "unparsed_repository" is
                                // used.
                                found.add(new NamedField(parent == null ? "unparsed_repository" : parent, file));
                            }
                        }
                    }
                }
                ArrayList<Plugin> plugins = new ArrayList<>();
                int failed = 0;
                for (NamedField entry : found) {
                    try {
                        String text = FileUtils.readText((File) entry.file);
                        Plugin plugin = (Plugin) ((PluginParser) this.pluginHost.parser).parse(text);
                        if (plugin != null) {
                            plugin.repository = (String) entry.name;
                            plugins.add(plugin);
                        } else {
                            // A file that parses to null counts as a failure.
                            failed++;
                        }
                    } catch (Exception e) {
                        e.toString();
                        Logger2.error(new Object[0]);
                    }
                }
                // Returns the parsed plugins paired with the failure count.
                return new NamedField(plugins, new Integer(failed));
            }
            default: {
                KotlinUtils.throwOnFailure(obj);
                File dir = this.context.getDir("plugins", 0);
                LinkedHashMap folders = new LinkedHashMap<>();
                if (dir.exists()) {
                    ArrayList<File> files = new ArrayList<>();
                    FileWalk walk = FileUtils.walk(dir);
                    BaseIterator iterator = new FileWalkIterator(walk);
                    // Plugin files found before any subdirectory are grouped under the empty
                    // folder name.
                    String folder = "";
                    int index = 0;
                    while (iterator.hasNext()) {
                        Object next = iterator.next();
                        int nextIndex = index + 1;
                        // Guards against the int counter wrapping past Integer.MAX_VALUE.
                        if (index < 0) {
                            CollectionUtils.throwIndexOverflow();
                            throw null;
                        }
                        File file = (File) next;
                        // the first entry of the walk is the plugins directory itself
                        if (index > 0) {
                            // Grouping assumes the walk yields each directory before its files and
                            // finishes one directory before the next. With another order, files
                            // land under the wrong folder name.
                            if (file.isDirectory()) {
                                // Directories with no plugin files get no entry. Only the folder
                                // name is used as the key, so a later folder with the same name
                                // replaces an earlier one's list.
                                if (!files.isEmpty()) {
                                    // files is cleared right after this, so the stored list must
                                    // not be that same object.
                                    folders.put(folder, Iterables.toList(files));
                                    files.clear();
                                }
                                folder = file.getName();
                                Logger2.debug(new Object[0]);
                            } else if (file.isFile() && StringExtensions.endsWith(file.getName(), ".unchained", true)) {
                                file.getName();
                                Logger2.debug(new Object[0]);
                                files.add(file);
                            } else {
                                file.getName();
                                Logger2.warn(new Object[0]);
                            }
                        }
                        index = nextIndex;
                    }
                    // Flushes the last folder. The live list can be stored here because it is not
                    // reused.
                    if (!files.isEmpty()) {
                        folders.put(folder, files);
                    }
                }
                LocalPluginsResult result;
                // With no plugin files at all, the result is an empty map and zero failures.
                if (folders.isEmpty()) {
                    Logger2.debug(new Object[0]);
                    result = new LocalPluginsResult(EmptyMap.INSTANCE, 0);
                } else {
                    Map grouped = new LinkedHashMap<>();
                    Iterator iterator = folders.keySet().iterator();
                    int failed = 0;
                    while (iterator.hasNext()) {
                        String folder = (String) iterator.next();
                        ArrayList plugins = new ArrayList<>();
                        Iterable files = (List) folders.get(folder);
                        if (files != null) {
                            for (File file : (Iterable<File>) files) {
                                try {
                                    String text = FileUtils.readText(file);
                                    Plugin plugin = (Plugin) ((PluginParser) this.pluginHost.parser).parse(text);
                                    if (plugin != null) {
                                        plugin.repository = folder;
                                        plugins.add(plugin);
                                    } else {
                                        failed++;
                                    }
                                } catch (Exception e) {
                                    e.toString();
                                    Logger2.error(new Object[0]);
                                    // In this variant a thrown exception also counts as a failure.
                                    failed++;
                                }
                            }
                        }
                        // A folder stays in the result even when every file in it failed, mapped
                        // to an empty list.
                        grouped.put(folder, plugins);
                    }
                    result = new LocalPluginsResult(grouped, failed);
                }
                return result;
            }
        }
    }
}
