package com.example.simpletv

import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.example.simpletv.data.AuthPrefs

/**
 * Xử lý logout do:
 *  - LOGGED_OUT (đăng nhập trên thiết bị khác)
 *
 * Trả về true nếu đã xử lý logout (thì caller return, bỏ qua handle khác).
 */
fun AppCompatActivity.handleLogoutIfNeeded(
    errorCode: String?,
    errorMessage: String?
): Boolean {
    // Only "LOGGED_OUT" is handled. Any other code, including null, returns false with no side
    // effects.
    if (errorCode == "LOGGED_OUT") {
        Toast.makeText(
            this,
            errorMessage ?: "You have been logged out from another device.",
            Toast.LENGTH_LONG
        ).show()

        AuthPrefs.clearSession(this)
        // Marks this logout as forced, unlike the user-initiated logout, which only clears
        // credentials and token.
        AuthPrefs.setForcedLoggedOut(this, true)

        val intent = Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        startActivity(intent)
        return true
    }
    return false
}

/** Form of the call that passes the activity first. */
fun AppCompatActivity.handleLogoutIfNeeded(
    activity: AppCompatActivity,
    errorCode: String?,
    errorMessage: String?
): Boolean = activity.handleLogoutIfNeeded(errorCode, errorMessage)
