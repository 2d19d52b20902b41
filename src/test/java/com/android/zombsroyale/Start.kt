/*
 * Finds the launcher class from the package manager's launch intent instead of naming it, builds
 * it with that intent, then pumps the main looper until the menu grid has cells or a toast
 * appears, and prints whichever came.
 */
package com.android.zombsroyale

import android.app.Activity
import android.widget.GridView
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/**
 * The app's start on this machine (README): launches the manifest's launcher activity against the
 * server that ServerApi names and prints what the menu shows. Left out of the test run.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The !! fails at once if the manifest has no launcher entry for this package.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(intent.component!!.className) as Class<Activity>
        val grid = Robolectric.buildActivity(launcher, intent).setup().get().findViewById<GridView>(R.id.gridView)
        // waitFor throws after ten seconds if neither cells nor a toast appear.
        waitFor { grid.childCount > 0 || ShadowToast.getTextOfLatestToast() != null }
        ShadowToast.getTextOfLatestToast()?.let { println(it) }
        for (i in 0 until grid.childCount) println(grid.getChildAt(i).findViewById<TextView>(R.id.tvMenuName).text)
    }
}
