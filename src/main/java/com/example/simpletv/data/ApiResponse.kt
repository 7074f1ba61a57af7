/*
 * Generic envelope for API replies: a success flag or status, a typed results payload, and an
 * error text and code, all optional.
 */
package com.example.simpletv.data

import com.google.gson.annotations.SerializedName

data class ApiResponse<T>(
    @SerializedName("ok") val ok: Boolean? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("results") val results: T? = null,
    @SerializedName("error") val error: String? = null,
    @SerializedName("error_code") val errorCode: String? = null
)
