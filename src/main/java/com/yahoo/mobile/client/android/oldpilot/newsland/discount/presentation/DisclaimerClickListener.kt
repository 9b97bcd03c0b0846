/*
 * Opens a simple web view activity with a localized title and a disclaimer HTML page bundled in
 * the app's assets whenever an attached view is clicked.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation

import android.content.Context
import android.view.View
import com.yahoo.mobile.client.android.abuwebbrowser.AbuSimpleWebViewActivity
import com.yahoo.mobile.client.android.oldpilot.R

class DisclaimerClickListener(private val context: Context) : View.OnClickListener {
    override fun onClick(v: View) {
        // Open disclaimer web view
        AbuSimpleWebViewActivity.launch(
            context,
            context.getString(R.string.newsland_discount_vendor_disclaimer_title),
            "file:///android_asset/discount_vendors_disclaimer.html"
        )
    }
}
