/*
 * Builds one shared Retrofit service for the auth endpoint on first use. Its OkHttp client adds an
 * X-App-Token header to every request.
 */
package com.example.simpletv.data

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

private const val APP_SHARED_TOKEN = "YOUR_APP_TOKEN"

// --- PHP AUTH CLIENT ---
object PhpAuthClient {
    /**
     * Must end with a slash, because Retrofit resolves auth.php against it.
     */
    private const val BASE_URL = "https://api.mediaportal.example/"

    private val httpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor { chain ->
                val original = chain.request()
                // addHeader appends rather than replaces, so any X-App-Token already on the
                // request is kept alongside this one.
                val request = original.newBuilder()
                    .addHeader("X-App-Token", APP_SHARED_TOKEN)
                    .build()
                chain.proceed(request)
            }
            .build()
    }

    val service: PhpAuthService by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(PhpAuthService::class.java)
    }
}
