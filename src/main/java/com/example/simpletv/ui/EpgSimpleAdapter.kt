/*
 * Binds a list of EPG programme rows into a RecyclerView, marks the programme airing now, shows a
 * Catch up or Live button, and sends plays to the two callbacks. setData replaces the list,
 * recomputes currentIndex and clears the selection and expansion state that onBindViewHolder
 * reads. setIsToday controls whether the airing programme counts as selectable. Each bind checks
 * for the leanback feature: on TV a row click plays and focus drives the title marquee, while on
 * other devices the first tap selects a row and a second tap toggles its description. Times are
 * compared as epoch seconds.
 */
package com.example.simpletv.ui

import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.example.simpletv.R
import com.example.simpletv.data.EpgItem

/**
 * expandedPositions and selectedPosition are keyed by adapter position, so setData clears them
 * whenever the list is swapped.
 */
class EpgSimpleAdapter(
    private var items: List<EpgItem> = emptyList(),
    private val onPlayCatchup: (EpgItem) -> Unit,
    private val onPlayLive: (EpgItem) -> Unit
) : RecyclerView.Adapter<EpgSimpleAdapter.EpgViewHolder>() {

    /** Index of the currently airing item (or first upcoming, else 0). */
    var currentIndex: Int = -1
        /**
         * Stays -1 before the first setData call and after an empty list; nothing inside the
         * adapter reads it.
         */
        private set

    // Track expanded/collapsed state per position
    private val expandedPositions = mutableSetOf<Int>()

    // Tracks the currently selected (background-highlighted) position
    private var selectedPosition: Int = RecyclerView.NO_POSITION

    // Whether the EPG data belongs to today — controls "now" highlighting
    private var isToday: Boolean = true

    /**
     * Every row is redrawn because isSelectable depends on this flag, and that value drives the
     * "(Now playing)" suffix, the Live button and the touch-device marquee.
     */
    fun setIsToday(today: Boolean) {
        isToday = today
        notifyDataSetChanged()
    }

    fun setData(newItems: List<EpgItem>) {
        items = newItems
        currentIndex = findNowIndex(newItems)
        expandedPositions.clear()
        selectedPosition = RecyclerView.NO_POSITION
        notifyDataSetChanged()
    }

    /**
     * Picks the airing item first, then the first item that starts later, then index 0. Example
     * with now=1000: [900..950],[960..1100] gives 1 because the second is airing;
     * [900..950],[1200..1300] gives 1 as the first upcoming item; an all-past list gives 0.
     */
    private fun findNowIndex(list: List<EpgItem>): Int {
        if (list.isEmpty()) return -1

        // Divided by 1000 because startTs and endTs are compared as seconds.
        val now = System.currentTimeMillis() / 1000

        // 1️⃣ Find program that is airing now
        list.forEachIndexed { index, item ->
            val start = item.startTs
            val end = item.endTs
            // Items missing either timestamp are skipped. The range is inclusive, so when one
            // programme ends exactly at now and the next starts at now, the earlier one in the
            // list wins.
            if (start != null && end != null && now in start..end) {
                return index
            }
        }

        // 2️⃣ If none airing, return first upcoming program
        list.forEachIndexed { index, item ->
            val start = item.startTs
            val end = item.endTs
            if (start != null && end != null && now < start) {
                return index
            }
        }

        // 3️⃣ Fallback: first item
        return 0
    }


    inner class EpgViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val time: TextView = view.findViewById(R.id.textTime)
        val title: TextView = view.findViewById(R.id.textTitle)
        val description: TextView = view.findViewById(R.id.textDescription)
        val btnCatchup: TextView = view.findViewById(R.id.btnCatchup)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpgViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_epg_row, parent, false)
        return EpgViewHolder(view)
    }

    override fun onBindViewHolder(holder: EpgViewHolder, position: Int) {
        val item = items[position]
        val ctx = holder.itemView.context
        // This result decides TV versus touch behaviour for everything below in this bind.
        val isTv = ctx.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)

        // Focusability (TV only)
        holder.itemView.isFocusable = isTv
        // Rows are focusable only on TV, so D-pad navigation can land on them; on touch devices a
        // tap goes straight to the click listener.
        holder.itemView.isFocusableInTouchMode = isTv

        // Start / end time — null-safe
        val start = item.startTime ?: ""
        val end = item.endTime ?: ""

        // The time range is shown only when both strings are non-blank; otherwise the view is
        // cleared so a recycled holder shows no stale text.
        holder.time.text = if (start.isNotBlank() && end.isNotBlank()) {
            "$start - $end"
        } else {
            ""
        }

        // Is this program currently airing? (only meaningful when data is for today)

        val now = System.currentTimeMillis() / 1000
        val startTs = item.startTs
        val endTs = item.endTs

        val isCurrentlyAiring =
            startTs != null && endTs != null && now in startTs..endTs

        // Only endTs is needed here. When endTs equals now, the row counts as both past and
        // airing, and the catch-up branch below wins because it is checked first.
        val isPast = endTs != null && endTs <= now

        // A programme airing now is only treated as live when the loaded data is for today.
        val isSelectable = isCurrentlyAiring && isToday

        val hasCatchup = !item.catchupUrl.isNullOrBlank()

        val title = item.title ?: ""

        holder.title.text =
            if (isSelectable && title.isNotBlank())
                "$title (Now playing)"
            else
                title

        // ===== DESCRIPTION (SAFE) =====
        val desc = item.description ?: ""
        holder.description.text = desc

        // Description visibility & expand
        val isExpanded = expandedPositions.contains(position)

        // The description appears only when the row is expanded and actually has text.
        holder.description.visibility =
            if (isExpanded && desc.isNotBlank()) View.VISIBLE else View.GONE

        holder.description.maxLines =
            if (isExpanded) Int.MAX_VALUE else 2

        val isSelected = position == selectedPosition
        // The background is set on every bind because holders are recycled between rows.
        holder.itemView.background = ContextCompat.getDrawable(
            ctx,
            if (isSelected) R.drawable.bg_epg_selected
            else R.drawable.bg_card
        )

        // ===== BUTTON VISIBILITY =====
        // Remove leftover listeners first
        holder.btnCatchup.setOnClickListener(null)
        // Both listener and visibility are reset first, so a reused holder can't keep the previous
        // row's button.
        holder.btnCatchup.visibility = View.GONE

// ✅ PAST program WITH catch-up → ▶ Catch up
        if (isPast && hasCatchup) {
            holder.btnCatchup.visibility = View.VISIBLE
            holder.btnCatchup.text = "▶️  Catch up"
            holder.btnCatchup.setTextColor(
                ContextCompat.getColor(ctx, R.color.epg_catchup_cyan)
            )
            holder.btnCatchup.background =
                ContextCompat.getDrawable(ctx, R.drawable.bg_watch_catchup_cyan)

            holder.btnCatchup.setOnClickListener {
                // The position is read at click time rather than captured at bind time, so later
                // inserts or removals still resolve to the right item. The click is ignored while
                // the holder has no position.
                val pos = holder.bindingAdapterPosition
                if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                onPlayCatchup(items[pos])
            }
        }

// ✅ NOW playing (only when data is for today) → ▶ Live
        else if (isSelectable) {
            holder.btnCatchup.visibility = View.VISIBLE
            holder.btnCatchup.text = "▶️  Live"
            holder.btnCatchup.setTextColor(
                ContextCompat.getColor(ctx, android.R.color.white)
            )
            holder.btnCatchup.background =
                ContextCompat.getDrawable(ctx, R.drawable.bg_chip_selected)

            holder.btnCatchup.setOnClickListener {
                val pos = holder.bindingAdapterPosition
                if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                onPlayLive(items[pos])
            }
        }

// ❌ FUTURE program → no button

        // ===== FOCUS RULES =====
        // On TV: marquee only on row focus
        // On phone/tablet: marquee on row selected or now-playing
        holder.itemView.setOnFocusChangeListener(null)

        // On TV the listener updates the marquee as focus moves, and the extra call covers a
        // holder that already has focus when it is rebound.
        if (isTv) {
            holder.itemView.setOnFocusChangeListener { _, hasFocus ->
                applyMarquee(isTv, isSelected, isSelectable, holder, hasFocus)
            }
            applyMarquee(isTv, isSelected, isSelectable, holder, holder.itemView.hasFocus())
        } else {
            // Touch devices ignore focus, so the marquee depends only on selection or airing
            // state.
            applyMarquee(isTv, isSelected, isSelectable, holder, false)
        }

        // ===== ROW CLICK =====
        holder.itemView.setOnClickListener(null)

        if (isTv) {
            // TV: row click → play (catchup if past with catch-up, else live)
            holder.itemView.setOnClickListener {
                val pos = holder.bindingAdapterPosition
                if (pos == RecyclerView.NO_POSITION) return@setOnClickListener

                val itemClicked = items[pos]

                // The past state is recomputed at click time, so a row that ended after binding now
                // plays catch-up.
                val now = System.currentTimeMillis() / 1000
                val endTs = itemClicked.endTs

                val isPast = endTs != null && endTs <= now
                val hasCatchup = !itemClicked.catchupUrl.isNullOrBlank()

                // The else branch sends airing, future and past-without-URL rows to onPlayLive.
                if (isPast && hasCatchup) {
                    // PAST → CATCHUP
                    onPlayCatchup(itemClicked)
                } else {
                    // LIVE (or fallback)
                    onPlayLive(itemClicked)
                }
            }
        } else {
            // Phone/Tablet: row click → select + toggle description
            holder.itemView.setOnClickListener {
                val pos = holder.bindingAdapterPosition
                if (pos == RecyclerView.NO_POSITION) return@setOnClickListener

                // The first tap on a different row moves the highlight. For example, with row 3
                // selected, tapping row 5 sets selectedPosition=5 and redraws rows 3 and 5.
                if (selectedPosition != pos) {
                    // Selecting a new row: show selection background
                    val previousSelected = selectedPosition
                    selectedPosition = pos
                    if (previousSelected != RecyclerView.NO_POSITION) {
                        notifyItemChanged(previousSelected)
                    }
                    notifyItemChanged(pos)
                } else {
                    // Tapping the already-selected row toggles its description
                    val description = items[pos].description
                    // Rows without a description never enter expandedPositions, so tapping them
                    // again does nothing.
                    if (!description.isNullOrBlank()) {
                        if (expandedPositions.contains(pos)) expandedPositions.remove(pos)
                        else expandedPositions.add(pos)
                        notifyItemChanged(pos)
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int = items.size

    private fun applyMarquee(
        isTv: Boolean,
        isSelected: Boolean,
        isSelectable: Boolean,
        holder: EpgViewHolder,
        hasFocus: Boolean
    ) {
        // The marquee is driven through TextView.isSelected. On TV it follows focus; elsewhere it
        // runs for the selected row or the row airing now.
        val shouldMarquee = if (isTv) hasFocus else (isSelected || isSelectable)
        holder.title.isSelected = shouldMarquee
    }
}
