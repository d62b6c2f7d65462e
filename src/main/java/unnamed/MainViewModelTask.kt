/*
 * A suspend function object that scans shared text for a link and sends the result to one of two
 * event streams of the view model. Only kind 0 is handled, and any other kind throws
 * IllegalArgumentException.
 */
package unnamed

import android.net.Uri
import kotlinx.coroutines.CoroutineScope

/**
 * MainActivityViewModel's coroutine for a shared text (SuspendWorker case 22), kind 0: the first hoster or
 * folder link that the service's patterns find in the text goes on to the lists tab; a text without one
 * takes the way of any other shared link.
 */
class MainViewModelTask(
    private val viewModel: MainActivityViewModel,
    private val text: String,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (kind != 0) throw IllegalArgumentException("unknown kind $kind")
        val repository = viewModel.linksRepository
        // Every pattern of both groups is tried, and the match that starts earliest in the text
        // wins. Example: a folder link at index 5 beats a hoster link at index 30. In a tie,
        // minByOrNull keeps the first match in list order, so group 0 comes before group 1.
        val link = (repository.patterns(0) + repository.patterns(1))
            .mapNotNull { it.find(text) }
            .minByOrNull { it.range.first }
        if (link != null) {
            viewModel.uriEvents.postValue(Event(Uri.parse(link.value)))
        } else {
            viewModel.linkEvents.postValue(Event(text))
        }
    }
}
