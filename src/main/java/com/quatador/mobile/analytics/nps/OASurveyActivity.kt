/*
 * Activity that shows a web survey in a WebView and reports its outcome to the caller and to
 * analytics. onCreate reads the survey URL and instance id from the intent, installs the inner
 * client, loads the allowed-domain list and then loads the survey. The client routes URL overrides
 * to handleSurveyResponse, which either loads pages on allowed hosts or sets RESULT_OK, logs
 * nps_survey_done and finishes. The first finished load of the survey URL records it in the survey
 * history and logs nps_survey_shown.
 */
package com.quatador.mobile.analytics.nps

import android.annotation.TargetApi
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import io.embrace.android.embracesdk.internal.instrumentation.bytecode.WebViewClientBytecodeEntrypoint
import java.util.HashMap
import java.util.Locale
import kotlin.jvm.JvmField

/**
 * Displays the NPS survey rendered on a webpage.
 */

class OASurveyActivity : AppCompatActivity() {

    private lateinit var webViewClient: SurveyWebViewClient

    /**
     * Creates the client on first read and returns that same instance afterwards, so its
     * isSurveyHistoryUpdated flag lasts for the activity's lifetime.
     */
    internal val surveyWebViewClient: SurveyWebViewClient
        get() {
            if (!::webViewClient.isInitialized) {
                webViewClient = SurveyWebViewClient()
            }

            return webViewClient
        }
    /**
     * Host suffixes from the allowed_survey_domains resource, set in onCreate; reading it earlier
     * throws.
     */
    internal lateinit var redirectAllowedUrls: List<String>

    // Url where survey is shown.
    internal var surveyURL: String? = null
    internal var surveyInstanceId: String? = null
    lateinit var progressBar: ProgressBar
    lateinit var webView: WebView

    /**
     * Web Page AutoDirects to this Job-Done when completed/
     * Intercept the same to handle positive response.
     */
    internal fun handleSurveyResponse(uri: Uri): Boolean {
        // Every branch returns true, so the WebView never loads an overridden URL itself; allowed
        // pages are loaded explicitly below.
        val customParams: MutableMap<String, Any?> = HashMap()
        // Only an exact string match counts; the done URL with an added query or fragment goes to
        // the host check instead.
        return if (uri.toString() == DONEURL) {
            /* NPS survey completed */
            setSurveyResult(RESULT_OK)
            customParams[EventLogger.PARAM_KEY_SURVEY_URL] = surveyURL
            customParams[EventLogger.PARAM_KEY_DONE_URL] = uri.toString()
            EventLogger.logEvent(EventLogger.NPSSurveyEvents.EVENT_NPS_SURVEY_DONE, customParams)
            finish()
            true
        } else {
            // Load the url in the webview if its host ends with an allowed domain,
            // otherwise log the survey as done and close the activity.
            var openInWebView = false
            for (url in redirectAllowedUrls) {
                val host: String? = uri.host
                if (host?.endsWith(url) == true) {
                    openInWebView = true
                    break
                }
            }
            if (openInWebView) {
                webView.loadUrl(uri.toString())
            } else {
                // Any other destination counts as completion, with the same result and event as
                // the done page.
                setSurveyResult(RESULT_OK)
                customParams[EventLogger.PARAM_KEY_SURVEY_URL] = surveyURL
                customParams[EventLogger.PARAM_KEY_DONE_URL] = uri.toString()
                EventLogger.logEvent(
                    EventLogger.NPSSurveyEvents.EVENT_NPS_SURVEY_DONE,
                    customParams
                )
                finish()
            }
            true
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back steps through WebView history first; the survey is treated as canceled only when no
        // history is left.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            // The result is set before the default back handling runs, and the cancel event
            // carries only the survey URL.
            setSurveyResult(RESULT_CANCELED)
            val customParams: MutableMap<String, Any?> = HashMap()
            customParams[EventLogger.PARAM_KEY_SURVEY_URL] = surveyURL
            EventLogger.logEvent(EventLogger.NPSSurveyEvents.EVENT_NPS_SURVEY_CANCELED, customParams)
            super.onBackPressed()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nps_survey)
        // A missing base-URL extra leaves surveyURL null, so nothing is loaded and the shown event
        // never fires.
        val bundle = intent
        surveyURL = bundle.getStringExtra(SURVEY_BASE_URL)
        surveyInstanceId = bundle.getStringExtra(SURVEY_INSTANCE_ID)
        webView = findViewById(R.id.survey_webview)
        webView.webViewClient = surveyWebViewClient
        webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        val webSettings: WebSettings = webView.settings
        webSettings.javaScriptEnabled = true
        progressBar = findViewById(R.id.survey_progressbar)
        // Loaded before the survey load at the end of onCreate, so the list is ready before any
        // override reaches handleSurveyResponse.
        redirectAllowedUrls = resources.getStringArray(R.array.allowed_survey_domains).toList()

        val toolbar: Toolbar = findViewById(R.id.survey_toolbar)
        setSupportActionBar(toolbar)
        val actionBar: ActionBar? = supportActionBar
        if (actionBar != null) {
            // The toolbar stays visible unless the caller passes false for TOOLBAR_STATUS; the
            // title is hidden either way.
            if (!intent.getBooleanExtra(TOOLBAR_STATUS, true)) {
                actionBar.hide()
            }
            actionBar.setDisplayShowTitleEnabled(false)
        }

        val lang = Locale.getDefault().language
        surveyURL?.let { webView.loadUrl(surveyURL!!) }
    }

    /**
     * Inner so it can reach the activity's progress bar, survey fields and handleSurveyResponse.
     */
    inner class SurveyWebViewClient : WebViewClient() {
        // Whether the shown survey has been added to the survey history
        @JvmField
        var isSurveyHistoryUpdated: Boolean = false


        /**
         * Pre-API-24 overload; it parses the URL string and applies the same handling as the
         * request-based overload.
         */
        @Deprecated("Will be removed when min version is Android 24+ (7.0)")
        @Suppress("DEPRECATION")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            val surveyDoneUri: Uri = Uri.parse(url)
            return handleSurveyResponse(surveyDoneUri)
        }

        @TargetApi(24)
        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean {
            /* Handle the SurveyDoneCallback */
            val surveyDoneUri: Uri = request.url
            return handleSurveyResponse(surveyDoneUri)
        }

        override fun onPageFinished(view: WebView, url: String) {
            // The progress bar is hidden after any page finishes, not only the survey page.
            if (progressBar.visibility == View.VISIBLE) {
                progressBar.visibility = View.GONE
            }
            super.onPageFinished(view, url)
            // Only the first finish of the exact survey URL counts, so a later reload does not add
            // history or log nps_survey_shown again.
            if (url == surveyURL && !isSurveyHistoryUpdated) {
                isSurveyHistoryUpdated = true
                // Add it to Cache
                OASurveyCache.addToSurveyHistory(applicationContext, Uri.parse(url))
                val customParams: MutableMap<String, Any?> = HashMap()
                customParams[EventLogger.PARAM_KEY_SURVEY_URL] = url
                customParams[EventLogger.PARAM_KEY_SURVEY_INSTANCE_ID] = surveyInstanceId
                EventLogger.logEvent(
                    EventLogger.NPSSurveyEvents.EVENT_NPS_SURVEY_SHOWN,
                    customParams
                )
            }
        }

        // Reports page starts to the Embrace instrumentation
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            WebViewClientBytecodeEntrypoint.onPageStarted(url)
        }
    }

    /**
     * Setting the Activity Result for the Survey for the parent Activity.
     */
    internal fun setSurveyResult(resultCode: Int) {
        // The intent is empty, so the parent only sees the result code: RESULT_OK for done,
        // RESULT_CANCELED for back-out.
        val returnIntent = Intent()
        setResult(resultCode, returnIntent)
    }

    /**
     * Extra keys read in onCreate, plus the exact done-page URL compared in handleSurveyResponse.
     */
    companion object {
        const val SURVEY_BASE_URL: String =
            "com.quatador.mobile.analytics.nps.OASurveyActivity.base-url"
        const val SURVEY_INSTANCE_ID: String =
            "com.quatador.mobile.analytics.nps.OASurveyActivity.survey-instance-id"
        const val TOOLBAR_STATUS: String = "toolbar_status"
        const val DONEURL: String = "https://s.yimg.com/uc/sf/nps/html/endpage_en.html"
    }
}
