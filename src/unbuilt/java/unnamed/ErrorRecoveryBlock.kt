package unnamed

// The library member of ErrorRecoveryBlock.kt (a flow-collector helper; FlowCollector has no
// recover()); the profile loader errorRecoveryProfile is in src/main/java/unnamed/ErrorRecoveryBlock.kt.

internal suspend inline fun errorRecoveryCollect(collector: FlowCollector<Any?>) {
    // Delegates entirely to the collector's recover; nothing is emitted here.
    collector.recover()
}
