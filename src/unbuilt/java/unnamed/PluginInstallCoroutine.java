package unnamed;

// Kinds 0 and 1 (plug-in files, not joined yet; see README). Kind 2, the VLC connection test, is in
// src/main/java/unnamed/PluginInstallCoroutine.java.

import android.content.Context;

import com.github.drabetra.unchained.plugins.model.Plugin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.Objects;

// kind 0 deletes a plugin file, kind 1 writes a plugin file, kind 2 checks a playlist endpoint with basic auth
public final class PluginInstallCoroutine extends Continuation implements Context2 {
   public final int kind;
   public final Object context;
   public final String repositoryName;
   public final Object name;
   public final Object extra;

    public PluginInstallCoroutine(
        Context context, String repositoryName, String name, String extra, Input completion
    ) {
        // Arity 2: invoked with scope and completion.
        super(2, completion);

        this.kind = 0;
        this.context = context;
        this.repositoryName = repositoryName;
        this.name = name;
        this.extra = extra;
    }

    public PluginInstallCoroutine(
        String repositoryName, Plugin name, Context context, PluginRepository extra, Input completion
    ) {
        super(2, completion);

        this.kind = 1;
        this.repositoryName = repositoryName;
        this.name = name;
        this.context = context;
        this.extra = extra;
    }

    @Override
    public final Input create(Input completion, Object value) {
         switch(this.kind) {
         case 0:
            // Recreates a fresh instance of the same kind with the same captured fields and the
            // new completion.
            return new PluginInstallCoroutine((Context)this.context, this.repositoryName, (String)this.name, (String)this.extra, completion);
         case 1:
            return new PluginInstallCoroutine(this.repositoryName, (Plugin)this.name, (Context)this.context, (PluginRepository)this.extra, completion);
         }
      }

      @Override
      public final Object invokeSuspend(Object result) {
         String empty = "";
         String commonRepository = "common_repository";
         switch(this.kind) {
         case 0: {
            // Kind 0 stores the plugin id in extra and a second name component in name.
            String pluginId = (String)this.extra;
            ResultUtils.throwOnFailure(result);

            Context context = (Context) this.context;
            File pluginsDir = context.getDir("plugins", 0);
            String repoDir = PluginFiles.getRepositoryDirName(this.repositoryName);
            // The common repository uses the name-and-id file name; other repositories use the
            // sanitized lower-cased id plus ".unchained".
            String fileName = this.repositoryName.equals(commonRepository) ? PluginFiles.getPluginFileName((String) this.name, pluginId)
                : PluginFiles.nameFilter.sanitize(pluginId.toLowerCase(Locale.ROOT), empty).concat(".unchained");

            Boolean deleted;
            Logger logger;
            // Each missing level (plugins dir, repository dir, file) logs a warning and returns
            // false.
            if (!pluginsDir.exists()) {
                logger = LogHolder.tree;
                logger.getClass();
                Logger.warn(new Object[0]);
                deleted = false;
            } else {
                File repoDirFile = new File(pluginsDir, repoDir);
                if (!repoDirFile.exists()) {
                    logger = LogHolder.tree;
                    logger.getClass();
                    Logger.warn(new Object[0]);
                    deleted = false;
                } else {
                    File pluginFile = new File(repoDirFile, fileName);
                    if (!pluginFile.exists()) {
                        logger = LogHolder.tree;
                        "Plugin file not found: ".concat(fileName);
                        logger.getClass();
                        Logger.warn(new Object[0]);
                        deleted = false;
                    } else {
                        try {
                            // lets the IOException handler below compile
                            if (false) {
                                throw (IOException) null;
                            }
                            // Result reflects File.delete, which returns false rather than
                            // throwing on failure.
                            boolean fileDeleted = pluginFile.delete();
                            logger = LogHolder.tree;
                            pluginFile.getName();
                            logger.getClass();
                            Logger.info(new Object[0]);
                            deleted = fileDeleted;
                        } catch (IOException e) {
                            logger = LogHolder.tree;
                            e.toString();
                            logger.getClass();
                            Logger.warn(new Object[0]);
                            deleted = false;
                        }
                    }
                }
            }

            return deleted;
         }
         case 1: {
            Plugin pluginToInstall = (Plugin) this.name;
            ResultUtils.throwOnFailure(result);

            Context ctx = (Context) this.context;
            PluginRepository service = (PluginRepository) this.extra;

            String userId = this.repositoryName;

            String repoDir;
            String fileName;

            // A null user id installs into the common repository named by version and name;
            // otherwise into the user's directory named by the lower-cased sanitized plugin name.
            if (userId == null) {
                repoDir = commonRepository;
                fileName = PluginFiles.getPluginFileName(
                    pluginToInstall.version,
                    pluginToInstall.name
                );
            } else {
                repoDir = PluginFiles.getRepositoryDirName(userId);
                String pluginName = pluginToInstall.name;
                fileName = PluginFiles.nameFilter.sanitize(
                    pluginName.toLowerCase(Locale.ROOT), ""
                ) + ".unchained";
            }

            try {
                // Получаем директорию плагинов (создастся при необходимости)
                File pluginsDir = ctx.getDir("plugins", Context.MODE_PRIVATE);
                if (!pluginsDir.exists()) {
                    pluginsDir.mkdirs(); // на случай, если не создался
                }

                // Папка репозитория внутри plugins/
                File repoDirFile = new File(pluginsDir, repoDir);
                // mkdirs result is ignored; a failure shows up when the file is written.
                if (!repoDirFile.exists()) {
                    repoDirFile.mkdirs();
                }

                // Файл плагина
                File pluginFile = new File(repoDirFile, fileName);

                PluginEncoder yaml = (PluginEncoder) service.service;
                // Plugin is serialized by the repository's encoder before writing.
                String yamlContent = yaml.serialize(pluginToInstall);

                FileWriting.writeFile(pluginFile, yamlContent);

            } catch (IOException e) {
                Logger logger =
                    LogHolder.tree;
                e.getMessage();
                logger.getClass();
                Logger.warn(new Object[0]);

                // Both I/O and other exceptions become an InstallFailure value instead of
                // propagating.
                return new InstallFailure(e);
            } catch (Exception e) {
                Logger logger = LogHolder.tree;
                e.getMessage();
                logger.getClass();
                Logger.warn(new Object[0]);

                return new InstallFailure(e);
            }

            return InstallSuccess.INSTANCE; // успех
         }
         }
      }

      @Override
      public final Object invoke(Object scope, Object completion) {
         switch(this.kind) {
         case 0:
            // Every kind starts by creating a fresh instance and running it with Unit as the
            // initial result.
            return ((PluginInstallCoroutine)this.create((Input)completion, (TaskScope)scope)).invokeSuspend(UnitValue.INSTANCE);
         case 1:
            return ((PluginInstallCoroutine)this.create((Input)completion, (TaskScope)scope)).invokeSuspend(UnitValue.INSTANCE);
         }
    }
}
