/*
 * Gives the tests an Application that records every AppCompatActivity created while they run. On
 * termination it cancels each recorded activity's lifecycleScope, which stops the coroutines
 * launched there.
 */
package com.example.simpletv

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.cancel

/**
 * The application of every test (robolectric.properties). Tests leave their screens open, and a
 * back-end answer that comes late would run that screen's code in a later test; when Robolectric
 * ends a test, the requests of the screens it opened are cancelled.
 */
class TestApp : Application() {
    /**
     * The list holds strong references until onTerminate. Activities that are not
     * AppCompatActivity have no lifecycleScope and are not tracked.
     */
    private val screens = mutableListOf<AppCompatActivity>()

    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(a: Activity, state: Bundle?) { if (a is AppCompatActivity) screens += a }
            override fun onActivityStarted(a: Activity) {}
            override fun onActivityResumed(a: Activity) {}
            override fun onActivityPaused(a: Activity) {}
            override fun onActivityStopped(a: Activity) {}
            override fun onActivitySaveInstanceState(a: Activity, state: Bundle) {}
            override fun onActivityDestroyed(a: Activity) {}
        })
    }

    override fun onTerminate() {
        // Cancelling the scope of an activity that was already destroyed has no further effect.
        screens.forEach { it.lifecycleScope.cancel() }
        super.onTerminate()
    }
}
