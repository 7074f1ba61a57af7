/*
 * Checks the guide screen and the player it starts against the back end. The token from signIn is
 * used both by the screens and by direct LiveTv.epg calls, whose results are the expected values,
 * so the assertions follow whatever the back end returns. Guide rows are flattened to "title|chip"
 * strings for list comparison, and started activities are read from Robolectric's queue of next
 * started intents. The tall screen qualifier keeps every guide row laid out, since the row helpers
 * see only laid-out children.
 */
package com.example.simpletv

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.example.simpletv.LiveTv.rows
import com.example.simpletv.LiveTv.text
import com.example.simpletv.TestSupport.context
import com.example.simpletv.TestSupport.follow
import com.example.simpletv.TestSupport.lastToast
import com.example.simpletv.TestSupport.settle
import com.example.simpletv.TestSupport.signIn
import com.example.simpletv.TestSupport.waitFor
import com.google.android.exoplayer2.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The guide screen (EpgActivity) and the ExoPlayer player (PlayerActivity). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h1800dp")
class GuidePlayerTest {
    /**
     * The live stream the guide is opened with; the Live chip must pass it on unchanged, and the
     * player test expects it to load as 3 s of sound.
     */
    private val live = "https://api.mediaportal.example/media/live/1.wav"

    private fun openGuide(): EpgActivity {
        val intent = Intent(context, EpgActivity::class.java)
            .putExtra("channel_id", "1").putExtra("channel_name", "Channel One HD").putExtra("stream_url", live)
        val guide = Robolectric.buildActivity(EpgActivity::class.java, intent).setup().get()
        // rows() sees only laid-out children, so this waits until the guide's answer has arrived
        // and been laid out.
        waitFor(what = "guide") { guide.rows(R.id.recyclerEpg).isNotEmpty() }
        return guide
    }

    /** Guide rows as "title|chip" (chip empty when hidden). */
    private fun EpgActivity.programmes() = rows(R.id.recyclerEpg).map {
        // A row with a visible chip reads as "Title|Live" or "Title|Catch up", one with a hidden
        // chip as "Title|".
        val chip = it.findViewById<TextView>(R.id.btnPlayCatchup)
        it.text(R.id.textTitle) + "|" + (if (chip.visibility == View.VISIBLE) chip.text else "")
    }

    /**
     * first throws when no visible chip carries the label, which fails the test.
     */
    private fun EpgActivity.chip(label: String) =
        rows(R.id.recyclerEpg).map { it.findViewById<TextView>(R.id.btnPlayCatchup) }.first { it.visibility == View.VISIBLE && it.text == label }

    @Test
    fun guideScreenShowsDaysProgrammesAndOpensThePlayer() {
        val token = signIn()
        val guide = openGuide()
        // Day offset 0 asks the back end for today's guide of channel "1", the one the guide was
        // opened for.
        val today = LiveTv.epg("1", 0, token)
        assertEquals("Channel One HD", guide.findViewById<TextView>(R.id.textChannelTitle).text)
        assertEquals("Today", guide.findViewById<TextView>(R.id.btnDate).text)
        assertEquals(today.map { it.title }, guide.programmes().map { it.substringBefore("|") })
        // Exactly one of today's programmes is live, so exactly one row offers the Live chip.
        assertEquals(1, guide.programmes().count { it.endsWith("|Live") })

        guide.chip("Live").performClick()
        // nextStartedActivity takes the intent out of the queue, so the later read returns the
        // catch-up intent and not this one.
        var started = shadowOf(guide).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, started.component!!.className)
        assertEquals(live, started.getStringExtra("stream_url"))
        assertEquals("Channel One HD", started.getStringExtra("channel_name"))

        guide.findViewById<View>(R.id.btnDate).performClick()
        // The date button opens a single-choice dialog; pick taps the item in it.
        LiveTv.pick("Yesterday")
        val yesterday = LiveTv.epg("1", -1, token)
        // All of yesterday's programmes have ended, so every row must show Catch up and none Live.
        waitFor(what = "yesterday") { guide.programmes() == yesterday.map { it.title + "|Catch up" } }
        assertEquals("Yesterday", guide.findViewById<TextView>(R.id.btnDate).text)
        guide.chip("Catch up").performClick()
        started = shadowOf(guide).nextStartedActivity
        assertEquals(yesterday[0].catchupUrl, started.getStringExtra("stream_url"))
        // A catch-up title is the channel name, an en dash and the programme title.
        assertEquals("Channel One HD – ${yesterday[0].title}", started.getStringExtra("channel_name"))
    }

    @Test
    fun aSecondDateChosenQuicklyGetsOnlyItsOwnGuide() {
        signIn()
        val guide = openGuide()
        // Records the item count at each later full change of the guide's adapter.
        val shown = LiveTv.changes(guide.findViewById<RecyclerView>(R.id.recyclerEpg))
        // Yesterday is asked for, then Today again before yesterday's guide comes.
        guide.findViewById<View>(R.id.btnDate).performClick()
        LiveTv.pick("Yesterday")
        guide.findViewById<View>(R.id.btnDate).performClick()
        LiveTv.pick("Today")
        // Today's answer may come first; settle then gives yesterday's late answer time to arrive
        // too.
        waitFor(what = "today's guide") { shown.isNotEmpty() }
        settle()
        // A single full change means yesterday's answer, though asked for first, was never shown
        // over today's.
        assertEquals(1, shown.size)
        assertEquals(1, guide.programmes().count { it.endsWith("|Live") })
        // The progress bar is hidden once the last load ends, even with an earlier one
        // outstanding.
        assertEquals(View.GONE, guide.findViewById<View>(R.id.progressEpg).visibility)
    }

    @Test
    fun playerOpensTheStreamOfTheGuidesLiveButton() {
        signIn()
        val guide = openGuide()
        guide.chip("Live").performClick()
        // The started intent is taken and built into the PlayerActivity it names.
        val player: PlayerActivity = follow(guide)
        val exo = player.findViewById<PlayerView>(R.id.playerView).player!!
        // The player must hold the same URL the Live chip passed.
        assertEquals(live, exo.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertTrue(exo.playWhenReady)
        assertEquals("Channel One HD", player.title)
        // The back end serves a 3 s sound; the player learns its length once it has loaded it.
        waitFor(what = "the stream loaded") { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); exo.duration == 3000L }
    }

    @Test
    fun playerBackReturnsTheExtrasItWasGiven() {
        // As VodDetailActivity starts an episode.
        val intent = Intent(context, PlayerActivity::class.java).putExtra("stream_url", "https://api.mediaportal.example/media/vod/201.wav")
            .putExtra("title", "Series - S1E2").putExtra("is_vod", true).putExtra("vod_id", 201)
            .putExtra("season", 1).putExtra("episode", 2).putExtra("return_scroll_y", 340)
        // These are the extras a VOD episode is started with; back must hand the ids and scroll
        // position back to the caller.
        val player = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
        player.onBackPressedDispatcher.onBackPressed()
        assertTrue(player.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(player).resultCode)
        val result = shadowOf(player).resultIntent
        // -1 is the default, so any extra missing from the result shows up as -1 in the list.
        assertEquals(listOf(201, 1, 2, 340), listOf("return_vod_id", "return_season", "return_episode", "return_scroll_y").map { result.getIntExtra(it, -1) })
    }

    @Test
    fun screensWithoutTheirKeyExtraToastAndFinish() {
        // Only channel_id is left out; a channel name alone is not enough to open the guide.
        val guide = Robolectric.buildActivity(EpgActivity::class.java,
            Intent(context, EpgActivity::class.java).putExtra("channel_name", "X")).setup().get()
        assertEquals("Missing channel id", lastToast())
        assertTrue(guide.isFinishing)
        // Without stream_url the player shows its own message and finishes as well.
        val player = Robolectric.buildActivity(PlayerActivity::class.java,
            Intent(context, PlayerActivity::class.java).putExtra("channel_name", "X")).setup().get()
        assertEquals("Missing stream URL", lastToast())
        assertTrue(player.isFinishing)
    }
}
