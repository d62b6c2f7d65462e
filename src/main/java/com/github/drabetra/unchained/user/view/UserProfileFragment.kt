/*
 * Shows the logged-in account. Once the view exists, it sets the listeners of the two buttons.
 * Then, in a coroutine tied to the view's lifecycle, it reads the stored credential, asks the
 * service for the profile with the access token and fills in four text fields. The loaded User is
 * kept in user, where the account button's listener finds it. If storedWith(4) returns no
 * credential, nothing is loaded. A failed load is only logged, so the fields keep what the layout
 * gives them.
 */
package com.github.drabetra.unchained.user.view

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.github.drabetra.unchained.R
import com.github.drabetra.unchained.UnchainedApplication
import com.github.drabetra.unchained.data.local.CredentialStore
import com.github.drabetra.unchained.data.model.User
import kotlinx.coroutines.launch
import timber.log.Timber
import unnamed.ApiError
import unnamed.Failure
import unnamed.ProfileLoader
import unnamed.Success
import unnamed.UserProfileClickListener
import unnamed.UserRepository
import unnamed.errorRecoveryProfile

/** The logged-in user's account (loaded from the service each time it opens), with the account and settings buttons. */
class UserProfileFragment : Fragment() {
    /** The account, once loaded; the account button does nothing until then. */
    @JvmField
    var user: User? = null

    /**
     * A getter, so the cast runs on every use. requireActivity() throws when the fragment is not
     * attached, so callers must run while it is attached.
     */
    private val module get() = (requireActivity().application as UnchainedApplication).serviceModule

    fun getPreferences(): SharedPreferences = module.preferences.get() as SharedPreferences

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_user_profile, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ViewCompat.requireViewById<View>(view, R.id.accountButton).setOnClickListener(UserProfileClickListener(this, 0))
        ViewCompat.requireViewById<View>(view, R.id.settingsButton).setOnClickListener(UserProfileClickListener(this, 1))
        // This scope belongs to the view's lifecycle, so a load still running when the view is
        // destroyed is cancelled with it.
        viewLifecycleOwner.lifecycleScope.launch {
            val credential = (module.credentialStore.get() as CredentialStore).storedWith(4) ?: return@launch
            // Any result other than Success is cast to Failure carrying an ApiError, and only that
            // error's text is logged.
            when (val result = errorRecoveryProfile(ProfileLoader(module.userRepository.get() as UserRepository, credential.accessToken))) {
                is Success -> show(view, result.data as User)
                else -> Timber.w("profile not loaded: %s", ((result as Failure).error as ApiError).error)
            }
        }
    }

    /** Shows [user]'s account; premium is in seconds, shown as days with a started day counted. */
    private fun show(view: View, user: User) {
        this.user = user
        ViewCompat.requireViewById<TextView>(view, R.id.usernameView).text = user.username
        ViewCompat.requireViewById<TextView>(view, R.id.emailView).text = user.email
        // Example: premium 90000 gives (90000 + 86399) / 86400 = 2 days, 86400 gives exactly 1,
        // and 0 gives 0.
        ViewCompat.requireViewById<TextView>(view, R.id.premiumView).text = getString(R.string.premium_days, (user.premium + 86399) / 86400)
        ViewCompat.requireViewById<TextView>(view, R.id.pointsView).text = getString(R.string.points, user.points)
    }
}
