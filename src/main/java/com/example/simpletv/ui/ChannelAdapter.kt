/*
 * Binds IPTV channels into cards that show the name, the current EPG title, the logo, an HD badge
 * and a catch-up icon. Selection is tracked by channel id rather than by position, so setData
 * keeps it only while a channel with that id is still present. A tap on the logo plays live, a tap
 * on the card shows the EPG, and a long press toggles the favourite. favoriteIds is read only at
 * bind time, so a card's background changes only when it is rebound, for example through
 * notifyChannelChangedById. On leanback devices the cards are focusable and their titles scroll
 * only while focused; on other devices scrolling follows selection.
 */
package com.example.simpletv.ui

import android.content.pm.PackageManager
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.simpletv.R
import com.example.simpletv.data.ItvChannel
import java.util.Locale

class ChannelAdapter(
    private var channels: List<ItvChannel> = emptyList(),
    private val onPlayLive: (ItvChannel) -> Unit,
    private val onShowEpg: (ItvChannel) -> Unit,
    private val onToggleFavorite: (ItvChannel) -> Unit,
    private val favoriteIds: Set<String>
) : RecyclerView.Adapter<ChannelAdapter.ChannelViewHolder>() {

    private var selectedChannelId: String? = null

    fun setData(newChannels: List<ItvChannel>) {
        channels = newChannels
        // Keeps the selection only if the new list still holds its id. For example, if "42" is
        // selected and the new list has no channel "42", the selection becomes null.
        selectedChannelId = selectedChannelId
            ?.takeIf { current -> newChannels.any { it.id == current } }
        notifyDataSetChanged()
    }

    fun setSelectedChannel(channel: ItvChannel?) {
        selectedChannelId = channel?.id
        notifyDataSetChanged()
    }

    /**
     * Redraws only the first card with this id; an unknown id does nothing.
     */
    fun notifyChannelChangedById(id: String) {
        val index = channels.indexOfFirst { it.id == id }
        if (index >= 0) {
            notifyItemChanged(index)
        }
    }

    inner class ChannelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val logo: ImageView = itemView.findViewById(R.id.imgLogo)
        val name: TextView = itemView.findViewById(R.id.textChannelName)
        val nowTitle: TextView = itemView.findViewById(R.id.textNowTitle)
        val catchupIcon: ImageView = itemView.findViewById(R.id.imgCatchup)
        val hdBadge: TextView = itemView.findViewById(R.id.textHdBadge)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_channel, parent, false)
        return ChannelViewHolder(v)
    }

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        val ch = channels[position]
        val ctx = holder.itemView.context
        val isSelected = ch.id == selectedChannelId
        // A channel without an id never counts as a favourite.
        val isFav = ch.id?.let { favoriteIds.contains(it) } ?: false
        // The device type is queried again on every bind.
        val isTvDevice = ctx.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)

        holder.name.text = ch.name ?: "Channel"

        val nowTitle = ch.epgNowTitle
        if (!nowTitle.isNullOrBlank()) {
            holder.nowTitle.visibility = View.VISIBLE
            holder.nowTitle.text = "Now: $nowTitle"
        } else {
            // The text is cleared as well as hidden so a recycled card doesn't keep the previous
            // channel's title.
            holder.nowTitle.visibility = View.GONE
            holder.nowTitle.text = ""
        }

        if (!ch.logo.isNullOrBlank()) {
            // Glide shows the placeholder while the logo loads and again if the load fails.
            Glide.with(holder.itemView)
                .load(ch.logo)
                .placeholder(R.drawable.ic_channel_placeholder)
                .error(R.drawable.ic_channel_placeholder)
                .centerCrop()
                .into(holder.logo)
        } else {
            // A load still running for the channel this holder showed before is cancelled.
            Glide.with(holder.itemView).clear(holder.logo)
            holder.logo.setImageResource(R.drawable.ic_channel_placeholder)
        }

        // BADGE HD / FHD
        val uname = (ch.name ?: "").uppercase(Locale.getDefault())
        // FHD is tested first because "FHD" and "FULL HD" also contain "HD". For example, "SPORT
        // FULL HD" gives FHD, "NEWS 1080" gives FHD, "MOVIE HD" gives HD, and "NEWS" gives no
        // badge.
        val badgeText = when {
            uname.contains("FHD") || uname.contains("FULL HD") || uname.contains("1080") -> "FHD"
            uname.contains("HD") -> "HD"
            else -> null
        }
        if (badgeText != null) {
            holder.hdBadge.visibility = View.VISIBLE
            holder.hdBadge.text = badgeText
        } else {
            holder.hdBadge.visibility = View.GONE
        }

        // CATCHUP ICON
        if (ch.hasCatchup == true) {
            // A null hasCatchup is treated like false, so the icon is hidden.
            holder.catchupIcon.visibility = View.VISIBLE
            holder.catchupIcon.setImageResource(R.drawable.catchup)
            holder.catchupIcon.contentDescription = ctx.getString(R.string.play_catchup)
        } else {
            holder.catchupIcon.visibility = View.GONE
        }

        // Selection outranks favourite, so a selected favourite shows bg_card_selected.
        val bgRes = when {
            isSelected -> R.drawable.bg_card_selected
            isFav -> R.drawable.bg_channel_favorite
            else -> R.drawable.bg_card
        }
        holder.itemView.background = ContextCompat.getDrawable(ctx, bgRes)

        // Each listener captures the channel bound at this moment; rebinding a recycled card
        // replaces all of them.
        holder.logo.setOnClickListener { onPlayLive(ch) }
        holder.itemView.setOnClickListener { onShowEpg(ch) }
        holder.itemView.setOnLongClickListener {
            // Returning true consumes the long press, so the card's click listener doesn't also
            // fire.
            onToggleFavorite(ch)
            true
        }

        if (isTvDevice) {
            holder.itemView.isFocusable = true
            holder.itemView.isFocusableInTouchMode = true
            // View.foreground exists only from API 23 (M), so older devices skip the focus
            // overlay.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.itemView.foreground = ContextCompat.getDrawable(ctx, R.drawable.bg_focus_overlay)
            }

            // The marquee state is set from the card's current focus because a recycled card may
            // already hold focus when it is rebound.
            applyMarquee(holder, holder.itemView.hasFocus())
            holder.itemView.setOnFocusChangeListener { _, hasFocus ->
                applyMarquee(holder, hasFocus)
            }
        } else {
            holder.itemView.isFocusable = false
            holder.itemView.isFocusableInTouchMode = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.itemView.foreground = null
            }
            holder.name.isSelected = isSelected
            holder.nowTitle.isSelected = isSelected
            // Clears any focus listener on the card, so only the selection-based marquee set above
            // applies.
            holder.itemView.onFocusChangeListener = null
        }
    }

    /**
     * Sets isSelected on both title lines; a TextView using marquee ellipsizing scrolls only while
     * it is selected.
     */
    private fun applyMarquee(holder: ChannelViewHolder, hasFocus: Boolean) {
        holder.name.isSelected = hasFocus
        holder.nowTitle.isSelected = hasFocus
    }

    override fun getItemCount(): Int = channels.size
}
