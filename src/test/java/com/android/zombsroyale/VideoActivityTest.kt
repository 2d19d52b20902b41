/*
 * Waits until the list has one row per video in stubData and the stub player view shows text. It
 * then checks the rows' names in order and that the first video is playing; tapping the second row
 * must switch the player at once, without waiting.
 */
package com.android.zombsroyale

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.android.zombsroyale.activity.VideoActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VideoActivityTest {
    @Test
    fun listsVideosPlaysFirstAndThenTappedOne() {
        serve()
        val activity = Robolectric.buildActivity(VideoActivity::class.java).setup().get()
        val player = activity.findViewById<TextView>(R.id.youtubePlayerView)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerVideos)
        waitFor { list.childCount == stubData.video.size && player.text.isNotEmpty() }
        // 'Playing: ' rather than 'Cued: ' means the video was loaded or played, not only cued.
        assertEquals("Playing: " + stubData.video[0].id, player.text.toString())
        assertEquals(stubData.video.map { it.name },
                (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvVideoTitle).text.toString() })
        list.getChildAt(1).performClick()
        assertEquals("Playing: " + stubData.video[1].id, player.text.toString())
    }
}
