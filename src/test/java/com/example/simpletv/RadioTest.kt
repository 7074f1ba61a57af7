/*
 * Checks the radio screen opened with Home's radio tile intent against the back end's four
 * stations. Tests wait for the adapter to hold all four, read rows by position with rowOf, then
 * tap stations, step with prev and next, and toggle play and pause while the mini player's texts
 * change. A TextWatcher records every status text, so short-lived states are seen too. The last
 * tests cover recreation and a missing or stale session.
 */
package com.example.simpletv

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.simpletv.TestSupport.context
import com.example.simpletv.TestSupport.homeTile
import com.example.simpletv.TestSupport.lastToast
import com.example.simpletv.TestSupport.nextStarted
import com.example.simpletv.TestSupport.openAndLeave
import com.example.simpletv.TestSupport.rowOf
import com.example.simpletv.TestSupport.signIn
import com.example.simpletv.TestSupport.waitFor
import com.example.simpletv.data.AuthPrefs
import com.example.simpletv.radio.RadioActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RadioTest {
    /** Opens Radio from Home's tile; [beforeStart] runs between the tap and the screen's start. */
    private fun openFromHome(beforeStart: () -> Unit = {}): RadioActivity {
        // The tile's intent is built first; beforeStart then runs before the screen is created, so
        // a session change applies only to the screen's start.
        val intent = homeTile(R.id.tileRadio)
        beforeStart()
        return Robolectric.buildActivity(RadioActivity::class.java, intent).setup().get()
    }

    private fun RadioActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun RadioActivity.row(pos: Int): View = rowOf(findViewById(R.id.radio_recycler), pos)

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun radioPlaysTheTappedStationAndStepsThroughTheList() {
        signIn()
        val radio = openFromHome()
        // Waits on the adapter's count rather than laid-out rows, since four items mean the answer
        // has arrived.
        waitFor(what = "stations") { radio.findViewById<RecyclerView>(R.id.radio_recycler).adapter!!.itemCount == 4 }
        val jazz = radio.row(0)
        // Rows show the station's number, from 1, its title and its state.
        assertEquals(listOf("1", "Jazz FM", "Online"),
            listOf(jazz.text(R.id.radio_item_number), jazz.text(R.id.radio_item_title), jazz.text(R.id.radio_item_subtitle)))
        assertEquals("Offline", radio.row(2).text(R.id.radio_item_subtitle))
        // The mini player stays hidden until a station is chosen.
        assertEquals(View.GONE, radio.findViewById<View>(R.id.radioMiniPlayer).visibility)

        val statuses = mutableListOf<String>()
        // afterTextChanged fires on every change, catching states that do not last.
        radio.findViewById<TextView>(R.id.txtRadioNowStatus).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { statuses += s.toString() }
        })
        radio.row(1).performClick()
        waitFor { true }
        assertEquals(View.VISIBLE, radio.findViewById<View>(R.id.radioMiniPlayer).visibility)
        assertEquals("Rock 101", radio.text(R.id.txtRadioNowTitle))
        // Loading comes first, then Playing, with nothing in between.
        assertEquals(listOf("Loading…", "Playing"), statuses)

        val prev = radio.findViewById<View>(R.id.btnRadioPrev)
        val next = radio.findViewById<View>(R.id.btnRadioNext)
        prev.performClick()
        assertEquals("Jazz FM", radio.text(R.id.txtRadioNowTitle))
        // Prev is disabled on the first station.
        assertFalse(prev.isEnabled)
        // Three steps from Jazz FM reach the fourth and last station, where next is disabled.
        next.performClick(); next.performClick(); next.performClick()
        assertEquals("Talk Radio 24", radio.text(R.id.txtRadioNowTitle))
        assertFalse(next.isEnabled)
        assertTrue(prev.isEnabled)
        assertEquals("Playing", radio.text(R.id.txtRadioNowStatus))

        val playPause = radio.findViewById<View>(R.id.btnRadioPlayPause)
        playPause.performClick()
        assertEquals("Paused", radio.text(R.id.txtRadioNowStatus))
        // A second tap resumes the same station.
        playPause.performClick()
        assertEquals("Playing", radio.text(R.id.txtRadioNowStatus))
    }

    @Test
    fun theSelectedStationSurvivesRecreationAndPlayPauseWaitsForAStation() {
        signIn()
        val controller = Robolectric.buildActivity(RadioActivity::class.java, homeTile(R.id.tileRadio)).setup()
        waitFor(what = "stations") { controller.get().findViewById<RecyclerView>(R.id.radio_recycler).adapter!!.itemCount == 4 }
        // Selects the last station, at index 3, before the screen is recreated.
        controller.get().row(3).performClick()

        val radio = controller.recreate().get()
        waitFor(what = "stations again") { radio.findViewById<RecyclerView>(R.id.radio_recycler).adapter!!.itemCount == 4 }
        // The selection comes back after recreation and the reload.
        assertTrue(radio.row(3).isSelected)
        assertFalse(radio.row(0).isSelected)
        // After recreation no station is playing, so play and pause does nothing: the mini player
        // stays hidden and the status empty.
        radio.findViewById<View>(R.id.btnRadioPlayPause).performClick()
        assertEquals(View.GONE, radio.findViewById<View>(R.id.radioMiniPlayer).visibility)
        assertEquals("", radio.text(R.id.txtRadioNowStatus))
    }

    @Test
    fun leavingRadioWhileItLoadsShowsNoError() {
        signIn()
        openAndLeave(homeTile(R.id.tileRadio))
        assertNull(lastToast())
    }

    @Test
    fun radioNeedsALiveSession() {
        // No stored session: straight to sign-in.
        signIn()
        // Clearing the token between the tap and the start leaves no session.
        val noSession = openFromHome { AuthPrefs.clearUserToken(context) }
        assertEquals(MainActivity::class.java.name, nextStarted(noSession))
        // The screen sends the user to sign-in and finishes.
        assertTrue(noSession.isFinishing)

        // A token the back end no longer knows: the error is shown and the list stays empty.
        signIn()
        // A token the back end rejects.
        val stale = openFromHome { AuthPrefs.setUserToken(context, "stale") }
        // The back end's error code itself is the toast text.
        waitFor(what = "error toast") { lastToast() == "INVALID_SESSION" }
        assertEquals(0, stale.findViewById<RecyclerView>(R.id.radio_recycler).adapter!!.itemCount)
        assertEquals(View.GONE, stale.findViewById<View>(R.id.radio_progress).visibility)
        // Unlike the channel list, the radio screen stays open on this error and starts no sign-in
        // screen.
        assertNull(nextStarted(stale))
    }
}
