package unnamed

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.github.drabetra.unchained.search.view.SearchFragment
import kotlin.coroutines.Continuation

/**
 * Suspend lambda shared by several call sites; [kind] selects which body runs,
 * [first] and [second] hold the captured values.
 */
class TorrentSyncCoroutine : suspend (Any?) -> Any? {
    val kind: Int
    var second: Any? = null
    var first: Any? = null

    constructor(
        first: Any?,
        second: Any?,
        completion: Continuation<Any?>?,
        kind: Int
    ) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    override suspend fun invoke(p1: Any?): Any? {
        val kind = this.kind
        var unit: Any? = Unit
        when (kind) {
            3 -> {
                val list = first as RecyclerView
                val context: Context = (second as SearchFragment).requireContext()
                RecyclerViewTasks.runDelayed(list, context, 300L)
                return unit
            }
            else -> throw IllegalArgumentException("kind $kind is not joined")
        }
    }
}
