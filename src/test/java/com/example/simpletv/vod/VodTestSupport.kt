/*
 * Helpers shared by the VOD tests: they read the children and texts of laid-out views, find a row
 * on a rows screen by its title, and wait until a rows screen shows its hero and first posters.
 * They also open the VOD home after signing in, and reset the static row caches between tests.
 */
package com.example.simpletv.vod

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.example.simpletv.R
import com.example.simpletv.TestSupport.homeTile
import com.example.simpletv.TestSupport.signIn
import com.example.simpletv.TestSupport.waitFor
import org.robolectric.Robolectric

/** The children of a laid-out view group (a row's or the grid's RecyclerView, the episode list). */
fun ViewGroup.kids(): List<View> = (0 until childCount).map { getChildAt(it) }

/**
 * Poster cards carry their title in vod_txtTitle; the episode list passes txtEpisodeTitle instead.
 */
fun ViewGroup.titles(id: Int = R.id.vod_txtTitle): List<String> = kids().map { it.findViewById<TextView>(id).text.toString() }

fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

/** The row whose title is [title] on a rows screen. */
fun Activity.row(title: String): View =
    findViewById<ViewGroup>(R.id.vod_rowsContainer).kids().first { (it.findViewById<TextView>(R.id.vod_rowTitle)).text == title }

fun Activity.rowTitles(title: String): List<String> = row(title).findViewById<ViewGroup>(R.id.vod_rowRecycler).titles()

/** Waits until the rows screen shows its hero and first row. */
fun <T : BaseVodRowsActivity> T.loaded(): T = apply {
    // The first row is looked up before waiting, so the container must already hold a row when
    // this is called.
    val first = findViewById<ViewGroup>(R.id.vod_rowsContainer).getChildAt(0).findViewById<ViewGroup>(R.id.vod_rowRecycler)
    waitFor(what = "VOD rows") { text(R.id.vod_txtHeroTitle).isNotEmpty() && first.childCount > 0 }
}

/** Signs in, opens Home and taps its VOD tile. */
fun openVodHome(): VodHomeActivity {
    signIn()
    // setup() runs create, start, postCreate, resume and visible on the Intent that the Home tile
    // would start.
    return Robolectric.buildActivity(VodHomeActivity::class.java, homeTile(R.id.tileVod)).setup().get().loaded()
}

/** A new process starts with empty row caches. */
fun clearRowCaches() = listOf("cacheAll", "cacheMovies", "cacheSeries").forEach {
    // set(null, null) writes a static field, reached by reflection because it is not accessible
    // otherwise.
    BaseVodRowsActivity::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
}
