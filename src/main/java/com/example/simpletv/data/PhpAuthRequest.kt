/*
 * JSON body for auth.php; Gson skips user_token when null.
 */
package com.example.simpletv.data

data class PhpAuthRequest(
    val login: String,
    val password: String,
    val user_token: String? = null,
    val version: String = "ClearPlayerApp"
)
