package unnamed

/** A call's result: Success with its data or Failure with its error. */
abstract class Outcome

class Success(@JvmField val data: Any?) : Outcome()

class Failure(@JvmField val error: Throwable) : Outcome()
