/*
 * Robolectric tests of the About, News, Video and User screens. Loading tests call serve() before
 * open(), so ServerApi.baseUrl names the new stub server when the screen starts, then pump the
 * main looper with waitFor until loaded views fill before asserting.
 */
package com.android.zombsroyale

import android.app.Activity
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CollapsingToolbarLayout
import android.support.v7.widget.Toolbar
import android.view.WindowManager
import android.widget.GridView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.android.zombsroyale.activity.AboutActivity
import com.android.zombsroyale.activity.NewsActivity
import com.android.zombsroyale.activity.UserActivity
import com.android.zombsroyale.activity.VideoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    /**
     * setup() runs create through resume and visible; it returns without waiting for the server.
     */
    private fun <T : Activity> open(screen: Class<T>): T = Robolectric.buildActivity(screen).setup().get()

    @Test
    fun aboutShowsHtmlTextAndHeaderAndUpFinishes() {
        serve()
        val activity = open(AboutActivity::class.java)
        val text = activity.findViewById<TextView>(R.id.tvScrollingAbout)
        val image = activity.findViewById<ImageView>(R.id.image_scrolling_top)
        waitFor { text.text.isNotEmpty() && image.drawable != null }
        // The text must contain '100 players' but no literal '<b>', so its markup was read as HTML
        // rather than shown raw.
        assertTrue(text.text.contains("100 players"))
        assertFalse(text.text.contains("<b>"))
        // The up button is taken as the toolbar's first ImageButton child, and clicking it must
        // finish the activity.
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun newsShowsTextAndTitleOnlyWhenCollapsed() {
        serve()
        val activity = open(NewsActivity::class.java)
        val text = activity.findViewById<TextView>(R.id.tvScrollingAboutNews)
        waitFor { text.text.isNotEmpty() && activity.findViewById<ImageView>(R.id.image_scrolling_top_news).drawable != null }
        assertTrue(text.text.contains("safe zone"))
        val bar = activity.findViewById<AppBarLayout>(R.id.app_bar_scrolling_news)
        val title = activity.findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar_layout_news)
        // Collapsed without animation, the title must be 'How to play'; expanded again, a single
        // space.
        bar.setExpanded(false, false)
        waitFor { title.title == "How to play" }
        bar.setExpanded(true, false)
        waitFor { title.title == " " }
    }

    @Test
    fun landscapeClearsTranslucentNavigation() {
        // Set before the activities are built, so both start in landscape; the window flags need
        // no server.
        RuntimeEnvironment.setQualifiers("land")
        for (screen in listOf(AboutActivity::class.java, NewsActivity::class.java)) {
            val flags = open(screen).window.attributes.flags
            assertEquals(0, flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
    }

    @Test
    fun closingWhileLoadingLeavesTheClosedScreenAlone() {
        val views = mapOf(AboutActivity::class.java to R.id.tvScrollingAbout, NewsActivity::class.java to R.id.tvScrollingAboutNews,
                VideoActivity::class.java to R.id.youtubePlayerView)
        for ((screen, id) in views) {
            val held = CountDownLatch(1)
            // The latch holds every answer, so the first activity is destroyed while its request
            // is still pending.
            serve(held = held)
            val closed = Robolectric.buildActivity(screen).setup().pause().stop().destroy().get().findViewById<TextView>(id)
            held.countDown()
            val open = open(screen).findViewById<TextView>(id)
            // The destroyed screen's view must stay empty after the held answers arrive; the class
            // name labels a failure.
            waitFor { open.text.isNotEmpty() }
            assertEquals(screen.name, "", closed.text.toString())
        }
    }

    @Test
    fun serverDownClosesDialogAndToasts() {
        // Shut right after serve(), the server leaves baseUrl at a closed port, so every request
        // fails.
        serve().shutdown()
        val screens = listOf(UserActivity::class.java, AboutActivity::class.java, NewsActivity::class.java, VideoActivity::class.java)
        // Reset per screen, so the latest toast must be that screen's.
        val opened = screens.map { screen ->
            ShadowToast.reset()
            val activity = open(screen)
            waitFor { ShadowToast.getTextOfLatestToast() != null }
            assertEquals("Check your Internet connection !!!", ShadowToast.getTextOfLatestToast())
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
            activity
        }
        // opened[0] is UserActivity; a failed load must leave its grid without an adapter.
        assertNull(opened[0].findViewById<GridView>(R.id.gridView).adapter)
    }
}
