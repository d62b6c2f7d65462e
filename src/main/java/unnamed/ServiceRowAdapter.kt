/*
 * Generic RecyclerView adapter that turns each item into a title, a details line and a default
 * flag through the row function, and forwards taps to the click function.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.drabetra.unchained.R

/** Rows of item_list_remote_service: a title, details and the default mark; a tap opens the item. */
class ServiceRowAdapter<T : Any>(
    private val row: (T) -> Triple<String, String, Boolean>,
    private val click: (T) -> Unit,
) : RecyclerView.Adapter<ServiceRowAdapter.Holder>() {
    var items: List<T> = emptyList()
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            // Replacing the list redraws every row; no diffing is done.
            field = value
            notifyDataSetChanged()
        }

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_list_remote_service, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        val (title, details, isDefault) = row(item)
        holder.itemView.findViewById<TextView>(R.id.tvTitle).text = title
        holder.itemView.findViewById<TextView>(R.id.tvDetails).text = details
        // INVISIBLE keeps the mark's space, so titles line up whether or not a row is the default.
        holder.itemView.findViewById<View>(R.id.defaultIndicator).visibility = if (isDefault) View.VISIBLE else View.INVISIBLE
        // The listener captures this row's item, so a recycled view reports the item it was bound
        // to last.
        holder.itemView.setOnClickListener { click(item) }
    }
}
