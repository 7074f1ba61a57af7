/*
 * Renders the app's first screen under Robolectric with native graphics and saves it as a PNG. The
 * launcher intent comes from the package manager, its component class is loaded by name and taken
 * through create, start and resume, then the main looper is drained before the decor view draws
 * into a bitmap.
 */
package com.example.simpletv

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The start (README): runs the manifest's launcher activity the way Android's launcher starts it,
 * saves a PNG of its first screen under target/ and prints the file's path.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The !! fails the run at once if the manifest declares no launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(cls, launch).setup().get()
        // Runs tasks already posted to the main looper, so work queued during setup is part of the
        // drawn frame.
        ShadowLooper.idleMainLooper()
        val decor = activity.window.decorView
        // coerceAtLeast(1) keeps a width or height of zero, which createBitmap rejects, away from
        // it when the decor view was never laid out.
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        // The path is relative to the test process's working directory.
        val file = File("target/start-screen.png").absoluteFile
        // PNG is lossless, so the quality of 100 has no effect; use closes the stream even if
        // compress throws.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("First screen of ${launch.component!!.className}: $file")
    }
}
