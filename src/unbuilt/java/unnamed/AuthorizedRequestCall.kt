/*
 * Sends authorized requests through the services of different owners. Three helpers put a Bearer
 * authorization header in front of an access token and pass it, with the URL or request, to the
 * wrapped service. One hands the request to a client instead.
 */
package unnamed

internal suspend inline fun authorizedRequestFromOwner(owner: Owner, url: String): Any? {
    // The cast throws if owner.service is not a TokenWrapper.
    val wrapper = owner.service as TokenWrapper
    val token = owner.getAccessToken()
    val authorization = "Bearer $token"
    return wrapper.api.authorizedGet(authorization, url)
}

internal suspend inline fun authorizedRequestWithClient(client: RequestClient, request: RequestModel, block: FlowStep): Any? {
    return client.execute(request, block)
}

internal suspend inline fun authorizedRequestFromApi(api: ApiClient, url: String): Any? {
    val wrapper = api.service as ReaderWrapper
    val token = api.getAccessToken()
    val authorization = "Bearer $token"
    return wrapper.api.authorizedRead(authorization, url)
}

internal suspend inline fun authorizedRequestFromRepository(repository: RepositoryImpl, token: String, request: TokenRequest): Any? {
    val service = repository.service
    // The header has the same Bearer prefix, but the token comes from the caller rather than from
    // the repository.
    val authorization = StringBuilders.concat("Bearer ", token)
    return service.api.authorizedSend(authorization, request)
}
