/*
 * Turns a Retrofit call into Success or Failure without letting an IOException escape. A
 * successful response carries its body, which may be null. An error response carries the ApiError
 * read from its body, or a made-up one with code -1. A network failure carries an ApiError with a
 * null code, which LoginErrorCode.of reads as NETWORK_ERROR.
 */
package unnamed

import com.squareup.moshi.Json
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import retrofit2.Response
import java.io.IOException

/**
 * What a call gave: [Success] with its data, or [Failure] with its error (an [ApiError] from the
 * service's calls, a Throwable from the Kodi and VLC calls).
 */
sealed class Outcome

class Success(@JvmField val data: Any?) : Outcome()

class Failure(@JvmField val error: Any?) : Outcome()

/** The service's error answer; [errorCode] is null when the service could not be reached. */
class ApiError(
    @JvmField val error: String?,
    @Json(name = "error_code") @JvmField val errorCode: Int?,
)

private val errorAdapter = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(ApiError::class.java)

/** Runs one call to the service and wraps its answer. */
suspend fun <T> outcomeOf(call: suspend () -> Response<T>): Outcome = try {
    val response = call()
    if (response.isSuccessful) {
        Success(response.body())
    } else {
        // Example: status 503 with a body that is not JSON gives ApiError("http_503", -1).
        Failure(response.errorBody()?.string()?.let { runCatching { errorAdapter.fromJson(it) }.getOrNull() }
            ?: ApiError("http_${response.code()}", -1))
    }
} catch (e: IOException) {
    Failure(ApiError(e.toString(), null))
}
