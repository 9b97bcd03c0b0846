/*
 * Shows a quiz campaign cover by loading the cover's HTML URL into the web view built by
 * SimpleWebViewFragment, then placing that view inside a themed Compose screen that also offers
 * share and close actions. The Cover arrives through fragment arguments set by newInstance and is
 * read lazily on first use. Link taps inside the page are intercepted: the quiz URL moves the
 * hosting activity to its next page, and any other URL goes to the app's deep link handler. Each
 * resume logs a screen view to both analytics systems.
 */
package com.yahoo.mobile.client.android.oldpilot.quizcampaign

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.res.ResourcesCompat
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.compose.theme.SuperTheme
import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GA4Params
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GoogleAnalyticsLogger
import com.yahoo.mobile.client.android.abuwebbrowser.SimpleWebViewFragment
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.model.Cover

class QuizCampaignCoverFragment : SimpleWebViewFragment() {

    /**
     * Lazy, so the arguments are read only on first access, from onWebViewReady or the Compose
     * content; a fragment not created through newInstance throws at that point.
     */
    private val cover by lazy {
        readCoverArg()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The parent's view is not returned directly but handed to the Compose screen, which hosts
        // it through viewFactory.
        val webView = super.onCreateView(inflater, container, savedInstanceState)

        return ComposeView(requireContext()).apply {
            setContent {
                themedCoverContent(this@QuizCampaignCoverFragment, webView)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Yi13nUtil.logScreenView(
            Yi13nParam.SCREEN_NAME_QUIZ_CAMPAIGN,
            true,
            SpaceIdUtils.getSpaceIdGroup().spaceIdQuizCampaign,
            mapOf(
                "sec" to "common",
                Yi13nParam.P_SUBSEC to "quizcampaign_cover",
            )
        )
        GoogleAnalyticsLogger.logScreenView("quiz_cover", GA4Params.PageType.MINIHOME)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // swipeContainer may be null, so styling the progress spinner is skipped when the parent
        // did not create it.
        swipeContainer?.let { swipeContainer ->
            swipeContainer.setProgressBackgroundColorSchemeColor(
                ResourcesCompat.getColor(
                    swipeContainer.resources,
                    R.color.common_background_level_4_color_light,
                    null
                )
            )
        }

        // Sets WebView transparent.
        webView?.setBackgroundColor(Color.TRANSPARENT)

        // Disable algorithmic darkening
        webView?.enableAlgorithmDarken = false
    }

    override fun onWebViewReady() {
        val currentCover = cover
        webView?.loadUrl(currentCover.coverHtmlUrl)
    }

    override fun provideWebViewClient(): WebViewClient {
        return object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Pairs with onPageStarted so the refresh spinner is shown only while a page is
                // loading.
                swipeContainer?.isRefreshing = false
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                swipeContainer?.isRefreshing = true
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // With no request URL, returning false leaves the navigation to the WebView
                // itself.
                val url = request?.url ?: return false
                // Uri equality compares the whole URI, so the same path with an added query string
                // does not match and goes to the deep link handler instead.
                if (QUIZ_URL == url) {
                    (activity as? QuizCampaignHost)?.goToNextPage()
                } else {
                    CommonModule.app.handleDeepLink(requireContext(), url.toString())
                }
                // Returning true stops the WebView from navigating, so every link that has a URL
                // stays on the cover page and is handled by the app.
                return true
            }
        }
    }

    private fun onShareClicked(cover: Cover) {
        Yi13nUtil.logEvent(
            "quizcampaign_share_click",
            SpaceIdUtils.getSpaceIdGroup().spaceIdQuizCampaign,
            mapOf(
                "sec" to "common",
                Yi13nParam.P_SUBSEC to "quizcampaign_cover",
                Yi13nParam.SLK to "page share",
            ),
            false,
            Yi13nUtil.EventTrigger.TAP
        )

        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_TEXT, "${cover.shareTitle}\n${cover.shareUrl}")
        val chooserIntent = Intent.createChooser(shareIntent, getString(R.string.common_share_chooser_title))
        // NEW_TASK lets the chooser start even when the context used has no task of its own.
        chooserIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(chooserIntent)
    }

    companion object {
        private const val ARG_COVER = "arg_cover"

        /**
         * Built once when the companion is initialised, from the app's custom scheme, and compared
         * in shouldOverrideUrlLoading.
         */
        private val QUIZ_URL = Uri.parse("${CommonModule.app.customScheme}://quizcampaign/quiz")

        fun newInstance(cover: Cover): QuizCampaignCoverFragment {
            return QuizCampaignCoverFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_COVER, cover)
                }
            }
        }

        private fun QuizCampaignCoverFragment.readCoverArg(): Cover {
            // A missing or null cover argument fails fast with a RuntimeException instead of
            // producing a screen with no content.
            return requireArguments().getParcelable(ARG_COVER) ?: throw RuntimeException("Missing cover!")
        }

        @Composable
        private fun themedCoverContent(
            fragment: QuizCampaignCoverFragment,
            webView: View?
        ) {
            SuperTheme(false) {
                coverContent(fragment, webView)
            }
        }

        @Composable
        private fun coverContent(
            fragment: QuizCampaignCoverFragment,
            webView: View?
        ) {
            QuizCampaignCoverScreen(
                modifier = Modifier.fillMaxSize(),
                cover = fragment.cover,
                viewFactory = webView?.let { view -> { view } },
                onShare = { fragment.onShareClicked(fragment.cover) },
                onClose = { (fragment.activity as? QuizCampaignHost)?.close() },
            )
        }
    }
}
