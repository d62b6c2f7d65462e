/*
 * Builds the service module against a local mock web server whose base urls are passed in system
 * properties, and checks that its user and token APIs reach the expected paths with the expected
 * header and form body, and that its download client does no DNS lookup for an IP address. A
 * second test opens the module's Room database, inserts rows directly and runs the
 * enabled-services query. The properties are cleared and the server shut down after each test so
 * neither carries over into other tests.
 */
package unnamed

import com.github.drabetra.unchained.data.local.UnchaineDB
import kotlinx.coroutines.runBlocking
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class ServiceModuleTest {
    private val server = MockWebServer()

    @After
    fun tearDown() {
        System.clearProperty("unchained.rest.url")
        System.clearProperty("unchained.oauth.url")
        server.shutdown()
    }

    @Test
    fun apisReachTheBaseUrlsTheSettingsGiveWithoutDnsLookups() = runBlocking {
        server.dispatcher = object : Dispatcher() {
            // Answers by path and gives 404 for anything else, so a wrong base url leaves a null
            // body and the !! below throws.
            override fun dispatch(request: RecordedRequest) = when (request.path) {
                "/rest/1.0/user" -> MockResponse().setBody(
                    """{"id":7,"username":"ann","email":"a@b.c","points":3,"locale":"en","avatar":"x",""" +
                        """"type":"premium","premium":100,"expiration":null}""")
                "/oauth/v2/token" -> MockResponse().setBody(
                    """{"access_token":"AT","expires_in":3600,"token_type":"Bearer","refresh_token":"RT"}""")
                else -> MockResponse().setResponseCode(404)
            }
        }
        server.start()
        // An IP literal rather than a host name, so no name needs resolving, which the DNS check
        // at the end relies on.
        val base = "http://127.0.0.1:${server.port}"
        // Both urls end in a slash, which Retrofit requires of a base url.
        System.setProperty("unchained.rest.url", "$base/rest/1.0/")
        System.setProperty("unchained.oauth.url", "$base/oauth/v2/")
        val module = ServiceModule(RuntimeEnvironment.getApplication())

        val user = (module.userApi.get() as UserApi).getUserInfo("Bearer T").body()!!
        assertEquals("ann", user.username)
        val userRequest = server.takeRequest()
        assertEquals("/rest/1.0/user", userRequest.path)
        assertEquals("Bearer T", userRequest.getHeader("Authorization"))

        val token = (module.apiService.get() as ApiService)
            .requestToken("DC", "ID", "SECRET", "http://oauth.net/grant_type/device/1.0").body()!!
        assertEquals("AT", token.accessToken)
        val tokenRequest = server.takeRequest()
        assertEquals("/oauth/v2/token", tokenRequest.path)
        // The form fields arrive in argument order, and the grant type's colon and slashes are
        // percent-encoded as %3A and %2F.
        assertEquals("code=DC&client_id=ID&client_secret=SECRET&grant_type=http%3A%2F%2Foauth.net%2Fgrant_type%2Fdevice%2F1.0",
            tokenRequest.body.readUtf8())

        // The DNS-over-HTTPS client looks nothing up for an IP literal such as the server's.
        var lookedUp = false
        // newBuilder keeps the module client's settings, its DNS resolver included, and only adds
        // a listener whose dnsStart records any lookup.
        val client = (module.downloadClient.get() as OkHttpClient).newBuilder()
            .eventListener(object : EventListener() {
                override fun dnsStart(call: Call, domainName: String) {
                    lookedUp = true
                }
            }).build()
        // The response, a 404 from the dispatcher, is closed at once; only whether a lookup
        // started matters.
        client.newCall(Request.Builder().url("$base/file").build()).execute().close()
        assertFalse(lookedUp)
    }

    @Test
    fun databaseOpensAndRunsItsQueries() {
        val database = ServiceModule(RuntimeEnvironment.getApplication()).database.get() as UnchaineDB
        // Room refuses queries on the main thread, which the test runs on.
        val enabledOfType1 = Executors.newSingleThreadExecutor().submit<List<Int>> {
            val sql = database.openHelper.writableDatabase
            // Three rows: a is enabled of type 1, b disabled of type 1, c enabled of type 2; only
            // a matches enabled type 1, and as the first row in an empty table it gets id 1.
            for ((name, type, enabled) in listOf(Triple("a", 1, 1), Triple("b", 1, 0), Triple("c", 2, 1))) {
                sql.execSQL("INSERT INTO complete_remote_service (name, address, username, password, type, is_default, " +
                    "api_token, enabled, field_1, field_2, field_3) VALUES (?, '', NULL, NULL, ?, 0, '', ?, '', '', '')",
                    arrayOf<Any>(name, type, enabled))
            }
            database.serviceDao().getEnabledServices(listOf(1)).map { it.id }
        }.get()
        // Closed before the assert so the database is released even when the check fails.
        database.close()
        assertEquals(listOf(1), enabledOfType1)
    }
}
