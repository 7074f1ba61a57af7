package com.example.simpletv.vod

import android.content.Context

/**
 * Standalone storage for per-episode progress.
 *
 * The key combines vodId + season + episode so progress
 * does not leak across seasons or titles.
 */
object EpisodeProgressStore {

    private const val PREFS_NAME = "episode_progress"

    /**
     * A null season or episode maps to 0, so null and 0 share a key. For example, vodId 42, season
     * null, episode 3 gives "vod_42_s0_e3".
     */
    private fun key(vodId: Int, season: Int?, episode: Int?): String =
        "vod_${vodId}_s${season ?: 0}_e${episode ?: 0}"

    fun getProgress(
        context: Context,
        vodId: Int,
        season: Int?,
        episode: Int?
    ): Float {
        // Returns 0f when nothing is stored.
        return context
            .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getFloat(key(vodId, season, episode), 0f)
    }

    fun setProgress(
        context: Context,
        vodId: Int,
        season: Int?,
        episode: Int?,
        progress: Float
    ) {
        // Stored as a fraction, so 1.4 becomes 1 and -0.2 becomes 0.
        val clamped = progress.coerceIn(0f, 1f)
        context
            .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putFloat(key(vodId, season, episode), clamped)
            .apply()
    }
}
