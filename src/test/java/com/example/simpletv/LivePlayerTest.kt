/*
 * Drives the live player the way the channel list opens it: logo clicks, zap buttons, D-pad keys
 * and dialog picks. The player object is read by reflection from the activity's private vlcPlayer
 * field, and the media address from the media's own uri field, so the assertions see what is
 * actually being played. Expected titles, times and URLs come from the back end through ApiClient
 * with the signed-in token. Catch-up is reached through yesterday's date chip, where every
 * programme has ended.
 */
package com.example.simpletv

import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.example.simpletv.LiveTv.chooseCategory
import com.example.simpletv.LiveTv.guide
import com.example.simpletv.LiveTv.names
import com.example.simpletv.LiveTv.openList
import com.example.simpletv.LiveTv.row
import com.example.simpletv.LiveTv.rows
import com.example.simpletv.TestSupport.follow
import com.example.simpletv.TestSupport.lastToast
import com.example.simpletv.TestSupport.signIn
import com.example.simpletv.TestSupport.waitFor
import com.example.simpletv.TestSupport.withHttpLog
import com.example.simpletv.data.ApiClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.videolan.libvlc.MediaPlayer
import java.time.Duration
import java.time.LocalTime

/** The live player (LiveVlcPlayerActivity) as the channel list starts it, with the LibVLC stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h1800dp")
class LivePlayerTest {
    /**
     * getDeclaredField looks only at the object's own class, not its superclasses, and throws
     * NoSuchFieldException when the name is absent.
     */
    private fun Any.field(name: String) = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)
    private fun LiveVlcPlayerActivity.player() = field("vlcPlayer") as MediaPlayer
    /** The address of the media the stand-in player holds. */
    private fun LiveVlcPlayerActivity.playing() = player().media?.field("uri")?.toString()
    private fun LiveVlcPlayerActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Only a key-down event is sent, with no matching key-up; the assertions rely on the activity
     * acting on the down event.
     */
    private fun LiveVlcPlayerActivity.key(code: Int) = dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))

    /** Opens the player by a click on [channel]'s logo in the channel list. */
    private fun openPlayer(channel: String, category: String? = null): LiveVlcPlayerActivity {
        val list = openList()
        // The full list has seven channels, so fewer names shows the category filter has taken
        // effect.
        if (category != null) {
            list.chooseCategory(category)
            waitFor { list.names().size < 7 }
        }
        // A click on the logo starts the player; a click on the row only selects the channel.
        list.row(channel).findViewById<View>(R.id.imgLogo).performClick()
        return follow(list)
    }

    @Test
    fun logoClickPlaysTheChannelAndReportsIt() {
        // The app's HTTP log (okhttp's logging interceptor) shows the back end's answers.
        withHttpLog { log ->
            val token = signIn()
            // City News is the channel with id "2"; its now-playing fields give the expected
            // texts.
            val news = runBlocking { ApiClient.service.getPhpChannels("demo", token) }.results!!.first { it.id == "2" }
            val p = openPlayer("City News")
            assertEquals("City News", p.text(R.id.textTitle))
            assertEquals("Now: ${news.epgNowTitle}", p.text(R.id.textNowTitle))
            assertEquals(news.epgNowTime, p.text(R.id.textNowTime))
            // The live clock reads as two digits, a colon and two digits.
            assertTrue(p.text(R.id.timeLive).matches(Regex("\\d\\d:\\d\\d")))
            // Progress is the share of the programme's time gone by, also across midnight ("21:00-00:00").
            val (start, end) = news.epgNowTime!!.split("-").map { LocalTime.parse(it) }
            // floorMod wraps a negative span into 0..1439, so a span across midnight counts
            // forward: 21:00 to 00:00 is -1260 minutes to Duration and 180 after floorMod.
            fun minutes(from: LocalTime, to: LocalTime) = Math.floorMod(Duration.between(from, to).toMinutes(), 1440L)
            // A span of zero is treated as a whole day of 1440 minutes; with 21:00-00:00 and the
            // clock at 22:30, 90 * 100 / 180 gives 50, in whole numbers.
            val expected = minutes(start, LocalTime.now()) * 100 / minutes(start, end).let { if (it == 0L) 1440L else it }
            val bar = p.findViewById<ProgressBar>(R.id.nowProgress)
            assertEquals(View.VISIBLE, bar.visibility)
            // The delta of 1 allows for the clock moving on between the activity's computation and
            // this one.
            assertEquals(expected.toDouble(), bar.progress.toDouble(), 1.0)
            assertEquals(news.url, p.playing())
            assertTrue(p.player().isPlaying)
            // now_playing.php echoes the type and id it received.
            waitFor(what = "now_playing.php") { log().any { it.contains("\"results\": {\"type\": \"itv\", \"id\": \"2\"}") } }
        }
    }

    @Test
    fun zappingMovesWithinTheListPassedAndStopsAtItsEnds() {
        signIn()
        // With the News filter the passed list is City News followed by World News 24 HD.
        val p = openPlayer("City News", category = "News")
        p.findViewById<View>(R.id.btnNextChannel).performClick()
        assertEquals("World News 24 HD", p.text(R.id.textTitle))
        assertTrue(p.playing()!!.endsWith("/live/6.wav"))
        // On the last channel of the passed list, stepping on leaves the channel as it is and
        // shows a toast.
        p.findViewById<View>(R.id.btnNextWrap).performClick()
        assertEquals("Last channel", lastToast())
        p.findViewById<View>(R.id.btnPrevChannel).performClick()
        assertEquals("City News", p.text(R.id.textTitle))
        assertTrue(p.playing()!!.endsWith("/live/2.wav"))
        // On the first channel, D-pad left toasts instead of zapping; D-pad right then zaps
        // forward in live mode.
        p.key(KeyEvent.KEYCODE_DPAD_LEFT)
        assertEquals("First channel", lastToast())
        p.key(KeyEvent.KEYCODE_DPAD_RIGHT)
        assertEquals("World News 24 HD", p.text(R.id.textTitle))
    }

    @Test
    fun subtitleDialogListsThePlayersTracks() {
        signIn()
        val p = openPlayer("Channel One HD")
        p.findViewById<View>(R.id.btnSubs).performClick()
        // pick returns every item the dialog offered, so the list of tracks can be checked too.
        val items = LiveTv.pick("Track 2 • eng • Track 1")
        assertEquals(listOf("Subtitles off", "Track 1 • Disable", "Track 2 • eng • Track 1"), items)
        // The pick sets the player's subtitle track to 1.
        assertEquals(1, p.player().spuTrack)
        assertEquals("Subtitles: Track 2 • eng • Track 1", lastToast())
    }

    @Test
    fun catchUpOpensThePlayerInSeekMode() {
        signIn()
        val list = openList()
        // Yesterday's programmes have all ended, whatever the time of day.
        list.findViewById<LinearLayout>(R.id.layoutDateRow).getChildAt(12).performClick()
        // Channel 1 has eight programmes yesterday, each offering catch-up.
        waitFor(what = "yesterday's guide") { list.guide().let { g -> g.size == 8 && g.all { it.endsWith("Catch up") } } }
        list.rows(R.id.recyclerEpgGrid)[0].findViewById<View>(R.id.btnCatchup).performClick()
        val p: LiveVlcPlayerActivity = follow(list)
        assertEquals("Late Night Show", p.text(R.id.textTitle))
        // The catch-up address carries channel 1 in its path.
        assertTrue(p.playing()!!.contains("/catchup/1/"))
        // Catch-up mode shows the seek bar and play button and hides the zap button.
        assertEquals(View.VISIBLE, p.findViewById<View>(R.id.seekBar).visibility)
        assertEquals(View.VISIBLE, p.findViewById<View>(R.id.btnPlayWrap).visibility)
        assertEquals(View.GONE, p.findViewById<View>(R.id.btnNextWrap).visibility)
        // Position and length read as mm:ss and h:mm:ss; the programme lasts one hour.
        waitFor { p.text(R.id.textSeekTime) == "00:00 / 1:00:00" }
        // In catch-up mode each D-pad right seeks 10 s: 0 to 10 000 ms, then 20 000 ms; left goes
        // back to 10 000 ms.
        p.key(KeyEvent.KEYCODE_DPAD_RIGHT)
        p.key(KeyEvent.KEYCODE_DPAD_RIGHT)
        assertEquals(20_000L, p.player().time)
        assertEquals("00:20 / 1:00:00", p.text(R.id.textSeekTime))
        p.key(KeyEvent.KEYCODE_DPAD_LEFT)
        assertEquals(10_000L, p.player().time)
        // Seeking does not change the programme or its title.
        assertEquals("Late Night Show", p.text(R.id.textTitle))
        p.findViewById<View>(R.id.btnPlayPause).performClick()
        assertFalse(p.player().isPlaying)
    }
}
