/*
 * Checks the channel list screen opened from Home's Live TV tile. The LiveTv helpers read what is
 * on screen by walking laid-out RecyclerView children and flattening rows to strings, tap items in
 * the latest AlertDialog, record full adapter changes, and fetch a channel's guide for a day
 * offset from the back end. Each test signs in first; the same token feeds the direct API calls
 * whose results are the expected values. Other test files import these helpers, so their behaviour
 * is shared.
 */
package com.example.simpletv

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.example.simpletv.LiveTv.chooseCategory
import com.example.simpletv.LiveTv.epg
import com.example.simpletv.LiveTv.guide
import com.example.simpletv.LiveTv.names
import com.example.simpletv.LiveTv.openList
import com.example.simpletv.LiveTv.pick
import com.example.simpletv.LiveTv.row
import com.example.simpletv.LiveTv.rows
import com.example.simpletv.LiveTv.text
import com.example.simpletv.TestSupport.context
import com.example.simpletv.TestSupport.homeTile
import com.example.simpletv.TestSupport.lastToast
import com.example.simpletv.TestSupport.nextStarted
import com.example.simpletv.TestSupport.openAndLeave
import com.example.simpletv.TestSupport.pictureAfterRebind
import com.example.simpletv.TestSupport.settle
import com.example.simpletv.TestSupport.signIn
import com.example.simpletv.TestSupport.waitFor
import com.example.simpletv.data.ApiClient
import com.example.simpletv.data.AuthPrefs
import com.example.simpletv.data.ItvChannel
import com.example.simpletv.ui.ChannelAdapter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** Live TV helpers: the channel list opened from Home's tile (a tall screen lays out every row). */
object LiveTv {
    /**
     * Waits for both lists: the channel rows and the guide grid of the first selected channel.
     */
    fun openList(): ChannelListActivity {
        val list = Robolectric.buildActivity(ChannelListActivity::class.java, homeTile(R.id.tileLiveTv)).setup().get()
        waitFor(what = "channels and guide") { list.names().isNotEmpty() && list.rows(R.id.recyclerEpgGrid).isNotEmpty() }
        return list
    }

    /**
     * Returns only the children currently laid out, not every adapter item.
     */
    fun Activity.rows(id: Int): List<View> = findViewById<RecyclerView>(id).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }
    fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    fun Activity.names() = rows(R.id.recyclerChannels).map { it.text(R.id.textChannelName) }
    /**
     * first throws when no shown row carries the name, failing the test.
     */
    fun Activity.row(name: String) = rows(R.id.recyclerChannels).first { it.text(R.id.textChannelName) == name }

    /** Guide rows as "title|button" (button empty when hidden). */
    fun Activity.guide() = rows(R.id.recyclerEpgGrid).map {
        // Reads as "Title|▶️  Catch up", "Title|Live" or "Title|" for a hidden button.
        val b = it.findViewById<TextView>(R.id.btnCatchup)
        it.text(R.id.textTitle) + "|" + (if (b.visibility == View.VISIBLE) b.text else "")
    }

    /** Picks [item] in the latest single-choice dialog; returns the items offered. */
    fun pick(item: String): List<String> {
        // The cast fails if the latest dialog is not an AlertDialog.
        val lv = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        val items = (0 until lv.adapter.count).map { lv.adapter.getItem(it).toString() }
        val i = items.indexOf(item)
        // Clicking the ListView item runs the dialog's choice listener as a tap would, with a
        // freshly built row view for the chosen index.
        lv.performItemClick(lv.adapter.getView(i, null, lv), i, lv.adapter.getItemId(i))
        return items
    }

    fun Activity.chooseCategory(name: String): List<String> {
        // The guide title is the button that opens the category dialog.
        findViewById<View>(R.id.textProgramGuideTitle).performClick()
        return pick(name)
    }

    /** The item count of [rv]'s adapter at each of its later full changes. */
    fun changes(rv: RecyclerView): List<Int> = mutableListOf<Int>().also { seen ->
        rv.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { seen += rv.adapter!!.itemCount }
        })
    }

    /** The back end's guide of channel [id] on the day [day] days from today. */
    fun epg(id: String, day: Int, token: String) =
        runBlocking { ApiClient.service.getChannelEpg(id, day(day), "demo", token) }.results!!

    /**
     * add on DAY_OF_YEAR rolls across months and years, so -1 on the first of a month gives the
     * last day of the month before.
     */
    fun day(offset: Int): String =
        SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, offset) }.time)
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h1800dp")
class LiveTvTest {
    /**
     * The category title doubles as the dialog button and shows the chosen category.
     */
    private fun Activity.title() = findViewById<TextView>(R.id.textProgramGuideTitle).text.toString()

    @Test
    fun liveTvTileListsTheBackEndsChannels() {
        val token = signIn()
        val list = openList()
        val api = runBlocking { ApiClient.service.getPhpChannels("demo", token) }.results!!
        val rows = list.rows(R.id.recyclerChannels)
        // Rows appear in the same order as the back end returns the channels.
        assertEquals(api.map { it.name }, list.names())
        assertEquals(api.map { "Now: ${it.epgNowTitle}" }, rows.map { it.text(R.id.textNowTitle) })
        val badges = rows.map { r -> r.findViewById<TextView>(R.id.textHdBadge).takeIf { it.visibility == View.VISIBLE }?.text }
        // null marks a row whose quality badge is hidden.
        assertEquals(listOf("HD", null, "FHD", null, "HD", "HD", null), badges)
    }

    @Test
    fun categoryDialogAndSearchBoxFilter() {
        signIn()
        val list = openList()
        // The title shows the category name followed by the marker character.
        assertEquals("TV Category \u25bc", list.title())
        val offered = list.chooseCategory("News")
        // "All" and "Favourites" come before the back end's categories.
        assertEquals(listOf("All", "Favourites", "Entertainment", "Sports", "Movies", "For Kids", "News", "Adult"), offered)
        assertEquals("News \u25bc", list.title())
        waitFor(what = "News channels") { list.names() == listOf("City News", "World News 24 HD") }
        // The upper-case query still matches, so the search ignores case.
        list.findViewById<EditText>(R.id.editChannelSearch).setText("WORLD")
        waitFor(what = "search") { list.names() == listOf("World News 24 HD") }
    }

    @Test
    fun longPressTogglesAFavouriteKeptAcrossRestarts() {
        signIn()
        openList().row("City News").performLongClick()
        assertEquals("City News added to favourites", lastToast())

        // A new activity sees the favourite, so it is stored outside the screen's state.
        val again = openList()
        again.chooseCategory("Favourites")
        waitFor(what = "favourites") { again.names() == listOf("City News") }
        again.row("City News").performLongClick()
        assertEquals("City News removed from favourites", lastToast())
        // Removing the last favourite empties the Favourites list.
        waitFor(what = "no favourites") { again.names().isEmpty() }
    }

    @Test
    fun selectedChannelShowsItsGuideForTheSelectedDateChip() {
        val token = signIn()
        val list = openList()
        val chips = list.findViewById<LinearLayout>(R.id.layoutDateRow)
        // Twenty date chips with today at index 13 leave thirteen past days and six ahead.
        assertEquals(20, chips.childCount)
        assertEquals("Today", (chips.getChildAt(13) as TextView).text)
        assertEquals(R.drawable.bg_chip_selected, shadowOf(chips.getChildAt(13).background).createdFromResId)

        list.row("City News").performClick()
        val today = epg("2", 0, token).map { it.title }
        // The now-playing row carries a " (Now playing)" suffix, stripped here before titles are
        // compared.
        waitFor(what = "City News guide") { list.guide().map { it.substringBefore(" (Now playing)").substringBefore("|") } == today }
        val guide = list.guide()
        val now = guide.indexOfFirst { it.contains(" (Now playing)|") }
        // Exactly one programme is now playing and it offers Live.
        assertTrue(guide.toString(), now >= 0 && guide[now].endsWith("Live"))
        // Earlier programmes offer catch-up and later ones no button.
        assertTrue(guide.take(now).all { it.endsWith("|▶️  Catch up") })
        assertTrue(guide.drop(now + 1).all { it.endsWith("|") })

        chips.getChildAt(12).performClick()
        val yesterday = epg("2", -1, token)
        waitFor(what = "yesterday's guide") { list.guide() == yesterday.map { it.title + "|▶️  Catch up" } }
        // A channel without catch-up offers none, even for ended programmes.
        list.row("Sport Arena FHD").performClick()
        // Sport Arena FHD has nine programmes and no catch-up, so no row shows a button.
        waitFor(what = "Sport Arena guide") { list.guide().let { g -> g.size == 9 && g.all { it.endsWith("|") } } }
    }

    @Test
    fun theSelectedChannelStaysWhenTheListReloadsOrIsRecreated() {
        signIn()
        // The controller is kept so the same activity can be paused, resumed and recreated.
        val c = Robolectric.buildActivity(ChannelListActivity::class.java, homeTile(R.id.tileLiveTv)).setup()
        fun selectedOnceLoaded(): List<String> {
            val list = c.get()
            // Waits until loading ends and rows exist; settle then lets a second load's answer
            // arrive before the selection is read.
            waitFor(what = "channels") { list.findViewById<View>(R.id.progress).visibility == View.GONE && list.names().isNotEmpty() }
            settle()
            return list.rows(R.id.recyclerChannels)
                .filter { shadowOf(it.background).createdFromResId == R.drawable.bg_card_selected }.map { it.text(R.id.textChannelName) }
        }
        // Before any choice, the first channel is selected.
        assertEquals(listOf("Channel One HD"), selectedOnceLoaded())
        // City News's logo opens the player; back from it, the list reloads.
        c.get().row("City News").findViewById<View>(R.id.imgLogo).performClick()
        assertEquals(LiveVlcPlayerActivity::class.java.name, nextStarted(c.get()))
        // Coming back from the player runs onStart and onResume, which reload the list; the chosen
        // channel must survive the reload.
        c.pause().stop().start().resume()
        assertEquals(listOf("City News"), selectedOnceLoaded())
        // A rotation recreates the screen, whose onCreate and onResume both load the list.
        c.recreate()
        assertEquals(listOf("City News"), selectedOnceLoaded())
    }

    @Test
    fun leavingTheListWhileItLoadsShowsNoError() {
        signIn()
        // Opens the list and leaves before its answer arrives.
        openAndLeave(homeTile(R.id.tileLiveTv))
        // No toast means the load's failure or late answer was not reported as an error.
        assertEquals(null, lastToast())
    }

    @Test
    fun aSecondChannelChosenQuicklyGetsOnlyItsOwnGuide() {
        val token = signIn()
        val list = openList()
        val shown = LiveTv.changes(list.findViewById(R.id.recyclerEpgGrid))
        // Sport Arena's nine programmes are asked for, then City News's eight before they come.
        list.row("Sport Arena FHD").performClick()
        list.row("City News").performClick()
        val news = epg("2", 0, token).map { it.title }
        waitFor(what = "City News guide") { list.guide().map { it.substringBefore(" (Now playing)").substringBefore("|") } == news }
        settle()
        // A full change with nine items would mean Sport Arena's late answer had replaced City
        // News's guide.
        assertFalse(shown.toString(), 9 in shown)
    }

    @Test
    fun aLogoLoadStillPendingIsCancelledWhenItsRowGetsAChannelWithoutLogo() {
        // Channels with a logo point at a URL that stays pending, so their downloads are still
        // running when the row is rebound.
        fun channel(id: String, logo: Boolean) =
            ItvChannel(id, "Channel $id", logo = if (logo) "https://api.mediaportal.example/media/logo/pending-$id.png" else null)
        val adapter = ChannelAdapter(listOf(channel("1", true), channel("2", true)), {}, {}, {}, emptySet())
        // Row 0 first binds channel 1 with a pending logo, then setData rebinds it to channel 1
        // without one; the pending load must not land on it.
        val logo = pictureAfterRebind(adapter, R.id.imgLogo, R.drawable.ic_channel_placeholder) {
            adapter.setData(listOf(channel("1", false), channel("2", true)))
        }
        assertEquals(R.drawable.ic_channel_placeholder, shadowOf(logo.drawable).createdFromResId)
    }

    @Test
    fun sessionErrorsEndAtTheSignInScreen() {
        // Stores the login and token, then opens the list directly without Home.
        fun open(login: String, token: String): ChannelListActivity {
            AuthPrefs.setLogin(context, login)
            AuthPrefs.setUserToken(context, token)
            val intent = Intent(context, ChannelListActivity::class.java).putExtra("login", login).putExtra("category", "All")
            return Robolectric.buildActivity(ChannelListActivity::class.java, intent).setup().get()
        }
        // A token the back end does not know: error INVALID_SESSION.
        val stale = open("demo", "stale-token")
        // The back end's INVALID_SESSION error sends the user to the sign-in screen.
        waitFor(what = "INVALID_SESSION") { nextStarted(stale) == MainActivity::class.java.name }
        settle() // the answer to its second load (onCreate and onResume both load) comes too
        assertEquals("Session expired. Please log in again.", lastToast())
        // The stored forced-logout flag is set for the sign-in screen.
        assertTrue(AuthPrefs.isForcedLoggedOut(context))
        // A disabled account: HTTP 403.
        val blocked = open("blocked", "any-token")
        // Login "blocked" makes the back end answer 403 whatever the token.
        waitFor(what = "HTTP 403") { nextStarted(blocked) == MainActivity::class.java.name }
        assertEquals("You have been logged out. Please log in again.", lastToast())
        // After a 403 the stored token is cleared.
        assertEquals(null, AuthPrefs.getUserToken(context))
    }
}
