/*
 * Stores the login, password, user token and two flags in one private SharedPreferences file. Each
 * call reads fresh values, and writes are asynchronous through apply. Credentials and the token
 * are handled separately. clearSession always drops the token but keeps the login and password
 * when the save-login flag is set, while clearAll wipes every key, including both flags. setLogin
 * changes only the login and leaves any stored password in place.
 */
package com.example.simpletv.data

import android.content.Context
import android.content.SharedPreferences

object AuthPrefs {
    private const val PREFS_NAME = "simpletv_auth"
    private const val KEY_LOGIN = "login"
    private const val KEY_PASSWORD = "password"
    private const val KEY_USER_TOKEN = "user_token"
    private const val KEY_SAVE_LOGIN = "save_login"
    private const val KEY_FORCED_LOGGED_OUT = "forced_logged_out"

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun saveCredentials(context: Context, login: String, password: String) {
        prefs(context).edit()
            .putString(KEY_LOGIN, login)
            .putString(KEY_PASSWORD, password)
            .apply()
    }

    fun clearCredentials(context: Context) {
        prefs(context).edit()
            .remove(KEY_LOGIN)
            .remove(KEY_PASSWORD)
            .apply()
    }

    fun getLogin(context: Context): String? = prefs(context).getString(KEY_LOGIN, null)
    fun getPassword(context: Context): String? = prefs(context).getString(KEY_PASSWORD, null)

    // Store login only
    fun setLogin(context: Context, login: String) {
        prefs(context).edit()
            .putString(KEY_LOGIN, login)
            .apply()
    }

    // user_token for authenticated sessions
    fun getUserToken(context: Context): String? = prefs(context).getString(KEY_USER_TOKEN, null)
    /**
     * A null token goes straight to putString, which SharedPreferences treats the same as removing
     * the key.
     */
    fun setUserToken(context: Context, token: String?) {
        prefs(context).edit()
            .putString(KEY_USER_TOKEN, token)
            .apply()
    }
    fun clearUserToken(context: Context) {
        prefs(context).edit()
            .remove(KEY_USER_TOKEN)
            .apply()
    }

    // Save login flag
    fun getSaveLogin(context: Context): Boolean = prefs(context).getBoolean(KEY_SAVE_LOGIN, false)
    fun setSaveLogin(context: Context, save: Boolean) {
        prefs(context).edit().putBoolean(KEY_SAVE_LOGIN, save).apply()
    }

    // Флаг принудительного выхода
    fun isForcedLoggedOut(context: Context): Boolean = prefs(context).getBoolean(KEY_FORCED_LOGGED_OUT, false)
    fun setForcedLoggedOut(context: Context, forced: Boolean) {
        prefs(context).edit().putBoolean(KEY_FORCED_LOGGED_OUT, forced).apply()
    }

    // Сбрасывает токен; логин и пароль удаляются, если сохранение логина выключено.
    fun clearSession(context: Context) {
        clearUserToken(context)
        // The decision depends on the flag stored at this moment, and the flag defaults to false
        // when it was never set. In that case the credentials are removed along with the token.
        if (!getSaveLogin(context)) {
            clearCredentials(context)
        }
    }

    // Полностью очищает все настройки авторизации, включая пароль и токены
    fun clearAll(context: Context) {
        prefs(context).edit().clear().apply()
    }
}
