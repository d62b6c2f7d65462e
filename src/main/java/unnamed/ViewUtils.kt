/*
 * A single static helper around InputMethodManager; when getSystemService returns null, nothing
 * happens.
 */
package unnamed

import android.view.View
import android.view.inputmethod.InputMethodManager

object ViewUtils {
    /** Closes the soft keyboard that the view's window shows. */
    @JvmStatic
    fun hideKeyboard(view: View) {
        view.context.getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
