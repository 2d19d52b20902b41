/*
 * Shows an about screen whose picture and HTML text come from a server. onCreate sets up the
 * toolbar and floating button, shows a spinner dialog, then subscribes to serverApi.loadData,
 * running the request on the IO scheduler and handling the result on the main thread. On success
 * the text goes into the scrolling text view and Glide loads the image URL; on error a toast
 * appears. Either way the dialog is dismissed first. onDestroy disposes the subscription, and
 * onResume switches the translucent navigation bar by orientation.
 */
package com.android.zombsroyale.activity

import android.app.ProgressDialog
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.CollapsingToolbarLayout
import android.support.design.widget.FloatingActionButton
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.text.Html
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.android.zombsroyale.Method
import com.android.zombsroyale.R
import com.android.zombsroyale.api.ServerApi
import com.bumptech.glide.Glide

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class AboutActivity : AppCompatActivity() {

    /**
     * Set only in the success callback; reading it or textAbout before data arrives throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var urlImg: String
    private lateinit var textAbout : String
    /**
     * Kept so onDestroy can cancel a request still in flight.
     */
    private var disposable: Disposable? = null
    /**
     * Created on first use, which is the loadData call in onCreate.
     */
    private val serverApi by lazy { ServerApi.create() }
    lateinit var progressDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        setSupportActionBar(findViewById(R.id.toolbar))
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            val toolbar = findViewById<Toolbar>(R.id.toolbar)
            // The toolbar's up arrow simply closes this activity.
            toolbar.setNavigationOnClickListener { finish() }
        }

        val fab = findViewById<FloatingActionButton>(R.id.fab)
        // The button's behaviour is delegated to Method, built with this activity as its context.
        fab.setOnClickListener({
            val method = Method(this@AboutActivity)
            method.fabMethod()
        })

        // Prepare the progress dialog.
        progressDialog = ProgressDialog(this)
        progressDialog.max = 100
        progressDialog.setMessage("Loading ....")

        // Touches outside the dialog don't dismiss it.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        progressDialog.setCanceledOnTouchOutside(false)

        progressDialog.show()

        // Network work runs off the main thread, while view updates must run on it, hence the two
        // schedulers.
        disposable = serverApi.loadData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { data ->
                            progressDialog.dismiss()

                            urlImg = data.picabout

                            textAbout = data.textabout

                            findViewById<TextView>(R.id.tvScrollingAbout)
                                    .text = Html.fromHtml(textAbout)

                            Glide.with(this@AboutActivity)
                                    .load(urlImg)
                                    .into(findViewById<ImageView>(R.id.image_scrolling_top))

                        }
                ) {
                    // Any failure, not only a lost connection, shows this same message.
                    e ->
                    progressDialog.dismiss()
                    Toast.makeText(this@AboutActivity,
                        "Check your Internet connection !!!", Toast.LENGTH_SHORT)
                        .show()
                }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops a late result from touching views or the dialog of a destroyed activity.
        disposable?.dispose()
    }

    override fun onResume() {
        super.onResume()
        // Landscape drops the translucent navigation bar and hides the expanded title; portrait
        // restores the flag also set in onCreate.
        if (this.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar_layout)
                    .setExpandedTitleTextColor(ColorStateList.valueOf(Color.TRANSPARENT))
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
    }
}
