/*
 * Runs the device-code login as a chain of REFRESH steps. Each step is serialized behind the
 * previous one by queue, so it sees the credential stored before it. On creation the view model
 * clears the stored credential and starts the chain. Each step looks at what storedWith returns,
 * calls the OAuth API or polls for the token, stores the result through login, posts an
 * AuthRequest for the screen and usually dispatches the next REFRESH. The chain stops when a token
 * is found (TokenAuthRequest) or a step fails (ErrorAuthRequest).
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.github.drabetra.unchained.data.local.CredentialStore
import com.github.drabetra.unchained.data.model.DeviceCode
import com.github.drabetra.unchained.data.model.Secrets
import com.github.drabetra.unchained.data.model.Token
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The authentication screen's view model: the service's device-code login. Each REFRESH takes the
 * step that the stored credential calls for: a new code, waiting for the user to allow it, the
 * token, or done.
 */
class AuthClient(private val apiClient: ApiClient, private val credentialStore: CredentialStore) : ViewModel() {
    /**
     * Each value is wrapped in Event. It is set from viewModelScope, which runs on the main
     * thread, as setValue requires.
     */
    val requests = MutableLiveData<Event<AuthRequest>>()

    private var work: Job? = null
    /**
     * Seconds between polls: 5 until the first code arrives, then the interval that each new code
     * carries.
     */
    private var pollSeconds = 5L

    init {
        // A login starts with a new code.
        queue { credentialStore.reset() }
        // Queued after the reset, so the first step sees an empty store and asks for a new code.
        dispatch(ViewEvent.REFRESH)
    }

    /** Stores the credential fields given; the others stay. */
    fun login(deviceCode: String?, clientId: String?, clientSecret: String?, accessToken: String?, refreshToken: String?) {
        queue { credentialStore.update(deviceCode, clientId, clientSecret, accessToken, refreshToken) }
    }

    fun dispatch(event: ViewEvent) {
        when (event) {
            ViewEvent.REFRESH -> queue { refresh() }
        }
    }

    /** Runs [block] after the work queued before it, so each step sees the credential stored before. */
    private fun queue(block: suspend () -> Unit) {
        val previous = work
        work = viewModelScope.launch {
            // A step that dispatches from inside its own block queues behind itself, so the next
            // step starts only after the current one returns.
            previous?.join()
            block()
        }
    }

    private suspend fun refresh() {
        val service = apiClient.service as ListenerWrapper
        // The three lookups are tested in the order below, so the first non-null one decides the
        // step.
        val withToken = credentialStore.storedWith(4)
        val withSecret = credentialStore.storedWith(1)
        val withCode = credentialStore.storedWith(0)
        when {
            // Nothing is dispatched after TokenAuthRequest, so a stored token ends the chain.
            withToken != null -> post(TokenAuthRequest)
            withSecret != null -> when (val result = outcomeOf {
                pollDeviceToken(apiClient, withSecret.deviceCode, withSecret.clientId, withSecret.clientSecret)
            }) {
                is Success -> {
                    val token = result.data as Token
                    login(null, null, null, token.accessToken, token.refreshToken)
                    // Queued behind the stored token, so the next step finds withToken and posts
                    // TokenAuthRequest.
                    dispatch(ViewEvent.REFRESH)
                }
                is Failure -> fail(result)
            }
            withCode != null -> when (val result = outcomeOf { service.api.getSecrets(CLIENT_ID, withCode.deviceCode) }) {
                is Success -> post(SecretsAuthRequest(result.data as Secrets))
                is Failure -> when ((result.error as ApiError).errorCode) {
                    // not allowed yet: ask again after the interval
                    PERMISSION_DENIED -> {
                        // Example: a code with interval 5 waits 5000 ms before the next try. The
                        // delay is cancelled along with the view model.
                        delay(pollSeconds * 1000)
                        dispatch(ViewEvent.REFRESH)
                    }
                    // the code expired: start over with a new one
                    BAD_PARAMETER_VALUE -> {
                        // Cleared inside the queued step, so the REFRESH queued next finds no code
                        // and asks for a new one.
                        credentialStore.reset()
                        dispatch(ViewEvent.REFRESH)
                    }
                    else -> fail(result)
                }
            }
            else -> when (val result = outcomeOf { service.api.getDeviceCode(CLIENT_ID, "yes") }) {
                is Success -> {
                    val code = result.data as DeviceCode
                    // Stored before the next REFRESH is queued, so that step polls with this code
                    // at this code's pace.
                    pollSeconds = code.interval.toLong()
                    login(code.deviceCode, null, null, null, null)
                    post(CodeAuthRequest(code))
                    dispatch(ViewEvent.REFRESH)
                }
                is Failure -> fail(result)
            }
        }
    }

    private fun post(request: AuthRequest) {
        requests.value = Event(request)
    }

    /**
     * Maps the ApiError to a LoginErrorCode for the screen. Nothing is dispatched afterwards, so
     * the chain stops.
     */
    private fun fail(failure: Failure) = post(ErrorAuthRequest(LoginErrorCode.of(failure.error as ApiError)))

    private companion object {
        /** The client id that the service's documentation gives open-source apps for the device-code login. */
        const val CLIENT_ID = "X245A4XAIBGVM"
        // Service error codes, matched against ApiError.errorCode in refresh.
        const val BAD_PARAMETER_VALUE = 2
        const val PERMISSION_DENIED = 9
    }
}
