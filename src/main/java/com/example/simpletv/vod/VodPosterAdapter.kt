/*
 * Shows a poster and title for each VOD item and calls onClick with the tapped item. The adapter
 * keeps the list it is given as is, without copying it. setData and setItems both swap in a new
 * list and refresh every row. All binding happens in onBindViewHolder, which fills the holder's
 * public views directly.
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

class VodPosterAdapter(
    private var items: List<VodItem>,
    private val onClick: (VodItem) -> Unit
) : RecyclerView.Adapter<VodPosterAdapter.VodViewHolder>() {

    class VodViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Public, so that onBindViewHolder can fill them from outside the holder.
         */
        val imgPoster: ImageView = view.findViewById(R.id.vod_imgPoster)
        val txtTitle: TextView = view.findViewById(R.id.vod_txtTitle)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VodViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_vod_poster, parent, false)
        return VodViewHolder(v)
    }

    override fun onBindViewHolder(holder: VodViewHolder, position: Int) {
        val item = items[position]
        // A null title becomes empty text, so a recycled row does not keep the previous item's
        // title.
        holder.txtTitle.text = item.title ?: ""

        // Load poster image
        val url = item.poster
        // A null or blank poster skips loading. Clearing cancels a recycled row's pending load,
        // and the placeholder replaces its previous image.
        if (url.isNullOrBlank()) {
            Glide.with(holder.imgPoster.context).clear(holder.imgPoster)
            holder.imgPoster.setImageResource(R.drawable.vod_ic_poster_placeholder)
        } else {
            Glide.with(holder.imgPoster.context)
                .load(url)
                .placeholder(R.drawable.vod_ic_poster_placeholder)
                .into(holder.imgPoster)
        }

        // Attached on every bind, so a reused row's click sends the item at its current position.
        holder.itemView.setOnClickListener { onClick(item) }
    }

    override fun getItemCount(): Int = items.size

    // Update the internal list + refresh
    fun setData(newItems: List<VodItem>) {
        // Swaps the reference and keeps no copy, so later changes to that list show up here once
        // the adapter is next refreshed.
        items = newItems
        notifyDataSetChanged()
    }

    // Same as setData()
    fun setItems(newItems: List<VodItem>) {
        setData(newItems)
    }
}
