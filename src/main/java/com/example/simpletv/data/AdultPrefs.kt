/*
 * Keeps the adult-content PIN settings in a private SharedPreferences file, plus a short access
 * window held in memory. The init block writes the defaults only once: content is not hidden and
 * the PIN is the default one. It then marks them as applied, so later instances never overwrite
 * what the user changed. The caller checks input with isPinCorrect and then calls grantPin. After
 * that, isPinGranted allows access until the window runs out or revokePin resets it.
 */
package com.example.simpletv.data

import android.content.Context
import android.content.SharedPreferences

/**
 * Предпочтения для пинкода внутри приложения (без привязки к аккаунту).
 * Пинкод хранится в настройках устройства.
 */
class AdultPrefs(context: Context) {

    private val prefs = context.getSharedPreferences("simpletv_adult", Context.MODE_PRIVATE)

    companion object {
        /** Пин по умолчанию, если не задан. */
        const val DEFAULT_PIN = "0000"

        private const val KEY_DEFAULTS_APPLIED = "defaults_applied"
        // This lives in the companion, so every instance in the process shares one window, and it
        // is lost on restart. Volatile makes a write from one thread visible to readers on other
        // threads.
        @Volatile
        private var pinGrantedUntilMs: Long = 0L
    }

    init {
        if (!prefs.getBoolean(KEY_DEFAULTS_APPLIED, false)) {
            prefs.edit()
                .putBoolean("adult_hidden", false) // без пароля — взрослые доступны
                .putString("adult_pin", DEFAULT_PIN)
                .putBoolean(KEY_DEFAULTS_APPLIED, true)
                .apply()
        }
    }

    /** Требуется ли при входе ввод пинкода (пароль считается заданным). */
    var adultHidden: Boolean
        get() = prefs.getBoolean("adult_hidden", false)
        set(value) = prefs.edit().putBoolean("adult_hidden", value).apply()

    /** Пин, установленный пользователем. */
    var adultPin: String
        get() = prefs.getString("adult_pin", DEFAULT_PIN) ?: DEFAULT_PIN
        set(value) = prefs.edit().putString("adult_pin", value).apply()

    /** Всегда включён; установка значения ни на что не влияет. */
    var adultPinEnabled: Boolean
        get() = true
        set(@Suppress("UNUSED_PARAMETER") value) { /* всегда true */ }

    /** Проверка против пина пользователя */
    fun isPinCorrect(input: String): Boolean =
        input == adultPin

    // --- Управление временным разрешением доступа к взрослым по PIN ---
    // После успешного ввода PIN открываем доступ на ограниченное время.
    // После истечения доступ необходимо подтвердить снова.

    fun grantPin() {
        // Валидность 5 минут с момента подтверждения
        pinGrantedUntilMs = System.currentTimeMillis() + 5 * 60 * 1000L
    }

    fun isPinGranted(): Boolean {
        return System.currentTimeMillis() < pinGrantedUntilMs
    }

    fun revokePin() {
        pinGrantedUntilMs = 0L
    }
}
