/*
 * Calls the base onCreate, then sets the settings layout as its content.
 */
package com.github.drabetra.unchained.settings.view

import android.os.Bundle
import com.github.drabetra.unchained.R
import unnamed.ThemedActivity

/** The settings screen: a toolbar above the settings' own navigation host (settings_nav_graph). */
class SettingsActivity : ThemedActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
    }
}
