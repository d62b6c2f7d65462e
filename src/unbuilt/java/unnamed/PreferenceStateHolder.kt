/*
 * Keeps one DataState in an atomic state flag and changes it only through a compare-and-set loop.
 * getState casts the current value to DataState. emitWith collects the flag into an observer and
 * throws once that collection returns.
 */
package unnamed

class PreferenceStateHolder private constructor(val state: StateFlag) {
    constructor(): this(
        state = CallableFactory.createState(NoValue.NONE),
    )
    constructor(i: Int): this(
        state = CallableFactory.createState(IntArray(i)),
    )
    suspend fun emitWith(value: StateObserver) {
        state.collect(value)
        throw NothingValueException(0)
    }
    fun getState(): DataState {
        return state.value as DataState
    }
    fun updateState(v: DataState) {
        // Retries whenever another writer changes the value between the read and compareAndSet.
        while (true) {
            val current = state.value
            val old = current as DataState
            // a newer version replaces cached data, a terminal state is kept
            val updated = if (old is EmptyState || old == NoValue.NONE) {
                v
            } else if (old is Event) {
                // An Event is replaced only by a strictly higher version: with an old version of
                // 3, a new 3 keeps the old one and a 4 wins.
                if (v.version > old.version) v else old
            } else if (old is TerminalState) {
                old
            } else if (old is ErrorState) {
                Logger.fail("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                // Leaves an error state unchanged and returns without writing.
                return
            } else {
                Logger.failNoBranch()
                return
            }
            if (state.compareAndSet(current, updated)) {
                return
            }
        }
    }
}
