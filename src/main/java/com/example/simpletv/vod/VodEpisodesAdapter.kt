/*
 * Shows a list of episodes, one "Episode N" row each, and reports the tapped episode through
 * onClick. submitList copies the given episodes into the adapter's own list and redraws every row.
 * Each bind reads the episode from that list by position.
 */
package com.example.simpletv.vod

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.simpletv.R
import com.example.simpletv.data.VodEpisode

class VodEpisodesAdapter(
    private val onClick: (VodEpisode) -> Unit
) : RecyclerView.Adapter<VodEpisodesAdapter.EpisodeViewHolder>() {

    private val items = mutableListOf<VodEpisode>()

    fun submitList(newItems: List<VodEpisode>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_vod_episode, parent, false)
        return EpisodeViewHolder(v)
    }

    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    /**
     * Declared inner so that bind can reach the adapter's onClick without it being passed in.
     */
    inner class EpisodeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val txtTitle: TextView = view.findViewById(R.id.txtEpisodeTitle)

        fun bind(ep: VodEpisode) {
            // A null episode number falls back to the one-based row position, so the third row
            // with no number shows "Episode 3".
            val epNum = ep.episode ?: (bindingAdapterPosition + 1)
            txtTitle.text = "Episode $epNum"
            itemView.setOnClickListener { onClick(ep) }
        }
    }
}
