/*
 * Holds one episode's nullable season, number, title, series id and stream URLs.
 */
package com.example.simpletv.data

data class VodEpisode(
    val season: Int?,
    val episode: Int?,
    val title: String?,
    val series_id: Int?,
    val stream_urls: List<String>?,
    val stream_url: String?
)
