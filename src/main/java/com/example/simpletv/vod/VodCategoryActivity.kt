/*
 * Shows a grid of video-on-demand posters and, when opened as a search screen, a search box that
 * reloads the grid. onCreate reads the title, content type and optional genre from the intent
 * extras, wires the views and triggers a first load. loadVod checks the stored login and token,
 * fetches one page on a background coroutine, and switches to the main thread to update the
 * progress bar, the adapter or the logout flow. Tapping a poster hands that item's fields to the
 * detail screen through intent extras.
 */
package com.example.simpletv.vod

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.simpletv.R
import com.example.simpletv.data.ApiClient
import com.example.simpletv.data.AuthPrefs
import com.example.simpletv.data.VodItem
import com.example.simpletv.handleLogoutIfNeeded
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException

class VodCategoryActivity : AppCompatActivity() {

    companion object {
        /**
         * Intent extra keys that callers use to configure this screen; only the type and genre
         * change what gets loaded.
         */
        const val EXTRA_SCREEN_TITLE = "screen_title"
        const val EXTRA_VOD_TYPE = "vod_type"      // "movie" or "series" or "all"
        const val EXTRA_GENRE_FILTER = "genre_filter"
    }

    private lateinit var txtTitle: TextView
    private lateinit var btnBack: ImageButton
    private lateinit var searchBox: EditText
    private lateinit var recycler: RecyclerView

    lateinit var progressBar: ProgressBar

    /**
     * Created in onCreate before the first load, so the null-safe calls in loadVod find it set.
     */
    var adapter: VodPosterAdapter? = null

    private var vodType: String = "all"        // "all" / "movie" / "series"
    /**
     * Never sent to the server; it is matched case-insensitively against each fetched item's
     * genres.
     */
    var genreFilter: String? = null     // e.g. "Animation"
    private var isSearchScreen = false
    /**
     * Holds the running fetch so that the next loadVod call can cancel it first.
     */
    private var loadJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vod_category)

        val screenTitle = intent.getStringExtra(EXTRA_SCREEN_TITLE) ?: "Browse"
        vodType = intent.getStringExtra(EXTRA_VOD_TYPE) ?: "all"
        genreFilter = intent.getStringExtra(EXTRA_GENRE_FILTER)
        // Search mode depends only on the title text, so a title of "search" also turns it on.
        isSearchScreen = screenTitle.equals("Search", ignoreCase = true)

        // bind views
        txtTitle = findViewById(R.id.vod_cat_txtTitle)
        btnBack = findViewById(R.id.vod_cat_btnBack)
        searchBox = findViewById(R.id.vod_cat_searchBox)
        recycler = findViewById(R.id.vod_cat_recycler)
        progressBar = findViewById(R.id.vod_cat_progress)

        txtTitle.text = screenTitle

        btnBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        // RecyclerView setup (4 columns)
        recycler.layoutManager = GridLayoutManager(this, 4)
        // Starts with an empty list, which setItems replaces once a load succeeds.
        adapter = VodPosterAdapter(emptyList()) { item ->
            openVodDetail(item)
        }
        recycler.adapter = adapter

        if (isSearchScreen) {
            // show & wire search box
            searchBox.visibility = View.VISIBLE
            // Any vodType other than "movie" or "series", including "all", gets the combined hint.
            searchBox.hint = when (vodType) {
                "movie" -> "Search movies"
                "series" -> "Search TV shows"
                else -> "Search movies & TV shows"
            }

            // Handles both the keyboard's search action and a hardware Enter key press. Returning
            // true consumes the event; other actions fall through to the default handling.
            searchBox.setOnEditorActionListener { _, actionId, event ->
                val isEnterKey = (event?.keyCode == KeyEvent.KEYCODE_ENTER &&
                        event.action == KeyEvent.ACTION_DOWN)
                if (actionId == EditorInfo.IME_ACTION_SEARCH || isEnterKey) {
                    val q = searchBox.text.toString().trim()
                    searchBox.clearFocus()
                    val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(searchBox.windowToken, 0)
                    // A blank query becomes null, which requests the same unfiltered list as the
                    // initial load.
                    loadVod(if (q.isBlank()) null else q)
                    true
                } else {
                    false
                }
            }
        } else {
            // normal category: no search box
            searchBox.visibility = View.GONE
        }

        // initial load
        loadVod(query = null)
    }

    private fun loadVod(query: String?) {
        // Shown before the coroutine starts; every path that finishes on the main thread hides it
        // again.
        progressBar.visibility = View.VISIBLE

        // A new search replaces the load still running; the cancelled one touches no view.
        loadJob?.cancel()
        loadJob = lifecycleScope.launch(Dispatchers.IO) {
            try {
                // The intent's "login" extra is used only when AuthPrefs returns null. The token
                // has no fallback and becomes empty if missing.
                val login = AuthPrefs.getLogin(this@VodCategoryActivity)
                    ?: intent.getStringExtra("login").orEmpty()
                val userToken = AuthPrefs.getUserToken(this@VodCategoryActivity).orEmpty()

                // If either credential is missing, no request is made and the logout handler runs
                // instead.
                if (login.isEmpty() || userToken.isEmpty()) {
                    withContext(Dispatchers.Main) {
                        progressBar.visibility = View.GONE
                        handleLogoutIfNeeded(
                            this@VodCategoryActivity,
                            "LOGGED_OUT",
                            "Session expired. Please log in again."
                        )
                    }
                    return@launch
                }

                // Requests a single page of at most 120 items starting at offset 0, so the genre
                // filter below only sees that page.
                val resp = ApiClient.service.getVodList(
                    type = vodType,
                    limit = 120,
                    offset = 0,
                    query = query,
                    login = login,
                    userToken = userToken
                )

                withContext(Dispatchers.Main) {
                    progressBar.visibility = View.GONE

                    // stop here if the response says the session is gone
                    if (handleLogoutIfNeeded(this@VodCategoryActivity, resp.errorCode, resp.error)) {
                        return@withContext
                    }

                    val items = resp.results

                    // Needs both an "OK" status and a non-null results list; otherwise the
                    // server's error text, or "Unknown error", is shown in a toast.
                    if (resp.status == "OK" && items != null) {
                        val filtered = if (genreFilter == null) {
                            items
                        } else {
                            val gf = genreFilter!!.lowercase()
                            // Example: with filter "animation", an item whose genres are ["Drama",
                            // "Animation"] is kept, while an item with null genres is dropped.
                            items.filter { v ->
                                v.genres?.any { g -> g.equals(gf, ignoreCase = true) } == true
                            }
                        }
                        adapter?.setItems(filtered)
                    } else {
                        Toast.makeText(
                            this@VodCategoryActivity,
                            "Failed to load VOD: ${resp.error ?: "Unknown error"}",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    progressBar.visibility = View.GONE

                    // HTTP 401/403 means the session is no longer valid
                    if (e is HttpException && (e.code() == 401 || e.code() == 403)) {
                        handleLogoutIfNeeded(
                            this@VodCategoryActivity,
                            errorCode = "LOGGED_OUT",
                            errorMessage = "You have been logged out. Please log in again."
                        )
                        return@withContext
                    }

                    Toast.makeText(
                        this@VodCategoryActivity,
                        "Error loading VOD: ${e.localizedMessage ?: "Unknown error"}",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    /**
     * Null fields are sent as 0, "" or 0.0, and only the first genre goes to the detail screen.
     */
    private fun openVodDetail(item: VodItem) {
        val i = Intent(this, VodDetailActivity::class.java).apply {
            putExtra("vod_id", item.id)
            putExtra("vod_title", item.title)
            putExtra("vod_poster", item.poster)
            putExtra("vod_year", item.year ?: 0)
            putExtra("vod_duration", item.duration ?: "")
            putExtra("vod_genre", item.genres?.firstOrNull() ?: "")
            putExtra("vod_rating_imdb", item.rating_imdb ?: 0.0)
        }
        startActivity(i)
    }
}
