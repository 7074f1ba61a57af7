/*
 * Shows a channel list beside a programme guide for one chosen day, and starts live or catch-up
 * playback, with handling for both a TV remote and touch. loadChannels fetches channels using the
 * stored login and token. It narrows them by the adult setting and the category into
 * visibleChannels, and applySearchFilter narrows those by name into searchFilteredChannels.
 * getEffectiveList is the list that selection, focus and zapping use. Focusing or clicking a
 * channel sets currentChannel and calls loadEpgForChannel, which fetches the guide for
 * currentDateParam; date chips change that date and reload. The player gets the effective list as
 * parallel array extras plus an index, and a returned change_channel delta steps through that same
 * list.
 */
package com.example.simpletv

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.simpletv.data.AdultPrefs
import com.example.simpletv.data.ApiClient
import com.example.simpletv.data.AuthPrefs
import com.example.simpletv.data.EpgItem
import com.example.simpletv.data.FavoriteChannelsPrefs
import com.example.simpletv.data.ItvChannel
import com.example.simpletv.ui.ChannelAdapter
import com.example.simpletv.ui.ChannelSpacingDecoration
import com.example.simpletv.ui.EpgSimpleAdapter
import com.example.simpletv.ui.EpgSpacingDecoration

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import retrofit2.HttpException

/**
 * Holds all list, guide, search and date state itself; every update below runs on the main thread,
 * including the coroutine bodies, because lifecycleScope launches on the main dispatcher.
 */
class ChannelListActivity : AppCompatActivity() {

    private lateinit var recyclerChannels: RecyclerView
    private lateinit var recyclerEpgGrid: RecyclerView
    private lateinit var progress: ProgressBar
    private lateinit var scrollDates: HorizontalScrollView
    private lateinit var dateRow: LinearLayout
    private lateinit var textCategoryTitle: TextView
    /**
     * Nullable and always used with ?. so that the search wiring is simply skipped when the layout
     * has no such view.
     */
    private var editChannelSearch: EditText? = null
    /**
     * True from the first text change until the Done action or loss of focus; while it is true,
     * filtering never moves focus out of the search box.
     */
    private var isUserTypingSearch = false

    private lateinit var channelAdapter: ChannelAdapter
    private lateinit var epgAdapter: EpgSimpleAdapter

    // Full list from API + currently visible (category filtered)
    private var allChannels: List<ItvChannel> = emptyList()
    /**
     * allChannels after the adult and category filters; this is the base that the name search
     * narrows.
     */
    private var visibleChannels: List<ItvChannel> = emptyList()
    /**
     * Subset of visibleChannels whose name contains the query; equal to visibleChannels when the
     * query is empty.
     */
    private var searchFilteredChannels: List<ItvChannel> = emptyList()

    /**
     * Compared case-insensitively everywhere; "All" skips category filtering, and "Favourites"
     * filters by favoriteChannelIds instead of by category.
     */
    private var selectedCategory: String = "All"
    private var currentSearchQuery: String = ""
    private var currentChannel: ItvChannel? = null
    /**
     * Day sent with each guide request, in yyyy-MM-dd form, for example 2024-03-09.
     */
    private var currentDateParam: String = ""

    /**
     * dateLabels and dateParams run in parallel, and their indices match the chip children of
     * dateRow.
     */
    private val dateLabels = mutableListOf<String>()
    private val dateParams = mutableListOf<String>()
    private var selectedDateIndex: Int = 0

    // categories shown in dialog
    private val availableCategories = mutableListOf<String>()

    /**
     * Channel id from saved state; it is consulted only by the next successful loadChannels and
     * then cleared.
     */
    private var restoredChannelId: String? = null
    private lateinit var adultPrefs: AdultPrefs
    /**
     * The same set instance is handed to ChannelAdapter, and it is written back through
     * FavoriteChannelsPrefs after every toggle.
     */
    private val favoriteChannelIds = mutableSetOf<String>()

    /**
     * Saved chip index; setupDateRow uses it once instead of today's chip and then clears it.
     */
    private var restoredDateIndex: Int? = null
    /**
     * Running guide request, kept so that a newer request can cancel it.
     */
    private var epgJob: Job? = null
    /**
     * One-shot flag: the next applySearchFilter will not move focus, and that call resets it.
     */
    private var suppressFocusAfterSearch = false

    /**
     * Becomes true once a category is picked in the dialog; until then an "All" selection is shown
     * as a generic title.
     */
    private var userHasChosenCategory = false

    // ---- Back-from-player channel changer ----
    companion object {
        /**
         * Key of the int delta that the player returns; for example, -1 means the channel above
         * and +1 the channel below.
         */
        private const val EXTRA_CHANGE_CHANNEL = "change_channel"
        /**
         * Request code that marks results coming from the player, so that onActivityResult can
         * tell them apart.
         */
        private const val REQUEST_LIVE_PLAYER = 1001
    }

    // ---- Helper data for zapping extras ----
    private data class ZapExtras(
        val urls: ArrayList<String>,
        val names: ArrayList<String>,
        val nowTitles: ArrayList<String>,
        val nowTimes: ArrayList<String>,
        val ids: ArrayList<String>,
        val index: Int
    )

    /**
     * Builds the parallel zap arrays from the effective list; nulls become placeholders so that
     * all five arrays keep the same length and order. Example: for the list [a, b, c] with b
     * selected, index is 1. If the selected channel is not in the list, -1 is clamped to 0.
     */
    private fun buildZapExtras(selected: ItvChannel): ZapExtras {
        val list = if (searchFilteredChannels.isNotEmpty()) searchFilteredChannels else visibleChannels
        val index = list.indexOfFirst { it.id == selected.id }.coerceAtLeast(0)

        return ZapExtras(
            urls = ArrayList(list.map { it.url ?: "" }),
            names = ArrayList(list.map { it.name ?: "Channel" }),
            nowTitles = ArrayList(list.map { it.epgNowTitle ?: "" }),
            nowTimes = ArrayList(list.map { it.epgNowTime ?: "" }),
            ids = ArrayList(list.map { it.id ?: "" }),
            index = index
        )
    }

    /**
     * Search results when there are any, otherwise the category-filtered list.
     */
    private fun getEffectiveList(): List<ItvChannel> =
        if (searchFilteredChannels.isNotEmpty()) searchFilteredChannels else visibleChannels

    /**
     * Posted so that it runs after pending layout; if the row at index has no view holder yet,
     * only the RecyclerView itself receives focus.
     */
    private fun focusEpgRow(index: Int) {
        if (index < 0) return
        recyclerEpgGrid.post {
            recyclerEpgGrid.requestFocus()
            recyclerEpgGrid.findViewHolderForAdapterPosition(index)
                ?.itemView
                ?.requestFocus()
        }
    }

    /**
     * Same pattern as focusEpgRow, applied to the channel column.
     */
    private fun focusChannelRow(index: Int) {
        if (index < 0) return
        recyclerChannels.post {
            recyclerChannels.requestFocus()
            recyclerChannels.findViewHolderForAdapterPosition(index)
                ?.itemView
                ?.requestFocus()
        }
    }

    /**
     * Focuses the row of currentChannel in the effective list, or row 0 when it is absent or there
     * is no selection; an empty list leaves focus untouched.
     */
    private fun focusSelectedOrFirstChannel() {
        val list = getEffectiveList()
        if (list.isEmpty()) return

        val index = currentChannel?.let { ch ->
            list.indexOfFirst { it.id == ch.id }
        } ?: -1

        focusChannelRow(if (index >= 0) index else 0)
    }

    /**
     * Order matters here: saved state must set restoredDateIndex before setupDateRow reads it, and
     * favourites must load before the adapter receives the set. currentChannel is still null while
     * the date row is built, so selecting the start chip fetches no guide; loadChannels does that
     * later.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_channel_list)

        // ---- Views ----
        progress = findViewById(R.id.progress)
        recyclerChannels = findViewById(R.id.recyclerChannels)
        recyclerEpgGrid = findViewById(R.id.recyclerEpgGrid)
        dateRow = findViewById(R.id.layoutDateRow)
        scrollDates = findViewById(R.id.scrollDates)
        textCategoryTitle = findViewById(R.id.textProgramGuideTitle)
        editChannelSearch = findViewById(R.id.editChannelSearch)

        adultPrefs = AdultPrefs(this)

        // Devices with the leanback feature are treated as remote-driven, so focus is steered into
        // the lists rather than left in the search box.
        val isLeanback =
            packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)

        // Live search: every edit re-filters immediately, while the typing flags stop the list
        // from taking focus mid-word.
        editChannelSearch?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                isUserTypingSearch = true
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Trimmed so that surrounding spaces alone do not filter anything; for example, "
                // news " is searched as "news".
                currentSearchQuery = s?.toString()?.trim().orEmpty()

                // tell applySearchFilter:
                // "do NOT jump focus while user is searching"
                suppressFocusAfterSearch = true

                // Runs on every keystroke; with suppressFocusAfterSearch set just above, this call
                // leaves focus in the search box.
                applySearchFilter()
            }

            override fun afterTextChanged(s: Editable?) {
                // assume user is still in typing mode
                isUserTypingSearch = true
            }
        })

        if (isLeanback) {
            editChannelSearch?.clearFocus()   // keep D-pad / remote in the list
        }

        // Only IME_ACTION_DONE ends typing; any other action returns false, so the default
        // handling still applies.
        editChannelSearch?.setOnEditorActionListener { v, actionId, _ ->
            // Only the "Done" action ends typing.
            val isDoneAction =
                actionId == EditorInfo.IME_ACTION_DONE

            if (isDoneAction) {
                // 1. We are done typing into the EditText
                isUserTypingSearch = false
                suppressFocusAfterSearch = false

                // 2. Hide keyboard
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Uses the search view's window token to close the keyboard that belongs to this
                // input.
                imm.hideSoftInputFromWindow(v.windowToken, 0)

                // 3. Pull focus out of the EditText
                v.clearFocus()

                // 4. Now give focus to the channel list so D-pad works
                if (isLeanback) {
                    // On TV, focus goes to an actual row so the D-pad can move through it at once;
                    // on other devices the list container simply takes focus.
                    focusSelectedOrFirstChannel()
                } else {
                    recyclerChannels.requestFocus()
                }

                // consume the event
                return@setOnEditorActionListener true
            }

            false
        }

        // Leaving the search box by any route ends typing mode, so later filtering may move focus
        // again.
        editChannelSearch?.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                // user is navigating list, not typing
                isUserTypingSearch = false
            }
        }


        // ---- Current date for EPG ----
        val fmt = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        // Default guide day is the device's current local date; saved state or the chip that
        // setupDateRow selects may replace it.
        currentDateParam = fmt.format(Date())

        // ---- Intent extras ----
        val category = intent.getStringExtra("category") ?: "All"
        // The launching intent may preset the category, and "All" is used when it gives none.
        selectedCategory = category

        // Saved values take precedence over the intent, so a recreated screen keeps the user's
        // category and day.
        if (savedInstanceState != null) {
            // Filter state
            selectedCategory = savedInstanceState.getString("selectedCategory", category)
            currentDateParam = savedInstanceState.getString("currentDateParam", currentDateParam)

            // Default 0 applies only if the key is missing from the bundle.
            restoredDateIndex = savedInstanceState.getInt("selectedDateIndex", 0)

            // Channel
            restoredChannelId = savedInstanceState.getString("currentChannelId", null)
        }

        // Favourites
        favoriteChannelIds.clear()
        // Loaded before ChannelAdapter is built, because the adapter receives this set.
        favoriteChannelIds.addAll(FavoriteChannelsPrefs.load(this))

        // ---- Adapters ----
        channelAdapter = ChannelAdapter(
            emptyList(),
            { channel ->
                val streamUrl = channel.url
                // The click callback: it refuses channels without a stream URL and launches the
                // player for all others.
                Log.d("ChannelClick", "Channel: ${channel.name} url=$streamUrl")

                // Blank or null URL: a message is shown, and the selection and guide stay
                // unchanged.
                if (streamUrl.isNullOrBlank()) {
                    Toast.makeText(
                        this,
                        "No stream URL for ${channel.name ?: "channel"}",
                        Toast.LENGTH_LONG
                    ).show()
                    return@ChannelAdapter
                }

                // Selection and guide move to the clicked channel before the player starts, so
                // this screen already matches when the user returns.
                currentChannel = channel
                channelAdapter.setSelectedChannel(channel)
                loadEpgForChannel(channel)

                // The zap list comes from the effective list, so the player steps through the same
                // channels the user sees.
                val ex = buildZapExtras(channel)

                val intent = Intent(this, LiveVlcPlayerActivity::class.java)
                intent.putExtra("channel_name", channel.name ?: "Channel")
                intent.putExtra("stream_url", streamUrl)
                intent.putExtra("epg_now_title", channel.epgNowTitle)
                intent.putExtra("epg_now_time", channel.epgNowTime)
                intent.putStringArrayListExtra("channel_urls", ex.urls)
                intent.putStringArrayListExtra("channel_names", ex.names)
                intent.putStringArrayListExtra("channel_now_titles", ex.nowTitles)
                intent.putStringArrayListExtra("channel_now_times", ex.nowTimes)
                intent.putStringArrayListExtra("channel_ids", ex.ids)
                intent.putExtra("channel_index", ex.index)

                // Started for a result so that a change_channel delta can come back to
                // onActivityResult.
                startActivityForResult(intent, REQUEST_LIVE_PLAYER)
            },
            { focusedChannel ->
                currentChannel = focusedChannel
                channelAdapter.setSelectedChannel(focusedChannel)
                loadEpgForChannel(focusedChannel)
            },
            { channel -> // toggle favourite
                val cid = channel.id
                // Channels without an id cannot be stored as favourites, so the toggle is ignored
                // for them.
                if (cid.isNullOrBlank()) return@ChannelAdapter

                if (favoriteChannelIds.contains(cid)) {
                    favoriteChannelIds.remove(cid)
                    Toast.makeText(this, "${channel.name} removed from favourites", Toast.LENGTH_SHORT).show()
                } else {
                    favoriteChannelIds.add(cid)
                    Toast.makeText(this, "${channel.name} added to favourites", Toast.LENGTH_SHORT).show()
                }
                // Saved after every toggle, so the stored set always matches favoriteChannelIds.
                FavoriteChannelsPrefs.save(this, favoriteChannelIds)

                // While the Favourites category is shown, the list is rebuilt so that a removed
                // channel disappears; this also resets the selection to the first channel.
                // Otherwise only that row is redrawn.
                if (selectedCategory.equals("Favourites", ignoreCase = true)) {
                    filterChannelsByCategory()
                } else {
                    channelAdapter.notifyChannelChangedById(cid)
                }
            },
            favoriteChannelIds
        )

        recyclerChannels.layoutManager = LinearLayoutManager(this)
        recyclerChannels.adapter = channelAdapter
        // Converts 2 dp to pixels; for example, a density of 2.0 gives 4 px. The value is
        // truncated, not rounded.
        val spacingPx = (2 * resources.displayMetrics.density).toInt()
        recyclerChannels.addItemDecoration(ChannelSpacingDecoration(spacingPx))
        // Rows receive focus before the RecyclerView, which keeps focus only when no row can take
        // it.
        recyclerChannels.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        recyclerChannels.isFocusable = true
        recyclerChannels.isFocusableInTouchMode = true

        // The adapter has no rows yet, so this mainly focuses the RecyclerView itself;
        // loadChannels focuses a real row once data arrives.
        recyclerChannels.post {
            recyclerChannels.requestFocus()
            recyclerChannels.findViewHolderForAdapterPosition(0)
                ?.itemView
                ?.requestFocus()
        }

        // The first callback receives an EpgItem and routes it to playCatchup; the second ignores
        // its argument and starts live playback of currentChannel.
        epgAdapter = EpgSimpleAdapter(
            emptyList(),
            { epg -> playCatchup(epg) },
            { _ ->
                playLiveCurrentChannel()
            }
        )

        recyclerEpgGrid.layoutManager = LinearLayoutManager(this)
        recyclerEpgGrid.adapter = epgAdapter
        val epgSpacingPx = (2 * resources.displayMetrics.density).toInt()
        recyclerEpgGrid.addItemDecoration(EpgSpacingDecoration(epgSpacingPx))
        recyclerEpgGrid.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        recyclerEpgGrid.isFocusable = true
        recyclerEpgGrid.isFocusableInTouchMode = true

        // ---- Category title + date row ----
        updateCategoryTitle()

        // Program Guide title click -> category dialog
        textCategoryTitle.setOnClickListener {
            // Opens the category picker; the picker refuses to open until a channel load has
            // filled availableCategories.
            showCategoryDialog()
        }

        // Must run before loadChannels so that currentDateParam already points at the selected
        // chip when the first guide request is built.
        setupDateRow()

        // ---- Load channels + EPG (token-based) ----
        loadChannels()
    }

    /**
     * Clears the session, marks it as a forced logout, and restarts at MainActivity in a fresh
     * task; the default message is used when reason is null.
     */
    private fun forceReLogin(reason: String? = null) {
        // Clear real session but remember that this was a forced logout
        AuthPrefs.clearSession(this)
        // The forced-logout flag is stored through AuthPrefs together with the cleared session.
        AuthPrefs.setForcedLoggedOut(this, true)

        Toast.makeText(
            this,
            reason ?: "Session expired. Please log in again.",
            Toast.LENGTH_LONG
        ).show()

        val intent = Intent(this, MainActivity::class.java)
        // NEW_TASK together with CLEAR_TASK removes this activity stack, so Back cannot return to
        // the channel list without logging in.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    // ---------------------------------------------------------
    // Channels - token auth + category rebuild
    // ---------------------------------------------------------
    private fun loadChannels() {
        // Spinner shown here; the finally block below hides it on every exit, including early
        // returns and errors.
        progress.visibility = View.VISIBLE

        lifecycleScope.launch {
            try {
                // The stored login wins; the intent's "login" extra is only a fallback, and an
                // empty result sends the user to re-login below.
                val loginName = AuthPrefs.getLogin(this@ChannelListActivity)
                    ?: intent.getStringExtra("login") // fallback
                    ?: ""

                val authToken = AuthPrefs.getUserToken(this@ChannelListActivity).orEmpty()

                // Both login and token are required before any request is made; if either is
                // missing, the user is logged out at once.
                if (loginName.isEmpty() || authToken.isEmpty()) {
                    progress.visibility = View.GONE
                    forceReLogin("Missing session. Please log in again.")
                    return@launch
                }

                // Suspending request; while it waits, the main thread stays free, and the
                // coroutine is cancelled if the activity's lifecycle ends.
                val response = ApiClient.service.getPhpChannels(loginName, authToken)

                // When handleLogoutIfNeeded returns true, this load stops without touching the
                // lists.
                if (handleLogoutIfNeeded(this@ChannelListActivity, response.errorCode, response.error)) {
                    progress.visibility = View.GONE
                    return@launch
                }

                // Any status other than "OK" is handled as an error in the else branch.
                if (response.status == "OK") {
                    var list = response.results ?: emptyList()

                    // Hide Adult channels if user toggled adult off
                    if (adultPrefs.adultHidden) {
                        // Adult channels are dropped before allChannels is stored, so category
                        // switching never sees them while hidden.
                        list = list.filterNot { it.category.equals("Adult", ignoreCase = true) }
                    }

                    // Remember full list for category switching
                    allChannels = list

                    // Build categories for dialog
                    availableCategories.clear()
                    // Fixed display order of the dialog. "All" and "Favourites" are always
                    // offered, and every other entry appears only if some channel's category
                    // matches it ignoring case. Example: data with "sports" and "News" yields All,
                    // Favourites, Sports, News, spelled as in this list.
                    val wanted = listOf(
                        "All",
                        "Favourites",
                        "Entertainment",
                        "Sports",
                        "Movies",
                        "For Kids",
                        "News",
                        "USA TV",
                        "Music",
                        "Adult"
                    )

                    val categoriesFromData = list
                        .mapNotNull { it.category }
                        .distinct()

                    for (w in wanted) {
                        if (w == "All" || w == "Favourites" || categoriesFromData.any { it.equals(w, ignoreCase = true) }) {
                            availableCategories.add(w)
                        }
                    }

                    // Limit visible by current selectedCategory
                    var visible = list
                    // Same category rule as filterChannelsByCategory, but unlike it, this path
                    // keeps the current or restored selection instead of jumping to the first
                    // channel.
                    if (!selectedCategory.equals("All", ignoreCase = true)) {
                        visible = if (selectedCategory.equals("Favourites", ignoreCase = true)) {
                            visible.filter { ch -> ch.id?.let { favoriteChannelIds.contains(it) } == true }
                        } else {
                            visible.filter { it.category.equals(selectedCategory, ignoreCase = true) }
                        }
                    }

                    visibleChannels = visible
                    // The list is shown unfiltered first; applySearchFilter then replaces it with
                    // the search result.
                    channelAdapter.setData(visible)

                    // Apply search on top (also sets searchFilteredChannels)
                    applySearchFilter()

                    // Select restored channel, else the current one, else first in effective list
                    val effectiveList = getEffectiveList()
                    // A restored id is looked up only in the effective list; if it is not found,
                    // channelToSelect is null and no channel is selected by this step.
                    val channelToSelect = if (restoredChannelId != null) {
                        effectiveList.find { it.id == restoredChannelId }
                    } else {
                        currentChannel?.let { ch -> effectiveList.find { it.id == ch.id } } ?: effectiveList.firstOrNull()
                    }

                    if (channelToSelect != null) {
                        currentChannel = channelToSelect
                        channelAdapter.setSelectedChannel(channelToSelect)
                        loadEpgForChannel(channelToSelect)

                        // Uses ItvChannel equality; the channel came from effectiveList, so it is
                        // expected to be found.
                        val pos = effectiveList.indexOf(channelToSelect)
                        if (pos >= 0) {
                            val lm = recyclerChannels.layoutManager as? LinearLayoutManager

                            // Posted so that the RecyclerView has its measured height; an offset
                            // of half the viewport puts the row's top edge at the vertical middle.
                            // Example: height 800 gives offset 400.
                            recyclerChannels.post {
                                val viewportHeight = recyclerChannels.height
                                val centerOffset = viewportHeight / 2

                                lm?.scrollToPositionWithOffset(pos, centerOffset)

                                recyclerChannels
                                    .findViewHolderForAdapterPosition(pos)
                                    ?.itemView
                                    ?.requestFocus()
                            }
                        }
                    }

                    // Always give focus to either selected or first channel
                    focusSelectedOrFirstChannel()

                    // Restore is one-shot: later reloads from onResume keep the channel selected
                    // by then.
                    restoredChannelId = null
                } else {
                    // These two server error codes end the session; any other error only shows a
                    // message and keeps the current list.
                    if (response.error == "AUTH_REQUIRED" || response.error == "INVALID_SESSION") {
                        progress.visibility = View.GONE
                        forceReLogin("Session expired. Please log in again.")
                    } else {
                        Toast.makeText(
                            this@ChannelListActivity,
                            "Failed to load channels: ${response.error ?: "unknown"}",
                            Toast.LENGTH_LONG
                        ).show()
                        progress.visibility = View.GONE
                    }
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that the coroutine ends normally and is not reported
                // as an API error.
                throw e
            } catch (e: Exception) {
                progress.visibility = View.GONE
                // HTTP 401 or 403 is passed on as a logout with a fixed code; any other exception
                // is printed and shown as a message.
                if (e is HttpException && (e.code() == 401 || e.code() == 403)) {
                    handleLogoutIfNeeded(
                        this@ChannelListActivity,
                        "LOGGED_OUT",
                        "You have been logged out. Please log in again."
                    )
                } else {
                    e.printStackTrace()
                    Toast.makeText(
                        this@ChannelListActivity,
                        "API error: ${e.localizedMessage ?: "unknown"}",
                        Toast.LENGTH_LONG
                    ).show()
                }
            } finally {
                // Runs after every path, including return@launch and rethrown cancellation.
                progress.visibility = View.GONE
            }
        }
    }

    /**
     * Example: "All" before any dialog choice shows "TV Category ▼"; after the user picks Sports,
     * the title shows "Sports ▼", and choosing All then shows "All ▼".
     */
    private fun updateCategoryTitle() {
        // Decide what label to show:
        // - If user picked something -> that
        // - If category is "All" and user never picked -> "TV Category"
        val rawLabel = selectedCategory.ifBlank { "All" }

        val displayName = when {
            rawLabel.equals("All", ignoreCase = true) && !userHasChosenCategory -> "TV Category"
            else -> rawLabel
        }

        // The appended character is a down-pointing triangle that marks the title as a picker.
        textCategoryTitle.text = "$displayName \u25bc"
    }


    // Category picker dialog (Entertainment, Sports, etc.)
    private fun showCategoryDialog() {
        // The category list stays empty until the first successful channel load, so the dialog
        // cannot open before then.
        if (availableCategories.isEmpty()) {
            Toast.makeText(this, "Categories not loaded yet", Toast.LENGTH_SHORT).show()
            return
        }

        val items = availableCategories.toTypedArray<CharSequence>()
        // Preselects the current category, or the first entry ("All") if it is not in the list.
        val currentIndex = availableCategories.indexOfFirst {
            it.equals(selectedCategory, ignoreCase = true)
        }.let { if (it < 0) 0 else it }

        // The dialog uses its own theme through a wrapper context instead of the activity theme.
        val ctx = ContextThemeWrapper(this, R.style.Theme_SimpleTV_CategoryDialog)

        val dialog = AlertDialog.Builder(ctx)
            .setTitle("Choose category")
            .setSingleChoiceItems(items, currentIndex) { d, which ->
                selectedCategory = availableCategories[which]
                // From now on, updateCategoryTitle shows the raw category name, even for "All".
                userHasChosenCategory = true        // now title uses selectedCategory
                updateCategoryTitle()
                filterChannelsByCategory()
                d.dismiss()
            }
            .setNegativeButton("Cancel", null)
            .create()

        dialog.show()
        // The window exists only after show(), so the background is set afterwards.
        dialog.window?.setBackgroundDrawableResource(R.drawable.bg_gradient)
    }

    /**
     * Rebuilds visibleChannels from allChannels with the current adult setting, category and
     * search, then always selects the first channel of the result.
     */
    private fun filterChannelsByCategory() {
        val baseList = if (adultPrefs.adultHidden) {
            allChannels.filterNot { it.category.equals("Adult", ignoreCase = true) }
        } else allChannels

        var visible = baseList
        if (!selectedCategory.equals("All", ignoreCase = true)) {
            visible = if (selectedCategory.equals("Favourites", ignoreCase = true)) {
                visible.filter { ch -> ch.id?.let { favoriteChannelIds.contains(it) } == true }
            } else {
                visible.filter { it.category.equals(selectedCategory, ignoreCase = true) }
            }
        }

        visibleChannels = visible
        channelAdapter.setData(visible)

        applySearchFilter()

        // An empty result clears the selection and the guide, so no guide for a hidden channel
        // stays on screen.
        val first = getEffectiveList().firstOrNull()
        if (first != null) {
            currentChannel = first
            channelAdapter.setSelectedChannel(first)
            loadEpgForChannel(first)
        } else {
            currentChannel = null
            epgAdapter.setData(emptyList())
        }

        // Only move focus if user is NOT just typing in search
        if (!isUserTypingSearch) {
            focusSelectedOrFirstChannel()
        }
    }

    /**
     * Filters visibleChannels by name, updates the adapter, and may move focus into the list; it
     * is called on data reloads, category changes and each keystroke.
     */
    private fun applySearchFilter() {
        val base = visibleChannels
        // With nothing to search, searchFilteredChannels is emptied and the adapter shows the
        // empty base list.
        if (base.isEmpty()) {
            searchFilteredChannels = emptyList()
            channelAdapter.setData(base)
            return
        }

        // Case-insensitive substring match on the name only; for example, "bbc" matches "BBC One",
        // and a channel with a null name matches only an empty query.
        val queryRaw = currentSearchQuery.trim()
        val query = queryRaw.lowercase(Locale.ROOT)

        val filtered = if (query.isEmpty()) {
            base
        } else {
            base.filter { ch ->
                val name = ch.name.orEmpty().lowercase(Locale.ROOT)
                name.contains(query)
            }
        }

        searchFilteredChannels = filtered

        // always refresh channels when doing live filter
        channelAdapter.setData(filtered)

        // only force focus into list if the search shouldn't suppress it
        if (!suppressFocusAfterSearch && !isUserTypingSearch) {
            // this takes focus OUT of the EditText
            focusSelectedOrFirstChannel()
        }

        // reset one-shot suppression so future random data refreshes CAN pull focus again
        suppressFocusAfterSearch = false
    }

    // ---------------------------------------------------------
    // Date chips
    // ---------------------------------------------------------
    private fun setupDateRow() {
        // Clears and rebuilds the whole chip row, so calling it again does not duplicate chips.
        dateLabels.clear()
        dateParams.clear()
        dateRow.removeAllViews()

        val cal = Calendar.getInstance()
        val apiFmt = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val labelFmt = SimpleDateFormat("EEE dd MMM", Locale.US)

        // 13 days back and 6 ahead give 20 chips; today's chip sits at index 13.
        val minus = 13
        val plus = 6
        var indexToday = 0

        for (offset in -minus..plus) {
            // The calendar is reset to now on every pass so that offsets do not accumulate.
            cal.time = Date()
            cal.add(Calendar.DAY_OF_YEAR, offset)

            val apiDate = apiFmt.format(cal.time)
            // Offsets -1, 0 and 1 get word labels, and all others get a formatted date such as
            // "Mon 04 Mar".
            val label = when (offset) {
                -1 -> "Yesterday"
                0 -> "Today"
                1 -> "Tomorrow"
                else -> labelFmt.format(cal.time)
            }

            dateParams.add(apiDate)
            dateLabels.add(label)

            val chip = layoutInflater.inflate(
                R.layout.item_date_chip,
                dateRow,
                false
            ) as TextView

            chip.text = label
            chip.setOnClickListener {
                // The chip finds its index by label, which works because the 20 labels are all
                // distinct.
                val idx = dateLabels.indexOf(label)
                selectDate(idx)
            }
            dateRow.addView(chip)

            // Records today's index as a start default.
            if (offset == 0) indexToday = dateLabels.indexOf(label)
        }

        // Prefer restored index from saved state, else Today
        val startIndex = restoredDateIndex ?: indexToday
        // A restored index is applied to a row rebuilt around the current day, and selectDate
        // replaces the restored currentDateParam with that chip's date.
        selectDate(startIndex)
        centerDateChip(startIndex)
        restoredDateIndex = null
    }

    /**
     * Restyles every chip, then switches the guide day. An index outside the row leaves no chip
     * highlighted and currentDateParam unchanged.
     */
    private fun selectDate(index: Int) {
        selectedDateIndex = index
        for (i in 0 until dateRow.childCount) {
            val child = dateRow.getChildAt(i) as? TextView ?: continue
            val selected = (i == index)

            val bgRes = if (selected) R.drawable.bg_chip_selected else R.drawable.bg_chip_unselected
            child.background = ContextCompat.getDrawable(this, bgRes)
            // Text colour is white whether or not the chip is selected; only the background marks
            // the selection.
            child.setTextColor(ContextCompat.getColor(this, android.R.color.white))
        }

        if (index in dateParams.indices) {
            currentDateParam = dateParams[index]
            // Reloads the guide only when a channel is selected; before the first channel load,
            // just the date parameter changes.
            currentChannel?.let { loadEpgForChannel(it) }
        }
    }

    /**
     * Example: a chip at x=600 with width 200 in a 800 px wide scroller gives 600+100-400 = 300;
     * negative results are clamped to 0.
     */
    private fun centerDateChip(index: Int) {
        if (index < 0 || index >= dateRow.childCount) return
        val chip = dateRow.getChildAt(index)
        scrollDates.post {
            val scrollX = (chip.x + chip.width / 2 - scrollDates.width / 2).toInt()
                .coerceAtLeast(0)
            scrollDates.smoothScrollTo(scrollX, 0)
        }
    }

    // ---------------------------------------------------------
    // EPG - token auth
    // ---------------------------------------------------------
    private fun loadEpgForChannel(channel: ItvChannel) {
        // Ids that do not parse as Int fetch no guide, so the previous guide stays shown; for
        // example, id "abc" returns here.
        val channelId = channel.id ?: return
        val streamId = channelId.toIntOrNull() ?: return

        // Cleared by the finally block of this request, or of a later one if this one is
        // cancelled.
        progress.visibility = View.VISIBLE

        // Only the latest guide request may fill the list: an earlier one still running is
        // cancelled.
        epgJob?.cancel()
        // Launched after the previous job is cancelled, so a slower older response cannot
        // overwrite a newer channel's guide.
        epgJob = lifecycleScope.launch {
            try {
                val loginName = AuthPrefs.getLogin(this@ChannelListActivity)
                    ?: intent.getStringExtra("login")
                    ?: ""

                val authToken = AuthPrefs.getUserToken(this@ChannelListActivity).orEmpty()

                if (loginName.isEmpty() || authToken.isEmpty()) {
                    progress.visibility = View.GONE
                    forceReLogin("Missing session. Please log in again.")
                    return@launch
                }

                // currentDateParam is read when the request is built, after the login checks, not
                // when loadEpgForChannel was called.
                val response = ApiClient.service.getChannelEpg(
                    streamId.toString(),
                    currentDateParam,
                    loginName,
                    authToken
                )

                if (handleLogoutIfNeeded(this@ChannelListActivity, response.errorCode, response.error)) {
                    progress.visibility = View.GONE
                    return@launch
                }

                if (response.status == "OK") {
                    val epgList = response.results ?: emptyList()

                    // The adapter is told whether the shown day is today's local date.
                    val todayString = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
                    epgAdapter.setIsToday(currentDateParam == todayString)

                    epgAdapter.setData(epgList)

                    // When epgAdapter.currentIndex is zero or more, that row is scrolled to the
                    // middle and, on leanback devices, also focused, which moves focus away from
                    // the channel list.
                    val idx = epgAdapter.currentIndex
                    if (idx >= 0) {
                        centerEpgRow(idx)
                        if (packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)) {
                            focusEpgRow(idx)
                        }
                    }
                } else {
                    // Same session error handling as loadChannels.
                    if (response.error == "AUTH_REQUIRED" || response.error == "INVALID_SESSION") {
                        progress.visibility = View.GONE
                        forceReLogin("Session expired. Please log in again.")
                    } else {
                        Toast.makeText(
                            this@ChannelListActivity,
                            "Failed to load EPG: ${response.error ?: "unknown"}",
                            Toast.LENGTH_LONG
                        ).show()
                        progress.visibility = View.GONE
                    }
                }
            } catch (e: CancellationException) {
                // Cancellation is normal here, because every new channel or date cancels the
                // previous job, so it must not produce an error message.
                throw e
            } catch (e: Exception) {
                progress.visibility = View.GONE
                // 401 or 403 ends the session through handleLogoutIfNeeded; any other failure is
                // printed and shown as a message.
                if (e is HttpException && (e.code() == 401 || e.code() == 403)) {
                    handleLogoutIfNeeded(
                        this@ChannelListActivity,
                        "LOGGED_OUT",
                        "You have been logged out. Please log in again."
                    )
                } else {
                    e.printStackTrace()
                    Toast.makeText(
                        this@ChannelListActivity,
                        "Failed to load EPG: ${e.localizedMessage ?: "unknown"}",
                        Toast.LENGTH_LONG
                    ).show()
                }
            } finally {
                // Always hides the spinner, even when a newer job has already shown it again.
                progress.visibility = View.GONE
            }
        }
    }

    /**
     * A programme with a catch-up URL plays with is_catchup set; it is started without a result
     * request, so returning from it triggers no channel change.
     */
    private fun playCatchup(epg: EpgItem) {
        val url = epg.catchupUrl

        if (!url.isNullOrBlank()) {
            // CATCH-UP or real URL
            val intent = Intent(this, LiveVlcPlayerActivity::class.java)
            intent.putExtra("channel_name", epg.title ?: "Programme")
            intent.putExtra("stream_url", url)
            intent.putExtra("is_catchup", true)
            startActivity(intent)
        } else {
            // NO CATCH-UP for this programme
            Toast.makeText(this, "No catch-up for this programme", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Plays currentChannel live with the full zap list of the effective list, built the same way
     * buildZapExtras does it.
     */
    private fun playLiveCurrentChannel() {
        val channel = currentChannel

        if (channel == null || channel.url.isNullOrBlank()) {
            Toast.makeText(this, "No live stream for this channel", Toast.LENGTH_SHORT).show()
            return
        }

        // build the zap list (same list the user is navigating with UP / DOWN)
        val list = getEffectiveList()
        // Position of the current channel in the zap list; -1 is clamped to 0.
        val index = list.indexOfFirst { it.id == channel.id }.coerceAtLeast(0)

        val urls = ArrayList(list.map { it.url ?: "" })
        val names = ArrayList(list.map { it.name ?: "Channel" })
        val nowTitles = ArrayList(list.map { it.epgNowTitle ?: "" })
        val nowTimes = ArrayList(list.map { it.epgNowTime ?: "" })
        val ids = ArrayList(list.map { it.id ?: "" })

        val intent = Intent(this, LiveVlcPlayerActivity::class.java)

        // current selected channel
        intent.putExtra("channel_name", channel.name ?: "Channel")
        intent.putExtra("stream_url", channel.url)
        intent.putExtra("epg_now_title", channel.epgNowTitle)
        intent.putExtra("epg_now_time", channel.epgNowTime)

        // full list for zapping inside player
        intent.putStringArrayListExtra("channel_urls", urls)
        intent.putStringArrayListExtra("channel_names", names)
        intent.putStringArrayListExtra("channel_now_titles", nowTitles)
        intent.putStringArrayListExtra("channel_now_times", nowTimes)
        intent.putStringArrayListExtra("channel_ids", ids)
        intent.putExtra("channel_index", index)

        // Started for a result so that a zap delta can come back when the player closes.
        startActivityForResult(intent, REQUEST_LIVE_PLAYER)
    }

    // ---------------------------------------------------------
    // Center current EPG row
    // ---------------------------------------------------------
    private fun centerEpgRow(index: Int) {
        // Posted so that the height is known; the row's top edge lands at the middle of the guide
        // list.
        val lm = recyclerEpgGrid.layoutManager as? LinearLayoutManager ?: return
        recyclerEpgGrid.post {
            lm.scrollToPositionWithOffset(index, recyclerEpgGrid.height / 2)
        }
    }

    // ---------------------------------------------------------
    // Handle result from VLC player
    // ---------------------------------------------------------
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only player results with RESULT_OK and data are considered; a delta of 0 or a missing
        // extra does nothing.
        if (requestCode == REQUEST_LIVE_PLAYER && resultCode == Activity.RESULT_OK && data != null) {
            val delta = data.getIntExtra(EXTRA_CHANGE_CHANNEL, 0)
            if (delta != 0) {
                changeChannel(delta)
            }
        }
    }

    // Move up / down the channel list based on +1 / -1
    private fun changeChannel(delta: Int) {
        // Moves the selection by delta through the effective list and reopens the player on the
        // new channel.
        val list = getEffectiveList()
        if (list.isEmpty()) return

        // Pick base index: currentChannel if present else 0
        val baseIndex = currentChannel?.let { ch ->
            list.indexOfFirst { it.id == ch.id }
        } ?: -1

        // Example with 5 channels: an unknown current channel gives -1, clamped to 0; a delta of
        // -1 then gives 0, equal to the base, so "First channel" is shown. At index 4 with delta
        // +1, newIndex stays 4 and "Last channel" is shown.
        val safeBase = baseIndex.coerceIn(0, list.lastIndex)
        val newIndex = (safeBase + delta).coerceIn(0, list.lastIndex)

        if (newIndex == safeBase) {
            // At start/end
            Toast.makeText(
                this,
                if (delta < 0) "First channel" else "Last channel",
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        val newChannel = list[newIndex]

        // The selection and guide move to the new channel even when it has no stream, so the list
        // reflects the channel the user zapped to.
        currentChannel = newChannel
        channelAdapter.setSelectedChannel(newChannel)
        loadEpgForChannel(newChannel)

        // Without a URL the player is not reopened, and the user stays on this screen.
        if (newChannel.url.isNullOrBlank()) {
            Toast.makeText(this, "No live stream for this channel", Toast.LENGTH_SHORT).show()
            return
        }

        // Build full zap list from the same `list` we're navigating
        val urls = ArrayList(list.map { it.url ?: "" })
        val names = ArrayList(list.map { it.name ?: "Channel" })
        val nowTitles = ArrayList(list.map { it.epgNowTitle ?: "" })
        val nowTimes = ArrayList(list.map { it.epgNowTime ?: "" })
        val ids = ArrayList(list.map { it.id ?: "" })
        val zapIndex = list.indexOfFirst { it.id == newChannel.id }.coerceAtLeast(0)

        val intent = Intent(this, LiveVlcPlayerActivity::class.java).apply {
            putExtra("channel_name", newChannel.name ?: "Channel")
            putExtra("stream_url", newChannel.url)
            putExtra("epg_now_title", newChannel.epgNowTitle)
            putExtra("epg_now_time", newChannel.epgNowTime)

            // IMPORTANT: full list for zapping
            putStringArrayListExtra("channel_urls", urls)
            putStringArrayListExtra("channel_names", names)
            putStringArrayListExtra("channel_now_titles", nowTitles)
            putStringArrayListExtra("channel_now_times", nowTimes)
            putStringArrayListExtra("channel_ids", ids)

            // index in that list
            putExtra("channel_index", zapIndex)
        }

        // Each step starts a new player for a result, so repeated zaps keep returning deltas.
        startActivityForResult(intent, REQUEST_LIVE_PLAYER)
    }

    // ---------------------------------------------------------
    // Save instance state (so we can restore when coming back)
    // ---------------------------------------------------------
    override fun onSaveInstanceState(outState: Bundle) {
        // These keys must match the ones onCreate reads back; the channel is saved by id and
        // looked up again after the next load.
        super.onSaveInstanceState(outState)
        outState.putString("selectedCategory", selectedCategory)
        outState.putString("currentDateParam", currentDateParam)
        outState.putInt("selectedDateIndex", selectedDateIndex)
        outState.putString("currentChannelId", currentChannel?.id)
    }

    // ---------------------------------------------------------
    // Remote D-pad handling
    // ---------------------------------------------------------
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // LEFT and RIGHT not consumed by a focused view switch between the channel and guide
        // columns and are consumed here; all other keys go to default handling.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            recyclerChannels.requestFocus()
            return true
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            recyclerEpgGrid.requestFocus()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Logs every key event with its code and action, then dispatches it normally.
        Log.d("REMOTE_KEYS", "code=${event.keyCode}, action=${event.action}")
        return super.dispatchKeyEvent(event)
    }

    override fun onResume() {
        super.onResume()
        // Reloads the channels on every resume, including return from the player; currentChannel
        // is kept as the selection when it is still in the new list.
        loadChannels()
    }

}
