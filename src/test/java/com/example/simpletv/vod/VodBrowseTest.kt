/*
 * Tests the VOD browsing screens against the back end's catalogue of eleven titles. It covers the
 * VOD home with its hero and genre rows, the All, Movies and Series tabs, a genre's Show all grid,
 * the search grid for each content type, and how each VOD screen reacts to a lost session. Screens
 * are reached the way a user reaches them: by a click, then by building the recorded Intent with
 * follow. The session tests first collect the Intents of the VOD home, a category and a detail
 * screen. They then rebuild each one with a changed token and wait for the redirect to sign-in.
 */
package com.example.simpletv.vod

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.example.simpletv.MainActivity
import com.example.simpletv.R
import com.example.simpletv.TestSupport.context
import com.example.simpletv.TestSupport.follow
import com.example.simpletv.TestSupport.nextStarted
import com.example.simpletv.TestSupport.waitFor
import com.example.simpletv.data.AuthPrefs
import com.example.simpletv.data.PhpAuthClient
import com.example.simpletv.data.PhpAuthRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Every test here runs on a 2000 by 1200 dp screen, with room for the grid to hold all 11 results
 * as children at once.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w2000dp-h1200dp")
class VodBrowseTest {
    /**
     * Tab text colours in ARGB: the selected tab is white and the others are grey.
     */
    private val white = 0xFFFFFFFF.toInt()
    private val grey = 0xFF9E9E9E.toInt()

    private fun VodCategoryActivity.grid() = findViewById<ViewGroup>(R.id.vod_cat_recycler)

    /**
     * Runs a search the way the keyboard's search key does, then waits for the progress view to be
     * gone before reading the grid.
     */
    private fun VodCategoryActivity.search(q: String): List<String> {
        val box = findViewById<EditText>(R.id.vod_cat_searchBox)
        box.setText(q)
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor(what = "search") { findViewById<View>(R.id.vod_cat_progress).visibility == View.GONE }
        return grid().titles()
    }

    @Test
    fun vodTileShowsHeroAndRowsOfAllTitles() {
        val vod = openVodHome()
        assertEquals("The Long Road", vod.text(R.id.vod_txtHeroTitle))
        assertEquals("2019 · USA · 118 min · Drama", vod.text(R.id.vod_txtHeroMeta))
        // 11 titles: the "All" row holds the first 10, a genre row only its genre.
        assertEquals(listOf("The Long Road", "Laugh Track", "Steel Storm", "Dark Hollow", "Kingdom of Ash",
            "Silent River", "Night Shift", "Paper Moons", "Iron Road", "Harbor Lights"), vod.rowTitles("All Titles"))
        // The Drama row holds the four Drama titles in catalogue order, including the series
        // Harbor Lights.
        assertEquals(listOf("The Long Road", "Silent River", "Paper Moons", "Harbor Lights"), vod.rowTitles("Drama"))
        assertEquals(listOf("Laugh Track", "Paper Moons", "Office Hours"), vod.rowTitles("Comedy"))
    }

    @Test
    fun tabsOpenTheOtherTypesAndMarkTheSelectedOne() {
        val vod = openVodHome()
        val tabs = intArrayOf(R.id.vod_tabAll, R.id.vod_tabMovies, R.id.vod_tabSeries)
        // Reads the text colours of All, Movies and Series, in that order.
        fun colors(a: BaseVodRowsActivity) = tabs.map { a.findViewById<TextView>(it).currentTextColor }
        assertEquals(listOf(white, grey, grey), colors(vod))
        // Clicking the tab that is already selected starts nothing.
        vod.findViewById<View>(R.id.vod_tabAll).performClick()
        assertNull(nextStarted(vod))

        vod.findViewById<View>(R.id.vod_tabSeries).performClick()
        // Switching tabs finishes the current screen as it starts the next one.
        assertTrue(vod.isFinishing)
        val series = follow<VodSeriesActivity>(vod).loaded()
        assertEquals(listOf(grey, grey, white), colors(series))
        assertEquals("Harbor Lights", series.text(R.id.vod_txtHeroTitle))
        assertEquals("2021 · Ireland · 45 min · Drama", series.text(R.id.vod_txtHeroMeta))
        assertEquals(listOf("Harbor Lights", "Office Hours"), series.rowTitles("All TV Shows"))

        series.findViewById<View>(R.id.vod_tabMovies).performClick()
        val movies = follow<VodMoviesActivity>(series).loaded()
        assertEquals(listOf(grey, white, grey), colors(movies))
        // 9 movies plus the 2 series make up the 11 titles.
        assertEquals(9, movies.rowTitles("All Movies").size)
        assertEquals(listOf("Laugh Track", "Paper Moons"), movies.rowTitles("Comedy"))
    }

    @Test
    fun showAllListsTheRowsGenreOfTheTypeInTheGrid() {
        val vod = openVodHome()
        vod.findViewById<View>(R.id.vod_tabMovies).performClick()
        val movies = follow<VodMoviesActivity>(vod).loaded()
        // Each row has its own Show all. The one in the Thriller row opens that genre for movies
        // only.
        movies.row("Thriller").findViewById<View>(R.id.vod_rowShowAll).performClick()
        val cat = follow<VodCategoryActivity>(movies)
        waitFor(what = "grid") { cat.grid().childCount > 0 }
        assertEquals("Thriller", cat.text(R.id.vod_cat_txtTitle))
        // A genre grid hides the search box, which only the search entry shows.
        assertEquals(View.GONE, cat.findViewById<View>(R.id.vod_cat_searchBox).visibility)
        assertEquals(listOf("Steel Storm", "Dark Hollow", "Night Shift"), cat.grid().titles())
    }

    @Test
    fun searchSendsTheQueryOfTheTypeAndBlankListsAll() {
        val vod = openVodHome()
        vod.findViewById<View>(R.id.vod_home_searchBar).performClick()
        val all = follow<VodCategoryActivity>(vod)
        waitFor(what = "grid") { all.grid().childCount > 0 }
        // Opening search with no query lists the whole catalogue, 11 titles.
        assertEquals(11, all.grid().childCount)
        val box = all.findViewById<EditText>(R.id.vod_cat_searchBox)
        assertEquals(View.VISIBLE, box.visibility)
        assertEquals("Search movies & TV shows", box.hint.toString())
        // The query road matches regardless of case, finding The Long Road and Iron Road.
        assertEquals(listOf("The Long Road", "Iron Road"), all.search("road"))
        // A query of only spaces lists everything again, so it is treated as empty.
        assertEquals(11, all.search("  ").size)

        vod.findViewById<View>(R.id.vod_tabSeries).performClick()
        val series = follow<VodSeriesActivity>(vod).loaded()
        series.findViewById<View>(R.id.vod_home_searchBar).performClick()
        val shows = follow<VodCategoryActivity>(series)
        assertEquals("Search TV shows", shows.findViewById<EditText>(R.id.vod_cat_searchBox).hint.toString())
        // The series search returns series only: office finds Office Hours.
        assertEquals(listOf("Office Hours"), shows.search("office"))
    }

    /** The Intents that open the VOD home (Home's tile), a category (Drama's "Show all") and a detail (the hero). */
    private fun vodIntents(): List<Intent> {
        val vod = openVodHome()
        // Both clicks are recorded on the same screen. The category Intent is read before the hero
        // click, because each read removes the recorded Intent.
        vod.row("Drama").findViewById<View>(R.id.vod_rowShowAll).performClick()
        val category = shadowOf(vod).nextStartedActivity
        vod.findViewById<View>(R.id.vod_heroContainer).performClick()
        clearRowCaches()
        // The list is ordered home, category, detail, and the last test relies on the detail being
        // at index 2.
        return listOf(vod.intent, category, shadowOf(vod).nextStartedActivity)
    }

    private fun endsAtSignIn(intent: Intent, token: String?) {
        // null clears the stored token. Otherwise the given token is stored before the screen is
        // built.
        if (token == null) AuthPrefs.clearUserToken(context) else AuthPrefs.setUserToken(context, token)
        @Suppress("UNCHECKED_CAST")
        val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        // The screen's class name in the timeout message tells which screen did not redirect.
        waitFor(what = "sign-in from ${screen.localClassName}") { nextStarted(screen) == MainActivity::class.java.name }
        // Every redirect must also have dropped the stored token.
        assertNull(AuthPrefs.getUserToken(context))
    }

    @Test
    fun sessionEndedElsewhereSendsEachVodScreenToSignIn() {
        val screens = vodIntents()
        val token = AuthPrefs.getUserToken(context)
        // The same account signs in on another device: this device's token is ended (LOGGED_OUT).
        runBlocking {
            // Of the two requests from elsewhere, the first is refused and the second accepted.
            assertFalse(PhpAuthClient.service.auth(PhpAuthRequest("demo", "demo123")).ok)
            assertTrue(PhpAuthClient.service.auth(PhpAuthRequest("demo", "demo123")).ok)
        }
        // The old token is stored again before each screen, because every redirect clears it.
        screens.forEach { endsAtSignIn(it, token) }
        assertTrue(AuthPrefs.isForcedLoggedOut(context))
    }

    @Test
    fun missingTokenOrUnknownSessionEndsAtSignIn() {
        val screens = vodIntents()
        // Each screen is rebuilt with no stored token at all.
        screens.forEach { endsAtSignIn(it, null) }
        // The detail screen also takes the back end's INVALID_SESSION as a lost session.
        endsAtSignIn(screens[2], "stale")
    }
}
