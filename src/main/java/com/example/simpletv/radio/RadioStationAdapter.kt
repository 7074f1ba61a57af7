/*
 * Shows radio stations in a RecyclerView, highlights one row and passes a tapped station and its
 * current adapter position to onPlay. The highlighted index lives in selectedPos and is changed
 * only by setSelected and clampSelection, never by taps. onBindViewHolder reads selectedPos to set
 * each row's selected state. setSelected redraws only the old and new rows, posting that work
 * through the root view saved in onCreateViewHolder, or running it at once if no holder has been
 * created yet.
 */
package com.example.simpletv.radio

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.simpletv.R
import com.example.simpletv.data.RadioStation

class RadioStationAdapter(
    private val items: List<RadioStation>,
    private val onPlay: (station: RadioStation, position: Int) -> Unit
) : RecyclerView.Adapter<RadioStationAdapter.VH>() {

    /**
     * Starts at 0 even before any data arrives.
     */
    private var selectedPos = 0
    /**
     * Overwritten on every onCreateViewHolder call and stays null until the first holder is
     * created.
     */
    private var hostView: View? = null

    class VH(v: View) : RecyclerView.ViewHolder(v) {
        val number = v.findViewById<TextView>(R.id.radio_item_number)
        val title = v.findViewById<TextView>(R.id.radio_item_title)
        val subtitle = v.findViewById<TextView>(R.id.radio_item_subtitle)
    }

    fun getSelectedPos(): Int = selectedPos

    fun setSelected(pos: Int) {
        if (items.isEmpty()) return
        // Out-of-range requests are clamped, not rejected: with 5 items, setSelected(9) selects 4
        // and setSelected(-2) selects 0.
        val p = pos.coerceIn(0, items.lastIndex)
        if (p == selectedPos) return

        // Both rows need a redraw: the old row loses its highlight and the new row gains it.
        val oldPos = selectedPos
        selectedPos = p

        postNotify {
            // Bounds are checked again inside the block because a posted block runs later, after
            // the call has returned.
            if (oldPos in 0 until itemCount) notifyItemChanged(oldPos)
            if (p in 0 until itemCount) notifyItemChanged(p)
        }
    }

    /** keep selection within the bounds of the list */
    fun clampSelection() {
        // With an empty list, 0 is out of range, but no row exists to bind it.
        if (items.isEmpty()) {
            selectedPos = 0
            return
        }
        selectedPos = selectedPos.coerceIn(0, items.lastIndex)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        hostView = parent.rootView
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.radio_item_station, parent, false)
        return VH(v)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = items[position]

        // A missing number shows as "0" and a missing name as "Radio"; only status 1 counts as
        // Online, and null or any other value shows Offline.
        holder.number.text = (item.number ?: 0).toString()
        holder.title.text = item.name ?: "Radio"
        holder.subtitle.text =
            if ((item.status ?: 0) == 1) "Online" else "Offline"

        holder.itemView.isSelected = (position == selectedPos)

        holder.itemView.setOnClickListener {
            // The position is read at click time, so a row that moved since binding reports where
            // it is now.
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            onPlay(items[pos], pos)
        }
    }

    override fun getItemCount(): Int = items.size

    private fun postNotify(block: () -> Unit) {
        val host = hostView
        // post queues the block on the host view's message queue instead of running it inside the
        // caller.
        if (host != null) host.post { block() } else block()
    }
}
