/*
 * Fetches a list of radio stations from the API, shows them in a list, and plays the chosen one
 * through a LibVLC player configured for audio only, with a mini player bar for control. onCreate
 * wires the views, creates the player and starts the load. loadRadio fills radioItems, a list
 * shared with the adapter. Row clicks and the prev/next buttons all go through startRadioAt, which
 * selects a station and starts its stream. VLC events drive isPlayingNow and the status text,
 * while togglePlayPause only issues pause or play and leaves the icon to those events.
 */
package com.example.simpletv.radio

import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.simpletv.R
import com.example.simpletv.data.ApiClient
import com.example.simpletv.data.AuthPrefs
import com.example.simpletv.data.RadioStation
import com.example.simpletv.handleLogoutIfNeeded

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.Media
import org.videolan.libvlc.MediaPlayer

import retrofit2.HttpException

class RadioActivity : AppCompatActivity() {

    private lateinit var radioRecycler: RecyclerView
    private lateinit var radioProgress: ProgressBar
    private lateinit var miniPlayer: View
    private lateinit var btnPrev: ImageButton
    private lateinit var btnPlayPause: ImageButton
    private lateinit var btnNext: ImageButton
    private lateinit var txtTitle: TextView
    private lateinit var txtStatus: TextView

    private var libVlc: LibVLC? = null
    private var vlcPlayer: MediaPlayer? = null

    private val radioItems = mutableListOf<RadioStation>()
    /**
     * Index into radioItems of the selected station; it can be out of range before the list loads,
     * so loadRadio and startRadioAt clamp it.
     */
    private var currentPos: Int = 0
    /**
     * Written only by the VLC event listener, so it lags player.isPlaying until the matching event
     * arrives.
     */
    private var isPlayingNow: Boolean = false

    private lateinit var radioAdapter: RadioStationAdapter

    companion object {
        private const val STATE_RADIO_SELECTED_POS = "radio_selected_pos"
    }

    /**
     * Keeps the selected index across recreation; playback itself is not restored, and the mini
     * player stays hidden until a station is started again.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(STATE_RADIO_SELECTED_POS, currentPos)
        super.onSaveInstanceState(outState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.radio_activity)

        radioRecycler = findViewById(R.id.radio_recycler)
        radioProgress = findViewById(R.id.radio_progress)

        miniPlayer = findViewById(R.id.radioMiniPlayer)
        btnPrev = findViewById(R.id.btnRadioPrev)
        btnPlayPause = findViewById(R.id.btnRadioPlayPause)
        btnNext = findViewById(R.id.btnRadioNext)
        txtTitle = findViewById(R.id.txtRadioNowTitle)
        txtStatus = findViewById(R.id.txtRadioNowStatus)

        miniPlayer.visibility = View.GONE

        initVlcIfNeeded()

        radioAdapter = RadioStationAdapter(radioItems) { _, pos ->
            startRadioAt(pos, restartIfSame = true)
        }


        radioRecycler.layoutManager = LinearLayoutManager(this)
        radioRecycler.adapter = radioAdapter

        // Restored before loadRadio runs so its clamp applies; for example a saved 12 with 5
        // stations becomes 4.
        currentPos = savedInstanceState?.getInt(STATE_RADIO_SELECTED_POS) ?: 0
        radioAdapter.setSelected(currentPos)

        btnPrev.setOnClickListener { startRadioAt(currentPos - 1, restartIfSame = true) }
        btnNext.setOnClickListener { startRadioAt(currentPos + 1, restartIfSame = true) }
        btnPlayPause.setOnClickListener { togglePlayPause() }

        loadRadio()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }


    override fun onDestroy() {
        super.onDestroy()
        releaseVlc()
    }


    private fun loadRadio() {
        // With no stored credentials the request is skipped and the screen closes after the logout
        // handling.
        val login = AuthPrefs.getLogin(this).orEmpty()
        val userToken = AuthPrefs.getUserToken(this).orEmpty()
        if (login.isBlank() || userToken.isBlank()) {
            handleLogoutIfNeeded("LOGGED_OUT", "You have been logged out. Please sign in again.")
            finish()
            return
        }

        radioProgress.visibility = View.VISIBLE

        lifecycleScope.launch {
            try {
                val resp = ApiClient.service.getRadioStations(
                    login,
                    userToken,
                    300,
                    0
                )
                // On a non-OK status or null results the earlier list is kept unchanged and only a
                // toast is shown.
                if (resp.status != "OK" || resp.results == null) {
                    Toast.makeText(this@RadioActivity, resp.error ?: "Radio error", Toast.LENGTH_LONG).show()
                    return@launch
                }

                radioItems.clear()
                radioItems.addAll(resp.results)
                radioAdapter.notifyDataSetChanged()

                if (radioItems.isNotEmpty()) {
                    // Clamping keeps a restored or stale position valid for the new list; an empty
                    // result skips this and leaves currentPos as it was.
                    currentPos = currentPos.coerceIn(0, radioItems.lastIndex)
                    radioAdapter.setSelected(currentPos)

                    // Posted so the scroll runs after the RecyclerView has processed the data
                    // change.
                    radioRecycler.post {
                        radioRecycler.scrollToPosition(currentPos)
                    }
                }
            } catch (e: HttpException) {
                // A 401 is treated as an expired session, the same as missing credentials.
                if (e.code() == 401) {
                    this@RadioActivity.handleLogoutIfNeeded("LOGGED_OUT", "You have been logged out. Please sign in again.")
                    finish()
                } else {
                    Toast.makeText(this@RadioActivity, "Radio error: HTTP ${e.code()}", Toast.LENGTH_SHORT).show()
                }
            } catch (e: CancellationException) {
                // Rethrown so that coroutine cancellation, for example when lifecycleScope ends,
                // is not caught by the generic handler below and shown as a failure toast.
                throw e
            } catch (e: Exception) {
                Toast.makeText(this@RadioActivity, "Radio failed: ${e.message}", Toast.LENGTH_SHORT).show()
            } finally {
                radioProgress.visibility = View.GONE
            }
        }
    }


    private fun initVlcIfNeeded() {
        if (libVlc != null && vlcPlayer != null) return

        // Audio-only options: a network cache of 1500 ms and no video output, plus verbose
        // logging.
        val args = arrayListOf(
            "--network-caching=1500",
            "--no-video",
            "--no-skip-frames",
            "--no-drop-late-frames",
            "-vv"
        )

        libVlc = LibVLC(this, args)
        vlcPlayer = MediaPlayer(libVlc).apply {
            // Each UI update is wrapped in runOnUiThread, so view changes happen on the main
            // thread whatever thread delivers the event.
            setEventListener { ev ->
                when (ev.type) {
                    MediaPlayer.Event.Playing -> runOnUiThread {
                        isPlayingNow = true
                        txtStatus.text = "Playing"
                        updatePlayIcon()
                    }
                    MediaPlayer.Event.Paused -> runOnUiThread {
                        isPlayingNow = false
                        txtStatus.text = "Paused"
                        updatePlayIcon()
                    }
                    MediaPlayer.Event.EndReached,
                    MediaPlayer.Event.EncounteredError -> runOnUiThread {
                        isPlayingNow = false
                        txtStatus.text = "Stopped"
                        updatePlayIcon()
                    }
                }
            }
        }
    }

    private fun releaseVlc() {
        // Each step has its own try, so a failure in stop or in the player release does not skip
        // freeing the LibVLC instance.
        try { vlcPlayer?.stop() } catch (_: Exception) {}
        try { vlcPlayer?.release() } catch (_: Exception) {}
        try { libVlc?.release() } catch (_: Exception) {}
        vlcPlayer = null
        libVlc = null
    }


    private fun startRadioAt(pos: Int, restartIfSame: Boolean) {
        if (radioItems.isEmpty()) return
        // Out-of-range requests are clamped rather than rejected; prev at index 0 asks for -1 and
        // plays station 0 again.
        val coerced = pos.coerceIn(0, radioItems.lastIndex)

        val item = radioItems[coerced]
        val url = item.url?.trim().orEmpty()
        if (url.isBlank()) {
            Toast.makeText(this, "Missing stream URL", Toast.LENGTH_SHORT).show()
            return
        }

        val isSame = (coerced == currentPos)
        val isPlaying = vlcPlayer?.isPlaying == true

        // With restartIfSame false, choosing the station that is already playing only refreshes
        // the bar instead of reconnecting the stream.
        if (isSame && isPlaying && !restartIfSame) {
            updateMiniPlayerUi(item, coerced, loading = false)
            return
        }


        currentPos = coerced
        radioAdapter.setSelected(currentPos)
        // Posted so the row exists after scrolling before it is looked up and given focus; an
        // off-screen row simply gets no focus.
        radioRecycler.post {
            radioRecycler.scrollToPosition(currentPos)

            radioRecycler.findViewHolderForAdapterPosition(currentPos)?.itemView?.requestFocus()
        }
        // Shows "Loading…" until the Playing event replaces the status text.
        updateMiniPlayerUi(item, currentPos, loading = true)

        val lib = libVlc ?: return
        val player = vlcPlayer ?: return

        // Stops the previous stream before the media is swapped; errors are ignored so the switch
        // goes ahead.
        try { player.stop() } catch (_: Exception) {}

        val media = Media(lib, Uri.parse(url)).apply {

            addOption(":input-repeat=-1")

            addOption(":no-audio-time-stretch")
        }


        // The player keeps its own reference to the media, so the local Media is released right
        // after assignment.
        player.media = media
        media.release()

        player.play()
    }

    private fun updateMiniPlayerUi(item: RadioStation, pos: Int, loading: Boolean) {
        miniPlayer.visibility = View.VISIBLE
        txtTitle.text = item.name ?: "Radio"
        txtStatus.text = when {
            loading -> "Loading…"
            isPlayingNow -> "Playing"
            else -> "Paused"
        }

        // With a single station both buttons are disabled.
        btnPrev.isEnabled = pos > 0
        btnNext.isEnabled = pos < radioItems.lastIndex

        updatePlayIcon()
    }

    private fun togglePlayPause() {
        val player = vlcPlayer ?: return
        // Does nothing until a station has been started, because only updateMiniPlayerUi makes the
        // bar visible.
        if (miniPlayer.visibility != View.VISIBLE) return

        // The icon and status are not changed here; they follow the Paused or Playing event from
        // VLC.
        if (player.isPlaying) {
            player.pause()

        } else {
            player.play()

        }
    }

    private fun updatePlayIcon() {
        btnPlayPause.setImageResource(
            if (isPlayingNow) android.R.drawable.ic_media_pause
            else android.R.drawable.ic_media_play
        )
    }
}
