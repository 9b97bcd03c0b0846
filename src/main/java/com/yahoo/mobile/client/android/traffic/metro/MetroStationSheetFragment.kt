/*
 * Bottom-sheet dialog that shows a station title above a web page. newInstance stores the URL and
 * name in the arguments. Once the dialog is shown, onCreateDialog sets the sheet's peek to half
 * the screen with dragging off, while onViewCreated loads the page behind a loader. When the page
 * first becomes visible, the client swaps the loader for the WebView, unlocks dragging and grows
 * short content up to the peek height. Each link the user follows opens in an external app.
 */
package com.yahoo.mobile.client.android.traffic.metro

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.yahoo.mobile.client.android.abu.common.view.LoadingView
import com.yahoo.mobile.client.android.abu.traffic.R as TrafficR
import com.yahoo.mobile.client.android.traffic.delegate.StringBundleDelegate
import io.embrace.android.embracesdk.internal.instrumentation.bytecode.WebViewClientBytecodeEntrypoint

class MetroStationSheetFragment : BottomSheetDialogFragment() {

    private lateinit var webView: WebView
    private lateinit var loader: LoadingView
    private lateinit var container: View
    private lateinit var titleTextView: TextView

    /**
     * Bundle extension backed by StringBundleDelegate; newInstance writes it and onViewCreated
     * reads it, and stationName below works the same way.
     */
    private var Bundle.url by StringBundleDelegate(BUNDLE_KEY_URL)

    private var Bundle.stationName by StringBundleDelegate(BUNDLE_KEY_STATION_NAME)

    /**
     * Returns null when the dialog is null, lacks the Material sheet view, or
     * BottomSheetBehavior.from throws because that view has no such behaviour.
     */
    private fun Dialog?.getBottomSheetBehaviour(): BottomSheetBehavior<View>? =
        this?.findViewById<View>(R.id.design_bottom_sheet)?.let {
            try {
                BottomSheetBehavior.from(it)
            } catch (e: Exception) {
                null
            }
        }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply {
            setOnShowListener { _ ->
                getBottomSheetBehaviour()?.let { behaviour ->
                    val sheetHeight = requireActivity().resources.displayMetrics.heightPixels / 2
                    // The peek is half the screen height, so 2000 px gives 1000; a 100 px loader
                    // is then shifted down by (1000 - 100) / 2 = 450 px.
                    behaviour.peekHeight =  sheetHeight
                    // Stays locked until onPageCommitVisible unlocks it.
                    behaviour.isDraggable = false

                    // Bring the loader up into the center of the peek sheet
                    loader.translationY = ((sheetHeight - loader.height) / 2f)

                }
            }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(TrafficR.layout.sheet_fragment_metro_station, container, false)

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        container = view.findViewById(TrafficR.id.rl_sheet_metro_station_container)
        webView = view.findViewById(TrafficR.id.wv_sheet_metro_station)
        loader = view.findViewById(TrafficR.id.bml_sheet_metro_station)
        titleTextView = view.findViewById(TrafficR.id.tv_sheet_metro_station)
        titleTextView.text = arguments?.stationName

        // Invisible rather than gone, so the WebView keeps its layout place while the loader
        // shows.
        webView.isInvisible = true
        loader.isVisible = true
        val urlToLoad = arguments?.url ?: ""

        // Hide loader and show webview after initial rendering finished
        webView.apply {
            isVerticalScrollBarEnabled = false
            with(settings) {
                // Each load bypasses the cache and runs without JavaScript.
                cacheMode = WebSettings.LOAD_NO_CACHE
                javaScriptEnabled = false
            }
            loadUrl(urlToLoad)
            webViewClient = object : WebViewClient() {
                // Every navigation is handed to an external ACTION_VIEW activity and true is
                // returned, so the WebView never follows the link itself. If no app handles the
                // link or the fragment is detached, startActivity throws, and that exception is
                // swallowed.
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                    val intent = Intent(Intent.ACTION_VIEW).apply {
                        data = request.url
                    }
                    try {
                        startActivity(intent)
                    } catch (e: Exception) {
                    }
                    return true
                }

                @Suppress("OverridingDeprecatedMember")
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    // Unlike the other overload, this one does nothing when the fragment is
                    // detached.
                    try {
                        // Parses the raw string into a Uri for the same external handoff.
                        activity?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } catch (e: Exception) {
                    }
                    return true
                }

                // Runs when the page's first frame is ready to draw, which is when the loader is
                // swapped out.
                override fun onPageCommitVisible(view: WebView?, url: String?) {
                    super.onPageCommitVisible(view, url)
                    with(loader) {
                        isGone = true
                    }
                    with(webView) {
                        isVisible = true
                        // Calculate the new webview size
                        measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                    }
                    // Measuring with UNSPECIFIED gives the content's natural height. With a 1000
                    // px peek, a 600 px page plus a 100 px title totals 700, so the container is
                    // stretched to 1000 and the sheet never sits below its peek. This step is
                    // skipped when the dialog is already gone.
                    dialog?.getBottomSheetBehaviour()?.let { behaviour ->
                        behaviour.isDraggable = true
                        if (webView.measuredHeight + titleTextView.measuredHeight < behaviour.peekHeight) {
                            container.layoutParams = container.layoutParams.apply {
                                height = behaviour.peekHeight
                            }
                        }
                    }
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    // Passes the page URL to the instrumentation hook for WebViewClient.
                    WebViewClientBytecodeEntrypoint.onPageStarted(url)
                }
            }
        }
    }

    companion object {
        private const val BUNDLE_KEY_URL = "bundle_key_url"
        private const val BUNDLE_KEY_STATION_NAME = "bundle_key_station_name"

        fun newInstance(
            url: String,
            stationName: String
        ): MetroStationSheetFragment =
            MetroStationSheetFragment().apply {
                // The Bundle extension properties are members of this class, so they resolve here
                // because the outer apply has the fragment as its receiver.
                arguments = Bundle().apply {
                    this.url = url
                    this.stationName = stationName
                }
            }
    }
}
