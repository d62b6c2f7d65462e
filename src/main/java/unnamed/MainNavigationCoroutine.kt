/*
 * A suspend function object that runs one navigation action on the activity, chosen by kind when
 * the object is created. A kind other than 0 to 2 does nothing and still returns Unit.
 */
package unnamed

import com.github.drabetra.unchained.R
import com.github.drabetra.unchained.base.MainActivity
import kotlin.coroutines.Continuation

/** Navigation that MainActivityHandler starts in MainActivity's lifecycle scope, picked by kind. */
class MainNavigationCoroutine(
    private val activity: MainActivity,
    completion: Continuation<*>?,
    private val kind: Int,
) : suspend (Any?) -> Any? {
    override suspend fun invoke(scope: Any?): Any? {
        when (kind) {
            // after a login error: back to the start screen, which shows it
            0 -> activity.navigateToStart()
            1 -> activity.openTab(R.id.navigation_lists)
            2 -> activity.openTab(R.id.navigation_search)
        }
        return Unit
    }
}
