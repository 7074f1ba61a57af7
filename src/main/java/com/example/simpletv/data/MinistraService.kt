/*
 * Declares the Retrofit calls for channels, video on demand, radio, EPG, user lookup, logout and
 * now-playing reports, each a suspend function that wraps its parsed body in ApiResponse. Calls
 * with an absolute URL ignore the base URL of whichever Retrofit instance creates this interface,
 * while itv and users/{login} are resolved against it. Most absolute calls pass the login and
 * user_token pair as query parameters.
 */
package com.example.simpletv.data

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

// --- INTERFACE ---
interface MinistraService {
    @GET("itv")
    suspend fun getItv(): ApiResponse<List<ItvChannel>>

    /**
     * Retrofit leaves a null query or login out of the query string, and limit with offset pages
     * through the list.
     */
    @GET("https://api.mediaportal.example/vod.php")
    suspend fun getVodList(
        @Query("type") type: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("q") query: String? = null,
        @Query("login") login: String? = null,
        @Query("user_token") userToken: String
    ): ApiResponse<List<VodItem>>

    @GET("https://api.mediaportal.example/vod.php")
    suspend fun getVodDetail(
        @Query("id") id: Int,
        @Query("login") login: String? = null,
        @Query("user_token") userToken: String
    ): ApiResponse<VodItem>

    @GET("https://api.mediaportal.example/channels.php")
    suspend fun getPhpChannels(
        @Query("login") login: String,
        @Query("user_token") userToken: String
    ): ApiResponse<List<ItvChannel>>

    @GET("https://api.mediaportal.example/radio.php")
    suspend fun getRadioStations(
        @Query("login") login: String,
        @Query("user_token") userToken: String,
        @Query("limit") limit: Int = 300,
        @Query("offset") offset: Int = 0
    ): ApiResponse<List<RadioStation>>

    /**
     * The login value is URL-encoded into the path segment.
     */
    @GET("users/{login}")
    suspend fun getUser(@Path("login") login: String): ApiResponse<MinistraUser>

    @GET("https://api.mediaportal.example/epg.php")
    suspend fun getChannelEpg(
        @Query("channel_id") channelId: String,
        @Query("date") date: String? = null,
        @Query("login") login: String,
        @Query("user_token") userToken: String
    ): ApiResponse<List<EpgItem>>

    /**
     * Sends login and token as a form-encoded POST body instead of as query parameters.
     */
    @FormUrlEncoded
    @POST("https://api.mediaportal.example/logout.php")
    suspend fun logoutUser(
        @Field("login") login: String,
        @Field("user_token") userToken: String
    ): ApiResponse<Unit>

    @GET("https://api.mediaportal.example/now_playing.php")
    suspend fun reportNowPlaying(
        @Query("user_token") userToken: String,
        @Query("type") type: String,
        @Query("id") id: String
    ): ApiResponse<Unit>
}
