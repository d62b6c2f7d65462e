package unnamed

import android.net.Uri

import com.github.drabetra.unchained.R
import com.github.drabetra.unchained.base.MainActivity

@Suppress("UNCHECKED_CAST")
class SuspendWorker(
    private val subject: Any?,
    private val captured: Any?,
    private val caseId: Int,
) : suspend (Any?) -> Any? {
    /**
     * Leaves subject null, so it only suits cases that never read subject.
     */
    constructor(caseId: Int, captured: Any?) : this(null, captured, caseId)

    override suspend fun invoke(argument: Any?): Any? {
        return when (caseId) {
            21 -> {
                val activity = subject as MainActivity
                // The tab is switched before the event is posted.
                activity.openTab(R.id.navigation_lists)
                val viewModel = activity.viewModel
                viewModel.uriEvents.postValue(Event(captured as Uri))
                Unit
            }
            else -> throw IllegalArgumentException("case $caseId is not joined")
        }
    }
}
