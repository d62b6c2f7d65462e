/*
 * Builds a dialog that lists services in a RecyclerView. The dialog view is inflated and given an
 * adapter. The activity-scoped view model's errorsState is then observed, so each list it emits is
 * submitted to the adapter. After that, init() is called on the view model. The dialog has a close
 * button and no positive button, so it reports no choice back.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.drabetra.unchained.R
import com.github.drabetra.unchained.data.local.CompleteRemoteService
import timber.log.Timber
import androidx.appcompat.app.AlertDialog

// The app members; the Hilt-generated members are in the same-named file under src/unbuilt/java.

class ServicePickerFragment : DialogFragment() {
    /**
     * Scoped to the activity, so this dialog shares the same instance with every other fragment of
     * that activity that uses activityViewModels.
     */
    val viewModel: PreferencesStore by activityViewModels()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        activity?.let {
            val builder = AlertDialog.Builder(it)
            // Get the layout inflater
            val inflater = it.layoutInflater

            // Inflated with a null parent because the AlertDialog provides the container once the
            // view is passed to setView.
            val dialogView =
                inflater.inflate(com.github.drabetra.unchained.R.layout.dialog_service_picker, null)

            val servicesAdapter = ServiceListAdapter(this)
            val serviceListRV = dialogView.findViewById<RecyclerView>(com.github.drabetra.unchained.R.id.rvServiceList)
            serviceListRV.layoutManager = LinearLayoutManager(it)
            serviceListRV.adapter = servicesAdapter

            // The observer is registered before init(), so values that init() produces reach the
            // adapter. A null list passed to submitList empties it.
            viewModel.errorsState.observe(this) { services -> @Suppress("UNCHECKED_CAST")
                servicesAdapter.submitList(services as List<CompleteRemoteService>?) }

            // Called on every dialog creation, including after a configuration change, because the
            // view model outlives the dialog.
            viewModel.init()

            builder.setView(dialogView)
            builder.setTitle(R.string.services)

            builder.setNegativeButton(
                getString(com.github.drabetra.unchained.R.string.close),
                DismissListener(9),
            )

            // Create the AlertDialog object and return it
            val dialog = builder.create()

            return dialog
        }
        // With no activity no dialog can be built, so the failure is logged and thrown.
        Timber.e("Activity cannot be null")
        throw IllegalStateException("Activity cannot be null")
    }

    companion object {
        const val REQUEST_CODE = 0
    }
}
