/*
 * A single suspending function object picks one of several coroutine bodies by caseId, casting
 * subject and captured to the types that case expects. Cases save a remote service in a Room
 * transaction, fetch links, downloads, user info or updates from repositories, and post the
 * outcomes to LiveData fields of the view model they were given. The secondary constructor leaves
 * subject null, so of the cases shown only 23, which reads captured alone, works with it. An
 * unknown caseId throws IllegalArgumentException.
 */
package unnamed

import android.net.Uri

import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.room.withTransaction

import com.github.drabetra.unchained.R
import com.github.drabetra.unchained.base.MainActivity
import com.github.drabetra.unchained.data.local.RemoteService
import com.github.drabetra.unchained.data.model.DownloadItem
import com.github.drabetra.unchained.data.model.TorrentItem
import com.github.drabetra.unchained.data.model.Updates
import com.github.drabetra.unchained.data.model.User
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import com.github.drabetra.unchained.folderlist.view.FolderListFragment
import timber.log.Timber

import java.util.Locale
import kotlin.coroutines.EmptyCoroutineContext

// case 23's names of the authentication states (AuthState.kt)
import unnamed.InactiveState as LoginRequired
import unnamed.InitialState as StartupCheck
import unnamed.PendingRefreshState as PendingCheck
import unnamed.StoppedState as MissingCredentials
import unnamed.UserProfileAlt as LoggedInPrivateToken
import unnamed.UserProfileState as LoggedInOpenToken

/**
 * The suppression covers the generic casts, such as captured to List<String> in case 24.
 */
@Suppress("UNCHECKED_CAST")
class SuspendWorker(
    private val subject: Any?,
    private val captured: Any?,
    private val caseId: Int,
) : suspend (Any?) -> Any? {
    /**
     * Casting the null subject fails in every case that reads subject.
     */
    constructor(caseId: Int, captured: Any?) : this(null, captured, caseId)

    /**
     * No case reads argument; all input comes from subject and captured, fixed when the object is
     * built.
     */
    override suspend fun invoke(argument: Any?): Any? {
        return when (caseId) {
            12 -> {
                val service = captured as RemoteService
                val viewModel = subject as RemoteServiceViewModel
                val dao = viewModel.repository.dao as RemoteServiceDao
                // The event below is posted only after the transaction returns, so a throwing
                // insert posts nothing.
                dao.database.withTransaction { dao.insert(service) }
                viewModel.events.postValue(RemoteServiceEvent(service))
                Unit
            }
            17 -> {
                RecyclerViewTasks.runDelayed(
                    subject as RecyclerView,
                    (captured as FolderListFragment).requireContext(),
                    300L,
                )
                Unit
            }
            18 -> {
                val viewModel = subject as LinkListViewModel
                // A Failure sends its error to errors; a Success replaces the list with its data.
                when (val result = viewModel.repository.fetchLinks(captured as String) as Outcome) {
                    is Failure -> postResult(viewModel.errors, result.error)
                    is Success -> viewModel.setItems(result.data as List<*>)
                }
                Unit
            }
            19 -> {
                val viewModel = subject as TorrentViewModel
                // The result list mixes Success and Failure entries, split below; for example,
                // three links with two successes post a downloads event of two items and an errors
                // event of one.
                val results = viewModel.repository.unrestrictAll((captured as TorrentItem).links, 100L) as List<*>
                val downloads = results.filterIsInstance<Success>().map { it.data as DownloadItem }
                val errors = results.filterIsInstance<Failure>().map { it.error as ApiError }
                // Downloads are posted even when empty, while errors are posted only when at least
                // one failed.
                viewModel.downloads.postValue(Event(downloads))
                if (errors.isNotEmpty()) {
                    viewModel.errors.postValue(Event(errors))
                }
                Unit
            }
            21 -> {
                val activity = subject as MainActivity
                activity.openTab(R.id.navigation_lists)
                // The tab is opened before the Uri event is posted.
                activity.viewModel.uriEvents.postValue(Event(captured as Uri))
                Unit
            }
            22 -> {
                val activity = subject as MainActivity
                activity.openTab(R.id.navigation_lists)
                val viewModel = activity.viewModel
                val link = captured as String
                // launch returns at once, so this case finishes without waiting for
                // MainViewModelTask.
                viewModel.viewModelScope.launch(
                    EmptyCoroutineContext,
                    CoroutineStart.DEFAULT,
                    MainViewModelTask(viewModel, link, null, 0),
                )
                Unit
            }
            23 -> {
                val viewModel = captured as MainActivityViewModel
                val credential =
                    viewModel.credentialStore.storedWith(4)
                // Without a credential, only StartupCheck, PendingCheck and MissingCredentials
                // move to LoginRequired; any other state is logged and left unchanged.
                if (credential == null) {
                    val state = viewModel.authenticationState()
                    if (state != StartupCheck && state != PendingCheck && state != MissingCredentials) {
                        Timber.d("no credential in state %s", viewModel.authenticationState())
                        return Unit
                    }
                    viewModel.setAuthenticationState(LoginRequired)
                    return Unit
                }
                val result = viewModel.userRepository.getUserInfo(credential.accessToken!!) as Outcome
                // A refresh token equal to "private_token" picks which logged-in state follows
                // success and is passed to onAuthError on failure.
                val privateToken = credential.refreshToken == "private_token"
                when (result) {
                    is Success -> {
                        // The user is saved before the state changes, so anything reacting to the
                        // new state can read it.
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
            24 -> {
                val viewModel = subject as MainActivityViewModel
                val updates =
                    viewModel.updateRepository.getUpdates("https://updates.example/raw/unchained_versions.json") as Updates?
                if (updates != null) {
                    // -1 stands for no version recorded yet.
                    val lastChecked = viewModel.preferences.getInt("last_update_version_checked_key", -1)
                    // Signatures are tried in order: the first that matches a known value checks
                    // that value's channel and ends the loop, while each unmatched one only logs a
                    // warning and the loop goes on.
                    for (signature in captured as List<String>) {
                        val upperSignature = signature.uppercase(Locale.ROOT)
                        // each signing certificate has its own release channel
                        when (upperSignature) {
                            "31F17448AA3888B63ED04EB5F965E3F70C12592F" -> {
                                viewModel.checkUpdateVersion(updates.firstChannel?.versionCode, lastChecked, upperSignature)
                                break
                            }
                            "0E7BE3FA6B47C20394517C568570E10761A0A4FA" -> {
                                viewModel.checkUpdateVersion(updates.thirdChannel?.versionCode, lastChecked, upperSignature)
                                break
                            }
                            "412DABCABBDB75A82FF66F767C71EE045C02275B" -> {
                                viewModel.checkUpdateVersion(updates.secondChannel?.versionCode, lastChecked, upperSignature)
                                break
                            }
                        }
                        "Unknown apk signature, may be debugging: ".plus(upperSignature)
                        Timber.w("Unknown apk signature, may be debugging: $upperSignature")
                    }
                }
                Unit
            }
            26 -> {
                val viewModel = subject as ContainerViewModel
                val links = viewModel.repository.fetchContainerLinks(captured as String) as List<*>?
                if (links != null) {
                    postResult(viewModel.linkEvents, LinksFound(links))
                } else {
                    postResult(viewModel.linkEvents, NoLinks)
                }
                Unit
            }
            else -> throw IllegalArgumentException("unknown case $caseId")
        }
    }
}
