/*
 * Sends each request down the rest of the OkHttp chain and loops on I/O errors and 5xx answers
 * until the retry count is spent.
 */
package unnamed

import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * Sends a request again, up to [retries] more times, when it fails with an I/O error or the
 * server answers with a 5xx code. The last attempt's outcome is returned as it is.
 */
class RetryInterceptor(private val retries: Int) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var attempt = 0
        while (true) {
            val response = try {
                chain.proceed(chain.request())
            } catch (e: IOException) {
                // attempt counts failures of either kind. With retries = 2 the third failure is
                // thrown, so at most three calls go out.
                if (attempt++ >= retries) throw e
                continue
            }
            if (response.code < 500 || attempt++ >= retries) return response
            // Closed before trying again, so the discarded response releases its body and
            // connection.
            response.close()
        }
    }
}
