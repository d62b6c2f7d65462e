/*
 * Runs one of three blocking tasks as a Kotlin coroutine body, chosen by the kind field that each
 * constructor fixes. The five fields take a different meaning for each kind, so create casts them
 * back to the types the matching constructor took and builds a fresh instance bound to the new
 * continuation. invoke goes through create and then runs invokeSuspend once with Unit. No branch
 * suspends, so each returns its final value directly: a Boolean for deletion, InstallSuccess or
 * InstallFailure for installation, and Success or Failure for the connection check.
 */
package unnamed;

import android.content.Context;

import com.github.drabetra.unchained.plugins.model.Plugin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Objects;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.ByteString;
import timber.log.Timber;

// kind 0 deletes a plugin file, kind 1 writes a plugin file, kind 2 checks a playlist endpoint with basic auth
public final class PluginInstallCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   /**
    * Fixed by the constructor used; every switch treats any value other than 0 and 1 as the
    * connection check.
    */
   public final int kind;
   public final Object context;
   /**
    * Repository name for kind 0, user id for kind 1 where null means the common repository, and
    * the username for kind 2.
    */
   public final String repositoryName;
   /**
    * For kind 0, the first argument to getPluginFileName, which kind 1 fills with the plugin
    * version; the Plugin itself for kind 1; the password for kind 2.
    */
   public final Object name;
   /**
    * Plugin id for kind 0, the DataRepository whose encoder serializes the plugin for kind 1, and
    * the base URL for kind 2.
    */
   public final Object extra;

    public PluginInstallCoroutine(
        Context context, String repositoryName, String name, String extra, Continuation completion
    ) {
        super(2, completion);

        this.kind = 0;
        this.context = context;
        this.repositoryName = repositoryName;
        this.name = name;
        this.extra = extra;
    }

    public PluginInstallCoroutine(
        String repositoryName, Plugin plugin, Context context, DataRepository repository, Continuation completion
    ) {
        super(2, completion);

        this.kind = 1;
        this.repositoryName = repositoryName;
        this.name = plugin;
        this.context = context;
        this.extra = repository;
    }

    public PluginInstallCoroutine(
        String username, String password, String baseUrl, HttpClientHolder httpClient, Continuation completion
    ) {
        super(2, completion);

        this.kind = 2;
        this.repositoryName = username;
        this.name = password;
        this.extra = baseUrl;
        this.context = httpClient;
    }

    /**
     * Copies this task for a new completion by casting each field back to its constructor type;
     * the value argument is not used.
     */
    @Override
    public final Continuation create(Object value, Continuation completion) {
         switch(this.kind) {
         case 0:
            return new PluginInstallCoroutine((Context)this.context, this.repositoryName, (String)this.name, (String)this.extra, completion);
         case 1:
            return new PluginInstallCoroutine(this.repositoryName, (Plugin)this.name, (Context)this.context, (DataRepository)this.extra, completion);
         default:
            return new PluginInstallCoroutine(this.repositoryName, (String)this.name, (String)this.extra, (HttpClientHolder)this.context, completion);
         }
      }

      @Override
      public final Object invokeSuspend(Object result) {
         String empty = "";
         String commonRepository = "common_repository";
         switch(this.kind) {
         case 0: {
            String pluginId = (String)this.extra;
            // Rethrows if the coroutine was resumed with a failure; on the normal start from
            // invoke the result is Unit, so this passes.
            ResultKt.throwOnFailure(result);

            Context context = (Context) this.context;
            File pluginsDir = context.getDir("plugins", Context.MODE_PRIVATE);
            String repoDir = PluginFiles.getRepositoryDirName(this.repositoryName);
            // Only the common repository uses getPluginFileName. Any other repository uses the id
            // lowercased with the root locale, with nameFilter matches removed and .unchained
            // appended, e.g. an id MyPlugin containing nothing the filter matches becomes
            // myplugin.unchained.
            String fileName = this.repositoryName.equals(commonRepository) ? PluginFiles.getPluginFileName((String) this.name, pluginId)
                : PluginFiles.nameFilter.replace(pluginId.toLowerCase(Locale.ROOT), empty).concat(".unchained");

            // A missing plugins folder, repository folder or file logs a warning and yields false
            // instead of throwing.
            Boolean deleted;
            if (!pluginsDir.exists()) {
                Timber.w("no plug-ins folder");
                deleted = false;
            } else {
                File repoDirFile = new File(pluginsDir, repoDir);
                if (!repoDirFile.exists()) {
                    Timber.w("no repository folder");
                    deleted = false;
                } else {
                    File pluginFile = new File(repoDirFile, fileName);
                    if (!pluginFile.exists()) {
                        "Plugin file not found: ".concat(fileName);
                        Timber.w("plug-in file not found");
                        deleted = false;
                    } else {
                        try {
                            // lets the IOException handler below compile
                            if (false) {
                                throw (IOException) null;
                            }
                            // delete signals failure by returning false, so a file that cannot be
                            // removed reaches the caller as false through this path.
                            boolean fileDeleted = pluginFile.delete();
                            Timber.i("plug-in file deleted");
                            deleted = fileDeleted;
                        } catch (IOException e) {
                            Timber.w("plug-in file not deleted");
                            deleted = false;
                        }
                    }
                }
            }

            return deleted;
         }
         case 1: {
            Plugin pluginToInstall = (Plugin) this.name;
            ResultKt.throwOnFailure(result);

            Context ctx = (Context) this.context;
            DataRepository repository = (DataRepository) this.extra;

            String userId = this.repositoryName;

            String repoDir;
            String fileName;

            // A null user id installs into common_repository under a name built from version and
            // name; otherwise the plugin goes into the user's repository directory under the
            // filtered, lowercased name plus .unchained.
            if (userId == null) {
                repoDir = commonRepository;
                fileName = PluginFiles.getPluginFileName(
                    pluginToInstall.version,
                    pluginToInstall.name
                );
            } else {
                repoDir = PluginFiles.getRepositoryDirName(userId);
                String pluginName = pluginToInstall.name;
                fileName = PluginFiles.nameFilter.replace(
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
                if (!repoDirFile.exists()) {
                    repoDirFile.mkdirs();
                }

                // Файл плагина
                File pluginFile = new File(repoDirFile, fileName);

                // Serializing before the stream is opened means an encoder failure leaves no new
                // or truncated file behind, and the generic handler reports it.
                String content = repository.encoder.serialize(pluginToInstall);

                // FileOutputStream truncates an existing file, so reinstalling replaces the
                // previous contents; try-with-resources closes the stream even when write throws.
                try (FileOutputStream out = new FileOutputStream(pluginFile)) {
                    out.write(content.getBytes(StandardCharsets.UTF_8));
                }

            } catch (IOException e) {
                // Write errors and other exceptions are logged differently, but both come back as
                // an InstallFailure holding the cause, so install problems are returned rather
                // than thrown.
                Timber.w("plug-in file not written");

                return new InstallFailure(e);
            } catch (Exception e) {
                Timber.w("plug-in not installed");

                return new InstallFailure(e);
            }

            return InstallSuccess.INSTANCE; // успех
         }
         default: {
            String base = (String)this.extra;
            ResultKt.throwOnFailure(result);

            Outcome outcome;
            try {
                // A null username or password becomes an empty string, so a header is still built.
                String username = this.repositoryName == null ? empty : this.repositoryName;
                String password = (String)this.name;
                String key = password == null ? empty : password;
                Charset charset = StandardCharsets.UTF_8;
                charset.getClass();
                // Builds the Basic auth value from user:password as UTF-8, Base64-encoded, e.g.
                // user a and password b give a:b and the header Basic YTpi.
                String credentials = new StringBuilder(username).append(':').append(key).toString();
                key = "Basic ".concat(ByteString.of(Objects.requireNonNull(credentials.getBytes(charset))).base64());
                // remove trailing slash
                if (base.endsWith("/")) {
                    // Only one trailing slash is removed; the path appended below starts with its
                    // own slash.
                    base = base.substring(0, base.length() - 1);
                }

                base = UrlFormatter.format(base);

                base += "/requests/playlist.xml";

                Request.Builder builder = new Request.Builder();
                builder.url(base);
                builder.header("Authorization", key);
                Request req = builder.build();
                OkHttpClient client = ((HttpClientHolder) this.context).client;
                client.getClass();
                // execute blocks the calling thread; connection errors throw and become a Failure
                // through the outer catch.
                Response response = client.newCall(req).execute();

                try {
                    // Any status outside 200 to 299 gives a Failure wrapping an IOException whose
                    // message includes the response's text form; a success status gives
                    // Success(true).
                    outcome = !response.isSuccessful()
                        ? new Failure(new IOException("Unexpected http code " + response))
                        : new Success(Boolean.TRUE);
                } catch (Throwable t) {
                    // closeFinally closes the response while keeping t as the primary exception,
                    // attaching any close error as suppressed.
                    CloseableKt.closeFinally(response, t);
                    throw t;
                }

                // The normal path closes the response too, releasing its connection before the
                // outcome is returned.
                response.close();
                return outcome;
            } catch (Exception e) {
                Timber.e(e, "VLC connection test failed");
                outcome = new Failure(e);
                return outcome;
            }
         }
         }
      }

      /**
       * Every kind takes the same path: a fresh copy bound to completion runs once with Unit, and
       * its return value is the task's result.
       */
      @Override
      public final Object invoke(Object scope, Object completion) {
         switch(this.kind) {
         case 0:
            return ((PluginInstallCoroutine)this.create(scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
         case 1:
            return ((PluginInstallCoroutine)this.create(scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
         default:
            return ((PluginInstallCoroutine)this.create(scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
         }
    }
}
