/*
 * A one-shot wrapper: the first getContentIfNotHandled call takes the value and later calls get
 * null, while peekContent always returns it.
 */
package unnamed

/** A value posted through LiveData that is to be handled once (a navigation, a toast, a link). */
open class Event<out T>(private val content: T) {
    var hasBeenHandled = false
        private set

    /** Gives the content the first time and null afterwards. */
    fun getContentIfNotHandled(): T? {
        if (hasBeenHandled) return null
        hasBeenHandled = true
        return content
    }

    fun peekContent(): T = content
}
