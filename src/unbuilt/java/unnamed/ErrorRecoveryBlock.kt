package unnamed

internal suspend inline fun errorRecoveryCollect(collector: FlowCollector<Any?>) {
    // Delegates entirely to the collector's recover; nothing is emitted here.
    collector.recover()
}

internal suspend inline fun errorRecoveryProfile(loader: ProfileLoader): Any? = loader.load()
