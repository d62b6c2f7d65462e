/*
 * Click handler for one app choice in an open-with dialog: it closes the dialog, then starts that
 * app with the link and its type. If no activity can take the intent, it logs the failure and
 * shows a toast.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.github.drabetra.unchained.R
import timber.log.Timber

/** A row of the "open with" dialog: opens the link in the app it shows and closes the dialog. */
class OpenWithClickListener(
    private val dialog: AlertDialog,
    private val info: ResolveInfo,
    private val context: Context,
    private val uri: Uri,
    private val mimeType: String,
    private val downloadUrl: String,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The dialog is dismissed first, so it is closed even when the app cannot be started.
        dialog.dismiss()
        try {
            // Only the package name of the chosen ResolveInfo is used, and SettingsUtils builds
            // the intent from it.
            context.startActivity(SettingsUtils.createPlayerIntent(info.activityInfo.packageName, uri, mimeType))
        } catch (e: ActivityNotFoundException) {
            // downloadUrl serves only this log message, while the intent uses uri.
            Timber.e(e, "could not open $downloadUrl")
            SettingsUtils.showToastResource(context, R.string.app_not_installed, 1)
        }
    }
}
