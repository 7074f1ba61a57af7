/*
 * Shared helpers for the Robolectric tests. The app runs with its own back-end clients, so answers
 * arrive on background threads and are delivered only when the paused main looper runs. waitFor
 * and settle drive that looper. signIn creates a back-end session directly and stores it as the
 * app would. follow, homeTile and openAndLeave build activities from Intents that earlier screens
 * recorded. rowOf and showList force RecyclerView rows to bind, and withHttpLog taps the logger
 * that OkHttp's logging interceptor writes to.
 */
package com.example.simpletv

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.simpletv.data.AuthPrefs
import com.example.simpletv.data.PhpAuthClient
import com.example.simpletv.data.PhpAuthRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger

/** Test helpers: the app talks to stubs/backend, so results arrive on other threads. */
object TestSupport {
    /**
     * This is a getter, read anew on every access, so each test sees the application Robolectric
     * created for it.
     */
    val context get() = RuntimeEnvironment.getApplication()

    /** Runs the main looper until [done] holds, for at most [ms] milliseconds. */
    fun waitFor(ms: Long = 15000, what: String = "condition", done: () -> Boolean) {
        // The deadline uses wall-clock time because the background work runs in real time. The
        // default 15000 ms leaves room for network answers, and the condition is checked about
        // every 20 ms.
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            // Idling the main looper runs any posted results before done is checked, so done never
            // looks at state that has not yet been delivered.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        // fail throws, so on timeout the test ends here with the name of the condition.
        fail("timed out waiting for $what")
    }

    /** Signs [login] in on the back end as the sign-in screen does and stores the session. */
    fun signIn(login: String = "demo", password: String = "demo123"): String = runBlocking {
        // The first try sends the token stored so far. A refusal with already_logged_in is
        // answered by asking again without a token.
        var resp = PhpAuthClient.service.auth(PhpAuthRequest(login, password, AuthPrefs.getUserToken(context)))
        if (resp.reason == "already_logged_in") resp = PhpAuthClient.service.auth(PhpAuthRequest(login, password))
        // !! turns a refused sign-in, such as a bad password or an unknown user, into an exception
        // here.
        val token = resp.user_token!!
        AuthPrefs.setLogin(context, login)
        AuthPrefs.setUserToken(context, token)
        token
    }

    /** Starts the activity that [from] asked for, with the Intent it built. */
    fun <T : Activity> follow(from: Activity): T {
        // Reading nextStartedActivity removes the recorded Intent, so a second follow from the
        // same activity needs a new start.
        val intent: Intent = shadowOf(from).nextStartedActivity ?: error("no activity started")
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** The Intent that a tap on Home's tile [id] starts. */
    fun homeTile(id: Int): Intent {
        // A new Home is built on every call, so the Intent carries exactly what Home puts there
        // for the stored session.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(id).performClick()
        return shadowOf(home).nextStartedActivity
    }

    /** Starts the activity of [intent] and closes it again (back or rotation) before its first answers come. */
    fun openAndLeave(intent: Intent) {
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).create().destroy()
        settle()
    }

    /** Lays [list] out large enough for every row to be bound, and returns row [pos]. */
    fun rowOf(list: RecyclerView, pos: Int): View {
        // A 4000-pixel exact square lets the list lay out many rows at once. A row beyond that
        // space is not bound, and the !! below throws.
        val spec = View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY)
        list.measure(spec, spec)
        list.layout(0, 0, 4000, 4000)
        return list.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /** Runs [block] with a view of the lines that the app's HTTP log (okhttp's logging interceptor) writes meanwhile. */
    fun <T> withHttpLog(block: (lines: () -> List<String>) -> T): T {
        val log = mutableListOf<String>()
        // This is a java.util.logging Handler. publish can run on OkHttp's threads, which is why
        // every access to log holds its lock.
        val tap = object : Handler() {
            override fun publish(r: LogRecord) { synchronized(log) { log += r.message } }
            override fun flush() {}
            override fun close() {}
        }
        // The handler is added to the okhttp3.OkHttpClient logger and removed in finally, so it
        // never outlives block, even when an assertion throws.
        val logger = Logger.getLogger("okhttp3.OkHttpClient").apply { addHandler(tap) }
        try {
            // block gets a function instead of the list, so each call takes a fresh snapshot under
            // the lock.
            return block { synchronized(log) { log.toList() } }
        } finally {
            logger.removeHandler(tap)
        }
    }

    /** Shows [adapter] in a list on a screen of its own, once every row is bound. */
    fun showList(adapter: RecyclerView.Adapter<*>): RecyclerView {
        // A plain Activity hosts the list, so none of the app's screens take part.
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        val rv = RecyclerView(screen).apply { layoutManager = LinearLayoutManager(screen); this.adapter = adapter }
        screen.setContentView(rv)
        // Rows count as bound when the list has one child per item. A list longer than the screen
        // can show would never reach that count and would time out.
        waitFor(what = "rows") { rv.childCount == adapter.itemCount }
        return rv
    }

    /**
     * Shows [adapter], whose two rows load their pictures from the back end, then at once [rebind]s
     * it so that row 0 has no picture. Returns row 0's image once row 1's picture has come, and a
     * load left pending for row 0 with it.
     */
    fun pictureAfterRebind(adapter: RecyclerView.Adapter<*>, imageId: Int, placeholder: Int, rebind: () -> Unit): ImageView {
        val rv = showList(adapter)
        // rebind runs before any picture load has finished, so row 0's load is still pending while
        // that row is bound again.
        rebind()
        val first = rowOf(rv, 0).findViewById<ImageView>(imageId)
        val second = rowOf(rv, 1).findViewById<ImageView>(imageId)
        // Row 1's picture arriving shows that loads have had time to finish. A drawable made from
        // any resource other than the placeholder counts as loaded.
        waitFor(what = "row 1's picture") { second.drawable?.let { shadowOf(it).createdFromResId != placeholder } == true }
        // settle gives row 0's stale load time to arrive and run, so the returned image shows
        // whether that load overwrote the placeholder.
        settle()
        return first
    }

    /** Gives answers still under way from the back end time to come, and runs them. */
    fun settle() {
        // The wait is a fixed 300 ms followed by one idle, so answers that come later than that
        // are not covered.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * This reads and removes the next recorded start. Polled inside waitFor, it also discards any
     * Intent that is not the expected one.
     */
    fun nextStarted(from: Activity): String? = shadowOf(from).nextStartedActivity?.component?.className

    /**
     * Returns null when no toast has been shown in this test.
     */
    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()
}
