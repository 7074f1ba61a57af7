/*
 * User record from getUser; full_name keeps the JSON key's snake case.
 */
package com.example.simpletv.data

data class MinistraUser(
    val login: String?,
    val full_name: String?,
    val status: String? = null,
    val access: String? = null
)
