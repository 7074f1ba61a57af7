/*
 * Serves as the home menu that forwards the user's login to the live TV, VOD and radio screens and
 * handles sign-out. The login arrives as an intent extra and is copied into each outgoing intent,
 * and live TV also gets the category "All". Logging out asks for confirmation, calls the server
 * logout off the main thread, clears the stored credentials and token, then restarts MainActivity
 * in a fresh task. On each resume the activity re-reads the stored login and token; if either is
 * missing, it hands off to handleLogoutIfNeeded with the LOGGED_OUT code, which clears the
 * session, marks a forced logout and returns to MainActivity.
 */
package com.example.simpletv

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.example.simpletv.data.ApiClient
import com.example.simpletv.data.AuthPrefs
import com.example.simpletv.radio.RadioActivity
import com.example.simpletv.vod.VodHomeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)

        // A missing extra becomes an empty string, so every destination screen still receives a
        // non-null login.
        val login = intent.getStringExtra("login") ?: ""

        val tileLiveTv = findViewById<View>(R.id.tileLiveTv)
        val tileVod   = findViewById<View>(R.id.tileVod)
        val tileRadio = findViewById<View>(R.id.tileRadio)
        val tileSettings = findViewById<View>(R.id.tileSettings)
        val btnLogout = findViewById<Button>(R.id.btnLogoutHome)

        // LIVE TV -> mở ChannelListActivity với thể loại "All"
        tileLiveTv.setOnClickListener {
            val intent = Intent(this, ChannelListActivity::class.java)
            intent.putExtra("login", login)
            intent.putExtra("category", "All")
            startActivity(intent)
        }
        tileVod.setOnClickListener {
            val i = Intent(this, VodHomeActivity::class.java)
            i.putExtra("login", login)
            startActivity(i)
        }
        tileRadio.setOnClickListener {
            val intent = Intent(this, RadioActivity::class.java)
            intent.putExtra("login", login)
            startActivity(intent)
        }
        tileSettings.setOnClickListener {
            startActivity(Intent(this, SettingsActivity::class.java))
        }

        btnLogout.setOnClickListener {
            AlertDialog.Builder(this)
                .setTitle("Logout")
                .setMessage("Do you really want to log out?")
                .setPositiveButton("Yes") { _, _ ->
                    // Lấy login + token từ AuthPrefs (nếu login null thì lấy từ intent)
                    val ctx = this
                    // For example, with no stored login and "abc" in the intent, "abc" is used. A
                    // missing token becomes empty, and an empty login or token below skips the
                    // server call while local data is still cleared.
                    val storedLogin = AuthPrefs.getLogin(ctx) ?: login
                    val token      = AuthPrefs.getUserToken(ctx) ?: ""

                    // lifecycleScope runs on the main thread, so only the network request is moved
                    // to IO; clearing the prefs and starting the activity stay on main.
                    lifecycleScope.launch {
                        // Gọi API logout
                        if (storedLogin.isNotEmpty() && token.isNotEmpty()) {
                            try {
                                // withContext suspends until the request returns or throws, so
                                // local credentials are cleared only after the server call has
                                // finished or failed.
                                withContext(Dispatchers.IO) {
                                    ApiClient.service.logoutUser(storedLogin, token)
                                }
                            } catch (e: Exception) {
                                // Bỏ qua lỗi, vẫn xoá session
                            }
                        }

                        // Xoá session & token ở local
                        AuthPrefs.clearCredentials(ctx)
                        AuthPrefs.clearUserToken(ctx)

                        // Về MainActivity
                        val intent = Intent(ctx, MainActivity::class.java).apply {
                            // NEW_TASK together with CLEAR_TASK drops this activity and the rest
                            // of the old task, so Back cannot return to the home screen after
                            // logout; finish() then ends this instance directly.
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        }
                        startActivity(intent)
                        finish()
                    }
                }
                .setNegativeButton("No", null)
                .show()
        }

    }


    override fun onResume() {
        super.onResume()

        // orEmpty turns a null pref into an empty string, so one emptiness check covers both
        // missing and blank values.
        val storedLogin = AuthPrefs.getLogin(this).orEmpty()
        val token       = AuthPrefs.getUserToken(this).orEmpty()

        // Nếu không có login/token -> coi như bị logout, quay về MainActivity
        if (storedLogin.isEmpty() || token.isEmpty()) {
            // The LOGGED_OUT code makes the extension show this message, clear the session, set
            // the forced-logout flag and restart MainActivity with a cleared task. Its boolean
            // result is not used here.
            handleLogoutIfNeeded(
                "LOGGED_OUT",
                "You have been logged out. Please sign in again."
            )
        }
    }


    private fun showCategoryDialog(login: String) {
        val dialogView = layoutInflater.inflate(R.layout.dialog_category_picker, null)
        val dialog = AlertDialog.Builder(this, R.style.Theme_SimpleTV_CategoryDialog)
            .setView(dialogView)
            .create()

        dialogView.findViewById<TextView>(R.id.catAll).setOnClickListener {
            goToCategory(this, dialog, login, "All")
        }
        dialogView.findViewById<TextView>(R.id.catEntertainment).setOnClickListener {
            goToCategory(this, dialog, login, "Entertainment")
        }
        dialogView.findViewById<TextView>(R.id.catForKids).setOnClickListener {
            goToCategory(this, dialog, login, "For Kids")
        }
        dialogView.findViewById<TextView>(R.id.catMovies).setOnClickListener {
            goToCategory(this, dialog, login, "Movies")
        }
        dialogView.findViewById<TextView>(R.id.catNews).setOnClickListener {
            goToCategory(this, dialog, login, "News")
        }
        dialogView.findViewById<TextView>(R.id.catMusic).setOnClickListener {
            goToCategory(this, dialog, login, "Music")
        }
        dialogView.findViewById<TextView>(R.id.catSports).setOnClickListener {
            goToCategory(this, dialog, login, "Sports")
        }
        dialogView.findViewById<TextView>(R.id.catUSATV).setOnClickListener {
            goToCategory(this, dialog, login, "USA TV")
        }
        dialogView.findViewById<TextView>(R.id.catAdult).setOnClickListener {
            goToCategory(this, dialog, login, "Adult")
        }

        dialog.show()
    }


    private fun goToCategory(
        activity: HomeActivity,
        dialog: AlertDialog,
        login: String,
        category: String
    ) {
        // The chosen category string becomes the "category" extra for ChannelListActivity. The
        // dialog is dismissed after the start call.
        val i = Intent(activity, ChannelListActivity::class.java).apply {
            putExtra("login", login)
            putExtra("category", category)
        }
        activity.startActivity(i)
        dialog.dismiss()
    }
}
