/*
 * Tests the adult-channel switch and the PIN flow of the settings screen, where 0000 is the PIN of
 * a fresh session. Turning the switch off needs no PIN. Turning it on opens a PIN dialog and
 * leaves the switch off until Confirm is pressed with the right PIN. The change-PIN button runs a
 * chain of three dialogs: current PIN, new PIN, repeat. enterPin always acts on the dialog the app
 * showed last, so each step types into whichever dialog is open at that moment. The last test
 * checks that the switch state carries into the channel list.
 */
package com.example.simpletv

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.simpletv.TestSupport.homeTile
import com.example.simpletv.TestSupport.lastToast
import com.example.simpletv.TestSupport.rowOf
import com.example.simpletv.TestSupport.signIn
import com.example.simpletv.TestSupport.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * A back-end session is stored before each test, so the screens opened here are built as a
     * signed-in user would reach them.
     */
    @Before
    fun session() {
        signIn()
    }

    /**
     * Settings is started with the Intent that Home's settings tile builds, not with a bare
     * Intent, so it receives Home's extras.
     */
    private fun openSettings(): SettingsActivity =
        Robolectric.buildActivity(SettingsActivity::class.java, homeTile(R.id.tileSettings)).setup().get()

    private fun SettingsActivity.switch() = findViewById<Switch>(R.id.settings_switchHideAdult)
    private fun SettingsActivity.status() = findViewById<TextView>(R.id.settings_txtAdultStatus).text.toString()

    /**
     * Flattens a view tree depth-first, each view before its children, so dialog contents can be
     * searched without knowing their ids.
     */
    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    /** Types [pin] into the open PIN dialog and presses Confirm; returns the dialog. */
    private fun enterPin(pin: String): Dialog {
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val all = views(dialog.window!!.decorView)
        // single() fails the test when the dialog has no EditText or more than one, so a change to
        // the PIN dialog's layout shows up here.
        all.filterIsInstance<EditText>().single().setText(pin)
        // An EditText is also a TextView, but its text is the PIN, so matching on the label
        // Confirm picks out the button.
        all.filterIsInstance<TextView>().single { it.text == "Confirm" }.performClick()
        return dialog
    }

    /**
     * Returns every text shown in the dialog, so a test can check whether an error message is
     * among them.
     */
    private fun dialogError(dialog: Dialog) =
        views(dialog.window!!.decorView).filterIsInstance<TextView>().map { it.text.toString() }

    @Test
    fun settingsShowsVersionAndSwitchesAdultChannelsWithThePin() {
        val s = openSettings()
        // android:versionName of the manifest
        assertEquals("Version 1.0", s.findViewById<TextView>(R.id.settings_txtVersion).text.toString())
        // A fresh session starts with adult channels shown.
        assertTrue(s.switch().isChecked)
        assertEquals("Adult channels: ON", s.status())

        s.switch().performClick()
        assertFalse(s.switch().isChecked)
        assertEquals("Adult channels: OFF", s.status())

        // Turning the switch on opens the PIN dialog instead of changing the state at once.
        s.switch().performClick()
        assertFalse("stays off until the PIN is given", s.switch().isChecked)
        enterPin("0000")
        assertTrue(s.switch().isChecked)
        assertEquals("Adult channels: ON", s.status())
    }

    @Test
    fun onlyTheRightPinShowsAdultChannelsAndChangePinChecksEachStep() {
        val s = openSettings()
        s.switch().performClick()
        s.switch().performClick()
        // Cancelling the PIN dialog leaves the switch off.
        views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<TextView>()
            .single { it.text == "Cancel" }.performClick()
        assertEquals("Adult channels: OFF", s.status())
        s.switch().performClick()
        // A wrong PIN shows a toast and keeps the channels hidden.
        enterPin("1234")
        assertEquals("Incorrect PIN", lastToast())
        assertEquals("Adult channels: OFF", s.status())
        s.switch().performClick()
        enterPin("1985") // once a built-in master PIN: no PIN but the user's opens the lock
        assertEquals("Adult channels: OFF", s.status())
        s.switch().performClick()
        enterPin("0000")
        assertEquals("Adult channels: ON", s.status())

        val changePin = s.findViewById<View>(R.id.settings_btnChangePin)
        // Change-PIN first asks for the current PIN. A wrong one ends the flow with the same
        // toast.
        changePin.performClick()
        enterPin("9999")
        assertEquals("Incorrect PIN", lastToast())
        changePin.performClick()
        enterPin("0000")
        // A two-digit entry keeps the same dialog open with an error, so the next enterPin still
        // types into that dialog.
        val short = enterPin("12")
        assertTrue(short.isShowing)
        assertTrue(dialogError(short).contains("Please enter all 4 digits"))
        // The new PIN and its repeat differ here. The change is refused, and the next attempt
        // starts again from the current PIN.
        enterPin("4321")
        enterPin("4312")
        assertEquals("PINs don't match — try again", lastToast())
        changePin.performClick()
        enterPin("0000"); enterPin("4321"); enterPin("4321")
        assertEquals("PIN changed successfully", lastToast())

        // After the change, the old PIN 0000 no longer unlocks and 4321 does.
        s.switch().performClick()
        s.switch().performClick()
        enterPin("0000")
        assertEquals("Adult channels: OFF", s.status())
        s.switch().performClick()
        enterPin("4321")
        assertEquals("Adult channels: ON", s.status())
    }

    @Test
    fun theSwitchDecidesWhetherTheChannelListShowsAdultChannels() {
        // Each call builds a new channel list from Home's Live TV tile. It reads every row's name,
        // using rowOf so that all rows are bound.
        fun liveTvNames(): List<String> {
            val list = Robolectric.buildActivity(ChannelListActivity::class.java, homeTile(R.id.tileLiveTv)).setup().get()
                .findViewById<RecyclerView>(R.id.recyclerChannels)
            waitFor(what = "channels") { list.adapter!!.itemCount > 0 }
            return (0 until list.adapter!!.itemCount).map {
                rowOf(list, it).findViewById<TextView>(R.id.textChannelName).text.toString()
            }
        }
        assertTrue(liveTvNames().contains("Night Club"))
        val s = openSettings()
        s.switch().performClick()
        // With the switch off, the list holds exactly these six non-adult channels in this order.
        assertEquals(listOf("Channel One HD", "City News", "Sport Arena FHD", "Kids Planet",
            "Cinema Classic HD", "World News 24 HD"), liveTvNames())
        s.switch().performClick()
        enterPin("0000")
        assertTrue(liveTvNames().contains("Night Club"))
    }
}
