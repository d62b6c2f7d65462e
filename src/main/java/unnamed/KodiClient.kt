/*
 * Builds a JSON-RPC 2.0 request with the fixed id 1, posts it synchronously and maps the reply. An
 * HTTP error and a JSON-RPC error both become Failure, and any exception is logged and returned as
 * Failure.
 */
package unnamed

import okhttp3.Credentials
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import timber.log.Timber
import java.io.IOException

/** Kodi's JSON-RPC interface: POST {url}/jsonrpc with Basic auth. */
class KodiClient(private val client: OkHttpClient) {
    /** Calls a method; Success holds the answer's result, Failure the error. */
    fun call(url: String, username: String?, password: String?, method: String, params: JSONObject?): Outcome = try {
        val body = JSONObject().put("jsonrpc", "2.0").put("id", 1).put("method", method)
        if (params != null) body.put("params", params)
        // Trailing slashes are trimmed before "/jsonrpc" is added, so a base ending in "/" does
        // not yield "//jsonrpc". Null credentials become empty strings.
        val request = Request.Builder()
            .url(UrlFormatter.format(url).trimEnd('/') + "/jsonrpc")
            .header("Authorization", Credentials.basic(username ?: "", password ?: "", Charsets.UTF_8))
            .post(body.toString().toRequestBody("application/json".toMediaType()))
            .build()
        // execute() blocks, so this must be called off the main thread. use closes the response on
        // every path.
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                Failure(IOException("Unexpected http code $response"))
            } else {
                val answer = JSONObject(response.body!!.string())
                // A reply with an error member fails even on HTTP 200 and carries that error's
                // message, which is empty if the message is missing.
                if (answer.has("error")) Failure(IOException(answer.getJSONObject("error").optString("message")))
                else Success(answer.get("result"))
            }
        }
    } catch (e: Exception) {
        Timber.e(e, "Kodi call %s failed", method)
        Failure(e)
    }
}
