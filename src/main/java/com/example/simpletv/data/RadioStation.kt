package com.example.simpletv.data

import com.google.gson.annotations.SerializedName

/**
 * Модель данных для радиостанции из списка радиостанций.
 */
data class RadioStation(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("number") val number: Int? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("status") val status: Int? = null,
    @SerializedName("count") val count: Int? = null,
    @SerializedName("volume_correction") val volumeCorrection: Int? = null,
    @SerializedName("enable_monitoring") val enableMonitoring: Int? = null,
    @SerializedName("monitoring_status") val monitoringStatus: Int? = null
)
