/*
 * A fragment base that adds one nullable progress-bar field, which stays null until a subclass
 * sets it.
 */
package unnamed

import com.google.android.material.progressindicator.LinearProgressIndicator

/** A screen whose progress bar runs while it waits for a connection (CallbackRouter case 1 stops it). */
abstract class ProgressFragment : HiltFragmentBase() {
    @JvmField
    var progressBar: LinearProgressIndicator? = null
}
