/*
 * Starts fetches by wrapping the caller's block in a step object and handing it to a repository.
 * The first fetch seeds a RangeState with the settings lock.
 */
package unnamed

internal suspend inline fun runRemoteFetch(`input`: Applicable, block: SuspendFunction3<CoroutineScope, Payload, Input<Unit>, Unit>, repository: Repository) {
    val state = RangeState()
    state.value = SettingsUtils.lock
    val step = FetchStep(state, block, input, 0)
    repository.collect(step)
}

internal suspend inline fun runDownloadFetch(`input`: DownloadController, block: SuspendFunction3<DownloadControllerInitializer, Resources, Input<Unit>, Unit>, repository: Repository) {
    val step = CoroutineStep(input)
    val runner = SuspendTaskRunner(block, step, null, 9)
    runStep(repository, runner)
}
