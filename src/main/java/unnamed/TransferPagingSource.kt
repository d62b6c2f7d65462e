/*
 * A Paging 3 source keyed by item offset. Each load asks fetch for loadSize items starting from
 * the key, which is 0 for the first page, and turns the reply into a page or an error. Pages only
 * go forward: there is never a previous key, and a refresh restarts at offset 0.
 */
package unnamed

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.github.drabetra.unchained.data.local.CredentialStore
import retrofit2.Response
import java.io.IOException

/**
 * The pages of one of the service's lists (downloads or torrents): [fetch] asks for `limit` items
 * from `offset` on, authorised with the stored access token.
 */
class TransferPagingSource(
    private val credentialStore: CredentialStore,
    private val fetch: suspend (authorization: String?, offset: Int, limit: Int) -> Response<out List<Any>>,
) : PagingSource<Int, Any>() {
    @Suppress("UNCHECKED_CAST")
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Any> {
        val offset = params.key ?: 0
        return when (val outcome = outcomeOf { fetch(credentialStore.authorization(), offset, params.loadSize) }) {
            is Success -> {
                // An empty page comes without a body (204); a short page is the last one.
                val items = outcome.data as List<Any>? ?: emptyList()
                // For example, with offset 40 and loadSize 20, a reply of 20 items gives next key
                // 60. A reply of 7 items gives null, and paging stops.
                LoadResult.Page(items, null, if (items.size < params.loadSize) null else offset + items.size)
            }
            is Failure -> LoadResult.Error(IOException((outcome.error as ApiError).error))
        }
    }

    /** A refresh starts again from the first page. */
    override fun getRefreshKey(state: PagingState<Int, Any>): Int? = null
}
