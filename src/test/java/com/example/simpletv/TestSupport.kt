package com.example.simpletv

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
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

/** Test helpers: the app talks to stubs/backend, so results arrive on other threads. */
object TestSupport {
    val context get() = RuntimeEnvironment.getApplication()

    /** Runs the main looper until [done] holds, for at most [ms] milliseconds. */
    fun waitFor(ms: Long = 15000, what: String = "condition", done: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    /** Signs [login] in on the back end as the sign-in screen does and stores the session. */
    fun signIn(login: String = "demo", password: String = "demo123"): String = runBlocking {
        var resp = PhpAuthClient.service.auth(PhpAuthRequest(login, password, AuthPrefs.getUserToken(context)))
        if (resp.reason == "already_logged_in") resp = PhpAuthClient.service.auth(PhpAuthRequest(login, password))
        val token = resp.user_token!!
        AuthPrefs.setLogin(context, login)
        AuthPrefs.setUserToken(context, token)
        token
    }

    /** Starts the activity that [from] asked for, with the Intent it built. */
    fun <T : Activity> follow(from: Activity): T {
        val intent: Intent = shadowOf(from).nextStartedActivity ?: error("no activity started")
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Lays [list] out large enough for every row to be bound, and returns row [pos]. */
    fun rowOf(list: RecyclerView, pos: Int): View {
        val spec = View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY)
        list.measure(spec, spec)
        list.layout(0, 0, 4000, 4000)
        return list.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    fun nextStarted(from: Activity): String? = shadowOf(from).nextStartedActivity?.component?.className

    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()
}
