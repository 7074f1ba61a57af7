/*
 * Runs the login screen: it binds the views, restores stored credentials from AuthPrefs and may
 * start an automatic sign-in, or waits for the button. authenticate sends the username, password
 * and stored token through PhpAuthClient on the IO dispatcher. It then either saves the result and
 * opens HomeActivity, or shows why login failed. AuthPrefs carries state between launches, chiefly
 * the remember flag and the forced-logged-out flag, which together decide whether the next launch
 * signs in by itself.
 */
package com.example.simpletv

import android.content.Intent
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.example.simpletv.data.AuthPrefs
import com.example.simpletv.data.PhpAuthClient
import com.example.simpletv.data.PhpAuthRequest
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainActivity : AppCompatActivity() {

    private lateinit var editUsername: EditText
    private lateinit var editPassword: EditText
    private lateinit var btnLogin: Button
    private lateinit var progressBar: ProgressBar
    private lateinit var checkRemember: CheckBox
    /**
     * Starts false to match the masking transformation that setupPasswordToggle sets first.
     */
    private var isPasswordVisible = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the theme is in place before the layout is inflated.
        setTheme(R.style.Theme_SimpleTV)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        editUsername = findViewById(R.id.editUsername)
        editPassword = findViewById(R.id.editPassword)
        btnLogin = findViewById(R.id.btnLogin)
        progressBar = findViewById(R.id.progressBar)
        checkRemember = findViewById(R.id.checkRemember)

        // Must run after the views are bound, since it uses editPassword.
        setupPasswordToggle()

        val savedLogin = AuthPrefs.getLogin(this)
        val savedPassword = AuthPrefs.getPassword(this)
        val shouldRemember  = AuthPrefs.getSaveLogin(this)
        val forcedLoggedOut = AuthPrefs.isForcedLoggedOut(this)

        // Fields are filled only when the remember flag is on and both stored values are
        // non-empty; a saved login with an empty password leaves the fields blank and sends
        // nothing.
        if (shouldRemember && !savedLogin.isNullOrEmpty() && !savedPassword.isNullOrEmpty()) {
            editUsername.setText(savedLogin)
            editPassword.setText(savedPassword)
            checkRemember.isChecked = true

            // After a failed automatic attempt the fields are still filled, but no request is sent
            // until the user presses the button; a later success clears this flag.
            if (!forcedLoggedOut) {
                authenticate(savedLogin, savedPassword, isAutoLogin = true)
            }
        }


        btnLogin.setOnClickListener {
            val username = editUsername.text.toString().trim()
            // Both values are trimmed, so a whitespace-only entry counts as empty, and spaces
            // around the password are not sent.
            val password = editPassword.text.toString().trim()

            if (username.isEmpty() || password.isEmpty()) {
                Toast.makeText(this, "Enter username and password", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            authenticate(username, password, isAutoLogin = false)
        }
    }

    private fun setupPasswordToggle() {
        editPassword.transformationMethod = PasswordTransformationMethod.getInstance()

        val eyeOffIcon = ContextCompat.getDrawable(this, R.drawable.ic_eye_off)
        val eyeOnIcon = ContextCompat.getDrawable(this, R.drawable.ic_eye_on)

        editPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, eyeOffIcon, null)

        editPassword.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // compoundDrawables is ordered start, top, end, bottom, so index 2 is the eye
                // icon.
                val drawableEnd = editPassword.compoundDrawables[2]
                // A tap counts as hitting the icon when its X is at or past right minus icon width
                // minus end padding; with right 1000, a 48-wide icon and padding 16, that means X
                // of 936 or more.
                if (drawableEnd != null &&
                    event.rawX >= (editPassword.right - drawableEnd.bounds.width() - editPassword.paddingEnd)
                ) {
                    isPasswordVisible = !isPasswordVisible
                    // Taken before the transformation changes, so the cursor can be put back at
                    // the end afterwards.
                    val selectionEnd = editPassword.text?.length ?: 0

                    if (isPasswordVisible) {
                        editPassword.transformationMethod = null
                        editPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, eyeOnIcon, null)
                    } else {
                        editPassword.transformationMethod = PasswordTransformationMethod.getInstance()
                        editPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, eyeOffIcon, null)
                    }

                    editPassword.setSelection(selectionEnd)
                    // Returning true consumes the icon tap; every other touch returns false and
                    // reaches the field's normal handling.
                    return@setOnTouchListener true
                }
            }
            false
        }
    }

    /**
     * Shows progress and disables the button so a second request cannot start while one is in
     * flight; the coroutine is bound to lifecycleScope.
     */
    private fun authenticate(username: String, password: String, isAutoLogin: Boolean) {
        progressBar.visibility = View.VISIBLE
        btnLogin.isEnabled = false

        lifecycleScope.launch {
            try {
                // The stored token goes out with the credentials and is read before the switch to
                // IO.
                val currentToken = AuthPrefs.getUserToken(this@MainActivity)

                val response = withContext(Dispatchers.IO) {
                    PhpAuthClient.service.auth(
                        PhpAuthRequest(
                            username,
                            password,
                            currentToken
                        )
                    )
                }

                // Reset before branching, so the screen is usable again whatever the answer.
                progressBar.visibility = View.GONE
                btnLogin.isEnabled = true

                // Both conditions are needed; ok with any status other than "active" takes the
                // failure branch.
                if (response.ok && response.status == "active") {
                    // The remember choice is recorded only on a manual login; auto-login leaves
                    // stored credentials and the flag untouched.
                    if (!isAutoLogin) {
                        if (checkRemember.isChecked) {
                            AuthPrefs.saveCredentials(this@MainActivity, username, password)
                            AuthPrefs.setSaveLogin(this@MainActivity, true)
                        } else {
                            AuthPrefs.clearCredentials(this@MainActivity)
                            AuthPrefs.setSaveLogin(this@MainActivity, false)
                        }
                    }

                    AuthPrefs.setLogin(this@MainActivity, username)

                    // A missing token in the reply keeps the previously stored one.
                    response.user_token?.let { serverToken ->
                        AuthPrefs.setUserToken(this@MainActivity, serverToken)
                    }

                    // Cleared so the next launch may auto-login again.
                    AuthPrefs.setForcedLoggedOut(this@MainActivity, false)

                    if (!isAutoLogin) {
                        Toast.makeText(
                            this@MainActivity,
                            "Welcome ${response.login ?: username}",
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    val home = Intent(this@MainActivity, HomeActivity::class.java)
                    home.putExtra("login", username)
                    // Clearing the task removes this screen from the back stack, so Back from home
                    // does not return here.
                    home.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(home)
                } else {
                    // A rejected auto-login sets the forced flag, so the next launch does not
                    // retry the same saved credentials by itself; a rejected manual login changes
                    // no stored state.
                    if (isAutoLogin) {
                        AuthPrefs.clearSession(this@MainActivity)
                        AuthPrefs.setForcedLoggedOut(this@MainActivity, true)
                    }

                    val reason = response.reason
                    // Known reason codes get fixed messages; any other code is shown as is, and a
                    // null reason yields "Login failed: unknown error".
                    val displayMsg = when (reason) {
                        "already_logged_in" -> "You are already logged in on another device. Try again."
                        "disabled" -> "Account disabled"
                        "bad_password" -> "Incorrect password"
                        "missing_fields" -> "Missing login or password"
                        "not_found" -> "User not found"
                        else -> "Login failed: ${reason ?: "unknown error"}"
                    }

                    Toast.makeText(this@MainActivity, displayMsg, Toast.LENGTH_LONG).show()
                }

            } catch (e: CancellationException) {
                // The screen is gone (rotation or back): no answer came, so nothing is cleared.
                throw e
            } catch (e: Exception) {
                // Mirrors the rejection path, so a network failure during auto-login also blocks
                // the next automatic attempt.
                progressBar.visibility = View.GONE
                btnLogin.isEnabled = true

                if (isAutoLogin) {
                    AuthPrefs.clearSession(this@MainActivity)
                    AuthPrefs.setForcedLoggedOut(this@MainActivity, true)
                }

                Toast.makeText(
                    this@MainActivity,
                    "Network error: ${e.localizedMessage ?: "unknown"}",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }
}
