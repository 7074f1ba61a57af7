/*
 * Shows the programme guide for one channel named by intent extras and lets the user pick a day
 * and play either the channel's live stream or a programme's catch-up stream. onCreate checks the
 * channel id, binds the views and adapter, then calls setupDatePicker, which builds the list of
 * days and starts the first load. loadEpgFor fetches one day's items in a coroutine, marks the
 * programme airing now and passes the list to the adapter. The adapter's callbacks lead to
 * playLive and playCatchup, which both open PlayerActivity with a name and a URL. loadJob is the
 * shared state that keeps only the newest fetch alive.
 */
package com.example.simpletv

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.simpletv.data.ApiClient
import com.example.simpletv.data.AuthPrefs
import com.example.simpletv.data.EpgItem
import com.example.simpletv.ui.EpgAdapter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class EpgActivity : AppCompatActivity() {

    private lateinit var progress: ProgressBar
    private lateinit var recyclerEpg: RecyclerView
    private lateinit var textChannelTitle: TextView
    private lateinit var btnBack: Button
    private lateinit var btnDate: TextView

    private lateinit var channelId: String
    private lateinit var channelName: String

    private lateinit var epgAdapter: EpgAdapter

    private lateinit var dateLabels: List<String>
    private lateinit var dateParams: List<String>
    private var selectedDateIndex: Int = 0
    private var loadJob: Job? = null

    /**
     * Resolved once on first use; the first extra present wins, so "stream_url" takes precedence
     * over "channel_url", then "url".
     */
    private val liveUrl: String? by lazy {
        intent.getStringExtra("stream_url")
            ?: intent.getStringExtra("channel_url")
            ?: intent.getStringExtra("url")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_epg)

        channelId = intent.getStringExtra("channel_id") ?: ""
        channelName = intent.getStringExtra("channel_name") ?: "EPG"

        // finish() does not end onCreate, so the return is what keeps the code from binding views
        // and loading with an empty id.
        if (channelId.isEmpty()) {
            Toast.makeText(this, "Missing channel id", Toast.LENGTH_LONG).show()
            finish()
            return
        }

        progress = findViewById(R.id.progressEpg)
        recyclerEpg = findViewById(R.id.recyclerEpg)
        textChannelTitle = findViewById(R.id.textChannelTitle)
        btnBack = findViewById(R.id.btnBack)
        btnDate = findViewById(R.id.btnDate)

        textChannelTitle.text = channelName

        // Selection is what lets a TextView set to marquee ellipsizing scroll a long channel name.
        textChannelTitle.isSelected = true
        btnBack.setOnClickListener { finish() }

        // The adapter starts empty and is filled later by loadEpgFor through setData.
        epgAdapter = EpgAdapter(
            items = emptyList(),
            onPlayLive = { playLive() },
            onPlayCatchup = { epg -> playCatchup(epg) }
        )

        recyclerEpg.layoutManager = LinearLayoutManager(this)
        recyclerEpg.adapter = epgAdapter

        setupDatePicker()
    }

    private fun setupDatePicker() {
        val cal = Calendar.getInstance()
        val yyyyMmDd = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val display = SimpleDateFormat("EEE dd MMM", Locale.US)

        val labels = ArrayList<String>()
        val params = ArrayList<String>()
        val offsets = ArrayList<Int>()

        // Offsets run from -13 up to 6, giving 20 entries with today at index 13.
        for (i in 13 downTo 1) offsets.add(-i)
        offsets.add(0)
        for (i in 1..6) offsets.add(i)

        var todayIndex = 0

        offsets.forEachIndexed { index, offset ->
            val c = cal.clone() as Calendar
            c.add(Calendar.DAY_OF_YEAR, offset)

            // Locale.US keeps the request parameter and labels the same whatever the device locale
            // is.
            val dateParam = yyyyMmDd.format(c.time)

            val label = when (offset) {
                0 -> "Today"
                -1 -> "Yesterday"
                else -> display.format(c.time)
            }

            if (offset == 0) todayIndex = index

            params.add(dateParam)
            labels.add(label)
        }

        dateLabels = labels
        dateParams = params
        selectedDateIndex = todayIndex

        // This triggers the first load, so it must run after progress and the adapter are bound in
        // onCreate.
        btnDate.text = dateLabels[selectedDateIndex]
        loadEpgFor(dateParams[selectedDateIndex])

        btnDate.setOnClickListener {
            AlertDialog.Builder(this)
                .setTitle("Choose date")
                .setSingleChoiceItems(
                    dateLabels.toTypedArray(),
                    selectedDateIndex
                ) { dialog, which ->
                    selectedDateIndex = which
                    // selectedDateIndex is updated before the dialog closes, so reopening it
                    // preselects the last choice; Cancel changes neither the label nor the data.
                    val chosenLabel = dateLabels[which]
                    val chosenParam = dateParams[which]
                    btnDate.text = chosenLabel
                    dialog.dismiss()
                    loadEpgFor(chosenParam)
                }
                .setNegativeButton("Cancel", null)
                .show()
        }
    }

    private fun loadEpgFor(dateParam: String) {
        progress.visibility = View.VISIBLE

        // A newer date replaces the load still running for the previous one.
        loadJob?.cancel()
        loadJob = lifecycleScope.launch {
            try {
                // Missing credentials are sent as empty strings rather than stopping the request.
                val login = AuthPrefs.getLogin(this@EpgActivity) ?: ""
                val userToken = AuthPrefs.getUserToken(this@EpgActivity) ?: ""

                val response = ApiClient.service.getChannelEpg(
                    channelId = channelId,
                    date = dateParam,
                    login = login,
                    userToken = userToken
                )

                val rawItems = response.results ?: emptyList()
                // Divides by 1000 because startTs and endTs are compared as seconds.
                val now = System.currentTimeMillis() / 1000

                // Among programmes airing now, keep the one that started last
                var currentIndex = -1
                for ((index, item) in rawItems.withIndex()) {
                    val start = item.startTs
                    val end = item.endTs
                    if (start != null && end != null) {
                        // The interval is half-open: a programme ending exactly at now is not
                        // current, and one starting at now is.
                        if (now >= start && now < end) {
                            if (currentIndex == -1) {
                                currentIndex = index
                            } else {
                                // For example, with now = 3500, an item spanning 1000–5000 and a
                                // later one spanning 3000–4000, the second wins. On equal starts
                                // the earlier index stays, because the comparison is strict.
                                val currentStart = rawItems[currentIndex].startTs ?: 0L
                                if (start > currentStart) {
                                    currentIndex = index
                                }
                            }
                        }
                    }
                }

                // At most one item gets isLive. If no programme spans now, currentIndex stays
                // -1 and none does.
                val finalItems = rawItems.mapIndexed { i, item ->
                    val hasCatchup = !item.catchupUrl.isNullOrBlank()
                    item.copy(
                        isLive = (i == currentIndex),
                        isCatchup = hasCatchup
                    )
                }

                epgAdapter.setData(finalItems)

            } catch (e: CancellationException) {
                // Rethrowing keeps a cancellation from a newer load or from the activity's
                // lifecycle from being reported as a failure toast.
                throw e
            } catch (e: Exception) {
                // Other failures only show a toast, so the previously loaded list stays on screen.
                e.printStackTrace()
                Toast.makeText(
                    this@EpgActivity,
                    "Failed to load EPG: ${e.message}",
                    Toast.LENGTH_LONG
                ).show()
            } finally {
                // The spinner is hidden whether the load succeeds or fails; a cancelled load
                // leaves it to the one that replaced it.
                if (isActive) progress.visibility = View.GONE
            }
        }
    }

    private fun playCatchup(epg: EpgItem) {
        val catchUrl = epg.catchupUrl
        if (catchUrl.isNullOrBlank()) {
            Toast.makeText(this, "No catch-up for this programme", Toast.LENGTH_SHORT).show()
            return
        }

        val i = Intent(this, PlayerActivity::class.java)
        // A null title still appends the separator, leaving the channel name followed by a bare
        // dash.
        i.putExtra("channel_name", channelName + " – " + (epg.title ?: ""))
        i.putExtra("stream_url", catchUrl)
        startActivity(i)
    }

    private fun playLive() {
        // Copying the lazy value into a local lets the null check smart-cast it for putExtra.
        val url = liveUrl
        if (url.isNullOrBlank()) {
            Toast.makeText(this, "No live stream for this channel", Toast.LENGTH_SHORT).show()
            return
        }

        val i = Intent(this, PlayerActivity::class.java)
        i.putExtra("channel_name", channelName)
        i.putExtra("stream_url", url)
        startActivity(i)
    }
}
