/*
 * Shows a poster and title for each VOD item in a grid, and calls onClick with the tapped item.
 * setItems copies the new items into the adapter's own list and triggers a full refresh. For each
 * position, onBindViewHolder hands that item and the click callback to the holder. The holder sets
 * the title, loads or clears the poster with Glide, and attaches the click handler.
 */
package com.example.simpletv.vod

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.simpletv.R
import com.example.simpletv.data.VodItem

/**
 * Grid adapter showing a poster and title for each VOD item.
 */
class VodGridAdapter(
    private val onClick: (VodItem) -> Unit
) : RecyclerView.Adapter<VodGridAdapter.VodGridViewHolder>() {

    /**
     * Owned by the adapter, so later changes to a list the caller passed in do not reach the grid.
     */
    private val items = mutableListOf<VodItem>()

    /**
     * Replaces the whole list with no diffing, so every visible cell is rebound after each call.
     */
    fun setItems(newItems: List<VodItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VodGridViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_vod_poster, parent, false)
        return VodGridViewHolder(view)
    }

    override fun onBindViewHolder(holder: VodGridViewHolder, position: Int) {
        // The holder is a nested, not inner, class, so it has no access to the adapter's callback
        // unless it is passed in on each bind.
        holder.bind(items[position], onClick)
    }

    override fun getItemCount(): Int = items.size

    class VodGridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val imgPoster: ImageView = itemView.findViewById(R.id.vod_imgPoster)
        private val txtTitle: TextView = itemView.findViewById(R.id.vod_txtTitle)

        fun bind(item: VodItem, onClick: (VodItem) -> Unit) {
            txtTitle.text = item.title

            val url = item.poster
            // A null or blank poster skips loading. Clearing cancels a recycled cell's pending
            // load, and the placeholder replaces its old poster.
            if (url.isNullOrBlank()) {
                Glide.with(itemView.context).clear(imgPoster)
                imgPoster.setImageResource(R.drawable.vod_ic_poster_placeholder)
            } else {
                // The placeholder shows until the load finishes, so a recycled cell never flashes
                // the previous item's poster.
                Glide.with(itemView.context)
                    .load(url)
                    .placeholder(R.drawable.vod_ic_poster_placeholder)
                    .into(imgPoster)
            }

            // The listener is set again on every bind, so a recycled cell reports the item it now
            // shows.
            itemView.setOnClickListener { onClick(item) }
        }
    }
}
