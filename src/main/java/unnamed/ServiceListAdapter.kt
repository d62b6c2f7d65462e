/*
 * Lists services as plain text rows in a diffing ListAdapter. Each bound row gets a click listener
 * that sends the fragment's download link through its view model and then closes the picker.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.github.drabetra.unchained.R
import com.github.drabetra.unchained.data.local.CompleteRemoteService

/** The service picker's rows: a tap sends the picker's link to that service and closes it. */
class ServiceListAdapter(private val fragment: ServicePickerFragment) :
    ListAdapter<CompleteRemoteService, ServiceListAdapter.Holder>(SAME_ID) {
    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_service_picker, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val service = getItem(position)
        (holder.itemView as TextView).text = service.name
        /**
         * Set on every bind, so the listener always captures the service this row now shows.
         */
        holder.itemView.setOnClickListener {
            // The fragment must carry a "downloadUrl" argument; without one the !! throws.
            fragment.viewModel.sendLink(service, fragment.requireArguments().getString("downloadUrl")!!)
            fragment.dismiss()
        }
    }

    private companion object {
        val SAME_ID = object : DiffUtil.ItemCallback<CompleteRemoteService>() {
            override fun areItemsTheSame(oldItem: CompleteRemoteService, newItem: CompleteRemoteService) = oldItem.id == newItem.id
            // Contents are also compared only by id, so DiffUtil rebinds no row whose id stays the
            // same.
            override fun areContentsTheSame(oldItem: CompleteRemoteService, newItem: CompleteRemoteService) = oldItem.id == newItem.id
        }
    }
}
