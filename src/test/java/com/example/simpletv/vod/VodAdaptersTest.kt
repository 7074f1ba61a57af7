package com.example.simpletv.vod

import android.app.Activity
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.simpletv.R
import com.example.simpletv.TestSupport.waitFor
import com.example.simpletv.data.VodEpisode
import com.example.simpletv.data.VodItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VodAdaptersTest {
    /** Shows [adapter] in a list on a screen of its own. */
    private fun list(adapter: RecyclerView.Adapter<*>): RecyclerView {
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        val rv = RecyclerView(screen).apply { layoutManager = LinearLayoutManager(screen); this.adapter = adapter }
        screen.setContentView(rv)
        waitFor(what = "rows") { rv.childCount == adapter.itemCount }
        return rv
    }

    private fun ImageView.resId() = shadowOf(drawable).createdFromResId

    @Test
    fun gridAdapterBindsPosterAndTitleAndHandsBackTheItem() {
        val clicked = mutableListOf<VodItem>()
        val adapter = VodGridAdapter { clicked += it }
        val items = listOf(
            VodItem(101, "The Long Road", poster = "https://api.mediaportal.example/media/poster/101.png"),
            VodItem(102, "Laugh Track"))
        adapter.setItems(items)
        val rv = list(adapter)
        assertEquals(listOf("The Long Road", "Laugh Track"), rv.titles())
        val posters = rv.kids().map { it.findViewById<ImageView>(R.id.vod_imgPoster) }
        // The served poster replaces the placeholder once loaded; no poster keeps the placeholder.
        waitFor(what = "poster") { posters[0].drawable != null && posters[0].resId() != R.drawable.vod_ic_poster_placeholder }
        assertEquals(R.drawable.vod_ic_poster_placeholder, posters[1].resId())
        rv.getChildAt(1).performClick()
        assertEquals(listOf(items[1]), clicked)
    }

    @Test
    fun episodesAdapterNumbersRowsAndHandsBackTheEpisode() {
        val clicked = mutableListOf<VodEpisode>()
        val adapter = VodEpisodesAdapter { clicked += it }
        fun ep(n: Int?) = VodEpisode(1, n, "t$n", 201, null, "https://api.mediaportal.example/media/vod/201-s1e$n.wav")
        val eps = listOf(ep(4), ep(5), ep(null))
        adapter.submitList(eps)
        val rv = list(adapter)
        // An episode without a number shows its row's position.
        assertEquals(listOf("Episode 4", "Episode 5", "Episode 3"), rv.titles(R.id.txtEpisodeTitle))
        rv.getChildAt(2).performClick()
        assertEquals(listOf(eps[2]), clicked)
    }
}
