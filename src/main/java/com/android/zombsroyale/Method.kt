/*
 * Starts a view intent on a market details URI built from the given context's own package name, so
 * the store opens this app's page.
 */
package com.android.zombsroyale

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * The floating button's action: opens the app's store page to rate it.
 */
class Method(private val context: Context) {
    fun fabMethod() {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName)))
    }
}
