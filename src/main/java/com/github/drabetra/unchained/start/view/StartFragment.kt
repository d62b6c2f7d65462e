/*
 * Observes authentication events from the activity-scoped MainActivityViewModel and hands each one
 * to CallbackRouter for as long as the view lives. navigateTo and getSettingsRepository are public
 * entry points for code acting on this screen.
 */
package com.github.drabetra.unchained.start.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import com.github.drabetra.unchained.R
import com.github.drabetra.unchained.UnchainedApplication
import unnamed.CallbackRouter
import unnamed.FragmentStartBinding
import unnamed.MainActivityViewModel
import unnamed.SettingsRepository

/**
 * The first screen: shows progress while the stored credentials are checked, then goes on to the
 * authentication screen or the user profile, or shows why the login failed (CallbackRouter case 21).
 */
class StartFragment : Fragment() {
    lateinit var binding: FragmentStartBinding

    /**
     * One instance is shared with the activity and its other fragments.
     */
    private val activityViewModel: MainActivityViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentStartBinding.inflate(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tied to the view's lifecycle, so events stop when the view is destroyed and resume with
        // a new view.
        activityViewModel.authStateEvents.observe(viewLifecycleOwner, Observer(CallbackRouter(21, this)::invoke))
    }

    /** Navigates with [directions] while this screen is the current one; true if it did. */
    fun navigateTo(directions: NavDirections): Boolean {
        val navController = findNavController()
        // From any other destination it returns false instead of calling navigate, which throws
        // when the action is not defined there, for instance after a second event.
        if (navController.currentDestination?.id != R.id.start_dest) return false
        navController.navigate(directions)
        return true
    }

    /**
     * Gets the repository from the provider in the application's service module.
     */
    fun getSettingsRepository(): SettingsRepository =
        (requireActivity().application as UnchainedApplication).serviceModule.settingsRepository.get() as SettingsRepository
}
