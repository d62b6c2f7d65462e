package unnamed;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.Charset;

/**
 * Sends one VLC HTTP command that plays the given input and reports the outcome as a success or
 * failure value.
 */
public final class VlcCommandRequest extends SuspendLambdaBase implements BinaryFunction {
    public final String $user;
    public final String $password;
    public final String $ip;
    public final String $inputName;
    public final HttpClientHolder $httpClient;

    public VlcCommandRequest(String $user, String $password, String $ip, String $inputName, HttpClientHolder $httpClient, ContinuationHandle rx) {
        super(2, rx);
        this.$user = $user;
        this.$password = $password;
        this.$ip = $ip;
        this.$inputName = $inputName;
        this.$httpClient = $httpClient;
    }

    @Override
    public final ContinuationHandle create(ContinuationHandle rx, Object obj) {
        return new VlcCommandRequest($user, $password, $ip, $inputName, $httpClient, rx);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh copy bound to the given continuation so each call runs with its own
        // state.
        return ((VlcCommandRequest) create((ContinuationHandle) obj2, (TaskScope) obj)).resume(UnitValue.INSTANCE);
    }

    @Override
    public final Object resume(Object obj) {
        String base;
        // Rethrows a failure passed in on resume before any request is built.
        ResultChecks.throwOnFailure(obj);
        try {
            // Missing credentials become empty strings, so the header is still built, e.g. user
            // "a" and no password encode "a:".
            String username = $user != null ? $user : "";
            String password = $password != null ? $password : "";

            Charset charset = TextCharsets.defaultCharset;
            String credentials = username + ':' + password;
            byte[] bytes = credentials.getBytes(charset);
            String authHeader = "Basic " + new ByteSequence(bytes).base64();

            // Drops one trailing slash so the path appended below does not produce "//".
            base = UrlFormatter.format(StringMatchers.endsWith($ip, "/", false) ? StringTrimming.dropLastChar($ip) : $ip);

            // Encodes the input name so spaces and reserved characters survive in the query
            // string.
            String encodedFile = URLEncoder.encode($inputName, "UTF-8");

            HeaderBuilder reqBuilder = new HeaderBuilder(7);
            reqBuilder.url(base + "/requests/status.xml?command=in_play&input=" + encodedFile);
            reqBuilder.header("Authorization", authHeader);
            Request request = new Request(reqBuilder);

            HttpClientHolder httpClient = $httpClient;
            HttpResponse response = new DohQuery((Dispatcher) httpClient.client, request).execute();
            Outcome result;
            try {
                // Any response outside the success range becomes an IOException failure rather
                // than a thrown exception.
                result = !response.successful
                        ? new OutcomeFailure(new IOException("Unexpected http code " + response))
                        : new OutcomeSuccess(Boolean.TRUE);
            } catch (Throwable t) {
                try {
                    throw t;
                } finally {
                    // Closes the response on the error path while keeping the original exception
                    // as the one thrown.
                    CoreUtils.closeFinally(response, t);
                }
            }
            response.close();
            return result;
        } catch (Exception e) {
            Logging.tree.error(new Object[0]);
            return new OutcomeFailure(e);
        }
    }
}
