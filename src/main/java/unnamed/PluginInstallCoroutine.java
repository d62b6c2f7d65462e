package unnamed;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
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
   public final int kind;
   public final Object context;
   public final String repositoryName;
   public final Object name;
   public final Object extra;

    public PluginInstallCoroutine(
        String repositoryName, String name, String extra, HttpClientHolder context, Continuation completion
    ) {
        super(2, completion);

        this.kind = 2;
        this.repositoryName = repositoryName;
        this.name = name;
        this.extra = extra;
        this.context = context;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
         switch(this.kind) {
         default:
            return new PluginInstallCoroutine(this.repositoryName, (String)this.name, (String)this.extra, (HttpClientHolder)this.context, completion);
         }
      }

      @Override
      public final Object invokeSuspend(Object result) {
         String empty = "";
         String commonRepository = "common_repository";
         switch(this.kind) {
         default: {
            String base = (String)this.extra;
            ResultKt.throwOnFailure(result);

            Outcome outcome;
            try {
                // Null username or password become empty strings, so the header is always "Basic "
                // plus the encoded "user:password".
                String username = this.repositoryName == null ? empty : this.repositoryName;
                String password = (String)this.name;
                String key = password == null ? empty : password;
                Charset charset = StandardCharsets.UTF_8;
                charset.getClass();
                String credentials = new StringBuilder(username).append(':').append(key).toString();
                key = "Basic ".concat(ByteString.of(Objects.requireNonNull(credentials.getBytes(charset))).base64());
                // remove trailing slash
                if (base.endsWith("/")) {
                    base = base.substring(0, base.length() - 1);
                }

                base = UrlFormatter.format(base);

                base += "/requests/playlist.xml";

                Request.Builder builder = new Request.Builder();
                builder.url(base);
                builder.header("Authorization", key);
                Request req = builder.build();
                OkHttpClient dispatcher = ((HttpClientHolder) this.context).client;
                dispatcher.getClass();
                Response response = dispatcher.newCall(req).execute();

                // Response is closed on both paths: with the error attached if building the
                // outcome throws, otherwise right after.
                try {
                    // Any non-success HTTP status becomes a Failure carrying the response text.
                    outcome = !response.isSuccessful()
                        ? new Failure(new IOException("Unexpected http code " + response))
                        : new Success(Boolean.TRUE);
                } catch (Throwable t) {
                    CloseableKt.closeFinally(response, t);
                    throw t;
                }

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

      @Override
      public final Object invoke(Object scope, Object completion) {
         switch(this.kind) {
         default:
            return ((PluginInstallCoroutine)this.create(scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
         }
    }
}
