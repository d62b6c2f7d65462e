package com.github.drabetra.unchained.settings.view

import androidx.appcompat.app.AppCompatActivity

/** Placeholder for the settings screen so the profile's settings button compiles; the settings issue's SettingsActivity replaces it. */
class SettingsActivity : AppCompatActivity()
