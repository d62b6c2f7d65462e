/*
 * Coroutine body for a plug-in search. It records the query on the view model and loads the
 * installed plug-in files on the IO dispatcher. It then hands both to showPlugins back on the
 * calling dispatcher.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * Lists the repositories' plug-ins whose name holds the query (all of them for a blank one) with
 * the plug-in files installed from each repository; launched in RepositoryViewModel's scope.
 */
class SuspendTaskLambda(
    private val viewModel: RepositoryViewModel,
    private val query: String?,
    private val context: Context,
    completion: Continuation<*>?,
) : suspend (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: Any?): Any? {
        viewModel.query = query
        // The loader is cast to the block type that withContext expects; the cast is unchecked.
        val installed = withContext(
            Dispatchers.IO,
            PluginRepositoryLoader(context, viewModel.plugins, null, 1) as suspend CoroutineScope.() -> LocalPluginsResult,
        )
        viewModel.showPlugins(query, installed)
        return Unit
    }
}
