/*
 * Shows a news screen whose collapsing header holds an image and whose body holds HTML text, both
 * fetched from the server. onCreate wires up the toolbar, the floating button and a scroll
 * listener that shows the title only when the header is fully collapsed. It then shows a spinner
 * and subscribes to serverApi.loadData on the IO scheduler, handling the result on the main
 * thread. Both the success and error callbacks dismiss the spinner. onDestroy disposes the
 * subscription, and onResume adjusts window flags and the title colour for the current
 * orientation.
 */
package com.android.zombsroyale.activity

import android.app.ProgressDialog
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CollapsingToolbarLayout
import android.support.v7.app.AppCompatActivity
import android.text.Html
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast

import com.android.zombsroyale.Method
import com.android.zombsroyale.R
import com.android.zombsroyale.api.ServerApi
import com.bumptech.glide.Glide

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_news.*

class NewsActivity : AppCompatActivity() {
    // Holds the one network subscription; it is null until onCreate subscribes and is disposed in
    // onDestroy so no callback reaches a destroyed activity.
    private var disposable: Disposable? = null
    lateinit var progressDialog: ProgressDialog
    private lateinit var textNews: String
    private lateinit var urlImg: String
    // Created on first use, which is the loadData call in onCreate.
    private val serverApi: ServerApi by lazy {
        ServerApi.create()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news)
        setSupportActionBar(toolbar_news)

        this.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)


        setSupportActionBar(toolbar_news)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            toolbar_news.setNavigationOnClickListener { finish() }
        }
        fab_news.setOnClickListener {
            Method(this).fabMethod()
        }


        app_bar_scrolling_news.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            internal var isShow = true
            // A value of -1 means not yet measured; the first offset callback records
            // totalScrollRange, once the layout has a size.
            internal var scrollRange = -1

            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.totalScrollRange
                }
                // verticalOffset runs from 0 when expanded down to minus the range when collapsed,
                // so with a range of 400 an offset of -400 sums to 0 and sets the title. isShow
                // keeps the title from being reset on every later scroll event.
                if (scrollRange + verticalOffset == 0) {
                    collapsing_toolbar_layout_news.title = "How to play"
                    isShow = true
                } else if (isShow) {
                    collapsing_toolbar_layout_news.title = " "
                    isShow = false
                }
            }
        })


        progressDialog = ProgressDialog(this)
        progressDialog.max = 100
        progressDialog.setMessage("Loading ....") // Setting Message
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER) // Progress Dialog Style Spinner
        progressDialog.setCanceledOnTouchOutside(false)
        // setCanceledOnTouchOutside(false) keeps a tap outside from closing the spinner, so it
        // stays up until a callback dismisses it.
        progressDialog.show()
        // The request runs on an IO thread, and observeOn(mainThread) is needed because both
        // callbacks touch views.
        disposable = serverApi.loadData().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { data ->
                progressDialog.dismiss()
                urlImg = data.picnews
                textNews = data.textnews
                // textnews holds HTML markup, which Html.fromHtml turns into styled text for the
                // TextView.
                tvScrollingAboutNews.text = Html.fromHtml(textNews)
                Glide.with(this).load(urlImg)
                    .into(findViewById<ImageView>(R.id.image_scrolling_top_news))

            }, Consumer { throwable ->
                progressDialog.dismiss()
                Toast.makeText(this, "Check your Internet connection !!!", Toast.LENGTH_SHORT).show()

            })
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }

    override fun onResume() {
        super.onResume()
        // In landscape the navigation bar becomes opaque and the expanded title is hidden with a
        // transparent colour. In portrait the translucent flag is added back.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this@NewsActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar_layout_news).setExpandedTitleTextColor(
                ColorStateList.valueOf(Color.TRANSPARENT)
            )

        } else {
            this@NewsActivity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

        }
    }

}
