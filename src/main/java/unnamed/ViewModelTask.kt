/*
 * A suspend lambda that runs one of two MainActivityViewModel operations, chosen by kind. The
 * short constructor leaves the file name and the context null.
 */
package unnamed

import android.content.Context
import kotlin.coroutines.Continuation

/** Work that MainActivityHandler starts in MainActivityViewModel's scope, picked by kind. */
class ViewModelTask(
    private val viewModel: MainActivityViewModel,
    private val fileName: String?,
    private val context: Context?,
    completion: Continuation<*>?,
    private val kind: Int,
) : suspend (Any?) -> Any? {
    constructor(kind: Int, completion: Continuation<*>?, viewModel: MainActivityViewModel) :
        this(viewModel, null, null, completion, kind)

    override suspend fun invoke(scope: Any?): Any? {
        // Kind 14 throws NullPointerException when the task was built with the short constructor.
        // Any kind other than 14 or 15 does nothing and returns Unit.
        when (kind) {
            // a plug-in file opened with the app
            14 -> viewModel.installPlugin(context!!, fileName!!)
            // RefreshRequiredState
            15 -> viewModel.refreshToken()
        }
        return Unit
    }
}
