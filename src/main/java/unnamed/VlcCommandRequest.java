/*
 * Coroutine body that sends an in_play command for one input to an HTTP status endpoint and
 * reports whether the server accepted it. invokeSuspend builds a Basic authorization header from
 * the user and password and removes one trailing slash from the ip before passing it through
 * UrlFormatter.format. It then URL-encodes the input name into the query and executes the request
 * synchronously on the held OkHttp client. A successful response yields Success(true), any other
 * status yields a Failure holding an IOException, and a thrown exception yields a logged Failure.
 * create copies the captured fields into a fresh instance for each invocation.
 */
package unnamed;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.Request;
import okhttp3.Response;
import okio.ByteString;
import timber.log.Timber;

public final class VlcCommandRequest extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String user;
    public final String password;
    public final String ip;
    public final String inputName;
    public final HttpClientHolder httpClient;

    public VlcCommandRequest(String user, String password, String ip, String inputName, HttpClientHolder httpClient, Continuation completion) {
        super(2, completion);
        this.user = user;
        this.password = password;
        this.ip = ip;
        this.inputName = inputName;
        this.httpClient = httpClient;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new VlcCommandRequest(user, password, ip, inputName, httpClient, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((VlcCommandRequest) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        String base;
        // Rethrows at once if the coroutine was resumed with a failure, before any request is
        // built.
        ResultKt.throwOnFailure(obj);
        try {
            // Null credentials become empty strings so the header keeps the user:password form; a
            // null user with password "x" encodes ":x".
            String username = user != null ? user : "";
            String password = this.password != null ? this.password : "";

            Charset charset = StandardCharsets.UTF_8;
            String credentials = username + ':' + password;
            byte[] bytes = credentials.getBytes(charset);
            // The credentials are encoded as UTF-8 bytes and then Base64, which is the form Basic
            // authentication expects.
            String authHeader = "Basic " + ByteString.of(bytes).base64();

            // Only one trailing slash is dropped, so "host:8080/" becomes "host:8080" and
            // appending "/requests/..." does not give a double slash.
            base = UrlFormatter.format(ip.endsWith("/") ? ip.substring(0, ip.length() - 1) : ip);

            // Encoding keeps characters such as "&" or spaces in the input name from breaking the
            // query; URLEncoder turns a space into "+".
            String encodedFile = URLEncoder.encode(inputName, "UTF-8");

            Request.Builder reqBuilder = new Request.Builder();
            reqBuilder.url(base + "/requests/status.xml?command=in_play&input=" + encodedFile);
            reqBuilder.header("Authorization", authHeader);
            Request request = reqBuilder.build();

            // execute blocks the thread running this coroutine until the response headers arrive.
            Response response = httpClient.client.newCall(request).execute();
            Outcome result;
            try {
                result = !response.isSuccessful()
                        ? new Failure(new IOException("Unexpected http code " + response))
                        : new Success(Boolean.TRUE);
            } catch (Throwable t) {
                // If deciding the outcome throws, closeFinally closes the response with that
                // throwable attached and it reaches the outer catch.
                try {
                    throw t;
                } finally {
                    CloseableKt.closeFinally(response, t);
                }
            }
            response.close();
            return result;
        } catch (Exception e) {
            // Exceptions from encoding, the network or the response are logged and returned as a
            // Failure instead of being thrown; Errors are not caught here.
            Timber.e(e, "VLC command failed");
            return new Failure(e);
        }
    }
}
