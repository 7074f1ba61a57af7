/*
 * Parsed auth.php reply; user_token stays null when the reply omits it.
 */
package com.example.simpletv.data

data class PhpAuthResponse(
    val ok: Boolean,
    val status: String?,
    val login: String?,
    val reason: String?,
    val user_token: String? = null
)
