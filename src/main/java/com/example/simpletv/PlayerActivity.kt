/*
 * Plays one stream URL from the launching intent through ExoPlayer, with optional side-loaded
 * subtitles, D-pad seeking and a subtitle toggle. onCreate only reads extras and wires views. The
 * player is built in onStart by initPlayer and torn down in onStop by releasePlayer, so one
 * activity can create several players in turn. For VOD items, the played fraction is written to
 * EpisodeProgressStore on release, on a user exit and at the end of playback, and is read back
 * once per player when it first becomes ready. Back presses and VOD end both leave through
 * returnToPrevious, which returns the episode identity and scroll offset.
 */
package com.example.simpletv

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.example.simpletv.vod.EpisodeProgressStore
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.util.MimeTypes

class PlayerActivity : AppCompatActivity() {

    private lateinit var playerView: PlayerView
    private lateinit var btnBack: ImageButton
    private lateinit var btnSubsToggle: TextView

    private var player: ExoPlayer? = null
    /**
     * Makes returnToPrevious run once, even if a back press and STATE_ENDED both arrive.
     */
    private var hasReturned = false
    /**
     * Kept as a field rather than read from the player, so the choice outlives release and is
     * reapplied in initPlayer.
     */
    private var subtitlesEnabled = true

    private var streamUrl: String? = null
    /**
     * Comes from the intent; while set it skips the resume seek and seeks to 0. releasePlayer
     * clears it once a player has reached READY.
     */
    private var forceStartFromZero: Boolean = false
    private var isVod: Boolean = false
    private var vodId: Int = 0
    private var vodSeason: Int = 0
    private var vodEpisode: Int = 0
    private var returnScrollY: Int = 0
    private var subtitleUrl: String? = null
    private var subtitleMime: String? = null
    private var subtitleLanguage: String? = null
    private var screenTitle: String? = null
    /**
     * True after the current player's first READY; releasePlayer resets it so the next player
     * resumes again.
     */
    private var resumeApplied: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        playerView = findViewById(R.id.playerView)
        btnBack = findViewById(R.id.btnPlayerBack)
        btnSubsToggle = findViewById(R.id.btnSubsToggle)

        btnSubsToggle.setOnClickListener { toggleSubtitles() }

        btnBack.visibility = View.GONE
        btnBack.setOnClickListener { returnToPrevious(userInitiated = true) }

        // The back button appears and hides together with the player's controller overlay.
        playerView.setControllerVisibilityListener(PlayerControlView.VisibilityListener { visibility ->
            btnBack.visibility =
                if (visibility == View.VISIBLE) View.VISIBLE else View.GONE
        })

        // Three extra keys are accepted and the first non-null one wins; a blank value under an
        // earlier key still wins and then fails the check below.
        streamUrl =
            intent.getStringExtra("streamUrl")
                ?: intent.getStringExtra("stream_url")
                        ?: intent.getStringExtra("url")

        val name = intent.getStringExtra("channel_name")
        val title = intent.getStringExtra("screenTitle") ?: intent.getStringExtra("title")
        forceStartFromZero = intent.getBooleanExtra("force_start_from_zero", false)
        isVod = intent.getBooleanExtra("isVod", false) || intent.getBooleanExtra("is_vod", false)
        vodId = intent.getIntExtra("vod_id", 0)
        vodSeason = intent.getIntExtra("season", 0)
        vodEpisode = intent.getIntExtra("episode", 0)
        returnScrollY = intent.getIntExtra(EXTRA_RETURN_SCROLL_Y, 0)
        subtitleUrl = intent.getStringExtra("subtitle_url")
        subtitleMime = intent.getStringExtra("subtitle_mime")
        subtitleLanguage = intent.getStringExtra("subtitle_lang")

        // An explicit title takes precedence over the channel name.
        screenTitle = title ?: name
        screenTitle?.let { setTitle(it) }

        // Without a URL the activity ends here, before the back callback is registered.
        if (streamUrl.isNullOrBlank()) {
            Toast.makeText(this, "Missing stream URL", Toast.LENGTH_LONG).show()
            finish()
            return
        }

        // Routes back presses through returnToPrevious so that progress is saved and a result is
        // set.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    returnToPrevious(userInitiated = true)
                }
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    // Does this player currently have any text tracks?
    private fun ExoPlayer.hasTextTracks(): Boolean {
        return currentTracks.groups.any { it.type == C.TRACK_TYPE_TEXT && it.length > 0 }
    }

    private fun toggleSubtitles() {
        // Without a player there is nothing to toggle, and the stored choice stays unchanged.
        val exo = player ?: return

        // Don’t allow toggling if the stream has no text tracks
        if (!exo.hasTextTracks()) {
            Toast.makeText(this, "No subtitles available for this stream", Toast.LENGTH_SHORT).show()
            return
        }

        // The field is flipped before the parameters are built because the disabled flag is
        // derived from it.
        subtitlesEnabled = !subtitlesEnabled

        val newParams = exo.trackSelectionParameters
            .buildUpon()
            .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, !subtitlesEnabled)
            .build()

        exo.trackSelectionParameters = newParams

        Toast.makeText(
            this,
            if (subtitlesEnabled) "Subtitles ON" else "Subtitles OFF",
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun initPlayer() {
        // A second call while a player exists does nothing.
        if (player != null) return

        val url = streamUrl ?: return

        // Decoder fallback tries lower-priority decoders if the first one fails to initialise, and
        // extension renderers are chosen ahead of platform ones.
        val renderersFactory = DefaultRenderersFactory(this)
            .setEnableDecoderFallback(true)
            .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER)

        val exo = ExoPlayer.Builder(this)
            .setRenderersFactory(renderersFactory)
            .build()

        player = exo
        playerView.player = exo

        val mediaItemBuilder = MediaItem.Builder()
            .setUri(Uri.parse(url))

        // Only an .mp4 suffix gets an explicit MIME type; other URIs are left for ExoPlayer to
        // infer.
        if (url.endsWith(".mp4", ignoreCase = true)) {
            mediaItemBuilder.setMimeType(MimeTypes.VIDEO_MP4)
        }

        val subUrl = subtitleUrl?.takeIf { it.isNotBlank() }
        if (subUrl != null) {
            // An explicit subtitle_mime wins. Otherwise the suffix decides: "a.srt" gives SubRip,
            // and "a.vtt" or any other suffix gives WebVTT.
            val mime = subtitleMime ?: if (subUrl.endsWith(".vtt", ignoreCase = true)) {
                MimeTypes.TEXT_VTT
            } else if (subUrl.endsWith(".srt", ignoreCase = true)) {
                MimeTypes.APPLICATION_SUBRIP
            } else {
                MimeTypes.TEXT_VTT
            }
            val subtitle = MediaItem.SubtitleConfiguration.Builder(Uri.parse(subUrl))
                .setMimeType(mime)
                .setLanguage(subtitleLanguage)
                .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
                .build()
            mediaItemBuilder.setSubtitleConfigurations(listOf(subtitle))
        }

        exo.setMediaItem(mediaItemBuilder.build())

        exo.trackSelectionParameters = exo.trackSelectionParameters
            .buildUpon()
            // Prefer the requested subtitle language, English otherwise
            .setPreferredTextLanguage(subtitleLanguage ?: "en")

            // Also select text tracks that carry no language tag
            .setSelectUndeterminedTextLanguage(true)
            // A player re-created in onStart keeps the user's subtitle choice
            .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, !subtitlesEnabled)
            .build()

        exo.addListener(object : Player.Listener {

            // Fires for each player after its tracks are known, so the toggle is shown only when
            // there is something to switch.
            override fun onTracksChanged(tracks: Tracks) {
                // Hide toggle if there are no text tracks
                btnSubsToggle.visibility = if (exo.hasTextTracks()) View.VISIBLE else View.GONE
            }

            override fun onPlaybackStateChanged(state: Int) {
                // The resume seek waits for READY because duration is known only then. The flag
                // stops it from repeating when the player returns to READY after buffering or a
                // seek.
                if (state == Player.STATE_READY && !resumeApplied) {
                    applyResumePositionIfNeeded(exo)
                    resumeApplied = true
                }
                if (state == Player.STATE_ENDED) {
                    // For VOD, the end is stored as full progress before leaving; live streams
                    // stay open with their controls shown.
                    if (isVod) {
                        updateVodProgress(ended = true)
                        returnToPrevious(userInitiated = false)
                    } else {
                        Toast.makeText(this@PlayerActivity, "Stream ended", Toast.LENGTH_SHORT).show()
                        playerView.showController()
                    }
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                Toast.makeText(
                    this@PlayerActivity,
                    "Playback error: ${error.errorCodeName}",
                    Toast.LENGTH_LONG
                ).show()
            }
        })

        // Forces the start at position 0 before prepare, when the caller asked for it.
        if (forceStartFromZero) {
            exo.seekTo(0L)
        }

        exo.prepare()
        exo.playWhenReady = true
    }

    private fun applyResumePositionIfNeeded(exo: ExoPlayer) {
        // Resuming applies only to VOD with a positive id, and not when a start from zero was
        // requested.
        if (!isVod || vodId <= 0 || forceStartFromZero) return
        val progress = EpisodeProgressStore.getProgress(this, vodId, vodSeason, vodEpisode)
        if (progress <= 0f) return
        val duration = exo.duration
        if (duration <= 0L || duration == C.TIME_UNSET) return
        // A saved progress of 0.98 or more counts as finished, so playback starts from the
        // beginning.
        if (progress >= 0.98f) return
        // Example: a duration of 3,600,000 ms and a progress of 0.25 give a seek to 900,000 ms.
        val targetPosition = (duration * progress).toLong().coerceAtLeast(0L)
        exo.seekTo(targetPosition)
    }

    private fun releasePlayer() {
        // Progress is saved while the player still exists, because release discards its position
        // and duration.
        if (isVod) {
            updateVodProgress(ended = false)
        }
        // The view is detached before release so it never holds a released player.
        playerView.player = null
        player?.release()
        player = null
        // Cleared so that a player re-created in onStart resumes again from the progress saved
        // just above; a start from zero applies only until a player has been ready.
        if (resumeApplied) forceStartFromZero = false
        resumeApplied = false
    }

    private fun updateVodProgress(ended: Boolean) {
        // Reads position from the live player; with no player, or an unknown or zero duration,
        // nothing is stored.
        if (!isVod || vodId <= 0) return
        val exo = player ?: return
        val duration = exo.duration
        val position = exo.currentPosition
        if (duration <= 0L || duration == C.TIME_UNSET) return

        // Example: a position of 1,800,000 of 3,600,000 ms stores 0.5. When ended is true, 1 is
        // stored whatever the position.
        val progress = if (ended) 1f else (position.toFloat() / duration.toFloat()).coerceIn(0f, 1f)
        EpisodeProgressStore.setProgress(this, vodId, vodSeason, vodEpisode, progress)
    }

    private fun returnToPrevious(userInitiated: Boolean) {
        if (hasReturned) return
        hasReturned = true
        // Only user exits save here, because the STATE_ENDED path has already stored 1 just before
        // calling.
        if (userInitiated && isVod) {
            updateVodProgress(ended = false)
        }
        // Returns the episode identity and scroll offset so the caller can restore its list
        // position.
        val result = Intent().apply {
            putExtra(EXTRA_RETURN_VOD_ID, vodId)
            putExtra(EXTRA_RETURN_SEASON, vodSeason)
            putExtra(EXTRA_RETURN_EPISODE, vodEpisode)
            putExtra(EXTRA_RETURN_SCROLL_Y, returnScrollY)
        }
        setResult(RESULT_OK, result)
        finish()
    }

    override fun onStart() {
        super.onStart()
        // Paired with onStop, so a player exists only while the activity is visible.
        initPlayer()
    }

    override fun onStop() {
        super.onStop()
        // Saves VOD progress and frees the decoder whenever the activity stops being visible.
        releasePlayer()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Reapplied on each focus gain because the system can clear these flags, for example
            // after a dialog or a toast takes focus.
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // With no player, keys fall through to default handling.
        val exo = player ?: return super.onKeyDown(keyCode, event)

        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                // Centre or Enter toggles between play and pause.
                exo.playWhenReady = !exo.playWhenReady
                true
            }

            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // Seeks 10 s back, clamped at 0: from 4,000 ms the seek goes to 0.
                val newPos = (exo.currentPosition - 10_000).coerceAtLeast(0)
                exo.seekTo(newPos)
                true
            }

            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                // Seeks 10 s forward from the current position.
                exo.seekTo(exo.currentPosition + 10_000)
                true
            }

            else -> super.onKeyDown(keyCode, event)
        }
    }

    companion object {
        /**
         * The caller reads these keys from the result intent set in returnToPrevious.
         */
        const val EXTRA_RETURN_SCROLL_Y = "return_scroll_y"
        const val EXTRA_RETURN_VOD_ID = "return_vod_id"
        const val EXTRA_RETURN_SEASON = "return_season"
        const val EXTRA_RETURN_EPISODE = "return_episode"
    }
}
