package unnamed

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.room.withTransaction
import com.github.drabetra.unchained.data.local.CompleteRemoteService
import com.github.drabetra.unchained.search.view.SearchFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Suspend lambda shared by several call sites; [kind] selects which body runs,
 * [first] and [second] hold the captured values.
 */
class TorrentSyncCoroutine : suspend (Any?) -> Any? {
    val kind: Int
    var second: Any? = null
    var first: Any? = null

    /**
     * Used for kinds 2, 5, 6 and 13, where only second is captured; first is filled by create or
     * used as a slot across suspension.
     */
    constructor(kind: Int, completion: Continuation<Any?>?, value: Any?) {
        this.kind = kind
        second = value
    }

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

    override suspend fun invoke(value: Any?): Any? {
        val kind = this.kind
        var unit: Any? = Unit
        when (kind) {
            3 -> {
                val list = first as RecyclerView
                val context: Context = (second as SearchFragment).requireContext()
                RecyclerViewTasks.runDelayed(list, context, 300L)
                return unit
            }
            4 -> {
                val service = second as CompleteRemoteService
                val model = first as ServiceStateModel
                val repository = model.repository
                val dao = repository.dao as ServiceDao
                // Room's transaction runs off the main thread; the state is published once the
                // call completes.
                dao.database.withTransaction { dao.insert(service) }
                model.state.postValue(SingleServiceState(service))
                return unit
            }
            5 -> {
                val target: MutableLiveData<Any?>
                val loaded: Any?
                val model = second as ServiceStateModel
                target = model.state
                val repository = model.repository
                loaded = withContext(Dispatchers.IO) { (repository.dao as ServiceDao).getAllServices() }
                val list = loaded as List<*>
                target.postValue(ServiceListState(list))
                return unit
            }
            else -> throw IllegalArgumentException("kind $kind is not joined")
        }
    }
}
