package unnamed

import android.app.Dialog
import android.os.Bundle
import com.github.drabetra.unchained.R
import androidx.fragment.app.DialogFragment

/**
 * Asks the user to confirm or cancel a delete action.
 */
class ConfirmDeleteDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog? {
        activity?.let {
            // the title can be customized to match the item that gets deleted
            val title = arguments?.getString("title") ?: getString(R.string.delete)
            return DialogBuilder(it).apply {
                applyDefaults()
                (params as DialogParams).title = title
                setConfirmButton(DeleteClickListener(0, this@ConfirmDeleteDialogFragment))
                setCancelButton(DismissListener(1))
            }.create()
        }
        // With no activity no dialog is built, so the failure is logged and null is returned.
        Logger.fail("Activity cannot be null")
        return null
    }

    companion object {
        const val REQUEST_CODE = 0
    }
}
