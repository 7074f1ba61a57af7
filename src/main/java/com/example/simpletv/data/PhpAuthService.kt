/*
 * Posts a PhpAuthRequest as JSON to auth.php and returns the parsed PhpAuthResponse.
 */
package com.example.simpletv.data

import retrofit2.http.Body
import retrofit2.http.POST

interface PhpAuthService {
    @POST("auth.php")
    suspend fun auth(@Body body: PhpAuthRequest): PhpAuthResponse
}
