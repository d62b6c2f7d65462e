package unnamed

import android.app.Dialog
import android.os.Bundle
import com.github.drabetra.unchained.R
import androidx.fragment.app.DialogFragment
import timber.log.Timber
import androidx.appcompat.app.AlertDialog

/**
 * Asks the user to confirm or cancel a delete action.
 */
class ConfirmDeleteDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        activity?.let {
            // the title can be customized to match the item that gets deleted
            val title = arguments?.getString("title") ?: getString(R.string.delete)
            return AlertDialog.Builder(it).apply {
                setTitle(title)
                setPositiveButton(R.string.delete, DeleteClickListener(0, this@ConfirmDeleteDialogFragment))
                setNegativeButton(android.R.string.cancel, DismissListener(1))
            }.create()
        }
        // With no activity no dialog is built, so the failure is logged and thrown.
        Timber.e("Activity cannot be null")
        throw IllegalStateException("Activity cannot be null")
    }

    companion object {
        const val REQUEST_CODE = 0
    }
}
