/*
 * Puts a gap of spacingPx above every row except the first, so the list gets gaps only between
 * rows and none at its top or bottom; the guide subclass keeps the same rule.
 */
package com.example.simpletv.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Puts spacingPx pixels between the rows of the channel list. */
open class ChannelSpacingDecoration(private val spacingPx: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Position 0 and RecyclerView.NO_POSITION (-1, for a view already removed from the
        // adapter) both fail the test and get no offset.
        if (parent.getChildAdapterPosition(view) > 0) outRect.top = spacingPx
    }
}

/** Puts spacingPx pixels between the rows of the guide. */
class EpgSpacingDecoration(spacingPx: Int) : ChannelSpacingDecoration(spacingPx)
