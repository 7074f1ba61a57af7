/*
 * Robolectric tests that drive the VOD detail screen from the VOD home: a movie is opened from the
 * hero, a series from the first poster of the "All TV Shows" row, and each waits until the
 * screen's detail has loaded before reading titles, metadata, the season picker or the episode
 * rows. Player tests take the Intent the detail screen starts and build PlayerActivity from it.
 * They record every seek ExoPlayer makes and step the main looper until a condition holds. They
 * then drive the player through its stop calls and hand its result back to the detail screen.
 * Progress is seeded through EpisodeProgressStore before the screen or player opens, so the rows
 * and the resume point both read it.
 */
package com.example.simpletv.vod

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import com.example.simpletv.PlayerActivity
import com.example.simpletv.R
import com.example.simpletv.TestSupport.context
import com.example.simpletv.TestSupport.follow
import com.example.simpletv.TestSupport.waitFor
import com.example.simpletv.TestSupport.withHttpLog
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Every test runs on a 2000 x 1200 dp screen given by the resource qualifiers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w2000dp-h1200dp")
class VodDetailTest {
    /**
     * Views are read only after this: waitFor polls until the activity's detail field is non-null.
     */
    private fun VodDetailActivity.loaded() = apply { waitFor(what = "detail") { detail != null } }

    private fun VodDetailActivity.episodes() = findViewById<ViewGroup>(R.id.vod_detail_episodesContainer)

    /** Opens Harbor Lights (two seasons) from its poster in the "All TV Shows" row. */
    private fun openSeries(): VodDetailActivity {
        val vod = openVodHome()
        vod.findViewById<View>(R.id.vod_tabSeries).performClick()
        val series = follow<VodSeriesActivity>(vod).loaded()
        // Child 0 of the row's RecyclerView is the first poster; the Play intents in later tests
        // show it opens vod_id 201.
        series.row("All TV Shows").findViewById<ViewGroup>(R.id.vod_rowRecycler).getChildAt(0).performClick()
        return follow<VodDetailActivity>(series).loaded()
    }

    /** Status text and bar of each episode row: "-" when hidden. */
    private fun VodDetailActivity.progressRows() = episodes().kids().map {
        // A row gives "-" only when both bar and status are GONE; otherwise text and bar value, so
        // a stored 0.5 reads "Continue 50".
        val bar = it.findViewById<ProgressBar>(R.id.episodeProgress)
        val status = it.findViewById<View>(R.id.txtEpisodeStatus)
        if (bar.visibility == View.GONE && status.visibility == View.GONE) "-"
        else "${(status as android.widget.TextView).text} ${bar.progress}"
    }

    /** Runs the player on [intent], noting the seeks it makes, until [done] holds (moving on the clock ExoPlayer reads). */
    private fun play(intent: Intent, seeks: MutableList<Long>, done: (PlayerActivity) -> Boolean): ActivityController<PlayerActivity> {
        // create().start() comes first so that PlayerView already holds a player when exo() is
        // called with !!. The seek listener then goes on before postCreate and resume, so a resume
        // seek made from then on is caught.
        val player = Robolectric.buildActivity(PlayerActivity::class.java, intent).create().start()
        player.get().exo().recordSeeks(seeks)
        player.postCreate(null).resume().visible()
        player.runUntil(done)
        return player
    }

    private fun Player.recordSeeks(seeks: MutableList<Long>) = addListener(object : Player.Listener {
        // Only seeks are kept, with the position they land on; discontinuities for other reasons
        // are ignored. A resume at half of a 3000 ms episode records 1500.
        override fun onPositionDiscontinuity(old: Player.PositionInfo, new: Player.PositionInfo, reason: Int) {
            if (reason == Player.DISCONTINUITY_REASON_SEEK) seeks += new.positionMs
        }
    })

    private fun ActivityController<PlayerActivity>.runUntil(done: (PlayerActivity) -> Boolean) =
        waitFor(what = "player") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5)); done(get()) }

    /** The finished player stops as Android stops it, and its result reaches the detail screen. */
    private fun VodDetailActivity.returnFrom(request: Intent, player: ActivityController<PlayerActivity>) {
        assertTrue(player.get().isFinishing)
        // The result is delivered only after the player has gone through pause, stop and destroy.
        player.pause().stop().destroy()
        // receiveResult finds the request code by the Intent the detail activity started, so
        // request must be the one taken from nextStartedActivity.
        shadowOf(this).receiveResult(request, Activity.RESULT_OK, shadowOf(player.get()).resultIntent)
    }

    private fun PlayerActivity.exo() = findViewById<PlayerView>(R.id.playerView).player!!

    /** Opens The Long Road (a movie) from the VOD home's hero. */
    private fun openMovie(): VodDetailActivity {
        val vod = openVodHome()
        vod.findViewById<View>(R.id.vod_heroContainer).performClick()
        return follow<VodDetailActivity>(vod).loaded()
    }

    @Test
    fun heroOpensMovieDetailWithCreditsAndNoEpisodes() {
        val d = openMovie()
        assertEquals("The Long Road", d.text(R.id.vod_detail_txtTitle))
        assertEquals("2019 · USA · 118 min · Drama", d.text(R.id.vod_detail_txtMeta))
        assertEquals("IMDb 7.4/10", d.text(R.id.vod_detail_imdb))
        assertEquals("Two brothers cross the country to bring their father home.\n\n" +
            "Director: Anna Berg\nCast: John Hale, Mia Torres\nGenres: Drama • Adventure\nRating: 12+ / PG-13\n",
            d.text(R.id.vod_detail_txtDescription))
        // A movie hides the episode header, the season row and the list entirely: GONE, not
        // INVISIBLE.
        for (id in intArrayOf(R.id.vod_detail_txtEpisodesHeader, R.id.vod_detail_seasonRow, R.id.vod_detail_episodesContainer)) {
            assertEquals(View.GONE, d.findViewById<View>(id).visibility)
        }
    }

    @Test
    fun seriesDetailShowsSeasonPickerAndEpisodesOfTheSeason() {
        val d = openSeries()
        assertEquals("Harbor Lights", d.text(R.id.vod_detail_txtTitle))
        assertEquals(View.VISIBLE, d.findViewById<View>(R.id.vod_detail_txtEpisodesHeader).visibility)
        assertEquals("Season 1", d.text(R.id.vod_detail_btnSeason))
        assertEquals(listOf("Episode 1", "Episode 2", "Episode 3"), d.episodes().titles(R.id.txtEpisodeTitle))

        d.findViewById<Button>(R.id.vod_detail_btnSeason).performClick()
        // The latest dialog is the season picker that the button click just opened.
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(listOf("Season 1", "Season 2"), (0 until picker.listView.count).map { picker.listView.getItemAtPosition(it) })
        // Item 1 is "Season 2"; choosing it relabels the button and rebuilds the list with that
        // season's two episodes.
        shadowOf(picker.listView).performItemClick(1)
        assertEquals("Season 2", d.text(R.id.vod_detail_btnSeason))
        assertEquals(listOf("Episode 1", "Episode 2"), d.episodes().titles(R.id.txtEpisodeTitle))
    }

    /** The movie detail's Play: the Intent it starts. */
    private fun playMovie(): Intent {
        val d = openMovie()
        d.findViewById<View>(R.id.vod_btnPlay).performClick()
        // nextStartedActivity removes the Intent from the shadow's queue, so each Play click is
        // read once.
        return shadowOf(d).nextStartedActivity
    }

    @Test
    fun playMovieOpensPlayerAndReportsNowPlaying() {
        withHttpLog { log ->
            val i = playMovie()
            assertEquals(PlayerActivity::class.java.name, i.component!!.className)
            assertEquals("https://api.mediaportal.example/media/vod/101.wav", i.getStringExtra("stream_url"))
            assertTrue(i.getBooleanExtra("is_vod", false))
            // The default of -1 makes a missing extra fail, while a movie must carry season and
            // episode 0.
            assertEquals(listOf(101, 0, 0), listOf("vod_id", "season", "episode").map { i.getIntExtra(it, -1) })
            // The back end answers now_playing.php with what it recorded for this user.
            waitFor(what = "now_playing.php") { log().any { "\"type\": \"vod\", \"id\": \"101\"" in it } }
            // The request itself must carry the type and id in its query string.
            assertTrue(log().any { "/now_playing.php?" in it && "type=vod&id=101" in it })
        }
    }

    @Test
    fun playerResumesAndItsProgressShowsOnTheEpisodeRows() {
        // Progress is keyed by vod id, season and episode; here it is s1e2 at 0.5.
        EpisodeProgressStore.setProgress(context, 201, 1, 2, 0.5f)
        val d = openSeries()
        assertEquals(listOf("-", "Continue 50", "-"), d.progressRows())

        // Episode 2 resumes at half of its 3 s; the user seeks to 2.1 s and goes back.
        d.episodes().getChildAt(1).performClick()
        val ep2 = shadowOf(d).nextStartedActivity
        assertEquals("https://api.mediaportal.example/media/vod/201-s1e2.wav", ep2.getStringExtra("stream_url"))
        assertTrue(ep2.getBooleanExtra("is_vod", false))
        // This time the default is 0, which none of the expected values use, so a missing extra
        // still fails.
        assertEquals(listOf(201, 1, 2), listOf("vod_id", "season", "episode").map { ep2.getIntExtra(it, 0) })
        val seeks = mutableListOf<Long>()
        // The first recorded seek is the player's own resume, so waiting stops there.
        val p2 = play(ep2, seeks) { seeks.isNotEmpty() }
        // 0.5 of the 3000 ms episode is 1500 ms.
        assertEquals(listOf(1500L), seeks)
        // A user seek: 2100 of 3000 ms is 0.7, which the row later shows as "Continue 70".
        p2.get().exo().seekTo(2100)
        p2.get().onBackPressedDispatcher.onBackPressed()
        d.returnFrom(ep2, p2)
        assertEquals(listOf("-", "Continue 70", "-"), d.progressRows())

        // Episode 3 plays to its end: Watched.
        d.episodes().getChildAt(2).performClick()
        val ep3 = shadowOf(d).nextStartedActivity
        // Episode 3 plays until the player finishes by itself; its row then shows Watched at 100.
        d.returnFrom(ep3, play(ep3, mutableListOf()) { it.isFinishing })
        assertEquals(listOf("-", "Continue 70", "Watched 100"), d.progressRows())
    }

    @Test
    fun episodeRowsShowContinueBelow90PercentAndWatchedFrom90PerSeason() {
        // 0.004 still shows "Continue 1", 0.89 stays "Continue 89", and 0.9 is the first value
        // shown as Watched, keeping its bar at 90.
        EpisodeProgressStore.setProgress(context, 201, 1, 1, 0.004f)
        EpisodeProgressStore.setProgress(context, 201, 1, 2, 0.89f)
        EpisodeProgressStore.setProgress(context, 201, 1, 3, 0.9f)
        // Progress is kept per season: this Season 2 entry leaves Season 1's episode 2 alone.
        EpisodeProgressStore.setProgress(context, 201, 2, 2, 1f)
        val d = openSeries()
        assertEquals(listOf("Continue 1", "Continue 89", "Watched 90"), d.progressRows())
        d.findViewById<Button>(R.id.vod_detail_btnSeason).performClick()
        shadowOf((ShadowDialog.getLatestDialog() as AlertDialog).listView).performItemClick(1)
        // Season 2 episode 1 has no stored progress, so its row is hidden.
        assertEquals(listOf("-", "Watched 100"), d.progressRows())
    }

    @Test
    fun startFromZeroHoldsOnlyUntilThePlayerIsRebuilt() {
        EpisodeProgressStore.setProgress(context, 201, 1, 2, 0.5f)
        // The Intent is built by hand to add force_start_from_zero, which the detail screen's own
        // Intents in these tests do not carry.
        val intent = Intent(context, PlayerActivity::class.java).putExtra("stream_url", "https://api.mediaportal.example/media/vod/201-s1e2.wav")
            .putExtra("is_vod", true).putExtra("vod_id", 201).putExtra("season", 1).putExtra("episode", 2)
            .putExtra("force_start_from_zero", true)
        val seeks = mutableListOf<Long>()
        val p = play(intent, seeks) { it.exo().playbackState == Player.STATE_READY }
        // No seek at all: the stored 0.5 is ignored while the flag holds.
        assertEquals(emptyList<Long>(), seeks)
        // The user seeks to 2.1 s and leaves the app; back in it, the rebuilt player resumes there.
        p.get().exo().seekTo(2100)
        p.pause().stop().start()
        // The rebuilt player is a new object, so it needs its own listener for its resume seek to
        // be seen.
        p.get().exo().recordSeeks(seeks)
        p.resume().runUntil { seeks.size == 2 }
        // The user's seek, then the rebuilt player resuming at the same 2100 ms without the flag.
        assertEquals(listOf(2100L, 2100L), seeks)
    }

    @Test
    fun playerStartsFromTheBeginningWhenNearlyFinished() {
        val movie = playMovie()
        // The progress is stored after the detail screen opens but before the player starts, so
        // only the player can read it.
        EpisodeProgressStore.setProgress(context, 101, 0, 0, 0.98f)
        val seeks = mutableListOf<Long>()
        play(movie, seeks) { it.isFinishing }.pause().stop().destroy()
        // No resume seek: at 0.98 the player starts from 0 and plays until it finishes.
        assertEquals(emptyList<Long>(), seeks)
    }
}
