/*
 * Shows one video-on-demand title: it binds the title and poster from the intent right away, then
 * fetches full details on an IO coroutine and binds them on the main thread. For series it builds
 * a season picker and an episode list for one season at a time, and each row shows locally stored
 * watch progress. The play button and episode rows start PlayerActivity for a result and report
 * now-playing to the backend. The player's result then restores the season, the progress rows and
 * the scroll offset. Missing credentials, backend auth errors and HTTP 401/403 all go through
 * handleLogoutIfNeeded, and the scroll offset and season survive recreation through saved instance
 * state.
 */
package com.example.simpletv.vod

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.example.simpletv.MainActivity
import com.example.simpletv.PlayerActivity
import com.example.simpletv.R
import com.example.simpletv.data.ApiClient
import com.example.simpletv.data.AuthPrefs
import com.example.simpletv.data.VodEpisode
import com.example.simpletv.data.VodItem
import com.example.simpletv.handleLogoutIfNeeded
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * detail stays null until loadDetail succeeds, and onPlayClicked does nothing while it is null.
 */
class VodDetailActivity : AppCompatActivity() {

    private lateinit var scrollView: ScrollView
    private lateinit var imgBackdrop: ImageView
    private lateinit var txtTitle: TextView
    private lateinit var txtMeta: TextView
    private lateinit var txtImdb: TextView
    private lateinit var txtDesc: TextView
    private lateinit var btnPlay: Button

    // UI for episodes
    private lateinit var txtEpisodesHeader: TextView
    private lateinit var seasonRow: LinearLayout
    private lateinit var btnSeason: Button
    private lateinit var episodesContainer: LinearLayout

    // Episode data
    private var allEpisodes: List<VodEpisode> = emptyList()
    /**
     * May be set from saved state or a player result before details arrive; setupEpisodesUi then
     * replaces it with the lowest available season if the episode list has no such season.
     */
    private var currentSeason: Int = 1

    private var vodId: Int = 0
    private var vodTitle: String = ""
    private var posterUrl: String? = null

    internal var detail: VodItem? = null
    /**
     * restoredScrollY and hasRestoredScroll form a one-shot restore: onCreate sets them only on
     * recreation, and bindDetail clears the flag after applying the offset.
     */
    private var restoredScrollY: Int = 0
    private var hasRestoredScroll: Boolean = false
    private var lastPlayedSeason: Int = 0
    private var lastPlayedEpisode: Int = 0

    /**
     * Clears the session and sets the forced-logout flag before opening MainActivity. NEW_TASK
     * plus CLEAR_TASK removes this activity and everything under it from the back stack. A null
     * reason falls back to the default message.
     */
    private fun forceReLogin(reason: String? = null) {
        AuthPrefs.clearSession(this)
        AuthPrefs.setForcedLoggedOut(this, true)

        Toast.makeText(
            this,
            reason ?: "Session expired. Please log in again.",
            Toast.LENGTH_LONG
        ).show()

        val i = Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        startActivity(i)
        finish()
    }

    companion object {
        /**
         * Both playback paths use this request code, and onActivityResult ignores results with any
         * other code.
         */
        private const val REQ_PLAYER = 2001
        private const val STATE_SCROLL_Y = "vod_detail_scroll_y"
        private const val STATE_CURRENT_SEASON = "vod_detail_current_season"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vod_detail)

        // Read args
        vodId = intent.getIntExtra("vod_id", 0)
        vodTitle = intent.getStringExtra("vod_title") ?: ""
        posterUrl = intent.getStringExtra("vod_poster")

        // Bind views
        scrollView = findViewById(R.id.vod_detail_scroll)
        imgBackdrop = findViewById(R.id.vod_detail_imgBackdrop)
        txtTitle = findViewById(R.id.vod_detail_txtTitle)
        txtMeta = findViewById(R.id.vod_detail_txtMeta)
        txtImdb = findViewById(R.id.vod_detail_imdb)
        txtDesc = findViewById(R.id.vod_detail_txtDescription)
        btnPlay = findViewById(R.id.vod_btnPlay)

        txtEpisodesHeader = findViewById(R.id.vod_detail_txtEpisodesHeader)
        seasonRow = findViewById(R.id.vod_detail_seasonRow)
        btnSeason = findViewById(R.id.vod_detail_btnSeason)
        episodesContainer = findViewById(R.id.vod_detail_episodesContainer)

        val btnBack = findViewById<ImageButton>(R.id.vod_detail_btnBack)
        // Goes through the dispatcher so the on-screen button behaves like system back.
        btnBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }

        // restore scroll/season if we were recreated
        if (savedInstanceState != null) {
            restoredScrollY = savedInstanceState.getInt(STATE_SCROLL_Y, 0)
            currentSeason = savedInstanceState.getInt(STATE_CURRENT_SEASON, 1)
            // The scroll cannot be applied yet because the content is not laid out until
            // bindDetail runs, so it is only marked as pending.
            hasRestoredScroll = true
        }

        // initial quick bind for title/poster while loading details
        txtEpisodesHeader.visibility = View.GONE
        // The episode section stays hidden until bindDetail knows whether the title is a series.
        seasonRow.visibility = View.GONE
        episodesContainer.visibility = View.GONE

        txtTitle.text = vodTitle
        if (!posterUrl.isNullOrBlank()) {
            Glide.with(this).load(posterUrl)
                .placeholder(R.drawable.vod_ic_poster_placeholder)
                .into(imgBackdrop)
        } else {
            imgBackdrop.setImageResource(R.drawable.vod_ic_poster_placeholder)
        }

        btnPlay.setOnClickListener { onPlayClicked() }

        loadDetail()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the live offset, not restoredScrollY, so a second recreation keeps the latest
        // position.
        outState.putInt(STATE_SCROLL_Y, scrollView.scrollY)
        outState.putInt(STATE_CURRENT_SEASON, currentSeason)
    }

    private fun loadDetail() {
        if (vodId <= 0) return

        // Preference reads and the request run on IO; every UI change switches to Main.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // The login comes from prefs first and falls back to the intent's "login" extra.
                // The token comes only from prefs and becomes empty if absent.
                val login = AuthPrefs.getLogin(this@VodDetailActivity)
                    ?: intent.getStringExtra("login").orEmpty()
                val token = AuthPrefs.getUserToken(this@VodDetailActivity).orEmpty()

                // If either value is empty, the logout runs on Main and no request is made.
                if (login.isEmpty() || token.isEmpty()) {
                    // Hard logout
                    withContext(Dispatchers.Main) {
                        handleLogoutIfNeeded(
                            this@VodDetailActivity,
                            "LOGGED_OUT",
                            "Session expired. Please log in again."
                        )
                    }
                    return@launch
                }

                val resp = ApiClient.service.getVodDetail(
                    vodId,
                    login,
                    token
                )

                withContext(Dispatchers.Main) {
                    // Unified logout handling using backend status/message
                    if (handleLogoutIfNeeded(this@VodDetailActivity, resp.errorCode, resp.error)) {
                        return@withContext
                    }

                    // Only status "OK" with non-null results is bound. detail is stored before
                    // bindDetail so later play clicks can use it.
                    if (resp.status == "OK" && resp.results != null) {
                        detail = resp.results
                        bindDetail(resp.results)
                    } else {
                        // If backend says AUTH_REQUIRED/INVALID_SESSION
                        if (resp.error == "AUTH_REQUIRED" || resp.error == "INVALID_SESSION") {
                            handleLogoutIfNeeded(
                                this@VodDetailActivity,
                                "LOGGED_OUT",
                                "Session expired. Please log in again."
                            )
                            return@withContext
                        }

                        Toast.makeText(
                            this@VodDetailActivity,
                            "Failed to load details: ${resp.error ?: "Unknown error"}",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    // Only HTTP 401 and 403 log the user out. Any other exception, including other
                    // HTTP codes, just shows a toast.
                    if (e is HttpException && (e.code() == 401 || e.code() == 403)) {
                        // HTTP-level unauthorized/forbidden → same logout flow
                        handleLogoutIfNeeded(
                            this@VodDetailActivity,
                            "LOGGED_OUT",
                            "You have been logged out. Please log in again."
                        )
                        return@withContext
                    }

                    Toast.makeText(
                        this@VodDetailActivity,
                        "Network error: ${e.localizedMessage ?: "unknown"}",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    // ---------------- BIND DETAIL ----------------

    internal fun bindDetail(item: VodItem) {
        // Title
        txtTitle.text = item.title

        // Meta: "2024 · Serbia/Montenegro · 93 min · Drama"
        val metaParts = mutableListOf<String>()
        // Absent, zero or blank parts are dropped, so no empty separators appear. A duration of
        // "93" becomes "93 min". "1h 33m" does not parse and "0" is not positive, so both are
        // shown unchanged.
        item.year?.takeIf { it > 0 }?.let { metaParts += it.toString() }
        item.country?.takeIf { it.isNotBlank() }?.let { metaParts += it }
        item.duration?.takeIf { it.isNotBlank() }?.let {
            val minutes = it.toIntOrNull()
            metaParts += if (minutes != null && minutes > 0) "$minutes min" else it
        }
        // Only the first genre goes into the meta line; the full list goes into the Genres line
        // below.
        item.genres?.firstOrNull()?.takeIf { it.isNotBlank() }?.let { metaParts += it }
        txtMeta.text = metaParts.joinToString(" · ")

        // IMDb line
        val rating = item.rating_imdb
        if (rating != null && rating > 0.0) {
            txtImdb.visibility = View.VISIBLE
            // String.format uses the default locale, so 7.84 shows as "IMDb 7.8/10" or with a
            // comma separator depending on the device.
            txtImdb.text = String.format("IMDb %.1f/10", rating)
        } else {
            txtImdb.visibility = View.GONE
        }

        // Description + extra info in txtDesc
        val desc = StringBuilder()

        item.description?.let { d ->
            if (d.isNotBlank()) {
                desc.append(d.trim())
            }
        }

        val director = item.director
        val actors = item.actors
        // Joins every non-blank genre, so ["Drama", "", "Crime"] becomes "Drama • Crime".
        val genreLine = item.genres?.filter { it.isNotBlank() }?.joinToString(" • ").orEmpty()
        val age = item.age
        val mpaa = item.rating_mpaa

        val hasExtra =
            !director.isNullOrBlank() ||
                    !actors.isNullOrBlank() ||
                    genreLine.isNotBlank() ||
                    !age.isNullOrBlank() ||
                    !mpaa.isNullOrBlank()

        if (hasExtra) {
            // The blank-line separator is added only when a description came first.
            if (desc.isNotEmpty()) desc.append("\n\n")

            if (!director.isNullOrBlank()) {
                desc.append("Director: ").append(director.trim()).append("\n")
            }
            if (!actors.isNullOrBlank()) {
                desc.append("Cast: ").append(actors.trim()).append("\n")
            }
            if (genreLine.isNotBlank()) {
                desc.append("Genres: ").append(genreLine).append("\n")
            }

            // Age and MPAA are combined, for example "16+" and "R" give "Rating: 16+ / R". Each
            // extra line ends with a newline.
            val ratings = mutableListOf<String>()
            if (!age.isNullOrBlank()) ratings += age
            if (!mpaa.isNullOrBlank()) ratings += mpaa
            if (ratings.isNotEmpty()) {
                desc.append("Rating: ").append(ratings.joinToString(" / ")).append("\n")
            }
        }

        txtDesc.text = desc.toString()

        // Poster
        val posterToUse = item.poster ?: posterUrl
        if (!posterToUse.isNullOrBlank()) {
            Glide.with(this)
                .load(posterToUse)
                .placeholder(R.drawable.vod_ic_poster_placeholder)
                .into(imgBackdrop)
        } else {
            imgBackdrop.setImageResource(R.drawable.vod_ic_poster_placeholder)
        }

        // Episodes
        val episodes = item.episodes
        // Needs both is_series and a non-empty episode list; otherwise the section is hidden
        // again.
        if (item.is_series && !episodes.isNullOrEmpty()) {
            setupEpisodesUi(episodes)
        } else {
            txtEpisodesHeader.visibility = View.GONE
            seasonRow.visibility = View.GONE
            episodesContainer.visibility = View.GONE
        }

        // restore scroll if needed
        if (hasRestoredScroll) {
            // Posted so it runs after layout, when the scroll range includes the new content.
            // Clearing the flag stops later binds from jumping back.
            scrollView.post { scrollView.scrollTo(0, restoredScrollY) }
            hasRestoredScroll = false
        }
    }

    // ---------------- EPISODES / SEASONS ----------------

    private fun setupEpisodesUi(episodes: List<VodEpisode>) {
        allEpisodes = episodes

        // Null seasons are dropped, and the rest are made unique and sorted, so 2, 1, 2, null
        // gives [1, 2].
        val seasons = episodes.mapNotNull { it.season }.distinct().sorted()
        // Keeps a restored season that exists, otherwise picks the lowest. The else branch is
        // reached only when every episode has a null season, so it yields 1.
        currentSeason = when {
            seasons.contains(currentSeason) -> currentSeason
            seasons.isNotEmpty() -> seasons.first()
            else -> allEpisodes.firstOrNull()?.season ?: 1
        }

        txtEpisodesHeader.visibility = View.VISIBLE
        seasonRow.visibility = View.VISIBLE
        episodesContainer.visibility = View.VISIBLE

        updateSeason()

        // Each call replaces the previous listener, which captures this call's season list.
        btnSeason.setOnClickListener {
            // With no numbered seasons, the picker still opens with a single entry for the current
            // season.
            val seasonsList = if (seasons.isEmpty()) listOf(currentSeason) else seasons
            showSeasonPicker(seasonsList) { chosenSeason ->
                currentSeason = chosenSeason
                updateSeason()
                // Posted so it runs after the new rows are laid out; it reapplies whatever offset
                // scrollView has at that moment.
                scrollView.post { scrollView.scrollTo(0, scrollView.scrollY) }
            }
        }
    }

    private fun updateSeason() {
        btnSeason.text = "Season $currentSeason"

        // Episodes with a null season count as part of the current season, so they appear under
        // every season. Null episode numbers sort first as 0.
        val eps = allEpisodes.filter { (it.season ?: currentSeason) == currentSeason }
            .sortedBy { it.episode ?: 0 }

        renderEpisodes(eps)
    }

    private fun renderEpisodes(episodes: List<VodEpisode>) {
        // Clears the old rows first so switching seasons does not stack lists.
        episodesContainer.removeAllViews()

        episodes.forEachIndexed { index, ep ->
            val item = layoutInflater.inflate(R.layout.item_vod_episode, episodesContainer, false)

            val txtTitle = item.findViewById<TextView>(R.id.txtEpisodeTitle)
            val txtStatus = item.findViewById<TextView>(R.id.txtEpisodeStatus)
            val progress = item.findViewById<ProgressBar>(R.id.episodeProgress)

            // The fallback number is the 1-based position in the filtered list. The progress
            // lookup below still uses the raw ep.episode, which may be null.
            val episodeNum = ep.episode ?: (index + 1)
            txtTitle.text = "Episode $episodeNum"

            // Load saved local progress
            val p = EpisodeProgressStore.getProgress(
                this,
                vodId,
                ep.season,
                ep.episode
            )

            if (p <= 0f) {
                progress.visibility = View.GONE
                txtStatus.visibility = View.GONE
            } else {
                progress.visibility = View.VISIBLE
                // 0.004 gives 0 and is raised to 1 so the bar is visible, values above 1 are
                // capped at 100, and 0.95 gives 95 with the "Watched" label.
                progress.progress = (p * 100).toInt().coerceIn(1, 100)

                txtStatus.visibility = View.VISIBLE
                txtStatus.text = if (p >= 0.9f) "Watched" else "Continue"
            }

            item.setOnClickListener { playEpisode(ep) }

            episodesContainer.addView(item)
        }
    }

    private fun showSeasonPicker(
        seasons: List<Int>,
        onSeasonSelected: (Int) -> Unit
    ) {
        // An empty list opens no dialog.
        if (seasons.isEmpty()) return

        val items = seasons.map { "Season $it" }.toTypedArray()
        // Preselects the current season, or the first entry if it is missing.
        val checked = seasons.indexOf(currentSeason).let { if (it >= 0) it else 0 }

        val themedContext = ContextThemeWrapper(
            this,
            R.style.SimpleTvSeasonDialog
        )

        AlertDialog.Builder(themedContext)
            .setTitle("Select season")
            .setSingleChoiceItems(items, checked) { dialog, which ->
                onSeasonSelected(seasons[which])
                dialog.dismiss()
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    // ---------------- PLAYBACK ----------------

    private fun onPlayClicked() {
        val d = detail ?: return

        // For a series this plays the lowest-numbered episode of the current season. If that
        // season has none, it falls back to the first episode in original order.
        if (d.is_series && allEpisodes.isNotEmpty()) {
            val eps = allEpisodes.filter { (it.season ?: currentSeason) == currentSeason }
                .sortedBy { it.episode ?: 0 }

            val ep = eps.firstOrNull() ?: allEpisodes.firstOrNull()
            if (ep != null) {
                playEpisode(ep)
            } else {
                Toast.makeText(this, "No episodes", Toast.LENGTH_SHORT).show()
            }
        } else {
            // VOD (non-series) – use main stream_url
            val url = d.stream_url.orEmpty().trim()

            if (url.isEmpty()) {
                Toast.makeText(this, "No stream URL for this title", Toast.LENGTH_SHORT).show()
                return
            }

            playVod(url, d.title)
        }
    }

    private fun playEpisode(ep: VodEpisode) {
        // A blank URL shows a toast and launches nothing.
        val url = ep.stream_url.orEmpty().trim()
        if (url.isEmpty()) {
            Toast.makeText(this, "No stream URL for this episode", Toast.LENGTH_SHORT).show()
            return
        }

        val baseTitle = detail?.title.orEmpty()
        // Title "Show", season 2 and episode 5 give "Show - S2E5"; missing numbers become 0.
        val label = "$baseTitle - S${ep.season ?: 0}E${ep.episode ?: 0}"
        val currentScrollY = scrollView.scrollY
        lastPlayedSeason = ep.season ?: 0
        lastPlayedEpisode = ep.episode ?: 0

        // Series use the "title" extra, while playVod passes the name as "channel_name".
        val i = Intent(this, PlayerActivity::class.java).apply {
            putExtra("stream_url", url)
            putExtra("title", label)

            putExtra("is_vod", true)
            putExtra("vod_id", vodId)

            putExtra("season", ep.season ?: 0)
            putExtra("episode", ep.episode ?: 0)
            // The player is expected to hand this offset back under the same key, which
            // onActivityResult restores.
            putExtra(PlayerActivity.EXTRA_RETURN_SCROLL_Y, currentScrollY)
        }

        // The report is sent before the player starts and does not wait for a reply.
        reportNowPlaying(vodId)
        startActivityForResult(i, REQ_PLAYER)
    }

    private fun playVod(url: String, title: String?) {
        val currentScrollY = scrollView.scrollY
        val i = Intent(this, PlayerActivity::class.java).apply {
            putExtra("stream_url", url)
            putExtra("channel_name", title ?: "VOD")

            putExtra("is_vod", true)
            putExtra("vod_id", vodId)

            // Season and episode 0 mark a non-series title for the player.
            putExtra("season", 0)
            putExtra("episode", 0)
            putExtra(PlayerActivity.EXTRA_RETURN_SCROLL_Y, currentScrollY)
        }

        reportNowPlaying(vodId)
        startActivityForResult(i, REQ_PLAYER)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results from REQ_PLAYER that carry data are used.
        if (requestCode != REQ_PLAYER || resultCode != RESULT_OK || data == null) return

        val returnedVodId = data.getIntExtra(PlayerActivity.EXTRA_RETURN_VOD_ID, 0)
        // Results for a different title are ignored.
        if (returnedVodId != vodId) return

        val season = data.getIntExtra(PlayerActivity.EXTRA_RETURN_SEASON, 0)
        val episode = data.getIntExtra(PlayerActivity.EXTRA_RETURN_EPISODE, 0)
        // If the player returns no offset, the current one is kept.
        val scrollY = data.getIntExtra(PlayerActivity.EXTRA_RETURN_SCROLL_Y, scrollView.scrollY)

        if (season > 0) currentSeason = season

        if (detail?.is_series == true) {
            val eps = detail?.episodes
            if (!eps.isNullOrEmpty()) {
                // Rebuilding the list refreshes the progress bars from the store; setupEpisodesUi
                // keeps the returned season if it exists.
                setupEpisodesUi(eps)
            }
        }

        // Posted so it runs after the rebuilt rows are laid out.
        scrollView.post { scrollView.scrollTo(0, scrollY) }
        lastPlayedSeason = season
        lastPlayedEpisode = episode
    }

    private fun reportNowPlaying(id: Int) {
        // Needs a positive id and a stored token; only the token is sent.
        if (id <= 0) return
        val token = AuthPrefs.getUserToken(this) ?: return

        // Runs in lifecycleScope with the call on IO. Exceptions are swallowed, so a failed report
        // never affects playback.
        lifecycleScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    ApiClient.service.reportNowPlaying(token, "vod", id.toString())
                }
            } catch (_: Exception) {}
        }
    }
}
