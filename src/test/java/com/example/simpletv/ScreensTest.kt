/*
 * Smoke-tests the UI layer under Robolectric. Every generated view-binding class must inflate its
 * layout against the app theme, and every activity must come up without finishing itself when it
 * is launched the way the app launches it. The second test signs in, builds Home, clicks each Home
 * tile and uses TestSupport.follow to build whichever activity the click asked for, going on into
 * the VOD tabs and search bar. The player, EPG and VOD detail screens are built from hand-made
 * Intents that carry the extras they read.
 */
package com.example.simpletv

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ContextThemeWrapper
import com.example.simpletv.TestSupport.context
import com.example.simpletv.TestSupport.follow
import com.example.simpletv.TestSupport.signIn
import com.example.simpletv.vod.VodDetailActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    @Test
    fun everyBindingInflatesItsLayout() {
        // The themed wrapper gives the layouts the attributes of the app theme while they inflate.
        val inflater = LayoutInflater.from(ContextThemeWrapper(context, R.style.Theme_SimpleTV))
        val names = listOf(
            "ActivityChannelList", "ActivityEpg", "ActivityHome", "ActivityLiveVlc", "ActivityMain",
            "ActivityPlayer", "ActivitySettings", "ActivityVodCategory", "ActivityVodDetail", "ActivityVodHome",
            "DialogCategoryPicker", "ExoCustomControls", "ItemChannel", "ItemDateChip", "ItemEpg", "ItemEpgRow",
            "ItemEpgSimple", "ItemVodCategoryChip", "ItemVodEpisode", "ItemVodGridPoster", "ItemVodPoster",
            "ItemVodRow", "RadioActivity", "RadioItemStation"
        )
        for (name in names) {
            // Bindings are found by reflection from the generated name pattern. If a layout is
            // renamed or removed, Class.forName throws and the test fails on that name.
            val cls = Class.forName("com.example.simpletv.databinding.${name}Binding")
            // inflate is a static method of the generated class, so it is invoked with a null
            // receiver.
            val binding = cls.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater)
            assertNotNull(name, cls.getMethod("getRoot").invoke(binding))
        }
    }

    /**
     * An activity counts as opened when it did not call finish() during setup and it has a content
     * root.
     */
    private fun opens(a: Activity) {
        assertFalse(a.javaClass.simpleName, a.isFinishing)
        assertNotNull(a.findViewById<View>(android.R.id.content))
    }

    @Test
    fun everyActivityOpensAsTheAppStartsIt() {
        signIn()
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent().putExtra("login", "demo")).setup().get()
        opens(home)
        for (tile in intArrayOf(R.id.tileLiveTv, R.id.tileVod, R.id.tileRadio, R.id.tileSettings)) {
            home.findViewById<View>(tile).performClick()
            // follow builds the activity from the Intent that the click recorded, so each screen
            // gets exactly the extras Home supplies.
            val screen: Activity = follow(home)
            opens(screen)
            // Only the VOD screen has sub-screens reached by clicks. Each sub-screen is built from
            // the Intent the same VOD screen recorded.
            if (tile == R.id.tileVod) {
                for (id in intArrayOf(R.id.vod_tabMovies, R.id.vod_tabSeries, R.id.vod_home_searchBar)) {
                    screen.findViewById<View>(id).performClick()
                    opens(follow(screen))
                }
            }
        }
        // One stream URL serves every player-like screen. These activities are only built, so
        // nothing here shows that the stream plays.
        val url = "https://api.mediaportal.example/media/live/1.wav"
        opens(Robolectric.buildActivity(LiveVlcPlayerActivity::class.java, Intent(context, LiveVlcPlayerActivity::class.java)
            .putExtra("channel_name", "Channel One HD").putExtra("stream_url", url)).setup().get())
        opens(Robolectric.buildActivity(PlayerActivity::class.java, Intent(context, PlayerActivity::class.java)
            .putExtra("channel_name", "Channel One HD").putExtra("stream_url", url)).setup().get())
        opens(Robolectric.buildActivity(EpgActivity::class.java, Intent(context, EpgActivity::class.java)
            .putExtra("channel_id", "1").putExtra("channel_name", "Channel One HD").putExtra("stream_url", url)).setup().get())
        opens(Robolectric.buildActivity(VodDetailActivity::class.java, Intent(context, VodDetailActivity::class.java)
            .putExtra("vod_id", 201).putExtra("vod_title", "Harbor Lights")).setup().get())
    }
}
