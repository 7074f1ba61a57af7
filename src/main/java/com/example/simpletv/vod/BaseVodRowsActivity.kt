/*
 * Shows a video-on-demand home screen with a hero banner and eight horizontal poster rows: one
 * unfiltered row and seven genre rows, all cut from a single list fetched for the subclass's
 * vodType. onCreate binds views, stores any incoming login, wires the tabs, builds empty rows with
 * adapters, then starts loadVod. loadVod fills allItems from a per-type companion cache or from
 * the API on an IO coroutine, then switches to Main so buildRows can hand each row its slice. Rows
 * are matched to adapters by RowConfig.id, so initRows must run before buildRows. Category, search
 * and detail navigation all pass a login taken from AuthPrefs, or from this activity's intent
 * extra when AuthPrefs has none.
 */
package com.example.simpletv.vod

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.simpletv.MainActivity
import com.example.simpletv.R
import com.example.simpletv.data.ApiClient
import com.example.simpletv.data.AuthPrefs
import com.example.simpletv.data.VodItem
import com.example.simpletv.handleLogoutIfNeeded

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import retrofit2.HttpException

abstract class BaseVodRowsActivity : AppCompatActivity() {

    /**
     * The id keys rowAdapters. The title is both the row header and the category screen title. A
     * null genre marks the unfiltered row; any other genre is matched case-insensitively against
     * each item's genres.
     */
    protected data class RowConfig(
        val id: String,
        val title: String,
        val genre: String?
    )

    /**
     * Picks the cache bucket, the highlighted tab and the API type. Any value other than the three
     * listed has no cache, so every visit refetches, and it highlights the All tab.
     */
    protected abstract val vodType: String      // "movie", "series", or "all"
    protected abstract val allRowLabel: String

    /**
     * Holds the rows' and hero's source data. It is replaced wholesale on each load, and its first
     * element is both the hero and the hero's click target.
     */
    protected val allItems = mutableListOf<VodItem>()

    private lateinit var progressBar: ProgressBar
    private lateinit var rowsContainer: LinearLayout
    private lateinit var heroContainer: View
    private lateinit var heroImg: ImageView
    private lateinit var heroTitle: TextView
    private lateinit var heroMeta: TextView

    private lateinit var searchBar: View
    private lateinit var tabAll: TextView
    private lateinit var tabMovies: TextView
    private lateinit var tabSeries: TextView

    /**
     * Filled by initRows and read by buildRows, both keyed by RowConfig.id.
     */
    private val rowAdapters = mutableMapOf<String, VodPosterAdapter>()

    // --- Static caches per vod type so we don't refetch every time ---
    companion object {
        // These live in the companion, so they are shared by every instance of every subclass for
        // the life of the process. Each is set only after a successful OK response for its own
        // type.
        private var cacheAll: List<VodItem>? = null
        private var cacheMovies: List<VodItem>? = null
        private var cacheSeries: List<VodItem>? = null
    }

    /**
     * A getter builds a fresh list on every access. The ids stay the same each time, so initRows
     * and buildRows still line up row for row.
     */
    private val rowConfigs: List<RowConfig>
        get() = listOf(
            RowConfig("all", allRowLabel, null),
            RowConfig("action", "Action", "Action"),
            RowConfig("comedy", "Comedy", "Comedy"),
            RowConfig("drama", "Drama", "Drama"),
            RowConfig("adventure", "Adventure", "Adventure"),
            RowConfig("thriller", "Thriller", "Thriller"),
            RowConfig("horror", "Horror", "Horror"),
            RowConfig("fantasy", "Fantasy", "Fantasy")
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vod_home)

        progressBar = findViewById(R.id.vod_progressHome)
        rowsContainer = findViewById(R.id.vod_rowsContainer)
        heroContainer = findViewById(R.id.vod_heroContainer)
        heroImg = findViewById(R.id.vod_imgHeroPoster)
        heroTitle = findViewById(R.id.vod_txtHeroTitle)
        heroMeta = findViewById(R.id.vod_txtHeroMeta)

        searchBar = findViewById(R.id.vod_home_searchBar)
        tabAll = findViewById(R.id.vod_tabAll)
        tabMovies = findViewById(R.id.vod_tabMovies)
        tabSeries = findViewById(R.id.vod_tabSeries)

        // keep logged-in login
        val incoming = intent.getStringExtra("login")
        // A missing or blank extra leaves the stored login unchanged.
        if (!incoming.isNullOrBlank()) {
            AuthPrefs.setLogin(this, incoming)
        }

        heroContainer.setOnClickListener {
            // Does nothing until a load has filled allItems.
            val top = allItems.firstOrNull()
            if (top != null) openDetail(top)
        }

        searchBar.setOnClickListener {
            openSearchScreen()
        }

        setupTabs()
        initRows()
        loadVod()
    }

    // ---------- Auth helper ----------

    private fun forceReLogin(reason: String? = null) {
        AuthPrefs.clearCredentials(this)
        Toast.makeText(
            this,
            reason ?: "Session expired. Please log in again.",
            Toast.LENGTH_LONG
        ).show()

        val intent = Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        startActivity(intent)
        finish()
    }

    // ---------- Tabs (All / Movies / Series) ----------

    private fun styleTab(tab: TextView, selected: Boolean) {
        val bgRes = if (selected) R.drawable.vod_bg_chip_selected else R.drawable.vod_bg_chip_unselected
        tab.background = ContextCompat.getDrawable(this, bgRes)
        val textColor = ContextCompat.getColor(
            this,
            if (selected) android.R.color.white else R.color.grey_500
        )
        tab.setTextColor(textColor)
    }

    private fun updateTabSelection() {
        when (vodType) {
            "movie" -> { styleTab(tabAll, false); styleTab(tabMovies, true); styleTab(tabSeries, false) }
            "series" -> { styleTab(tabAll, false); styleTab(tabMovies, false); styleTab(tabSeries, true) }
            else -> { styleTab(tabAll, true); styleTab(tabMovies, false); styleTab(tabSeries, false) }
        }
    }


    private fun setupTabs() {
        updateTabSelection()

        tabAll.setOnClickListener {
            // Tapping the current screen's own tab does nothing. Any other tab starts that screen
            // and finishes this one, so tab switches replace screens rather than stack them.
            if (this !is VodHomeActivity) {
                startActivity(Intent(this, VodHomeActivity::class.java))
                finish()
            }
        }

        tabMovies.setOnClickListener {
            if (this !is VodMoviesActivity) {
                startActivity(Intent(this, VodMoviesActivity::class.java))
                finish()
            }
        }

        tabSeries.setOnClickListener {
            if (this !is VodSeriesActivity) {
                startActivity(Intent(this, VodSeriesActivity::class.java))
                finish()
            }
        }
    }


    // ---------- Rows ----------

    private fun initRows() {
        // Clearing first keeps rows and adapters from being duplicated if rows are built again.
        rowsContainer.removeAllViews()
        rowAdapters.clear()
        val inflater = LayoutInflater.from(this)

        rowConfigs.forEach { cfg ->
            val rowView = inflater.inflate(
                R.layout.item_vod_row,
                rowsContainer,
                false
            )

            val titleTv = rowView.findViewById<TextView>(R.id.vod_rowTitle)
            val showAllBtn = rowView.findViewById<TextView>(R.id.vod_rowShowAll)
            val rv = rowView.findViewById<RecyclerView>(R.id.vod_rowRecycler)

            titleTv.text = cfg.title

            rv.layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            // Starts empty; buildRows later supplies the items through setItems.
            val adapter = VodPosterAdapter(emptyList()) { item ->
                openDetail(item)
            }
            rv.adapter = adapter

            // "Show all" → category mode (uses current vodType)
            showAllBtn.setOnClickListener {
                openCategoryScreen(cfg)
            }

            rowAdapters[cfg.id] = adapter
            rowsContainer.addView(rowView)
        }
    }

    // ---------- Data loading ----------

    private fun loadVod() {
        // 1) Use cached data if available (no repeated loading)
        val cached = when (vodType) {
            "movie" -> cacheMovies
            "series" -> cacheSeries
            "all" -> cacheAll
            else -> null
        }

        // A cache hit skips both the credential check and the network call. An empty cached list
        // counts as no cache and triggers a refetch.
        if (cached != null && cached.isNotEmpty()) {
            allItems.clear()
            allItems.addAll(cached)
            buildRows()
            return
        }

        progressBar.visibility = View.VISIBLE

        // The work runs on IO, and every view change happens inside withContext(Dispatchers.Main).
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Login falls back to the intent extra, but the token has no fallback.
                val login = AuthPrefs.getLogin(this@BaseVodRowsActivity)
                    ?: intent.getStringExtra("login").orEmpty()
                val token = AuthPrefs.getUserToken(this@BaseVodRowsActivity).orEmpty()

                // If either value is empty, no request is made and the load ends through
                // handleLogoutIfNeeded with "LOGGED_OUT".
                if (login.isEmpty() || token.isEmpty()) {
                    withContext(Dispatchers.Main) {
                        progressBar.visibility = View.GONE
                        handleLogoutIfNeeded(
                            this@BaseVodRowsActivity,
                            "LOGGED_OUT",
                            "Session expired. Please log in again."
                        )
                    }
                    return@launch
                }

                // Fetches one page of at most 120 items from offset 0. Rows can only draw on these
                // items.
                val res = ApiClient.service.getVodList(
                    type = vodType,   // "movie", "series", or "all"
                    limit = 120,
                    offset = 0,
                    query = null,
                    login = login,
                    userToken = token
                )

                withContext(Dispatchers.Main) {
                    progressBar.visibility = View.GONE

                    // When this returns true, the load stops before caching or building rows.
                    if (handleLogoutIfNeeded(
                            this@BaseVodRowsActivity,
                            res.errorCode,
                            res.error
                        )
                    ) {
                        return@withContext
                    }

                    val items = res.results

                    // Only status "OK" with non-null results is cached and shown; anything else
                    // gets a toast. A non-null empty result is cached, but buildRows then returns
                    // at once, and the next visit refetches because empty caches are ignored.
                    if (res.status == "OK" && items != null) {

                        // Save in correct cache bucket
                        when (vodType) {
                            "movie" -> cacheMovies = items
                            "series" -> cacheSeries = items
                            "all" -> cacheAll = items
                        }

                        allItems.clear()
                        allItems.addAll(items)
                        buildRows()

                    } else {
                        Toast.makeText(
                            this@BaseVodRowsActivity,
                            "Failed to load VOD: ${res.error ?: "Unknown error"}",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }

            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    progressBar.visibility = View.GONE

                    // Only HTTP 401 and 403 count as a logout. Other HTTP codes and I/O errors
                    // fall through to the network-error toast.
                    val isAuth = e is HttpException &&
                            (e.code() == 401 || e.code() == 403)

                    if (isAuth) {
                        handleLogoutIfNeeded(
                            this@BaseVodRowsActivity,
                            "LOGGED_OUT",
                            "You have been logged out. Please log in again."
                        )
                    } else {
                        Toast.makeText(
                            this@BaseVodRowsActivity,
                            "Network error: ${e.localizedMessage ?: "unknown"}",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }
    }


    private fun buildRows() {
        // With no items, the hero and rows keep whatever they showed before.
        if (allItems.isEmpty()) return

        val hero = allItems.first()
        updateHero(hero)

        rowConfigs.forEach { cfg ->
            val adapter = rowAdapters[cfg.id] ?: return@forEach

            // Each row holds at most 10 items, in response order. For example, if 15 of 120 items
            // carry genre "action", the Action row shows the first 10 of them. The unfiltered row
            // shows items 1 to 10 regardless of genre. Items with null genres appear only in the
            // unfiltered row.
            val listForRow = if (cfg.genre == null) {
                allItems.take(10)
            } else {
                allItems.filter { vod ->
                    vod.genres?.any { it.equals(cfg.genre, ignoreCase = true) } == true
                }.take(10)
            }

            adapter.setItems(listForRow)
        }
    }

    private fun updateHero(item: VodItem) {
        heroTitle.text = item.title

        val firstGenre = item.genres?.firstOrNull()
        // Plain positive minute counts get a " min" suffix; other values are shown as-is
        val durationText = item.duration?.let { d ->
            val minutes = d.toIntOrNull()
            if (minutes != null && minutes > 0) "$minutes min" else d
        }
        val parts = mutableListOf<String?>()

        if (item.year != null) parts.add(item.year.toString())

        if (!item.country.isNullOrBlank()) {
            parts.add(item.country)
        }

        parts.add(durationText)
        parts.add(firstGenre)

        // For example, year 2010, a blank country, duration "95" and genres ["Drama"] give "2010 ·
        // 95 min · Drama". Null and blank parts are dropped, so no stray separators appear.
        heroMeta.text = parts
            .filterNotNull()
            .filter { it.isNotBlank() }
            .joinToString(" · ")


        val poster = item.poster
        // A null or blank poster sets the placeholder directly and makes no Glide request.
        if (!poster.isNullOrBlank()) {
            Glide.with(this)
                .load(poster)
                .placeholder(R.drawable.vod_ic_poster_placeholder)
                .into(heroImg)
        } else {
            heroImg.setImageResource(R.drawable.vod_ic_poster_placeholder)
        }
    }

    // ---------- Category (Show all) ----------

    private fun openCategoryScreen(cfg: RowConfig) {
        // The elvis fallback is evaluated before the local val intent below exists, so it reads
        // the activity's own intent.
        val login = AuthPrefs.getLogin(this)
            ?: intent.getStringExtra("login").orEmpty()

        val intent = Intent(this, VodCategoryActivity::class.java).apply {
            putExtra("screen_title", cfg.title)
            putExtra("vod_type", vodType)
            // The unfiltered row sends a null genre_filter.
            putExtra("genre_filter", cfg.genre)
            putExtra("login", login)
        }
        startActivity(intent)
    }

    private fun openSearchScreen() {
        val login = AuthPrefs.getLogin(this)
            ?: intent.getStringExtra("login").orEmpty()

        val intent = Intent(this, VodCategoryActivity::class.java).apply {
            putExtra("screen_title", "Search")
            putExtra("vod_type", vodType)
            // The cast picks the putExtra(String, String?) overload; a bare null would be
            // ambiguous among putExtra's overloads.
            putExtra("genre_filter", null as String?)
            putExtra("login", login)
        }
        startActivity(intent)
    }

    // ---------- Detail navigation ----------

    protected fun openDetail(item: VodItem) {
        val login = AuthPrefs.getLogin(this)
            ?: intent.getStringExtra("login").orEmpty()

        // A missing year, duration, genre or IMDb rating is sent as 0, "", "" or 0.0, so those
        // extras are always present; the poster extra may still be null.
        val intent = Intent(this, VodDetailActivity::class.java).apply {
            putExtra("vod_id", item.id)
            putExtra("vod_title", item.title)
            putExtra("vod_poster", item.poster)
            putExtra("vod_year", item.year ?: 0)
            putExtra("vod_duration", item.duration ?: "")
            putExtra("vod_genre", item.genres?.firstOrNull() ?: "")
            putExtra("vod_rating_imdb", item.rating_imdb ?: 0.0)
            putExtra("login", login)
        }
        startActivity(intent)
    }
}
