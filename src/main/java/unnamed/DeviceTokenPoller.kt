/*
 * Exchanges a device code and client credentials for a token through the wrapped service.
 */
package unnamed

internal suspend inline fun pollDeviceToken(api: ApiClient, deviceCode: String, clientId: String, clientSecret: String) = (api.service as ListenerWrapper).api.requestToken(
deviceCode,
clientId,
clientSecret,
"http://oauth.net/grant_type/device/1.0")
