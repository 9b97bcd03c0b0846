/*
 * Shows an account-key web page opened from a notification, configured by intent extras for
 * partial-screen mode, channel and auth path. initFromIntent reads those extras before the
 * superclass onCreate, and again on each new intent before the page is reloaded. Partial mode uses
 * a partial layout, slides up on open and slides down on finish.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import com.quatador.mobile.platform.phoenix.accountkey.R

open class IdentityNotificationActivity: AccountKeyActivity() {
    @VisibleForTesting
    var isPartialScreen = false
    @VisibleForTesting
    var channel = ""

    /**
     * A blank base URL stays blank. Otherwise a non-blank channel is added as a query parameter,
     * so a base URL with no query and channel "sms" gains "?channel=sms".
     */
    override fun getUrl(): String {
        super.getUrl().let {
            if (it.isBlank()) return ""
            return Uri.parse(it).buildUpon().apply {
                if (channel.isNotBlank()) appendQueryParameter("channel", channel)
            }.build().toString()
        }
    }

    override fun getScreenName(): String {
        return "IdentityNotificationActivity"
    }

    @VisibleForTesting
    fun initFromIntent() {
        isPartialScreen = intent.getBooleanExtra("intent_extra_key_notification_show_partial_screen", false)
        channel = intent.getStringExtra("intent_extra_key_notification_channel") ?: ""
        authPath = intent.getStringExtra("intent_extra_key_notification_auth_path") ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the flags and authPath are already set when the superclass
        // starts up.
        initFromIntent()
        super.onCreate(savedInstanceState)
    }

    @VisibleForTesting
    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so initFromIntent and getIntent read the new extras instead
        // of the launching ones.
        setIntent(intent)
        initFromIntent()
        userName = getIntent().getStringExtra("userName") ?: ""
        loadUrl(getUrl())
    }

    @VisibleForTesting
    override fun setContentView() {
        if (isPartialScreen) {
            overridePendingTransition(R.anim.phoenix_slide_up, 0)
            setContentViewOverridden(R.layout.phoenix_webview_partial_screen)
            // Tapping the translucent area above the partial screen closes it
            findViewById<View>(R.id.topTranslucentView).setOnClickListener { finish() }

        } else {
            super.setContentView()
        }
        // Applies in both modes and stretches the window to full width and height.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun finish() {
        super.finish()
        // The exit animation is set after super.finish, and only in partial mode.
        if (isPartialScreen) overridePendingTransition(0, R.anim.phoenix_slide_down)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    companion object
}
