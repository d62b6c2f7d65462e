/*
 * A hand-built suspend lambda that runs in two modes chosen by `kind`. Mode 0 receives an open
 * transaction and returns `scope.collectChanges` on it. Mode 1 receives a connection and returns
 * an empty set if a transaction is already open; otherwise it opens an IMMEDIATE transaction that
 * runs a mode-0 block and returns its set. `label` records where a resumed call continues, and
 * `argument` carries the input from `create` into `invokeSuspend`.
 */
package unnamed

import android.database.SQLException

class QueryCoroutine(
    val scope: ChangeTracker,
    completion: Resumable?,
    val kind: Int
) : SuspendBlock(2, completion), TwoArgFunction {
    var label = 0
    var argument: Any? = null

    /**
     * Every call builds a fresh instance through `create`, so this object's own `label` is never
     * advanced by `invoke`.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val unit = UnitValue.INSTANCE
        return when (kind) {
            0 -> {
                val transaction = p1 as ActiveTransaction
                (create(p2 as Resumable, transaction) as QueryCoroutine).invokeSuspend(unit)
            }
            else -> {
                val connection = p1 as DbConnection
                (create(p2 as Resumable, connection) as QueryCoroutine).invokeSuspend(unit)
            }
        }
    }

    override fun create(completion: Resumable, value: Any?): Resumable {
        return when (kind) {
            0 -> QueryCoroutine(scope, completion, 0).also { it.argument = value }
            else -> QueryCoroutine(scope, completion, 1).also { it.argument = value }
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = CoroutineState.COROUTINE_SUSPENDED
        when (kind) {
            0 -> {
                when (label) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        val transaction = argument as ActiveTransaction
                        // `label` is set before the call so that a resumption lands in branch 1.
                        label = 1
                        return scope.collectChanges(transaction, this)
                    }
                    1 -> {
                        ResultChecks.throwOnFailure(result)
                        return result
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            else -> {
                var outcome = result
                if (label != 2) {
                    val connection: DbConnection
                    when (label) {
                        0 -> {
                            ResultChecks.throwOnFailure(outcome)
                            connection = argument as DbConnection
                            // The connection stays in the field because a resumption at label 1
                            // reads it back.
                            argument = connection
                            label = 1
                            outcome = connection.isInTransaction(this)
                            if (outcome === suspended) {
                                return suspended
                            }
                        }
                        1 -> {
                            connection = argument as DbConnection
                            ResultChecks.throwOnFailure(outcome)
                        }
                        else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    // Nothing is collected while a transaction is already open.
                    if (outcome as Boolean) {
                        return EmptyResults.EMPTY_SET
                    }
                    try {
                        val mode = TransactionMode.IMMEDIATE
                        // The block has no completion of its own and is handed to
                        // `withTransaction` to run in mode 0.
                        val block = QueryCoroutine(scope, null, 0)
                        // The connection is not needed after label 2, so the field is cleared
                        // before suspending.
                        argument = null
                        label = 2
                        outcome = connection.withTransaction(mode, block, this)
                        if (outcome === suspended) {
                            return suspended
                        }
                    } catch (e: SQLException) {
                        return EmptyResults.EMPTY_SET
                    }
                } else {
                    try {
                        // On resumption a failure carried in `result` is rethrown here, and an
                        // `SQLException` again yields an empty set.
                        ResultChecks.throwOnFailure(outcome)
                    } catch (e: SQLException) {
                        return EmptyResults.EMPTY_SET
                    }
                }
                return outcome as Set<*>
            }
        }
    }
}
