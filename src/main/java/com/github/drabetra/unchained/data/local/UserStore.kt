/*
 * Serialises a User to JSON with a reflection-based Moshi adapter and keeps it as a preference
 * string under the caller's key.
 */
package com.github.drabetra.unchained.data.local

import android.content.SharedPreferences
import com.github.drabetra.unchained.data.model.User
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/** Keeps users as JSON in the app's preferences, each under its key ("current_user_key": the logged-in one). */
class UserStore(private val preferences: SharedPreferences) {
    private val adapter = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(User::class.java)

    fun save(user: User, key: String) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        preferences.edit().putString(key, adapter.toJson(user)).apply()
    }

    /**
     * A missing key gives null without any parsing; malformed JSON makes fromJson throw.
     */
    fun load(key: String): User? = preferences.getString(key, null)?.let(adapter::fromJson)
}
