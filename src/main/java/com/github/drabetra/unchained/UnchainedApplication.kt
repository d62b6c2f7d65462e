/*
 * Builds the app's shared objects when the process starts: a ServiceModule, then an
 * AppViewModelFactory that takes it, then ThemeLifecycleCallbacks fed with the module's
 * preferences. The class is also WorkManager's Configuration.Provider.
 */
package com.github.drabetra.unchained

import android.app.Application
import android.content.SharedPreferences
import androidx.work.Configuration
import unnamed.AppViewModelFactory
import unnamed.ServiceModule
import unnamed.ThemeLifecycleCallbacks

/** Creates the app's singletons once and themes every activity. */
class UnchainedApplication : Application(), Configuration.Provider {
    lateinit var serviceModule: ServiceModule
        private set
    lateinit var viewModelFactory: AppViewModelFactory
        private set

    override fun onCreate() {
        super.onCreate()
        // The module must exist before the next two lines, which read it. Reading either lateinit
        // property before onCreate throws.
        serviceModule = ServiceModule(this)
        viewModelFactory = AppViewModelFactory(serviceModule)
        registerActivityLifecycleCallbacks(ThemeLifecycleCallbacks(serviceModule.preferences.get() as SharedPreferences))
    }

    /** WorkManager (the downloads to the device) starts on demand with its defaults. */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()
}
