/*
 * A suspend lambda that saves one switch of the search sources. The integer kind chooses whether
 * the plug-in repository or the service source gets the new checked value.
 */
package unnamed

import com.github.drabetra.unchained.data.local.CompleteRemoteService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/** Keeps a search source's switch: kind 0 a plug-in (by name), kind 1 a search service. */
class ToggleSourceTask(
    private val viewModel: SearchViewModel,
    private val source: Any?,
    private val checked: Boolean,
    completion: Continuation<*>?,
    private val kind: Int,
) : suspend (Any?) -> Any? {
    override suspend fun invoke(scope: Any?): Any? {
        // The write runs on the IO dispatcher, and invoke suspends until it has finished before
        // returning Unit.
        withContext(Dispatchers.IO) {
            when (kind) {
                0 -> viewModel.pluginRepository.setPluginEnabled(source as String, checked)
                else -> viewModel.serviceSource.setEnabled(source as CompleteRemoteService, checked)
            }
        }
        return Unit
    }
}
