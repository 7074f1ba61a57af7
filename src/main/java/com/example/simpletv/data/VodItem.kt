/*
 * Describes one catalog title with its metadata, poster and stream details; only id and title must
 * be given, and every other field defaults to null except is_series, which defaults to false.
 */
package com.example.simpletv.data

/**
 * Episodes carry their own stream links beside the item-level stream_url.
 */
data class VodItem(
    val id: Int,
    val title: String,
    val description: String? = null,
    val director: String? = null,
    val actors: String? = null,
    val year: Int? = null,
    val duration: String? = null,
    val rating_imdb: Double? = null,
    val age: String? = null,
    val rating_mpaa: String? = null,
    val country: String? = null,

    val category_id: Int? = null,
    val genres: List<String>? = null,

    val is_series: Boolean = false,
    val status: Int? = null,
    val added: String? = null,

    val poster: String? = null,
    val stream_type: String? = null,

    val stream_url: String? = null,

    val episodes: List<VodEpisode>? = null
)
