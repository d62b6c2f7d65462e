/*
 * Drives the device-code login screen from an AuthClient's request events. A code event fills the
 * two text views. A secrets event launches a SuspendTask in the fragment's lifecycle scope. A
 * token event marks the activity-scoped MainActivityViewModel as pending a refresh and pops this
 * screen. An error event passes the error to that same view model.
 */
package com.github.drabetra.unchained.authentication.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.addCallback
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.github.drabetra.unchained.R
import com.github.drabetra.unchained.base.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.AuthClient
import unnamed.AuthError
import unnamed.CodeAuthRequest
import unnamed.ErrorAuthRequest
import unnamed.HiltFragmentBase
import unnamed.MainActivityHandler
import unnamed.MainActivityViewModel
import unnamed.PendingRefreshState
import unnamed.SecretsAuthRequest
import unnamed.SuspendTask
import unnamed.TokenAuthRequest

/** The device-code login: shows the code and the link where the user enters it, and waits. */
class AuthenticationFragment : HiltFragmentBase() {
    /**
     * Scoped to this fragment, so the same AuthClient and its pending events survive a rotation.
     */
    val viewModel: AuthClient by viewModels()
    /**
     * Scoped to the activity, so it is the instance in the activity's store, shared with the
     * activity's other fragments.
     */
    private val activityViewModel: MainActivityViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_authentication, container, false)

    /**
     * The suppression covers the cast of SuspendTask to a suspend block further down.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A logged-out user's top level: back warns, then leaves the app (not back to the start screen).
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            // The cast requires MainActivity as the host; under any other activity, pressing back
            // throws ClassCastException.
            MainActivityHandler(requireActivity() as MainActivity, 1).invoke(this)
        }
        // requireViewById throws at once if the layout has no view with this id.
        val codeView = ViewCompat.requireViewById<TextView>(view, R.id.codeView)
        val linkView = ViewCompat.requireViewById<TextView>(view, R.id.linkView)
        // When the view is recreated, LiveData hands the last event over again. peekContent
        // refills the code, while getContentIfNotHandled returns null for a step already taken,
        // which falls to the empty else.
        viewModel.requests.observe(viewLifecycleOwner) { event ->
            // The code stays shown; every other step is acted on once.
            val shown = event.peekContent()
            if (shown is CodeAuthRequest) {
                codeView.text = shown.code.userCode
                linkView.text = shown.code.verificationUrl
            }
            when (val request = event.getContentIfNotHandled()) {
                is SecretsAuthRequest ->
                    lifecycleScope.launch(block = SuspendTask(this, request, null, 1) as suspend CoroutineScope.() -> Unit)
                is TokenAuthRequest -> {
                    // The start screen checks the new credential and goes on to the user profile.
                    activityViewModel.setAuthenticationState(PendingRefreshState)
                    // The state is set before popping, so the screen that comes back already finds
                    // PendingRefreshState.
                    findNavController().popBackStack()
                }
                is ErrorAuthRequest -> activityViewModel.setAuthenticationState(AuthError(request.error))
                else -> {}
            }
        }
    }
}
