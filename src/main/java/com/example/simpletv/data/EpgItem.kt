/*
 * Gson model for one programme guide entry, with times given both as text and as numeric
 * timestamps. Every parameter has a default, so fields missing from the JSON stay null or false.
 */
package com.example.simpletv.data

import com.google.gson.annotations.SerializedName

data class EpgItem(
    @SerializedName("channel_id") val channelId: Int? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("start_time") val startTime: String? = null,
    @SerializedName("end_time") val endTime: String? = null,
    @SerializedName("start_ts") val startTs: Long? = null,
    @SerializedName("end_ts") val endTs: Long? = null,
    @SerializedName("catchup_url") val catchupUrl: String? = null,
    @SerializedName("is_live") val isLive: Boolean = false,
    @SerializedName("is_catchup") val isCatchup: Boolean = false
)
