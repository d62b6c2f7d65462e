package unnamed;

// Kind 2 (the VLC connection test, Remote devices and services; see README) of
// src/main/java/unnamed/PluginInstallCoroutine.java, which holds kinds 0 and 1 (plug-in files).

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
        String repositoryName, String name, String extra, PluginRepository context, Input completion
    ) {
        super(2, completion);

        this.kind = 2;
        this.repositoryName = repositoryName;
        this.name = name;
        this.extra = extra;
        this.context = context;
    }

    @Override
    public final Input create(Input completion, Object value) {
         switch(this.kind) {
         default:
            return new PluginInstallCoroutine(this.repositoryName, (String)this.name, (String)this.extra, (PluginRepository)this.context, completion);
         }
      }

      @Override
      public final Object invokeSuspend(Object result) {
         String empty = "";
         String commonRepository = "common_repository";
         switch(this.kind) {
         default: {
            String base = (String)this.extra;
            ResultUtils.throwOnFailure(result);

            Outcome outcome;
            try {
                // Null username or password become empty strings, so the header is always "Basic "
                // plus the encoded "user:password".
                String username = this.repositoryName == null ? empty : this.repositoryName;
                String password = (String)this.name;
                String key = password == null ? empty : password;
                Charset charset = CharsetHolder.credentialCharset;
                charset.getClass();
                String credentials = new StringBuilder(username).append(':').append(key).toString();
                key = "Basic ".concat(new ByteSequence(Objects.requireNonNull(credentials.getBytes(charset))).encode());
                // remove trailing slash
                if (StringChecks.endsWith(base, "/", false)) {
                    base = StringTrimming.dropLast(base);
                }

                base = PluginFiles.normalizeUrl(base);

                base += "/requests/playlist.xml";

                HeaderBuilder builder = new HeaderBuilder(7);
                builder.url(base);
                builder.header("Authorization", key);
                Request req = new Request(builder);
                Dispatcher dispatcher = (Dispatcher)((PluginRepository) this.context).service;
                dispatcher.getClass();
                Response response = new DohQuery(dispatcher, req).execute();

                // Response is closed on both paths: with the error attached if building the
                // outcome throws, otherwise right after.
                try {
                    // Any non-success HTTP status becomes a Failure carrying the response text.
                    outcome = !response.successful
                        ? new Failure(new IOException("Unexpected http code " + response))
                        : new Success(Boolean.TRUE);
                } catch (Throwable t) {
                    LangUtils.closeFinally(response, t);
                    throw t;
                }

                response.close();
                return outcome;
            } catch (Exception e) {
                Logger logger = LogHolder.tree;
                logger.getClass();
                Logger.error(new Object[0]);
                outcome = new Failure(e);
                return outcome;
            }
         }
         }
      }

      @Override
      public final Object invoke(Object scope, Object completion) {
         switch(this.kind) {
         default:
            return ((PluginInstallCoroutine)this.create((Input)completion, (TaskScope)scope)).invokeSuspend(UnitValue.INSTANCE);
         }
    }
}
