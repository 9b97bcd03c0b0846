/*
 * Acts as a pass-through screen that turns intent extras into Canvass SDK parameters, hands them
 * to the SDK's own screen and then closes itself. Callers build the intent with the companion's
 * getIntent overloads or with launch, and the extra keys they write must match the ones onCreate
 * reads. onCreate sets up the toolbar and reads the context, namespace and deep-link message ids.
 * It adds the app's region, language and optional custom guidelines, asks CanvassManager to start
 * the SDK screen, and then calls finish.
 */
package com.yahoo.mobile.client.android.abu.common.canvass

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar

import com.yahoo.canvass.stream.external.api.CanvassParams
import com.yahoo.canvass.stream.external.api.UserAuthenticationListener
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.R
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.activity.BaseActivity
import com.yahoo.mobile.client.android.abu.common.comments.CanvassManager
import com.yahoo.mobile.client.android.abu.common.comments.processCanvassContextUrl
import com.yahoo.mobile.client.android.abu.common.utils.setupCommonToolbar

class CanvassActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.common_activity_base)

        // Parsing args
        val intent = intent

        // A missing context id becomes an empty string, so the builder never gets null here.
        val contextId = intent.getStringExtra(KEY_CONTEXT_ID) ?: ""
        val contextUrl = intent.getStringExtra(KEY_CONTEXT_URL)

        // For updated deep linking format
        val namespace = intent.getStringExtra(KEY_NAMESPACE)
        val messageId = intent.getStringExtra(KEY_MESSAGE_ID)
        val replyId = intent.getStringExtra(KEY_REPLY_ID)

        val title = intent.getStringExtra(KEY_TITLE)

        // Build activity UI
        val hideToolbar = title != null

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = title
        setupCommonToolbar(toolbar, true, hideToolbar)

        // Launch Canvass SDK
        val tags = ArrayList<String>()
        // config is used only for the namespace fallback: when the intent has no namespace extra,
        // config must be non-null or the !! below throws.
        val config = CanvassManager.config

        val params = CanvassParams.Builder()
                .contextId(contextId)
                .contextUrl(processCanvassContextUrl(contextUrl))
                .namespace(namespace ?: config!!.namespace)
                .carouselItemLimit(8)
                .enableCarouselViewAll(true)
                .unionWithTags(tags)
                .intersectionWithTags(tags)
                .userAuthenticationListener(userAuthenticationListener)
                .deepLinkMessageId(messageId)
                .deepLinkReplyMessageId(replyId)
                .region(CommonModule.app.region.name)
                .lang(CommonModule.app.language)
        // If app has self-defined canvass guidelines text, use this instead of Canvass default text
        getCanvassGuidelinesText()?.let { canvassGuidelinesText ->
            params.customGuidelinesText(canvassGuidelinesText)
        }
        // The params are built only now, after the optional guidelines text has been added. The
        // SDK instance comes from CanvassManager with this activity as its context.
        CanvassManager.getCanvass(this).launchCanvassActivity(this, params.build())

        // Don't allow back
        finish()
    }

    /**
     * The toolbar's home/up button closes this activity, and every other item goes to
     * BaseActivity.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Get SpannableString of canvass guidelines page
     */
    private fun getCanvassGuidelinesText(): SpannableString? {
        // Returns null when the config or its customGuidelinesProvider is absent, which leaves the
        // SDK's default text. Otherwise the provider is invoked again on every call.
        return CanvassManager.config
            ?.customGuidelinesProvider
            ?.invoke()
    }

    companion object {
        private const val TAG = "CanvassActivity"

        private const val KEY_CONTEXT_ID = "context_id"
        private const val KEY_CONTEXT_URL = "context_url"
        private const val KEY_NAMESPACE = "namespace"
        private const val KEY_MESSAGE_ID = "message_id"
        private const val KEY_REPLY_ID = "reply_id"
        private const val KEY_TITLE = "title"

        /**
         * One listener is shared by all launches. When the SDK needs a signed-in user, it ignores
         * the passed activity and asks AccountHelper to start login.
         */
        private val userAuthenticationListener = object : UserAuthenticationListener {
            override fun userActionRequiresSignIn(activity: Activity) {
                AccountHelper.getInstance().requestLogIn()
            }
        }

        /**
         * Puts only the base extras. onCreate then falls back to the configured namespace and
         * reads messageId and replyId as null.
         */
        fun getIntent(context: Context, contextId: String, contextUrl: String?, title: String): Intent {
            return Intent(context, CanvassActivity::class.java).apply {
                putExtra(KEY_CONTEXT_ID, contextId)
                putExtra(KEY_CONTEXT_URL, contextUrl)
                putExtra(KEY_TITLE, title)
            }
        }

        /**
         * Creates an intent that also carries the deep linking parameters.
         */
        fun getIntent(context: Context,
                      contextId: String,
                      contextUrl: String?,
                      title: String,
                      namespace: String,
                      messageId: String,
                      replyId: String?): Intent {
            // Builds on the base intent and adds the deep-link extras. A null replyId is stored
            // as-is and read back as null.
            return getIntent(context, contextId, contextUrl, title).apply {
                putExtra(KEY_NAMESPACE, namespace)
                putExtra(KEY_MESSAGE_ID, messageId)
                putExtra(KEY_REPLY_ID, replyId)
            }
        }

        /**
         * Uses the base intent only, so deep-link parameters cannot be passed this way.
         */
        fun launch(context: Context, contextId: String, contextUrl: String?, title: String) {
            context.startActivity(getIntent(context, contextId, contextUrl, title))
        }
    }
}
