/*
 * Plays a live or catch-up stream full screen through LibVLC, with fading overlays for the title,
 * clock, now-playing guide info and controls. Intent extras supply the stream URL and parallel
 * channel lists. readExtras decides from a flag and URL substrings whether the content is
 * seekable, which switches the bottom bar between a seek bar with play/pause and previous/next
 * channel buttons. Each stream change calls showBlackCover and then switchToUrl, and the cover is
 * lifted by a player event or a 2-second timeout. One main-thread Handler drives the clock, seek
 * bar, guide progress, auto-hide and cover timers, all of which onDestroy removes before releasing
 * the player and LibVLC.
 */
package com.example.simpletv

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.example.simpletv.data.ApiClient
import com.example.simpletv.data.AuthPrefs
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.Media
import org.videolan.libvlc.MediaPlayer
import org.videolan.libvlc.util.VLCVideoLayout

class LiveVlcPlayerActivity : AppCompatActivity() {

    private lateinit var videoLayout: VLCVideoLayout

    private lateinit var topOverlay: View
    private lateinit var bottomOverlay: View
    private lateinit var btnBack: ImageButton
    private lateinit var textTitle: TextView
    private lateinit var timeLive: TextView

    private lateinit var textNowTitle: TextView
    private lateinit var textNowTime: TextView
    private lateinit var nowProgress: ProgressBar

    private lateinit var btnPlayPause: ImageButton
    private lateinit var btnSubs: TextView
    private lateinit var seekBar: SeekBar
    private lateinit var textSeekTime: TextView
    private lateinit var btnPrevChannel: ImageButton
    private lateinit var btnNextChannel: ImageButton

    private lateinit var btnPlayWrap: View
    private lateinit var btnPrevWrap: View
    private lateinit var btnNextWrap: View

    private lateinit var blackCover: View
    /**
     * True from showBlackCover until hideBlackCover runs; player events and the timeout fade the
     * cover only while it is set, so a burst of events starts a single fade.
     */
    private var pendingCoverHide = false
    /**
     * Set from elapsedRealtime on each switchToUrl; the player listener compares progress events
     * against it.
     */
    private var lastSwitchAtMs = 0L

    /**
     * Fallback that lifts the cover if no player event has done so, so a stream that never reports
     * progress cannot leave the screen black.
     */
    private val coverTimeoutRunnable = Runnable {
        if (pendingCoverHide) hideBlackCover()
    }

    private var screenTitle: String? = null
    private var streamUrl: String? = null

    private var epgNowTitle: String? = null
    private var epgNowTime: String? = null

    /**
     * Parallel lists read at currentIndex: the URL, name and id at one index describe the same
     * channel. readExtras keeps the old list when a new intent omits it.
     */
    private var channelUrls: ArrayList<String> = arrayListOf()
    private var channelNames: ArrayList<String> = arrayListOf()
    private var channelIds: ArrayList<String> = arrayListOf()

    private var channelNowTitles: ArrayList<String> = arrayListOf()
    private var channelNowTimes: ArrayList<String> = arrayListOf()

    /**
     * -1 means no position in the list; changeChannel clamps it into range before stepping, and
     * switchToUrl then finds no id to report.
     */
    private var currentIndex: Int = -1

    private var libVlc: LibVLC? = null
    private var vlcPlayer: MediaPlayer? = null

    private var controlsVisible = false
    private var userSeeking = false
    /**
     * Set in readExtras; it gates the seek bar, the seek keys and the seek refresh, and disables
     * channel zapping.
     */
    private var isSeekableContent = false

    private var originalSpuTrack = -1

    /**
     * All timers post to the main looper, so the runnables can touch views directly and onDestroy
     * can cancel them by reference.
     */
    private val uiHandler = Handler(Looper.getMainLooper())
    private val hideControlsRunnable = Runnable { hideControls() }

    private val timeUpdateRunnable = object : Runnable {
        override fun run() {
            updateClock()
            uiHandler.postDelayed(this, 60_000)
        }
    }

    /**
     * Reposts itself every second; the seek-bar touch handlers remove it while the user drags.
     */
    private val seekUpdateRunnable = object : Runnable {
        override fun run() {
            updateSeekBar()
            uiHandler.postDelayed(this, 1_000)
        }
    }

    /**
     * applyNowPlayingUi removes this before posting it, so repeated calls there keep one 15-second
     * chain.
     */
    private val nowPlayingUpdateRunnable = object : Runnable {
        override fun run() {
            updateNowPlayingProgress()
            uiHandler.postDelayed(this, 15_000)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_vlc)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Views are bound first because readExtras writes to the title, the seek bar and the
        // button wrappers.
        bindViews()
        applySafeInsets()
        readExtras(intent)

        setupUiBehaviour()
        updateClock()
        uiHandler.post(timeUpdateRunnable)

        // The player must exist before playback starts, since switchToUrl returns without playing
        // when libVlc or vlcPlayer is null.
        initVlcIfNeeded()
        showBlackCover()
        playInitialUrlIfNeeded()

        showControls()
    }

    /**
     * Reuses the existing player. The URL, title and guide extras are replaced, while channel
     * lists and the index are kept unless the new intent carries them.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        readExtras(intent)
        showControls()

        streamUrl?.let {
            showBlackCover()
            switchToUrl(it)
        }
    }

    /**
     * Every handler chain is cancelled before the player is released, so no queued runnable runs
     * after teardown; views are detached before release.
     */
    override fun onDestroy() {
        super.onDestroy()

        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        cancelAutoHide()
        uiHandler.removeCallbacks(timeUpdateRunnable)
        uiHandler.removeCallbacks(seekUpdateRunnable)
        uiHandler.removeCallbacks(nowPlayingUpdateRunnable)
        uiHandler.removeCallbacks(coverTimeoutRunnable)

        vlcPlayer?.stop()
        vlcPlayer?.detachViews()
        vlcPlayer?.release()
        libVlc?.release()

        vlcPlayer = null
        libVlc = null
    }

    /**
     * Draws edge to edge and pads the overlays by the system-bar insets plus fixed margins. For
     * example, at density 2.0 with a 48 px status bar, topPad = 32 + 48 = 80 px. The top overlay
     * keeps its own bottom padding and the bottom overlay its own top padding.
     */
    private fun applySafeInsets() {
        WindowCompat.setDecorFitsSystemWindows(window, false)

        val root = findViewById<View>(R.id.live_root)
        ViewCompat.setOnApplyWindowInsetsListener(root) { _, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            val topPad = dp(16) + bars.top
            val bottomPad = dp(24) + bars.bottom
            val hPad = dp(12)

            topOverlay.setPadding(hPad + bars.left, topPad, hPad + bars.right, topOverlay.paddingBottom)
            bottomOverlay.setPadding(hPad + bars.left, bottomOverlay.paddingTop, hPad + bars.right, bottomPad)

            insets
        }
    }

    /**
     * Truncates toward zero; dp(12) at density 2.625 gives 31, not 32.
     */
    private fun dp(v: Int): Int = (v * resources.displayMetrics.density).toInt()

    private fun bindViews() {
        videoLayout = findViewById(R.id.liveVideoLayout)

        blackCover = findViewById(R.id.blackCover)

        topOverlay = findViewById(R.id.topOverlay)
        bottomOverlay = findViewById(R.id.bottomOverlay)
        btnBack = findViewById(R.id.btnBack)
        textTitle = findViewById(R.id.textTitle)
        timeLive = findViewById(R.id.timeLive)

        textNowTitle = findViewById(R.id.textNowTitle)
        textNowTime = findViewById(R.id.textNowTime)
        nowProgress = findViewById(R.id.nowProgress)
        // Guide progress is kept in percent, matching the pct * max arithmetic in
        // updateNowPlayingProgress.
        nowProgress.max = 100

        btnPlayPause = findViewById(R.id.btnPlayPause)
        btnSubs = findViewById(R.id.btnSubs)
        seekBar = findViewById(R.id.seekBar)
        seekBar.setPadding(dp(8), seekBar.paddingTop, dp(8), seekBar.paddingBottom)
        textSeekTime = findViewById(R.id.textSeekTime)
        btnPrevChannel = findViewById(R.id.btnPrevChannel)
        btnNextChannel = findViewById(R.id.btnNextChannel)

        btnPlayWrap = findViewById(R.id.btnPlayWrap)
        btnPrevWrap = findViewById(R.id.btnPrevWrap)
        btnNextWrap = findViewById(R.id.btnNextWrap)
    }

    private fun readExtras(intentNow: Intent) {
        streamUrl = intentNow.getStringExtra("stream_url")
        screenTitle = intentNow.getStringExtra("channel_name")

        // List extras fall back to their current values, while the scalar URL, name and guide
        // extras become null when absent.
        channelUrls = intentNow.getStringArrayListExtra("channel_urls") ?: channelUrls
        channelNames = intentNow.getStringArrayListExtra("channel_names") ?: channelNames
        channelIds = intentNow.getStringArrayListExtra("channel_ids") ?: channelIds
        currentIndex = intentNow.getIntExtra("channel_index", currentIndex)

        channelNowTitles = intentNow.getStringArrayListExtra("channel_now_titles") ?: channelNowTitles
        channelNowTimes = intentNow.getStringArrayListExtra("channel_now_times") ?: channelNowTimes

        epgNowTitle = intentNow.getStringExtra("epg_now_title")
        epgNowTime = intentNow.getStringExtra("epg_now_time")

        // finish() only schedules closing. Callers still run their remaining steps, but with
        // streamUrl null neither onCreate nor onNewIntent starts playback.
        if (streamUrl.isNullOrBlank()) {
            Toast.makeText(this, "Missing stream URL", Toast.LENGTH_LONG).show()
            finish()
            return
        }

        // A missing or blank channel name falls back to "Live TV".
        title = screenTitle?.takeIf { it.isNotBlank() } ?: "Live TV"
        textTitle.text = title

        val lower = streamUrl.orEmpty().lowercase(Locale.ROOT)

        // Content counts as seekable if the intent flags catch-up or if the lowercased URL
        // contains any of the listed markers, for example a path containing "timeshift".
        isSeekableContent =
            intentNow.getBooleanExtra("is_catchup", false) ||
                lower.contains("timeshift") ||
                lower.contains("catchup") ||
                lower.contains("shift") ||
                lower.contains("playlist_dvr_range") ||
                lower.contains("playlist_dvr")

        seekBar.visibility = if (isSeekableContent) View.VISIBLE else View.GONE
        textSeekTime.visibility = if (isSeekableContent) View.VISIBLE else View.GONE

        // Seekable content shows only the play/pause wrapper, and live content shows only the
        // previous/next wrappers, matching the same branch in changeChannel and onKeyDown.
        if (isSeekableContent) {
            btnPlayWrap.visibility = View.VISIBLE
            btnPlayWrap.isEnabled = true
            btnPrevWrap.visibility = View.GONE
            btnPrevWrap.isEnabled = false
            btnNextWrap.visibility = View.GONE
            btnNextWrap.isEnabled = false
        } else {
            btnPlayWrap.visibility = View.GONE
            btnPlayWrap.isEnabled = false
            btnPrevWrap.visibility = View.VISIBLE
            btnPrevWrap.isEnabled = true
            btnNextWrap.visibility = View.VISIBLE
            btnNextWrap.isEnabled = true
        }

        // For live content with an index of 0 or more, the list entries replace the epg_now_*
        // extras, even when those entries are missing, which then hides the now-playing row.
        if (!isSeekableContent) {
            applyNowFromIndexIfPossible(currentIndex)
        }

        applyNowPlayingUi()
    }

    /**
     * Copies the trimmed guide entry at idx; blank or out-of-range entries become null. A negative
     * idx leaves the current values untouched.
     */
    private fun applyNowFromIndexIfPossible(idx: Int) {
        if (idx < 0) return
        val t = channelNowTitles.getOrNull(idx)?.trim().orEmpty()
        val tm = channelNowTimes.getOrNull(idx)?.trim().orEmpty()

        epgNowTitle = t.ifBlank { null }
        epgNowTime = tm.ifBlank { null }
    }

    private fun applyNowPlayingUi() {
        // Both title and time are required; if either is missing, the row is hidden and its
        // refresh timer is stopped.
        val hasNow = !epgNowTitle.isNullOrBlank() && !epgNowTime.isNullOrBlank()

        if (!hasNow) {
            textNowTitle.visibility = View.GONE
            textNowTime.visibility = View.GONE
            nowProgress.visibility = View.GONE
            uiHandler.removeCallbacks(nowPlayingUpdateRunnable)
            return
        }

        textNowTitle.visibility = View.VISIBLE
        textNowTime.visibility = View.VISIBLE
        nowProgress.visibility = View.VISIBLE

        textNowTitle.text = "Now: $epgNowTitle"
        textNowTime.text = epgNowTime

        // Updates once immediately, then removes and posts the refresh so only a single 15-second
        // chain runs from here.
        updateNowPlayingProgress()
        uiHandler.removeCallbacks(nowPlayingUpdateRunnable)
        uiHandler.post(nowPlayingUpdateRunnable)
    }

    private fun setupUiBehaviour() {
        btnBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        // A tap anywhere on the root toggles the overlays; both the wrappers and the inner channel
        // buttons route to changeChannel.
        findViewById<View>(R.id.live_root).setOnClickListener { toggleControls() }

        btnPlayPause.setOnClickListener { togglePlayPause() }
        btnSubs.setOnClickListener { showSubtitleTrackDialog() }

        btnPrevWrap.setOnClickListener { changeChannel(CHANGE_PREV) }
        btnNextWrap.setOnClickListener { changeChannel(CHANGE_NEXT) }
        btnPrevChannel.setOnClickListener { changeChannel(CHANGE_PREV) }
        btnNextChannel.setOnClickListener { changeChannel(CHANGE_NEXT) }

        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // While dragging, only the label changes. For example, p = 25 with length 3,600,000 ms
            // gives target 900,000, shown as "15:00 / 1:00:00".
            override fun onProgressChanged(sb: SeekBar?, p: Int, fromUser: Boolean) {
                if (!fromUser || !isSeekableContent) return
                val player = vlcPlayer ?: return
                val length = player.length
                if (length <= 0L) return
                val target = (p * length / 100L)
                textSeekTime.text = "${formatTime(target)} / ${formatTime(length)}"
            }

            // Pausing the one-second refresh keeps updateSeekBar from moving the thumb away from
            // the finger, and auto-hide is held off while dragging.
            override fun onStartTrackingTouch(sb: SeekBar?) {
                if (!isSeekableContent) return
                userSeeking = true
                cancelAutoHide()
                uiHandler.removeCallbacks(seekUpdateRunnable)
            }

            // The seek is applied only on release, after which auto-hide and the position refresh
            // restart.
            override fun onStopTrackingTouch(sb: SeekBar?) {
                if (!isSeekableContent || sb == null) return
                seekToPercent(sb.progress)
                userSeeking = false
                scheduleAutoHide()
                uiHandler.post(seekUpdateRunnable)
            }
        })
    }

    /**
     * Makes the cover opaque before a switch so the end of the previous stream is not shown.
     */
    private fun showBlackCover() {
        pendingCoverHide = true
        uiHandler.removeCallbacks(coverTimeoutRunnable)
        // A fade still running from the last switch is stopped, so its end action cannot hide this
        // cover.
        blackCover.animate().cancel()
        blackCover.visibility = View.VISIBLE
        blackCover.alpha = 1f
        // Starts the 2-second fallback that lifts the cover if no player event arrives.
        uiHandler.postDelayed(coverTimeoutRunnable, 2000)
    }

    /**
     * A 120 ms fade; the end action restores alpha to 1 so the cover is ready for the next
     * showBlackCover.
     */
    private fun hideBlackCover() {
        pendingCoverHide = false
        uiHandler.removeCallbacks(coverTimeoutRunnable)
        blackCover.animate()
            .alpha(0f)
            .setDuration(120L)
            .withEndAction {
                blackCover.visibility = View.GONE
                blackCover.alpha = 1f
            }
            .start()
    }

    /**
     * Slides the video layout out, runs doSwitch when that animation ends, then slides the layout
     * back in. A positive direction exits left and enters from the right.
     */
    private fun animateZap(direction: Int, doSwitch: () -> Unit) {
        val outAnim = if (direction > 0) R.anim.slide_out_left else R.anim.slide_out_right
        val inAnim = if (direction > 0) R.anim.slide_in_right else R.anim.slide_in_left

        val outAnimation = AnimationUtils.loadAnimation(this, outAnim)
        outAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                doSwitch()
                val inAnimation = AnimationUtils.loadAnimation(this@LiveVlcPlayerActivity, inAnim)
                videoLayout.startAnimation(inAnimation)
            }
        })

        // Clears any running animation on the layout before starting the exit animation.
        videoLayout.clearAnimation()
        videoLayout.startAnimation(outAnimation)
    }

    companion object {
        /**
         * These values are added to currentIndex in changeChannel and choose the slide direction
         * in animateZap.
         */
        const val CHANGE_NEXT = +1
        const val CHANGE_PREV = -1
    }

    /**
     * Builds LibVLC and the player once; a repeat call returns early when both already exist. The
     * options set 1500 ms of network caching and verbose logging.
     */
    private fun initVlcIfNeeded() {
        if (libVlc != null && vlcPlayer != null) return

        val options = arrayListOf(
            "--network-caching=1500",
            "-vv"
        )

        val lib = LibVLC(this, options)
        libVlc = lib
        vlcPlayer = MediaPlayer(lib)

        // hideBlackCover touches views, so each call from the listener is posted to the UI thread.
        vlcPlayer?.setEventListener { event: MediaPlayer.Event ->
            when (event.type) {
                // End of stream or an error lifts the cover at once instead of waiting for the
                // timeout.
                MediaPlayer.Event.EndReached,
                MediaPlayer.Event.EncounteredError ->
                    if (pendingCoverHide) runOnUiThread { hideBlackCover() }

                // Playback progress right after a switch may still belong to the previous stream
                MediaPlayer.Event.TimeChanged,
                MediaPlayer.Event.PositionChanged -> {
                    // Progress events within 200 ms of the switch are ignored for lifting the
                    // cover.
                    val sinceSwitch = SystemClock.elapsedRealtime() - lastSwitchAtMs
                    if (pendingCoverHide && sinceSwitch > 200L) runOnUiThread { hideBlackCover() }
                }
            }
        }

        // Attaches the video layout with no display manager and both boolean options off.
        vlcPlayer?.attachViews(videoLayout, null, false, false)
    }

    private fun playInitialUrlIfNeeded() {
        streamUrl?.let {
            switchToUrl(it)
            // Starts the seek refresh for catch-up content; switchToUrl has already posted it
            // once.
            if (isSeekableContent) uiHandler.post(seekUpdateRunnable)
        }
    }

    private fun switchToUrl(url: String) {
        // The URL is recorded even when the player is missing and nothing plays.
        streamUrl = url
        val lib = libVlc ?: return
        val player = vlcPlayer ?: return

        // Stamped before stopping, so the 200 ms guard covers the whole reset.
        lastSwitchAtMs = SystemClock.elapsedRealtime()

        // Stops and re-attaches the views; any exception here is ignored, so playback is still
        // attempted.
        try {
            player.stop()
            player.detachViews()
            player.attachViews(videoLayout, null, false, false)
        } catch (_: Exception) {
        }

        // input-repeat=-1 makes VLC reopen the input indefinitely when it ends.
        val media = Media(lib, Uri.parse(url)).apply {
            addOption(":input-repeat=-1")
            addOption(":no-audio-time-stretch")
        }

        player.media = media
        // The player holds its own reference to the media, so the local one is released right
        // after being assigned.
        media.release()

        player.play()
        btnPlayPause.setImageResource(android.R.drawable.ic_media_pause)

        // With no id at currentIndex the id is empty, and reportNowPlaying returns without a
        // request.
        val currentId = channelIds.getOrNull(currentIndex) ?: ""
        reportNowPlaying(currentId)

        videoLayout.postDelayed({
            vlcPlayer?.let { originalSpuTrack = it.spuTrack }
        }, 1500)

        // The seek refresh is restarted only for seekable content and stopped otherwise.
        if (isSeekableContent) {
            uiHandler.removeCallbacks(seekUpdateRunnable)
            uiHandler.post(seekUpdateRunnable)
        } else {
            uiHandler.removeCallbacks(seekUpdateRunnable)
        }
    }

    private fun changeChannel(direction: Int) {
        // Zapping is off for catch-up content; it returns silently.
        if (isSeekableContent) return

        if (channelUrls.isEmpty()) {
            Toast.makeText(this, "Channel list not loaded", Toast.LENGTH_SHORT).show()
            return
        }

        // Safe because the list is non-empty here. For example, with 5 channels and currentIndex
        // -1, current is 0; PREV clamps to 0 and shows "First channel", while NEXT moves to 1.
        val current = currentIndex.coerceIn(0, channelUrls.lastIndex)
        val newIndex = (current + direction).coerceIn(0, channelUrls.lastIndex)

        if (newIndex == current) {
            Toast.makeText(
                this,
                if (direction < 0) "First channel" else "Last channel",
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // The index moves even when the new URL is blank, so the next press steps from this
        // channel while the old stream keeps playing.
        currentIndex = newIndex

        val url = channelUrls[newIndex]
        val name = channelNames.getOrNull(newIndex) ?: "Live TV"

        if (url.isBlank()) {
            Toast.makeText(this, "No live stream for this channel", Toast.LENGTH_SHORT).show()
            return
        }

        screenTitle = name
        title = name
        textTitle.text = name

        // Guide info and the cover are updated before the stream switch, then the controls are
        // shown so the new title is visible.
        applyNowFromIndexIfPossible(newIndex)
        applyNowPlayingUi()
        showBlackCover()
        switchToUrl(url)
        showControls()
    }

    // ---------------- UI controls ----------------

    private fun showControls() {
        // Always restarts both fades from transparent and resets the 4-second auto-hide, even when
        // the overlays are already visible.
        controlsVisible = true
        topOverlay.visibility = View.VISIBLE
        topOverlay.alpha = 0f
        topOverlay.animate().alpha(1f).setDuration(250).start()

        bottomOverlay.visibility = View.VISIBLE
        bottomOverlay.alpha = 0f
        bottomOverlay.animate().alpha(1f).setDuration(250).start()

        scheduleAutoHide()
    }

    private fun hideControls() {
        // Does nothing when already hidden; otherwise the overlays fade over 250 ms and become
        // GONE when the fade ends.
        if (!controlsVisible) return
        controlsVisible = false

        topOverlay.animate().alpha(0f).setDuration(250)
            .withEndAction { topOverlay.visibility = View.GONE }
            .start()

        bottomOverlay.animate().alpha(0f).setDuration(250)
            .withEndAction { bottomOverlay.visibility = View.GONE }
            .start()
    }

    private fun toggleControls() {
        if (controlsVisible) hideControls() else showControls()
    }

    private fun scheduleAutoHide() {
        // Cancels first, so only one pending hide exists and each call restarts the full 4
        // seconds.
        cancelAutoHide()
        uiHandler.postDelayed(hideControlsRunnable, 4000)
    }

    private fun cancelAutoHide() {
        uiHandler.removeCallbacks(hideControlsRunnable)
    }

    private fun togglePlayPause() {
        // The icon shows the action a press would take next; auto-hide restarts afterward, so the
        // controls stay up 4 seconds after the press.
        val p = vlcPlayer ?: return
        cancelAutoHide()
        if (p.isPlaying) {
            p.pause()
            btnPlayPause.setImageResource(android.R.drawable.ic_media_play)
        } else {
            p.play()
            btnPlayPause.setImageResource(android.R.drawable.ic_media_pause)
        }
        scheduleAutoHide()
    }

    private fun updateSeekBar() {
        val p = vlcPlayer ?: return
        // Skipped during a drag so the user's thumb position is not overwritten.
        if (!isSeekableContent || userSeeking) return

        val length = p.length
        val time = p.time
        // An unknown length or time resets the bar and shows placeholders.
        if (length <= 0L || time < 0L) {
            seekBar.progress = 0
            textSeekTime.text = "--:-- / --:--"
            return
        }

        // Integer percent: time 90,000 of length 360,000 gives 25.
        val percent = (100 * time / length).toInt().coerceIn(0, 100)
        seekBar.progress = percent
        textSeekTime.text = "${formatTime(time)} / ${formatTime(length)}"
    }

    private fun seekToPercent(percent: Int) {
        val p = vlcPlayer ?: return
        if (!isSeekableContent) return
        val length = p.length
        if (length <= 0L) return
        // For example, 40 percent of 3,000,000 ms seeks to 1,200,000 ms.
        p.setTime(length * percent / 100L)
    }

    /**
     * Hours appear only when nonzero: 3,725,000 ms gives "1:02:05", and 65,000 ms gives "01:05".
     */
    private fun formatTime(ms: Long): String {
        val totalSeconds = ms / 1000
        val sec = (totalSeconds % 60).toInt()
        val min = (totalSeconds / 60 % 60).toInt()
        val hr = (totalSeconds / 3600).toInt()
        return if (hr > 0) String.format(Locale.getDefault(), "%d:%02d:%02d", hr, min, sec)
        else String.format(Locale.getDefault(), "%02d:%02d", min, sec)
    }

    /**
     * Parses an "HH:MM-HH:MM" range, with an en dash accepted, and sets the bar from the current
     * wall-clock minute.
     */
    private fun updateNowPlayingProgress() {
        // Falls back to the displayed time text when epgNowTime is null.
        val timeLine = (epgNowTime ?: textNowTime.text?.toString()).orEmpty()
        if (timeLine.isBlank()) return

        val parts = timeLine.replace("–", "-").split("-")
        if (parts.size != 2) return

        try {
            val startMin = parseToMinutes(parts[0])
            var endMin = parseToMinutes(parts[1])
            // parseToMinutes yields 0 for unparseable input, so two zeros are treated as no usable
            // range.
            if (startMin == 0 && endMin == 0) return
            // Handles ranges past midnight. For "23:30–00:30" at 00:10, start = 1410 and end = 30
            // + 1440 = 1470; now 10 becomes 1450, so elapsed is 40 of 60 and the bar shows 66.
            if (endMin <= startMin) endMin += 24 * 60

            val cal = Calendar.getInstance()
            var nowMin = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE)
            if (nowMin < startMin && endMin > 24 * 60) nowMin += 24 * 60

            val total = (endMin - startMin).coerceAtLeast(0)
            if (total <= 0) { nowProgress.progress = 0; return }

            val elapsed = (nowMin - startMin).coerceIn(0, total)
            val pct = elapsed.toDouble() / total.toDouble()
            nowProgress.progress = (pct * nowProgress.max).toInt().coerceIn(0, nowProgress.max)
        } catch (_: Exception) {
            nowProgress.visibility = View.GONE
        }
    }

    /**
     * "07:45" gives 465; input without exactly one colon gives 0, and a non-numeric part counts as
     * 0, so "07:xx" gives 420.
     */
    private fun parseToMinutes(hhmm: String): Int {
        val parts = hhmm.trim().split(":")
        if (parts.size != 2) return 0
        val h = parts[0].toIntOrNull() ?: 0
        val m = parts[1].toIntOrNull() ?: 0
        return h * 60 + m
    }

    /**
     * Lists the stream's subtitle tracks after an "off" entry with id -1 and applies the choice
     * through setSpuTrack.
     */
    private fun showSubtitleTrackDialog() {
        val player = vlcPlayer ?: return
        val tracks = player.spuTracks ?: run {
            Toast.makeText(this, "No subtitles in this stream", Toast.LENGTH_SHORT).show()
            return
        }
        if (tracks.isEmpty()) {
            Toast.makeText(this, "No subtitles in this stream", Toast.LENGTH_SHORT).show()
            return
        }

        val names = ArrayList<String>()
        val ids = ArrayList<Int>()

        names.add("Subtitles off")
        ids.add(-1)

        var i = 0
        // names and ids are filled in step, so the dialog index `which` maps directly to a track
        // id.
        tracks.forEach { desc ->
            i += 1
            val meta = arrayListOf<String>("Track $i")

            // Reads the language and name fields by reflection; a missing or blank field is
            // skipped and the entry keeps just its "Track n" label.
            val lang = runCatching {
                val f = desc.javaClass.getDeclaredField("language")
                f.isAccessible = true
                (f.get(desc) as? String)
            }.getOrNull()?.takeIf { it.isNotBlank() }

            val nameFromVlc = runCatching {
                val f = desc.javaClass.getDeclaredField("name")
                f.isAccessible = true
                (f.get(desc) as? String)
            }.getOrNull()?.takeIf { it.isNotBlank() }

            if (lang != null) meta.add(lang)
            if (nameFromVlc != null) meta.add(nameFromVlc)

            names.add(meta.joinToString(" • "))
            ids.add(desc.id)
        }

        val current = player.spuTrack
        // If the current track is not listed, the check falls back to index 0, the "off" entry.
        val checked = ids.indexOf(current).coerceAtLeast(0)

        AlertDialog.Builder(this)
            .setTitle("Subtitles")
            .setSingleChoiceItems(names.toTypedArray(), checked) { dialog, which ->
                val chosenId = ids[which]
                player.setSpuTrack(chosenId)
                dialog.dismiss()
                val msg = if (chosenId == -1) "Subtitles OFF" else "Subtitles: ${names[which]}"
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private fun updateClock() {
        // Formats the time as 24-hour HH:mm in the default locale, building a new formatter on
        // each call.
        val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
        timeLive.text = sdf.format(Date())
    }

    /**
     * Center or Enter first reveals the controls and only toggles playback once they are visible.
     * Left and right zap channels for live content and move 10 seconds for catch-up, with
     * rewinding clamped at 0; Up and Down toggle the overlays.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val player = vlcPlayer

        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                if (!controlsVisible) showControls() else player?.let { togglePlayPause() }
                true
            }

            KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (!isSeekableContent) {
                    changeChannel(CHANGE_PREV)
                } else if (player != null) {
                    player.setTime((player.time - 10_000).coerceAtLeast(0))
                    updateSeekBar()
                }
                true
            }

            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (!isSeekableContent) {
                    changeChannel(CHANGE_NEXT)
                } else if (player != null) {
                    player.setTime(player.time + 10_000)
                    updateSeekBar()
                }
                true
            }

            KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN -> {
                toggleControls()
                true
            }

            else -> super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Returns early when the channel id is blank or no user token is stored. The request runs on
     * the IO dispatcher inside lifecycleScope, so it ends with the activity, and any exception it
     * throws is swallowed.
     */
    private fun reportNowPlaying(channelId: String) {
        if (channelId.isBlank()) return
        val token = AuthPrefs.getUserToken(this) ?: return
        lifecycleScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    ApiClient.service.reportNowPlaying(token, "itv", channelId)
                }
            } catch (_: Exception) {
            }
        }
    }
}
