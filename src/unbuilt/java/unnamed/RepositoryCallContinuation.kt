/*
 * Suspend lambda with a two-step label. invoke builds a new instance around the given completion
 * and runs its first step. That step calls enable, registerReceiver or disable on the repository
 * api according to kind, passing itself as the continuation. When the call resumes, label is 1, so
 * the result is checked for failure and returned.
 */
package unnamed

import kotlin.coroutines.Continuation

/**
 * Suspend lambda calling the repository api method selected by [kind] with [name].
 */
class RepositoryCallContinuation(
    val holder: RepositoryModule,
    val name: String,
    completion: Continuation<Any?>,
    val kind: Int,
) :

    SuspendLambda(1, completion), Callback {
    var label = 0

    private val prev get() = holder.repository as Repository
    override fun invokeSuspend(value: Any?): Any? {
        // Label 0 means not started and 1 means waiting on the api call. Any other value is
        // reported through Logger.fail.
        if (label != 0) {
            if (label == 1) {
                Results.throwOnFailure(value)
                return value
            }
            Logger.fail("call to 'resume' before 'invoke' with coroutine")
            return null
        }
        Results.throwOnFailure(value)
        val repository = prev
        // Set before the call, so a resume during or after it takes the finished branch.
        label = 1
        return when (kind) {
            0 -> repository.api.enable(name, this)
            1 -> repository.api.registerReceiver(name, this)
            else -> repository.api.disable(name, this)
        }

    }

    override fun invoke(value: Any?): Any? {
        return when (kind) {
            // A fresh instance for each invoke keeps the label of separate calls from interfering.
            0 -> RepositoryCallContinuation(holder, name, value as Continuation<Any?>,0).invokeSuspend(Unit)
            1 -> RepositoryCallContinuation(holder, name, value as Continuation<Any?>,1).invokeSuspend(Unit)
            else -> RepositoryCallContinuation(holder, name, value as Continuation<Any?>,2).invokeSuspend(Unit)

        }
    }

}
