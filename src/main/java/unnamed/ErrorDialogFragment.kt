/*
 * Shows an error dialog whose title and HTML-formatted message come from string resource ids. The
 * two-argument constructor supplies the ids, and onCreateDialog copies them into a
 * SavedStateViewModel's handle. When the system recreates the fragment through the no-argument
 * constructor, the fields start null and are read back from that handle. If an id is missing, the
 * dialog uses a generic error string instead.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.github.drabetra.unchained.R
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

class ErrorDialogFragment : DialogFragment {
    constructor() : super()

    constructor(
        title: Int,
        message: Int,
    ) : super() {
        this.titleResId = title
        this.messageResId = message
    }

    /*---------------- code specific to this fragment ----------------*/
    private var titleResId: Int? = null
    private var messageResId: Int? = null

    private val viewModelLazy: Lazy<SavedStateViewModel> = viewModels()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = activity
        if (context != null) {

            // A null field means the fragment was recreated, so the id is restored from the
            // handle. A set field is written to the handle now, so that a later recreation can
            // still find it.
            if (titleResId == null) {
                // read value from the saved instance state
                val value = viewModelLazy.value.savedStateHandle.get<Int>("title_key")
                titleResId = value
            } else
                titleResId?.let { viewModelLazy.value.savedStateHandle.set("title_key", it) }

            if (messageResId == null) {
                // read value from the saved instance state
                val value = viewModelLazy.value.savedStateHandle.get<Int>("message_key")
                messageResId = value
            } else
                messageResId?.let { viewModelLazy.value.savedStateHandle.set("message_key", it) }
            val builder = AlertDialog.Builder(context)
            val inflater = context.layoutInflater
            val view: View = inflater.inflate(R.layout.dialog_settings_plain, null)
            view.findViewById<TextView>(R.id.tvHeader).text = getString(titleResId ?: R.string.error)
            val tvMessage: TextView = view.findViewById(R.id.tvMessage)
            // The message resource may hold HTML markup, and these flags make block elements end
            // with single line breaks.
            tvMessage.text = Html.fromHtml(
                getString(messageResId ?: R.string.error_loading_dialog),
                Html.FROM_HTML_MODE_COMPACT or Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE or Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV or Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING or Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST or Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM or Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH
            )

            builder.setView(view)

            val buttonLabel = getString(R.string.close)
            // With a null listener, the button only dismisses the dialog.
            builder.setNegativeButton(buttonLabel, null)

            return builder.create()
        }
        // This is reached when the fragment is not attached to an activity.
        throw IllegalStateException("Activity cannot be null")
    }

    companion object {
        const val UNSET_CODE = 0
    }
}
