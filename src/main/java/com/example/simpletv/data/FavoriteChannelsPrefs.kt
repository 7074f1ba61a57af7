/*
 * Persists the favourite channel IDs as a string set. load returns a fresh mutable copy and save
 * writes a copy, so the caller's set is never shared with SharedPreferences.
 */
package com.example.simpletv.data

import android.content.Context

object FavoriteChannelsPrefs {
    private const val PREFS_NAME = "simpletv_favorites"
    private const val KEY_IDS = "favorite_channel_ids"

    fun load(context: Context): MutableSet<String> {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val raw = prefs.getStringSet(KEY_IDS, emptySet())
        return (raw?.toMutableSet()) ?: mutableSetOf()
    }

    fun save(context: Context, ids: Set<String>) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs.edit().putStringSet(KEY_IDS, HashSet(ids)).apply()
    }
}
