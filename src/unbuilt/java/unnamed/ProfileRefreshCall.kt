package unnamed

/**
 * Both refresh calls need owner.service to be a StreamingWrapper, or the cast throws.
 */
internal suspend inline fun refreshProfileFirst(owner: Owner): Any? {
    val service = owner.service as StreamingWrapper
    return service.api.fetch()
}

internal suspend inline fun refreshProfileSecond(owner: Owner): Any? {
    val service = owner.service as StreamingWrapper
    return service.api.refresh()
}
