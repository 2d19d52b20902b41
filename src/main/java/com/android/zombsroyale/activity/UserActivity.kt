/*
 * Shows a menu grid whose items come from a server request, and can put an interstitial ad in
 * front of the screen the user picks. onCreate reads the ad settings from shared preferences,
 * builds the ad and starts loading it. It then shows a spinner and requests the menu data off the
 * main thread. When the data arrives, the grid adapter and click listener are installed. A click
 * stores its position in clickedPosition before showing the ad, so the ad listener's onAdClosed
 * can open the chosen screen and load the next ad. onDestroy disposes the request.
 */
package com.android.zombsroyale.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.GridView
import android.widget.Toast

import com.android.zombsroyale.Method
import com.android.zombsroyale.R
import com.android.zombsroyale.adapter.GridAdapter
import com.android.zombsroyale.api.ServerApi
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class UserActivity : AppCompatActivity() {
    /**
     * Grid positions 0 to 3 select About, News, Videos and Play; both the click listener and
     * onAdClosed compare against these values, and any other position opens nothing.
     */
    private var ITEM_ABOUT: Int = 0
    private val ITEM_NEWS = 1
    private val ITEM_VIDEOS = 2
    private val ITEM_PLAY = 3

    private lateinit var mySharedPreferencesAd: SharedPreferences

    /**
     * Defaults that newInterstitialAd replaces only when the preferences contain a unit id.
     */
    private var appId: String = "ca-app-pub-3940256099942544~3347511713"
    private var unitId: String = "ca-app-pub-3940256099942544/1033173712"

    lateinit var mInterstitialAd: InterstitialAd

    /**
     * State shared between the grid click listener and onAdClosed; it must be set before show() so
     * that closing the ad opens the item that was clicked.
     */
    var clickedPosition: Int = 0

    /**
     * Kept so onDestroy can cancel the server request.
     */
    private var disposable: Disposable? = null

    /**
     * ServerApi.create() runs on first access, which is the loadData call in onCreate.
     */
    private val serverApi: ServerApi by lazy { ServerApi.create() }
    var progressDialog: ProgressDialog? = null


    /**
     * Needs mInterstitialAd assigned first, since reading an unset lateinit property throws. It is
     * called once in onCreate and again after every close, so a fresh ad is ready for the next
     * click.
     */
    private fun loadInterstitial() {
        val adRequest = AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build()

        mInterstitialAd.loadAd(adRequest)
    }

    /**
     * Needs mySharedPreferencesAd set first. The presence of the unit id key decides whether both
     * stored ids replace the defaults; if only the unit id is stored, appId becomes "".
     */
    private fun newInterstitialAd(): InterstitialAd {

        if (mySharedPreferencesAd.contains(getString(R.string.preference_unit_id))) {
            appId = mySharedPreferencesAd.getString(getString(R.string.preference_app_id), "")
            unitId = mySharedPreferencesAd.getString(getString(R.string.preference_unit_id), "")
        }

        val interstitialAd = InterstitialAd(this)
        interstitialAd.adUnitId = unitId

        // Navigation waits for the ad to close so the chosen screen opens after the ad instead of
        // under it.
        interstitialAd.adListener = object : AdListener() {
            // Once the ad is closed, open the screen that was clicked and load the next ad
            override fun onAdClosed() {
                if (clickedPosition == ITEM_ABOUT) {
                    val intent: Intent = Intent(this@UserActivity, AboutActivity::class.java)
                    startActivity(intent)
                } else if (clickedPosition == ITEM_NEWS) {
                    val intent: Intent = Intent(this@UserActivity, NewsActivity::class.java)
                    startActivity(intent)
                } else if (clickedPosition == ITEM_VIDEOS) {
                    val intent: Intent = Intent(this@UserActivity, VideoActivity::class.java)
                    startActivity(intent)
                } else if (clickedPosition == ITEM_PLAY) {
                    val intent: Intent =
                            Intent(Intent.ACTION_VIEW)
                    // The Play item hands the urlGame URL to whatever app handles ACTION_VIEW.
                    intent.data = Uri.parse(resources.getString(R.string.urlGame))
                    startActivity(intent)
                }

                // Runs whichever branch was taken, even for an unknown position.
                loadInterstitial()
            }

            // A failed load is only logged; isLoaded stays false, so clicks then open screens
            // directly without an ad.
            override fun onAdFailedToLoad(errorCode: Int) {
                Log.d("myLogs", "FailedToLoad = " + errorCode)
                Log.d(
                    "myLogs", "FailedToLoad == ERROR_CODE_NO_FILL = " +
                            (errorCode == AdRequest.ERROR_CODE_NO_FILL)
                )
            }

            override fun onAdLoaded() {
                Log.d("myLogs", "onAdLoaded")
            }
        }
        return interstitialAd
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        // Must come before newInterstitialAd, which reads these preferences.
        mySharedPreferencesAd = getSharedPreferences(
                getString(R.string.app_preference), Context.MODE_PRIVATE
        )

        mInterstitialAd = newInterstitialAd();

        loadInterstitial();



        findViewById<FloatingActionButton>(R.id.fab).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                Method(this@UserActivity).fabMethod()
            }
        })

        // The spinner covers the screen until the request ends; both the success and error
        // handlers dismiss it, and touches outside do not close it.
        progressDialog = ProgressDialog(this@UserActivity)
        progressDialog!!.setMax(100)
        progressDialog!!.setMessage("Loading ....")
        progressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        progressDialog!!.setCanceledOnTouchOutside(false)
        progressDialog!!.show()

        // The request runs on an IO thread and results come back on the main thread, because both
        // handlers touch views.
        disposable = serverApi.loadData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    progressDialog!!.dismiss()
                    // The adapter and click listener are installed only after data arrives, so
                    // until then the grid is empty and clicks do nothing.
                    val adapter = GridAdapter(this@UserActivity, 1, data.butmenu)
                    findViewById<GridView>(R.id.gridView).setAdapter(adapter)
                    findViewById<GridView>(R.id.gridView).setOnItemClickListener(object : AdapterView.OnItemClickListener {
                        override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                            // Each branch records the position, then shows the ad only when it is
                            // loaded and data.ads == 1. For example, with ads = 0, or with the ad
                            // still loading, the screen opens at once and onAdClosed never runs
                            // for this click.
                            if (position == ITEM_ABOUT) {
                                clickedPosition = ITEM_ABOUT
                                Log.d("myLogs", "mInterstitialAd.isLoaded = " + mInterstitialAd.isLoaded)
                                unitId = mySharedPreferencesAd.getString(getString(R.string.preference_unit_id), "")

                                if (mInterstitialAd.isLoaded && data.ads == 1) mInterstitialAd.show() else {
                                    val intent = Intent(
                                            this@UserActivity, AboutActivity::class.java
                                    )
                                    startActivity(intent)
                                }
                            } else if (position == ITEM_NEWS) {
                                clickedPosition = ITEM_NEWS

                                if (mInterstitialAd.isLoaded && data.ads == 1) mInterstitialAd.show() else {
                                    val intent = Intent(
                                            this@UserActivity, NewsActivity::class.java
                                    )
                                    startActivity(intent)
                                }
                            } else if (position == ITEM_VIDEOS) {
                                clickedPosition = ITEM_VIDEOS

                                if (mInterstitialAd.isLoaded && data.ads == 1) mInterstitialAd.show() else {
                                    val intent = Intent(
                                            this@UserActivity, VideoActivity::class.java
                                    )
                                    startActivity(intent)
                                }
                            } else if (position == ITEM_PLAY) {
                                clickedPosition = ITEM_PLAY

                                // Same rule for Play: the ad's close handler opens the URL if the
                                // ad is shown, otherwise it opens here.
                                if (mInterstitialAd.isLoaded && data.ads == 1) mInterstitialAd.show() else {
                                    val intent =
                                            Intent(Intent.ACTION_VIEW)
                                    intent.data = Uri.parse(resources.getString(R.string.urlGame))
                                    startActivity(intent)
                                }
                            }
                        }
                    })

                }, { e ->
                    progressDialog!!.dismiss()
                    // On error the grid stays without an adapter, and the request is not retried.
                    Toast.makeText(this@UserActivity, "Check your Internet connection !!!", Toast.LENGTH_SHORT).show()
                })

    }
    override fun onDestroy() {
        super.onDestroy()

        // Disposing stops pending callbacks, so the grid is not built once the activity is
        // destroyed.
        disposable?.dispose()
    }




}
