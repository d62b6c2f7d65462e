/*
 * Overriding defaultViewModelProviderFactory makes every view model lookup in a subclass go
 * through the factory that UnchainedApplication holds. The cast throws unless the application
 * object is an UnchainedApplication.
 */
package unnamed

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.github.drabetra.unchained.UnchainedApplication

/** An activity that ThemeLifecycleCallbacks styles with the selected theme; its view models come from the app's one factory. */
abstract class ThemedActivity : AppCompatActivity() {
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (application as UnchainedApplication).viewModelFactory
}
