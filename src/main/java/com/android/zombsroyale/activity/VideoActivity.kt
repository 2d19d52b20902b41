/*
 * Shows a YouTube player above a list of videos fetched from the server. onCreate starts player
 * initialization and a loadData request whose result fills the RecyclerView. When the player
 * reports success, onInitializationSuccess stores it in youtubePlayer and makes a second loadData
 * request to start the first video. A tapped row plays its video only once youtubePlayer is set,
 * so earlier taps do nothing.
 */
package com.android.zombsroyale.activity

import android.app.ProgressDialog
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.widget.Toast

import com.android.zombsroyale.R
import com.android.zombsroyale.adapter.RecyclerAdapterVideo
import com.android.zombsroyale.api.ServerApi
import com.android.zombsroyale.item.Model
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class VideoActivity : YouTubeBaseActivity(), YouTubePlayer.OnInitializedListener {

    lateinit var progressDialog: ProgressDialog
    var videoList: List<Model.Video>? = null
    /**
     * The API client is built on first use, which is the loadData call in onCreate.
     */
    private val serverApi by lazy { ServerApi.create() }
    var onInitializedListener: YouTubePlayer.OnInitializedListener? = null
    var youtubePlayer: YouTubePlayer? = null



    /**
     * Holds the list request from onCreate; disposableFirstVideo holds the one started after the
     * player initializes.
     */
    private var disposable: Disposable? = null
    private var disposableFirstVideo: Disposable? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video)

        try {
            // Passing this makes the activity the listener, so onInitializationSuccess or
            // onInitializationFailure is called back later. An IllegalStateException is only
            // printed, which leaves youtubePlayer null and row taps without effect.
            findViewById<YouTubePlayerView>(R.id.youtubePlayerView).initialize(getString(R.string.youtube_ip_key), this)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }

        videoList = ArrayList()
        findViewById<RecyclerView>(R.id.recyclerVideos).layoutManager = LinearLayoutManager(this@VideoActivity)

        progressDialog = ProgressDialog(this@VideoActivity)
        progressDialog.max = 100
        progressDialog.setMessage("Loading ....")
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        progressDialog.setCanceledOnTouchOutside(false)
        // Touching outside does not close the dialog; only the success or error callback below
        // dismisses it.
        progressDialog.show()


        // The request runs on the io scheduler and its result arrives on the main thread, so the
        // callbacks can touch views and the dialog directly.
        disposable= serverApi.loadData()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ serverData->

                progressDialog.dismiss()
                videoList = serverData.video
                // The adapter is created only when data arrives; until then the RecyclerView has a
                // layout manager but no adapter.
                findViewById<RecyclerView>(R.id.recyclerVideos).adapter = RecyclerAdapterVideo(this, videoList!!, object : RecyclerAdapterVideo.OnItemClickListener {
                    override fun onItemClick(item: Model.Video) {

                        // Null until onInitializationSuccess has run.
                        if(youtubePlayer != null) {
                            Log.d("myLogs", "item.getId() = " + item.id + " item.getName() = " + item.name);
                            youtubePlayer!!.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                            youtubePlayer!!.loadVideo(item.id)
                            youtubePlayer!!.play();

                        }



                    }
                })
            }, { t->
                progressDialog.dismiss()
                Toast.makeText(this@VideoActivity, "Check your Internet connection !!!", Toast.LENGTH_SHORT).show()
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both the list's and the first video's subscriptions are disposed here.
        disposable?.dispose()
        disposableFirstVideo?.dispose()
    }

    /**
     * On failure youtubePlayer stays null, so row taps never play anything.
     */
    override fun onInitializationFailure(provider: YouTubePlayer.Provider, youTubeInitializationResult: YouTubeInitializationResult) {
        Log.d("myLogs", "ERROR: " + youTubeInitializationResult)
    }

    /**
     * wasRestored is the restored flag from the YouTube API; when true, the player resumes its
     * earlier state and no new video is queued.
     */
    override fun onInitializationSuccess(provider: YouTubePlayer.Provider?, youTubePlayer: YouTubePlayer, wasRestored: Boolean) {
        Log.d("myLogs", "Success")

        if (!wasRestored) {

            youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        }
        // Stored so the click listener set up in onCreate can reach the player.
        youtubePlayer = youTubePlayer

        // Fetches the list again and uses the video at index 0 as the one to start.
        disposableFirstVideo= serverApi.loadData()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ serverData->

                Log.d("myLogs", "onInitializationSuccess "+serverData.video[0].name)

                if (!wasRestored) {

                    // The first video's id is cued, then loaded and played.
                    youTubePlayer.cueVideo(serverData.video[0].id);
                    youTubePlayer.loadVideo(serverData.video[0].id);
                    youTubePlayer.play();
                }
            }, { t->
                Log.d("myLogs", "onInitializationSuccess failed: " + t)
            })



    }


}
