/*
 * Coroutine body that routes a typed text to a filter or a search by kind, casting owner to the
 * type that kind needs. A mismatched owner throws ClassCastException.
 */
package unnamed

import com.github.drabetra.unchained.lists.view.ListsTabFragment
import kotlin.coroutines.Continuation
import timber.log.Timber

/** A search or filter started from a text field, picked by kind: 10 a folder list's filter, 12 the lists tab's search. */
class SuspendTaskRunner(
    private val owner: Any?,
    private val text: String?,
    completion: Continuation<*>?,
    private val kind: Int,
) : suspend (Any?) -> Any? {
    override suspend fun invoke(scope: Any?): Any? {
        // Null text becomes empty, which every name holds. An unknown kind is only logged.
        when (kind) {
            // the folder list keeps the downloads whose name holds the text
            10 -> (owner as FolderListViewModel).filter(text.orEmpty())
            // the lists keep the items whose name holds the text
            12 -> (owner as ListsTabFragment).viewModel.query.value = text.orEmpty()
            else -> Timber.w("unknown kind %d", kind)
        }
        return Unit
    }
}
