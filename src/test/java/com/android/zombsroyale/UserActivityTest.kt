/*
 * Robolectric tests of UserActivity's menu. start() serves the stub data with a chosen ads value,
 * builds the activity, stores its grid and waits for one cell per menu entry. click() then taps a
 * cell by position and returns the intent the activity started, so grid must be set before
 * click().
 */
package com.android.zombsroyale

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.GridView
import android.widget.TextView
import com.android.zombsroyale.activity.AboutActivity
import com.android.zombsroyale.activity.NewsActivity
import com.android.zombsroyale.activity.UserActivity
import com.android.zombsroyale.activity.VideoActivity
import com.google.android.gms.ads.AdListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class UserActivityTest {
    private lateinit var grid: GridView

    private fun start(ads: Int = 0): UserActivity {
        serve(ads)
        val activity = Robolectric.buildActivity(UserActivity::class.java).setup().get()
        grid = activity.findViewById(R.id.gridView)
        waitFor { grid.childCount == stubData.butmenu.size }
        return activity
    }

    private fun click(activity: UserActivity, position: Int): Intent {
        grid.performItemClick(grid.getChildAt(position), position, position.toLong())
        // nextStartedActivity is null if the tap started nothing, so the callers' .component then
        // throws.
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun menuShowsOneCellPerEntry() {
        start()
        // The progress dialog must be dismissed once the menu shows.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(stubData.butmenu.map { it.name },
                (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(R.id.tvMenuName).text.toString() })
    }

    @Test
    fun menuLoadsAfterPauseWhileLoading() {
        val held = CountDownLatch(1)
        // The answer is held until the activity has paused and resumed, so the load must survive a
        // pause mid-request.
        serve(held = held)
        grid = Robolectric.buildActivity(UserActivity::class.java).setup().pause().resume().get().findViewById(R.id.gridView)
        held.countDown()
        waitFor { grid.childCount == stubData.butmenu.size }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun clickOpensScreenAtOnceWithoutAd() {
        val activity = start(ads = 0)
        // Positions 0 to 2 must open About, News and Video, and position 3 the game address from
        // R.string.urlGame.
        listOf(AboutActivity::class.java, NewsActivity::class.java, VideoActivity::class.java).forEachIndexed { i, screen ->
            assertEquals(screen.name, click(activity, i).component.className)
        }
        val play = click(activity, 3)
        assertEquals(Intent.ACTION_VIEW, play.action)
        assertEquals(activity.getString(R.string.urlGame), play.dataString)
        assertTrue(activity.mInterstitialAd.isLoaded)
    }

    @Test
    fun clickGoesThroughLoadedAd() {
        val activity = start(ads = 1)
        val ad = activity.mInterstitialAd
        val listener = ad.adListener
        var closed = 0
        // The wrapper counts closes and still calls the activity's own listener, so the activity's
        // close handling runs.
        ad.adListener = object : AdListener() {
            override fun onAdClosed() {
                closed++
                listener.onAdClosed()
            }
        }
        // The stub's show() closes the ad within the click, so by return News has started and one
        // close was counted.
        assertEquals(NewsActivity::class.java.name, click(activity, 1).component.className)
        assertEquals(1, closed)
        // Loaded again: the stub's show() clears loaded, so only a new loadAd after the close sets
        // it back.
        assertTrue(ad.isLoaded)
    }

    @Test
    fun storedAdIdReplacesDefault() {
        val app = RuntimeEnvironment.getApplication()
        // Written before start() builds the activity, so the id must be picked up during creation.
        app.getSharedPreferences(app.getString(R.string.app_preference), Context.MODE_PRIVATE).edit()
                .putString(app.getString(R.string.preference_unit_id), "stored-unit").apply()
        assertEquals("stored-unit", start().mInterstitialAd.adUnitId)
    }

    @Test
    fun fabOpensStorePage() {
        val activity = start()
        activity.findViewById<View>(R.id.fab).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The id is this app's package name, as Method builds it.
        assertEquals("market://details?id=com.android.zombsroyale", intent.dataString)
    }
}
