/*
 * Lists EPG programmes, marks at most one row as live and offers a Live or Catch up action.
 * setData replaces the list and recomputes liveIndex from the wall clock, and onBindViewHolder
 * then compares each position against it. liveIndex changes only in setData, so the live marker
 * stays put as time passes until new data is set. On the live row, both the chip and the row call
 * onPlayLive. On other rows with a catchupUrl, they call onPlayCatchup. Any other row shows no
 * chip and ignores taps.
 */
package com.example.simpletv.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.simpletv.R
import com.example.simpletv.data.EpgItem

class EpgAdapter(
    private var items: List<EpgItem> = emptyList(),
    private val onPlayLive: (EpgItem) -> Unit,
    private val onPlayCatchup: (EpgItem) -> Unit
) : RecyclerView.Adapter<EpgAdapter.EpgViewHolder>() {

    inner class EpgViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textTime: TextView = itemView.findViewById(R.id.textTime)
        val textTitle: TextView = itemView.findViewById(R.id.textTitle)
        val textDescription: TextView = itemView.findViewById(R.id.textDescription)
        val chipAction: TextView = itemView.findViewById(R.id.btnPlayCatchup)
    }

    /**
     * Position of the programme airing at the last setData call, or NO_POSITION if none was
     * airing.
     */
    private var liveIndex: Int = RecyclerView.NO_POSITION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpgViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_epg, parent, false)
        // Rows can take focus for D-pad navigation, and that focus drives the title marquee.
        v.isFocusable = true
        v.isFocusableInTouchMode = true
        return EpgViewHolder(v)
    }

    override fun onBindViewHolder(holder: EpgViewHolder, position: Int) {
        val item = items[position]

        // A recycled row may still carry a selected title from its last use; the focus listener
        // below sets it again on the next focus change.
        holder.textTitle.isSelected = false

        val start = item.startTime ?: ""
        val end = item.endTime ?: ""
        // Both times are needed: "20:00" and "21:00" give "20:00 - 21:00", and a missing end gives
        // an empty line.
        holder.textTime.text =
            if (start.isNotBlank() && end.isNotBlank()) "$start - $end" else ""
        holder.textTitle.text = item.title ?: ""
        holder.textDescription.text = item.description ?: ""

        holder.itemView.setOnFocusChangeListener { _, hasFocus ->
            holder.textTitle.isSelected = hasFocus
        }

        val isLive = position == liveIndex
        val hasCatchup = !item.catchupUrl.isNullOrBlank()

        // The chip and both click listeners are reset first so a recycled row doesn't keep the
        // previous programme's action.
        holder.chipAction.visibility = View.GONE
        holder.chipAction.setOnClickListener(null)
        holder.itemView.setOnClickListener(null)

        when {
            // Live outranks catch-up, so a live programme that also has a catchupUrl shows Live.
            isLive -> {
                holder.chipAction.visibility = View.VISIBLE
                holder.chipAction.text = "Live"
                holder.chipAction.setBackgroundResource(R.drawable.bg_epg_chip_live)
                holder.chipAction.setOnClickListener { onPlayLive(item) }
                holder.itemView.setOnClickListener { onPlayLive(item) }
            }

            // With no catch-up URL the chip stays hidden and the row stays unclickable, as reset
            // above.
            !hasCatchup -> {
            }

            else -> {
                holder.chipAction.visibility = View.VISIBLE
                holder.chipAction.text = "Catch up"
                holder.chipAction.setBackgroundResource(R.drawable.bg_epg_chip_catchup)
                holder.chipAction.setOnClickListener { onPlayCatchup(item) }
                holder.itemView.setOnClickListener { onPlayCatchup(item) }
            }
        }
    }

    override fun getItemCount(): Int = items.size

    fun setData(newItems: List<EpgItem>) {
        items = newItems
        recomputeLiveIndex()
        notifyDataSetChanged()
    }

    private fun recomputeLiveIndex() {
        liveIndex = RecyclerView.NO_POSITION
        val now = System.currentTimeMillis() / 1000L  // UNIX timestamp (giây)

        items.forEachIndexed { index, epg ->
            val s = epg.startTs
            val e = epg.endTs
            // A programme missing either timestamp can never be marked live.
            if (s == null || e == null) return@forEachIndexed

            // The range includes the start and excludes the end. For example, a programme from
            // 1000 to 2000 is live at 1000 and at 1999 but not at 2000, so back-to-back programmes
            // never both match at their boundary.
            if (now in s until e) {
                if (liveIndex == RecyclerView.NO_POSITION) {
                    liveIndex = index
                } else {
                    // Ưu tiên program nào bắt đầu muộn hơn
                    val curStart = items[liveIndex].startTs ?: 0L
                    // The comparison is strict, so when overlapping programmes share a start time,
                    // the one earlier in the list stays live.
                    if (s > curStart) {
                        liveIndex = index
                    }
                }
            }
        }
    }
}
