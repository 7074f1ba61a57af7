/*
 * Tests the VOD list adapters by binding them into a bare list through showList. It checks the
 * grid adapter's titles, posters and click callback, and that a pending poster load is cancelled
 * when its row is rebound without a poster, for both the grid and the poster-row adapter. It also
 * checks the episode adapter's numbering and click callback. Posters are compared by the resource
 * id Robolectric records for a drawable, which tells the placeholder apart from a loaded image.
 */
package com.example.simpletv.vod

import android.widget.ImageView
import com.example.simpletv.R
import com.example.simpletv.TestSupport.pictureAfterRebind
import com.example.simpletv.TestSupport.showList
import com.example.simpletv.TestSupport.waitFor
import com.example.simpletv.data.VodEpisode
import com.example.simpletv.data.VodItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VodAdaptersTest {
    /**
     * Robolectric's shadow records the resource id that a drawable was created from.
     */
    private fun ImageView.resId() = shadowOf(drawable).createdFromResId

    @Test
    fun gridAdapterBindsPosterAndTitleAndHandsBackTheItem() {
        val clicked = mutableListOf<VodItem>()
        // The adapter hands the clicked VodItem to this callback.
        val adapter = VodGridAdapter { clicked += it }
        val items = listOf(
            VodItem(101, "The Long Road", poster = "https://api.mediaportal.example/media/poster/101.png"),
            VodItem(102, "Laugh Track"))
        adapter.setItems(items)
        val rv = showList(adapter)
        assertEquals(listOf("The Long Road", "Laugh Track"), rv.titles())
        val posters = rv.kids().map { it.findViewById<ImageView>(R.id.vod_imgPoster) }
        // The served poster replaces the placeholder once loaded; no poster keeps the placeholder.
        waitFor(what = "poster") { posters[0].drawable != null && posters[0].resId() != R.drawable.vod_ic_poster_placeholder }
        // The item without a poster URL shows the placeholder straight away.
        assertEquals(R.drawable.vod_ic_poster_placeholder, posters[1].resId())
        rv.getChildAt(1).performClick()
        // The click on row 1 delivers exactly item 1, and only once.
        assertEquals(listOf(items[1]), clicked)
    }

    @Test
    fun aPosterLoadStillPendingIsCancelledWhenItsRowGetsAnItemWithoutPoster() {
        // Each poster URL includes the item id, so every row's load is distinct.
        fun item(id: Int, poster: Boolean) =
            VodItem(id, "t$id", poster = if (poster) "https://api.mediaportal.example/media/poster/pending-$id.png" else null)
        val grid = VodGridAdapter {}
        grid.setItems(listOf(item(1, true), item(2, true)))
        val gridCell = pictureAfterRebind(grid, R.id.vod_imgPoster, R.drawable.vod_ic_poster_placeholder) {
            grid.setItems(listOf(item(1, false), item(2, true)))
        }
        // Row 0 still shows the placeholder after its old load could finish, so that load did not
        // land on the rebound row.
        assertEquals(R.drawable.vod_ic_poster_placeholder, gridCell.resId())

        // VodPosterAdapter takes its items in the constructor and updates them through setData
        // instead of setItems.
        val row = VodPosterAdapter(listOf(item(3, true), item(4, true))) {}
        val rowCell = pictureAfterRebind(row, R.id.vod_imgPoster, R.drawable.vod_ic_poster_placeholder) {
            row.setData(listOf(item(3, false), item(4, true)))
        }
        assertEquals(R.drawable.vod_ic_poster_placeholder, rowCell.resId())
    }

    @Test
    fun episodesAdapterNumbersRowsAndHandsBackTheEpisode() {
        val clicked = mutableListOf<VodEpisode>()
        val adapter = VodEpisodesAdapter { clicked += it }
        fun ep(n: Int?) = VodEpisode(1, n, "t$n", 201, null, "https://api.mediaportal.example/media/vod/201-s1e$n.wav")
        // The third episode has no number, to exercise the fallback.
        val eps = listOf(ep(4), ep(5), ep(null))
        adapter.submitList(eps)
        val rv = showList(adapter)
        // An episode without a number shows its row's position.
        assertEquals(listOf("Episode 4", "Episode 5", "Episode 3"), rv.titles(R.id.txtEpisodeTitle))
        // Clicking the unnumbered row still hands back its episode.
        rv.getChildAt(2).performClick()
        assertEquals(listOf(eps[2]), clicked)
    }
}
