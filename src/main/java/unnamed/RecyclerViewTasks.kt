/*
 * Scrolls a list back to the top after a cancellable delay, so cancelling the calling coroutine
 * skips the scroll. The scroller targets position 0 and runs only when the list has a layout
 * manager.
 */
package unnamed

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.delay

object RecyclerViewTasks {
    /** Waits [delayMillis], then scrolls [list] smoothly back to its first row. */
    suspend fun runDelayed(list: RecyclerView, context: Context, delayMillis: Long) {
        delay(delayMillis)
        val scroller = LinearSmoothScroller(context)
        scroller.targetPosition = 0
        list.layoutManager?.startSmoothScroll(scroller)
    }
}
