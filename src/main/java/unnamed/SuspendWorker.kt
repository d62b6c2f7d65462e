package unnamed

import android.net.Uri

import com.github.drabetra.unchained.R
import com.github.drabetra.unchained.base.MainActivity
import com.github.drabetra.unchained.data.model.User
import timber.log.Timber
// case 23's names of the authentication states (AuthState.kt)
import unnamed.InactiveState as LoginRequired
import unnamed.InitialState as StartupCheck
import unnamed.PendingRefreshState as PendingCheck
import unnamed.StoppedState as MissingCredentials
import unnamed.UserProfileAlt as LoggedInPrivateToken
import unnamed.UserProfileState as LoggedInOpenToken

@Suppress("UNCHECKED_CAST")
class SuspendWorker(
    private val subject: Any?,
    private val captured: Any?,
    private val caseId: Int,
) : suspend (Any?) -> Any? {
    /**
     * Leaves subject null, so it only suits cases that never read subject.
     */
    constructor(caseId: Int, captured: Any?) : this(null, captured, caseId)

    override suspend fun invoke(argument: Any?): Any? {
        return when (caseId) {
            21 -> {
                val activity = subject as MainActivity
                // The tab is switched before the event is posted.
                activity.openTab(R.id.navigation_lists)
                val viewModel = activity.viewModel
                viewModel.uriEvents.postValue(Event(captured as Uri))
                Unit
            }
            23 -> {
                val viewModel = captured as MainActivityViewModel
                val credential =
                    viewModel.credentialStore.storedWith(4)
                if (credential == null) {
                    val state = viewModel.authenticationState()
                    // With no credential, only the startup, pending and missing-credential states
                    // move to LoginRequired. Any other state is only logged.
                    if (state != StartupCheck && state != PendingCheck && state != MissingCredentials) {
                        Timber.d("no credential in state %s", viewModel.authenticationState())
                        return Unit
                    }
                    viewModel.setAuthenticationState(LoginRequired)
                    return Unit
                }
                // Throws NullPointerException if the stored credential has no access token.
                val result = viewModel.userRepository.getUserInfo(credential.accessToken!!) as Outcome
                // A refresh token equal to this literal marks a private token.
                val privateToken = credential.refreshToken == "private_token"
                when (result) {
                    is Success -> {
                        viewModel.userStore.save(result.data as User, "current_user_key")
                        if (privateToken) {
                            viewModel.setAuthenticationState(LoggedInPrivateToken)
                        } else {
                            viewModel.setAuthenticationState(LoggedInOpenToken)
                        }
                    }
                    is Failure -> viewModel.onAuthError(result.error as ApiError, privateToken)
                }
                Unit
            }
            // the start-up work after login (24, the update check) and other cases not joined yet
            else -> Timber.w("case %d is not joined", caseId)
        }
    }
}
