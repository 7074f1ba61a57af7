/*
 * Configures the shared rows activity for the movie type and its label.
 */
package com.example.simpletv.vod

/**
 * VOD Movies page.
 */
class VodMoviesActivity : BaseVodRowsActivity() {
    override val vodType: String = "movie"
    override val allRowLabel: String = "All Movies"
}
