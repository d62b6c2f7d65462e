/*
 * Hands each request straight to the rest of the chain, so a client that holds it behaves as if it
 * had no interceptor.
 */
package unnamed

import okhttp3.Interceptor
import okhttp3.Response

/** The interceptor every base client starts with: it sends each request on unchanged. */
object DefaultInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
