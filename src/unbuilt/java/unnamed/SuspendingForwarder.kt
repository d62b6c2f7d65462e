package unnamed

/**
 * Collects [delegate] through a [ForwarderCollector] that applies [transform].
 * The delegate never completes normally.
 */
class SuspendingForwarder(
    val delegate: UpstreamFlow,
    val transform: TaskRunner
) : FlowSource {
    /**
     * Declared to return Nothing because the wrapped delegate's collect never returns.
     */
    override suspend fun collect(collector: Applicable): Nothing =
        delegate.collect(ForwarderCollector(collector, transform))
}
