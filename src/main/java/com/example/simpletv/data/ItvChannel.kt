/*
 * Holds one live TV channel as Gson parses it from the channel list replies; keys without
 * @SerializedName match the property names, and every field is nullable, so a key missing from the
 * JSON leaves that field null.
 */
package com.example.simpletv.data

import com.google.gson.annotations.SerializedName

data class ItvChannel(
    val id: String? = null,                 // ID
    val name: String? = null,               // Nama
    val number: String? = null,             // Nomor
    @SerializedName("url") val url: String? = null,
    @SerializedName("logo") val logo: String? = null,    // Logo URL
    @SerializedName("epg_now_title") val epgNowTitle: String? = null,
    @SerializedName("epg_now_time") val epgNowTime: String? = null,
    @SerializedName("epg_next_title") val epgNextTitle: String? = null,
    @SerializedName("epg_next_time") val epgNextTime: String? = null,
    @SerializedName("category") val category: String? = null,
    @SerializedName("has_catchup") val hasCatchup: Boolean? = null
)
