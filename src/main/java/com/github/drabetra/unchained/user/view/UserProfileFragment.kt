package com.github.drabetra.unchained.user.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import com.github.drabetra.unchained.R
import com.github.drabetra.unchained.UnchainedApplication
import com.github.drabetra.unchained.data.local.UserStore

/** The user profile, as far as the login lands on it: the logged-in user's name (the user profile issue completes it). */
class UserProfileFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_user_profile, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val userStore = (requireActivity().application as UnchainedApplication).serviceModule.userStore.get() as UserStore
        ViewCompat.requireViewById<TextView>(view, R.id.usernameView).text = userStore.load("current_user_key")?.username
    }
}
