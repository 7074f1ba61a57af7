/*
 * Builds one shared Retrofit service for the media API on top of an OkHttp client. Both are
 * created lazily, on first use of service. Each request passes through three interceptors in the
 * order they are added. Basic auth is set first, then the app token is added for selected PHP
 * endpoints. Last, the logger records the final request with those headers redacted and the
 * sensitive query or form values masked.
 */
package com.example.simpletv.data

import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

private const val BASE_URL = "https://media.example/api/v1/"

private const val API_USERNAME = "API_USERNAME_PLACEHOLDER"

private const val API_PASSWORD = "API_PASSWORD_PLACEHOLDER"

private const val APP_SHARED_TOKEN = "APP_TOKEN_PLACEHOLDER"

object ApiClient {
    /**
     * Matches the login or user_token parameter up to the next ampersand or whitespace. The
     * replacement keeps the name through $1 and masks the value, so login=abc&x=1 is logged as
     * login=██&x=1.
     */
    private val secretParams = Regex("\\b(login|user_token)=[^&\\s]*")

    private val logging = HttpLoggingInterceptor { message ->
        HttpLoggingInterceptor.Logger.DEFAULT.log(message.replace(secretParams, "\$1=██"))
    }.apply {
        level = HttpLoggingInterceptor.Level.BODY
        // Учётные данные и токен не попадают в лог: логин и токен пользователя в адресе и в теле
        // формы заменяются выше
        redactHeader("Authorization")
        redactHeader("X-App-Token")
    }

    private val authInterceptor = Interceptor { chain ->
        val creds = Credentials.basic(API_USERNAME, API_PASSWORD)
        val req = chain.request().newBuilder()
            .header("Authorization", creds)
            .build()
        chain.proceed(req)
    }

    // Добавляем стабильный токен только для наших PHP-эндпоинтов
    private val phpTokenInterceptor = Interceptor { chain ->
        val req = chain.request()
        val url = req.url
        // The request must use HTTPS and match the host exactly, so the token is never added to
        // plain HTTP requests or to requests for other hosts.
        val isOurDomain = url.isHttps && url.host == "media.example"
        val targetPaths = listOf(
            "/channels.php", "/epg.php", "/vod.php", "/auth.php", "/logout.php", "/radio.php", "/now_playing.php"
        )
        val path = url.encodedPath
        val isPhpEndpoint = targetPaths.any { path.endsWith(it) }
        val newReq = if (isOurDomain && isPhpEndpoint) {
            req.newBuilder()
                .addHeader("X-App-Token", APP_SHARED_TOKEN)
                .build()
        } else req
        chain.proceed(newReq)
    }

    private val httpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(authInterceptor)
            .addInterceptor(phpTokenInterceptor)
            .addInterceptor(logging)
            .build()
    }

    val service: MinistraService by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(MinistraService::class.java)
    }
}
