/*
 * Exercises the sign-in screen and the session that AuthPrefs keeps, against the back end. It
 * covers form sign-in, refusal messages, the password eye icon, automatic sign-in from remembered
 * credentials, logout, and being pushed out by a sign-in on another device. launch builds
 * MainActivity from the package's launcher Intent, as the system starts the app, and type fills
 * the form and presses the button. Answers come back on other threads, so most checks wait on
 * nextStarted or a toast. Many tests first seed AuthPrefs or a back-end session with
 * TestSupport.signIn.
 */
package com.example.simpletv

import android.os.SystemClock
import android.text.method.PasswordTransformationMethod
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.example.simpletv.TestSupport.context
import com.example.simpletv.TestSupport.lastToast
import com.example.simpletv.TestSupport.nextStarted
import com.example.simpletv.TestSupport.openAndLeave
import com.example.simpletv.TestSupport.signIn
import com.example.simpletv.TestSupport.waitFor
import com.example.simpletv.TestSupport.withHttpLog
import com.example.simpletv.data.ApiClient
import com.example.simpletv.data.AuthPrefs
import com.example.simpletv.data.PhpAuthClient
import com.example.simpletv.data.PhpAuthRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private fun launch(): MainActivity {
        // This is the launcher Intent the system starts the app with, so MainActivity sees the
        // same action and categories as on a real launch.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    private fun MainActivity.type(login: String, password: String, remember: Boolean = false) {
        findViewById<EditText>(R.id.editUsername).setText(login)
        findViewById<EditText>(R.id.editPassword).setText(password)
        // remember sets the checkbox before the click, so the sign-in records whether to keep the
        // credentials.
        findViewById<CheckBox>(R.id.checkRemember).isChecked = remember
        findViewById<Button>(R.id.btnLogin).performClick()
    }

    @Test
    fun launcherShowsSignInForm() {
        val a = launch()
        for (id in intArrayOf(R.id.editUsername, R.id.editPassword, R.id.btnLogin, R.id.checkRemember)) {
            assertEquals(View.VISIBLE, a.findViewById<View>(id).visibility)
        }
    }

    @Test
    fun signInOpensHomeAndStoresTheServersToken() {
        val a = launch()
        a.type("alice", "alice2024", remember = true)
        // Sign-in completes off the main thread, so the test runs the main looper until Home has
        // been requested.
        waitFor(what = "Home") { nextStarted(a) == HomeActivity::class.java.name }
        // !! fails the test if no token was stored.
        val token = AuthPrefs.getUserToken(context)!!
        assertEquals("alice", AuthPrefs.getLogin(context))
        assertEquals("alice2024", AuthPrefs.getPassword(context))
        assertTrue(AuthPrefs.getSaveLogin(context))
        // The stored token is the live one: the back end accepts it.
        assertEquals("OK", runBlocking { ApiClient.service.getPhpChannels("alice", token) }.status)
    }

    @Test
    fun refusalsAndEmptyFieldsShowTheirMessages() {
        val a = launch()
        // An empty password is refused without waiting: the toast is already there and the button
        // stays enabled.
        a.type("demo", "")
        assertEquals("Enter username and password", lastToast())
        assertTrue(a.findViewById<Button>(R.id.btnLogin).isEnabled)
        a.type("demo", "wrong")
        // Each refusal reason from the back end maps to its own toast text. They are checked in
        // turn on the same open screen.
        waitFor(what = "refusal") { lastToast() == "Incorrect password" }
        a.type("nobody", "x")
        waitFor(what = "unknown user") { lastToast() == "User not found" }
        a.type("blocked", "blocked123")
        waitFor(what = "disabled") { lastToast() == "Account disabled" }
        // None of the refused attempts stores a token.
        assertNull(AuthPrefs.getUserToken(context))
    }

    @Test
    fun eyeIconTogglesPasswordVisibility() {
        val field = launch().findViewById<EditText>(R.id.editPassword)
        // Index 2 of compoundDrawables is the right-hand drawable, the eye icon.
        val eyeOff = field.compoundDrawables[2]
        assertNotNull(eyeOff)
        val now = SystemClock.uptimeMillis()
        // The ACTION_UP lands one pixel left of the field's right coordinate, on the eye. The same
        // event is dispatched twice, to show the password and then hide it again.
        val tap = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, field.right.toFloat() - 1, 1f, 0)
        field.dispatchTouchEvent(tap)
        // A shown password has no transformation method, and the icon is swapped for a different
        // drawable.
        assertNull(field.transformationMethod)
        assertTrue(field.compoundDrawables[2] !== eyeOff)
        field.dispatchTouchEvent(tap)
        assertTrue(field.transformationMethod is PasswordTransformationMethod)
    }

    @Test
    fun rememberedCredentialsSignInByThemselvesUnlessForcedOut() {
        // Seeds the state of a user who chose to be remembered: a back-end session, saved
        // credentials and the remember flag.
        signIn("demo", "demo123")
        AuthPrefs.saveCredentials(context, "demo", "demo123")
        AuthPrefs.setSaveLogin(context, true)
        val a = launch()
        waitFor(what = "auto sign-in") { nextStarted(a) == HomeActivity::class.java.name }

        // The forced-logout flag must stop auto sign-in even while credentials are saved.
        AuthPrefs.setForcedLoggedOut(context, true)
        val b = launch()
        // Proving that nothing happened needs time. The sleep lets any request return, and waitFor
        // { true } runs the main looper once to deliver it.
        Thread.sleep(500)
        waitFor { true }
        assertNull(nextStarted(b))
        // The saved login is still filled into the form.
        assertEquals("demo", b.findViewById<EditText>(R.id.editUsername).text.toString())
    }

    @Test
    fun leavingTheScreenDuringAutoSignInKeepsTheSession() {
        val token = signIn("demo", "demo123")
        AuthPrefs.saveCredentials(context, "demo", "demo123")
        AuthPrefs.setSaveLogin(context, true)
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        // Closed (back or rotation) while its request is under way: the request is cancelled.
        openAndLeave(intent)
        // Cancelling the request leaves the stored session as it was: the same token, no forced
        // flag and no toast.
        assertEquals(token, AuthPrefs.getUserToken(context))
        assertFalse(AuthPrefs.isForcedLoggedOut(context))
        assertNull(lastToast())
    }

    @Test
    fun refusedAutoSignInClearsTheSessionAndSetsTheForcedFlag() {
        // Saved credentials that the back end now refuses, together with a stored token, make the
        // auto sign-in fail on launch.
        AuthPrefs.saveCredentials(context, "demo", "changed-password")
        AuthPrefs.setSaveLogin(context, true)
        AuthPrefs.setUserToken(context, "stale")
        launch()
        waitFor(what = "refusal") { lastToast() == "Incorrect password" }
        assertNull(AuthPrefs.getUserToken(context))
        // A refused auto sign-in both drops the token and sets the flag. Because of the flag, a
        // later launch shows the form, as the remembered-credentials test checks.
        assertTrue(AuthPrefs.isForcedLoggedOut(context))
    }

    @Test
    fun logoutFromHomeEndsTheSessionOnTheBackEnd() {
        val token = signIn("demo", "demo123")
        AuthPrefs.saveCredentials(context, "demo", "demo123")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The HTTP log is captured only around the logout, so lines from the earlier sign-in
        // requests are left out.
        withHttpLog { log ->
            home.findViewById<View>(R.id.btnLogoutHome).performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            waitFor(what = "sign-in screen") { nextStarted(home) == MainActivity::class.java.name }
            // The app's HTTP log shows the form it sent, but neither the login nor the token.
            assertTrue(log().toString(), log().any { it == "login=██&user_token=██" })
            // Any logged line that holds the raw token or the login fails the test, and the
            // failure message lists the whole log.
            assertFalse(log().toString(), log().any { token in it || "login=demo" in it })
        }
        assertNull(AuthPrefs.getUserToken(context))
        assertNull(AuthPrefs.getPassword(context))
        // The back end no longer accepts the old token, so the logout also ended the session on
        // the server.
        assertEquals("INVALID_SESSION", runBlocking { ApiClient.service.getPhpChannels("demo", token) }.error)
    }

    @Test
    fun signInElsewhereForcesThisDeviceOut() {
        signIn("demo", "demo123")
        // Another device signs in to the same account: the first answer ends this session.
        runBlocking {
            // The refusal carries the reason already_logged_in, and the repeated request is
            // accepted.
            assertEquals("already_logged_in", PhpAuthClient.service.auth(PhpAuthRequest("demo", "demo123")).reason)
            assertTrue(PhpAuthClient.service.auth(PhpAuthRequest("demo", "demo123")).ok)
        }
        // The channel list is built with the extras Home would pass, and its first request meets
        // the ended session.
        val intent = android.content.Intent(context, ChannelListActivity::class.java)
            .putExtra("login", "demo").putExtra("category", "All")
        val list = Robolectric.buildActivity(ChannelListActivity::class.java, intent).setup().get()
        waitFor(what = "forced logout") { nextStarted(list) == MainActivity::class.java.name }
        assertTrue(AuthPrefs.isForcedLoggedOut(context))
        assertNull(AuthPrefs.getUserToken(context))
        // Being forced out also clears the remember flag, so no auto sign-in follows.
        assertFalse(AuthPrefs.getSaveLogin(context))
    }
}
