/*
 * Button listeners for a delete confirmation: one reports the choice back through the Fragment
 * Result API, and the other only closes the dialog.
 */
package unnamed

import android.content.DialogInterface
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

/** The confirm button of ConfirmDeleteDialogFragment: hands "deleteConfirmation" = true to the screen. */
class DeleteClickListener(private val kind: Int, private val dialog: DialogFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
        // Only a listener registered under DELETE_REQUEST on the dialog's parent fragment manager
        // receives this bundle.
        dialog.parentFragmentManager.setFragmentResult(DELETE_REQUEST, bundleOf("deleteConfirmation" to true))
    }

    companion object {
        const val DELETE_REQUEST = "deleteActionKey"
    }
}

/** A dialog button that only closes the dialog. */
class DismissListener(private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The safe call skips a callback that comes without a dialog.
        dialog?.dismiss()
    }
}
