/*
 * Wraps the platform WebView (through NestedWebView) so that construction applies an optional
 * user-agent rewrite and algorithmic darkening, and so that most WebView and View entry points
 * stop reaching the engine once destroy() has run. Each constructor passes the default user-agent
 * string through AbuWebBrowserConfiguration.userAgentProvider when one is set, then calls
 * setupForceDark. The enableAlgorithmDarken setter calls setupForceDark again when its value
 * changes. destroy() tears the view down and only then sets isDestroyed, and the overrides below
 * read that flag through isInvalidCall before forwarding to super. The guarded ones then return a
 * neutral value such as false, 0, null, an empty string or a main-looper object instead.
 */
package com.yahoo.mobile.client.android.abuwebbrowser

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.net.Uri
import android.net.http.SslCertificate
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.util.SparseArray
import android.view.DragEvent
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStructure
import android.view.accessibility.AccessibilityNodeProvider
import android.view.autofill.AutofillValue
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.textclassifier.TextClassifier
import android.webkit.DownloadListener
import android.webkit.ValueCallback
import android.webkit.WebBackForwardList
import android.webkit.WebChromeClient
import android.webkit.WebMessage
import android.webkit.WebMessagePort
import android.webkit.WebSettings
import android.webkit.WebViewClient

import androidx.compose.runtime.internal.StabilityInferred
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature

import com.yahoo.mobile.client.android.abu.common.utils.isUsingDarkMode
import com.yahoo.mobile.client.android.abu.common.webview.NestedWebView

/**
 * After destroy() the object can still be held and called as a View, but calls to the guarded
 * overrides that arrive late get defaults rather than touching the destroyed WebView.
 */
@StabilityInferred(parameters = 0)
open class AbuWebView : NestedWebView {
    constructor(context: Context) : super(context) {
        // The provider is given the current default user-agent string, and its return value
        // replaces it, so it can append to or rewrite that string. With no provider set, the
        // default is left as is. All three constructors repeat this block, so a change here must
        // be made in each.
        AbuWebBrowserConfiguration.userAgentProvider?.apply {
            settings.userAgentString = provideUserAgent(settings.userAgentString)
        }

        // Runs after the user-agent step, while isDestroyed is still false, so reading settings
        // forwards normally.
        setupForceDark()
    }

    /**
     * Same setup as the one-argument constructor, used when inflating from an XML layout.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        AbuWebBrowserConfiguration.userAgentProvider?.apply {
            settings.userAgentString = provideUserAgent(settings.userAgentString)
        }

        setupForceDark()
    }

    /**
     * Same setup again, for inflation with a default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        AbuWebBrowserConfiguration.userAgentProvider?.apply {
            settings.userAgentString = provideUserAgent(settings.userAgentString)
        }

        setupForceDark()
    }

    @Volatile
    var isDestroyed: Boolean = false
    /**
     * The single place every guard reads the flag, so a change to what counts as an invalid call
     * belongs here.
     */
    private fun isInvalidCall(): Boolean = isDestroyed

    /**
     * Defaults to true, so darkening follows the context's dark mode until a caller turns it off.
     * The setter skips equal values: assigning false when it is already false does not re-run the
     * feature check.
     */
    var enableAlgorithmDarken: Boolean = true
        set(value) {
            if (field != value) {
                field = value
                setupForceDark()
            }
        }

    /**
     * Called only from the constructors and the enableAlgorithmDarken setter. A later change of
     * the context's dark mode therefore takes effect only when one of those runs again.
     * RequiresFeature is suppressed because the feature is checked at runtime below.
     */
    @SuppressLint("RequiresFeature")
    private fun setupForceDark() {
        val settings = this.settings

        // Some WebView providers throw AbstractMethodError on the feature check
        val isAlgorithmicDarkeningSupported = try {
            WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)
        } catch (e: AbstractMethodError) {
            false
        }

        // When the check fails or throws, no setter is called, and the WebView keeps whatever
        // darkening default its provider has.
        if (isAlgorithmicDarkeningSupported) {
            // Darkening is allowed only when the context is in dark mode and enableAlgorithmDarken
            // is true. Otherwise it is explicitly turned off, so switching either one to false
            // clears an earlier allow.
            // The framework has the feature from API 33, but the setter needs it from the WebView APK too.
            try {
                // Example: dark mode on and enableAlgorithmDarken true passes true, while dark
                // mode on with the flag false passes false. The empty catch lets construction
                // finish on a WebView that reports the feature yet rejects the call.
                WebSettingsCompat.setAlgorithmicDarkeningAllowed(settings, context.isUsingDarkMode && enableAlgorithmDarken)
            } catch (e: UnsupportedOperationException) {
            }
        }
    }

    /**
     * Autofill values are dropped after destroy.
     */
    override fun autofill(values: SparseArray<AutofillValue>) {
        if (isInvalidCall()) return
        super.autofill(values)
    }

    /**
     * Returns false after destroy, so back handling that asks this view falls through to the next
     * handler.
     */
    override fun canGoBack(): Boolean {
        if (isInvalidCall()) return false
        return super.canGoBack()
    }

    /**
     * Returns false after destroy for any step count, positive or negative.
     */
    override fun canGoBackOrForward(steps: Int): Boolean {
        if (isInvalidCall()) return false
        return super.canGoBackOrForward(steps)
    }

    override fun canGoForward(): Boolean {
        if (isInvalidCall()) return false
        return super.canGoForward()
    }

    /**
     * After destroy the cache is left untouched, so clear it before calling destroy() if it must
     * go.
     */
    override fun clearCache(includeDiskFiles: Boolean) {
        if (isInvalidCall()) return
        super.clearCache(includeDiskFiles)
    }

    override fun clearFormData() {
        if (isInvalidCall()) return
        super.clearFormData()
    }

    override fun clearHistory() {
        if (isInvalidCall()) return
        super.clearHistory()
    }

    override fun clearMatches() {
        if (isInvalidCall()) return
        super.clearMatches()
    }

    override fun clearSslPreferences() {
        if (isInvalidCall()) return
        super.clearSslPreferences()
    }

    /**
     * Scroll metrics read 0 after destroy, so scroll bars and nested-scroll math see an empty
     * range.
     */
    override fun computeHorizontalScrollOffset(): Int {
        if (isInvalidCall()) return 0
        return super.computeHorizontalScrollOffset()
    }

    override fun computeHorizontalScrollRange(): Int {
        if (isInvalidCall()) return 0
        return super.computeHorizontalScrollRange()
    }

    /**
     * No further scroll animation steps are computed after destroy.
     */
    override fun computeScroll() {
        if (isInvalidCall()) return
        super.computeScroll()
    }

    override fun computeVerticalScrollExtent(): Int {
        if (isInvalidCall()) return 0
        return super.computeVerticalScrollExtent()
    }

    override fun computeVerticalScrollOffset(): Int {
        if (isInvalidCall()) return 0
        return super.computeVerticalScrollOffset()
    }

    override fun computeVerticalScrollRange(): Int {
        if (isInvalidCall()) return 0
        return super.computeVerticalScrollRange()
    }

    override fun copyBackForwardList(): WebBackForwardList {
        isInvalidCall()
        return super.copyBackForwardList()
    }

    override fun createWebMessageChannel(): Array<WebMessagePort> {
        isInvalidCall()
        return super.createWebMessageChannel()
    }

    /**
     * Order matters: stopLoading and setWebChromeClient(null) run while isDestroyed is still
     * false, because both are guarded and would otherwise do nothing. destroy itself has no guard.
     * A second call therefore skips those two but runs the rest, including super.destroy(), again.
     */
    override fun destroy() {
        stopLoading()
        setWebChromeClient(null)

        (parent as? ViewGroup)?.removeView(this)
        removeAllViews()

        super.destroy()

        // Set last so every step above still reaches WebView. From here on, the guards
        // short-circuit.
        isDestroyed = true
    }

    /**
     * Nothing is drawn after destroy, neither children here nor content in onDraw below.
     */
    override fun dispatchDraw(canvas: Canvas) {
        if (isInvalidCall()) return
        super.dispatchDraw(canvas)
    }

    /**
     * Returns false after destroy, leaving the key event unconsumed so it continues to other
     * handlers.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (isInvalidCall()) return false
        return super.dispatchKeyEvent(event)
    }

    override fun documentHasImages(response: Message) {
        if (isInvalidCall()) return
        super.documentHasImages(response)
    }

    /**
     * After destroy the script is not run and resultCallback is never called, so code waiting on
     * that callback must not block on it.
     */
    override fun evaluateJavascript(script: String, resultCallback: ValueCallback<String>?) {
        if (isInvalidCall()) return
        super.evaluateJavascript(script, resultCallback)
    }

    override fun findAllAsync(find: String) {
        if (isInvalidCall()) return
        super.findAllAsync(find)
    }

    /**
     * Returns null after destroy, so no focused view is reported inside this one.
     */
    override fun findFocus(): View? {
        if (isInvalidCall()) return null
        return super.findFocus()
    }

    override fun findNext(forward: Boolean) {
        if (isInvalidCall()) return
        super.findNext(forward)
    }

    override fun flingScroll(vx: Int, vy: Int) {
        if (isInvalidCall()) return
        super.flingScroll(vx, vy)
    }

    /**
     * Returns an empty class name after destroy instead of the WebView one.
     */
    override fun getAccessibilityClassName(): CharSequence {
        if (isInvalidCall()) return ""
        return super.getAccessibilityClassName()
    }

    override fun getAccessibilityNodeProvider(): AccessibilityNodeProvider? {
        if (isInvalidCall()) return null
        return super.getAccessibilityNodeProvider()
    }

    /**
     * Returns null after destroy, which a caller cannot tell apart from a page without a
     * certificate.
     */
    override fun getCertificate(): SslCertificate? {
        if (isInvalidCall()) return null
        return super.getCertificate()
    }

    override fun getContentHeight(): Int {
        if (isInvalidCall()) return 0
        return super.getContentHeight()
    }

    override fun getFavicon(): Bitmap? {
        if (isInvalidCall()) return null
        return super.getFavicon()
    }

    /**
     * Rather than returning null after destroy, each call creates a new Handler on the main
     * looper. Callers that post through it still get a Handler, and their work runs on the main
     * thread.
     */
    override fun getHandler(): Handler? {
        if (isInvalidCall()) return Handler(Looper.getMainLooper())
        return super.getHandler()
    }

    /**
     * After destroy, this and getUrl return an empty string, while before destroy super may return
     * null, so callers must handle both.
     */
    override fun getOriginalUrl(): String? {
        if (isInvalidCall()) return ""
        return super.getOriginalUrl()
    }

    override fun getProgress(): Int {
        if (isInvalidCall()) return 0
        return super.getProgress()
    }

    /**
     * After destroy, the policy reads as waived when not visible, together with
     * RENDERER_PRIORITY_WAIVED below.
     */
    override fun getRendererPriorityWaivedWhenNotVisible(): Boolean {
        if (isInvalidCall()) return true
        return super.getRendererPriorityWaivedWhenNotVisible()
    }

    override fun getRendererRequestedPriority(): Int {
        if (isInvalidCall()) return RENDERER_PRIORITY_WAIVED
        return super.getRendererRequestedPriority()
    }

    override fun getSettings(): WebSettings {
        isInvalidCall()
        return super.getSettings()
    }

    override fun getTextClassifier(): TextClassifier {
        isInvalidCall()
        return super.getTextClassifier()
    }

    /**
     * Never null: a null title from super also becomes "", which is what lets the return type be
     * non-null.
     */
    override fun getTitle(): String {
        if (isInvalidCall()) return ""
        return super.getTitle() ?: ""
    }

    override fun getUrl(): String? {
        if (isInvalidCall()) return ""
        return super.getUrl()
    }

    override fun getWebChromeClient(): WebChromeClient? {
        if (isInvalidCall()) return null
        return super.getWebChromeClient()
    }

    /**
     * Reports the main looper after destroy.
     */
    override fun getWebViewLooper(): Looper {
        if (isInvalidCall()) return Looper.getMainLooper()
        return super.getWebViewLooper()
    }

    /**
     * Navigation requests are ignored after destroy, as are the two below.
     */
    override fun goBack() {
        if (isInvalidCall()) return
        super.goBack()
    }

    override fun goBackOrForward(steps: Int) {
        if (isInvalidCall()) return
        super.goBackOrForward(steps)
    }

    override fun goForward() {
        if (isInvalidCall()) return
        super.goForward()
    }

    override fun invokeZoomPicker() {
        if (isInvalidCall()) return
        super.invokeZoomPicker()
    }

    override fun isPrivateBrowsingEnabled(): Boolean {
        if (isInvalidCall()) return false
        return super.isPrivateBrowsingEnabled()
    }

    override fun isVisibleToUserForAutofill(virtualId: Int): Boolean {
        if (isInvalidCall()) return false
        return super.isVisibleToUserForAutofill(virtualId)
    }

    /**
     * Every load entry point (loadData, loadDataWithBaseURL, both loadUrl forms and postUrl) is
     * dropped after destroy. Because super is never reached, no WebViewClient callback follows.
     */
    override fun loadData(data: String, mimeType: String?, encoding: String?) {
        if (isInvalidCall()) return
        super.loadData(data, mimeType, encoding)
    }

    override fun loadDataWithBaseURL(
            baseUrl: String?,
            data: String,
            mimeType: String?,
            encoding: String?,
            historyUrl: String?
    ) {
        if (isInvalidCall()) return
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
    }

    override fun loadUrl(url: String, additionalHttpHeaders: MutableMap<String, String>) {
        if (isInvalidCall()) return
        super.loadUrl(url, additionalHttpHeaders)
    }

    override fun loadUrl(url: String) {
        if (isInvalidCall()) return
        super.loadUrl(url)
    }

    /**
     * Attaching again after destroy skips the superclass attach handling.
     */
    override fun onAttachedToWindow() {
        if (isInvalidCall()) return
        super.onAttachedToWindow()
    }

    /**
     * Returns false after destroy, so the input method does not treat this view as a text editor.
     */
    override fun onCheckIsTextEditor(): Boolean {
        if (isInvalidCall()) return false
        return super.onCheckIsTextEditor()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        if (isInvalidCall()) return
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo?): InputConnection? {
        isInvalidCall()
        return super.onCreateInputConnection(outAttrs)
    }

    override fun onDragEvent(event: DragEvent?): Boolean {
        if (isInvalidCall()) return false
        return super.onDragEvent(event)
    }

    /**
     * Content drawing is skipped after destroy.
     */
    override fun onDraw(canvas: Canvas) {
        if (isInvalidCall()) return
        super.onDraw(canvas)
    }

    override fun onFinishTemporaryDetach() {
        if (isInvalidCall()) return
        super.onFinishTemporaryDetach()
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        if (isInvalidCall()) return
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
    }

    override fun onGenericMotionEvent(event: MotionEvent?): Boolean {
        if (isInvalidCall()) return false
        return super.onGenericMotionEvent(event)
    }

    override fun onHoverEvent(event: MotionEvent?): Boolean {
        if (isInvalidCall()) return false
        return super.onHoverEvent(event)
    }

    /**
     * The key handlers all return false after destroy, leaving the event unhandled.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (isInvalidCall()) return false
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyMultiple(keyCode: Int, repeatCount: Int, event: KeyEvent?): Boolean {
        if (isInvalidCall()) return false
        return super.onKeyMultiple(keyCode, repeatCount, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (isInvalidCall()) return false
        return super.onKeyUp(keyCode, event)
    }

    /**
     * After destroy, measuring skips the superclass measure entirely.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (isInvalidCall()) return
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        if (isInvalidCall()) return
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
    }

    /**
     * onPause and onResume are ignored after destroy, so lifecycle code can keep calling them
     * without its own check.
     */
    override fun onPause() {
        if (isInvalidCall()) return
        super.onPause()
    }

    override fun onProvideAutofillVirtualStructure(structure: ViewStructure?, flags: Int) {
        if (isInvalidCall()) return
        super.onProvideAutofillVirtualStructure(structure, flags)
    }

    override fun onProvideVirtualStructure(structure: ViewStructure?) {
        if (isInvalidCall()) return
        super.onProvideVirtualStructure(structure)
    }

    override fun onResume() {
        if (isInvalidCall()) return
        super.onResume()
    }

    /**
     * After destroy, scroll changes do not reach the superclass handling.
     */
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        if (isInvalidCall()) return
        super.onScrollChanged(l, t, oldl, oldt)
    }

    override fun onSizeChanged(w: Int, h: Int, ow: Int, oh: Int) {
        if (isInvalidCall()) return
        super.onSizeChanged(w, h, ow, oh)
    }

    override fun onStartTemporaryDetach() {
        if (isInvalidCall()) return
        super.onStartTemporaryDetach()
    }

    override fun onTrackballEvent(event: MotionEvent?): Boolean {
        if (isInvalidCall()) return false
        return super.onTrackballEvent(event)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        if (isInvalidCall()) return
        super.onVisibilityChanged(changedView, visibility)
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        if (isInvalidCall()) return
        super.onWindowFocusChanged(hasWindowFocus)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        if (isInvalidCall()) return
        super.onWindowVisibilityChanged(visibility)
    }

    override fun pageDown(bottom: Boolean): Boolean {
        if (isInvalidCall()) return false
        return super.pageDown(bottom)
    }

    override fun pageUp(top: Boolean): Boolean {
        if (isInvalidCall()) return false
        return super.pageUp(top)
    }

    /**
     * pauseTimers and resumeTimers act on timers shared by all WebViews in the process. After
     * destroy, this instance no longer pauses or resumes them for the others.
     */
    override fun pauseTimers() {
        if (isInvalidCall()) return
        super.pauseTimers()
    }

    override fun performLongClick(): Boolean {
        if (isInvalidCall()) return false
        return super.performLongClick()
    }

    override fun postUrl(url: String, postData: ByteArray) {
        if (isInvalidCall()) return
        super.postUrl(url, postData)
    }

    override fun postVisualStateCallback(requestId: Long, callback: VisualStateCallback) {
        if (isInvalidCall()) return
        super.postVisualStateCallback(requestId, callback)
    }

    /**
     * Messages to the page are dropped after destroy.
     */
    override fun postWebMessage(message: WebMessage, targetOrigin: Uri) {
        if (isInvalidCall()) return
        super.postWebMessage(message, targetOrigin)
    }

    override fun reload() {
        if (isInvalidCall()) return
        super.reload()
    }

    override fun removeJavascriptInterface(name: String) {
        if (isInvalidCall()) return
        super.removeJavascriptInterface(name)
    }

    override fun requestChildRectangleOnScreen(child: View, rect: Rect?, immediate: Boolean): Boolean {
        if (isInvalidCall()) return false
        return super.requestChildRectangleOnScreen(child, rect, immediate)
    }

    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        if (isInvalidCall()) return false
        return super.requestFocus(direction, previouslyFocusedRect)
    }

    override fun requestFocusNodeHref(hrefMsg: Message?) {
        if (isInvalidCall()) return
        super.requestFocusNodeHref(hrefMsg)
    }

    override fun requestImageRef(msg: Message) {
        if (isInvalidCall()) return
        super.requestImageRef(msg)
    }

    /**
     * Returns null after destroy, so state is neither restored from inState here nor saved into
     * outState below.
     */
    override fun restoreState(inState: Bundle): WebBackForwardList? {
        if (isInvalidCall()) return null
        return super.restoreState(inState)
    }

    override fun resumeTimers() {
        if (isInvalidCall()) return
        super.resumeTimers()
    }

    override fun saveState(outState: Bundle): WebBackForwardList? {
        if (isInvalidCall()) return null
        return super.saveState(outState)
    }

    /**
     * After destroy no archive file is written, and in the overload below the callback is never
     * invoked.
     */
    override fun saveWebArchive(filename: String) {
        if (isInvalidCall()) return
        super.saveWebArchive(filename)
    }

    override fun saveWebArchive(basename: String, autoname: Boolean, callback: ValueCallback<String>?) {
        if (isInvalidCall()) return
        super.saveWebArchive(basename, autoname, callback)
    }

    /**
     * This and the appearance setters below (layer type, scroll bar style and over-scroll mode)
     * are ignored after destroy.
     */
    override fun setBackgroundColor(color: Int) {
        if (isInvalidCall()) return
        super.setBackgroundColor(color)
    }

    override fun setDownloadListener(listener: DownloadListener?) {
        if (isInvalidCall()) return
        super.setDownloadListener(listener)
    }

    override fun setFindListener(listener: FindListener?) {
        if (isInvalidCall()) return
        super.setFindListener(listener)
    }

    override fun setInitialScale(scaleInPercent: Int) {
        if (isInvalidCall()) return
        super.setInitialScale(scaleInPercent)
    }

    override fun setLayerType(layerType: Int, paint: Paint?) {
        if (isInvalidCall()) return
        super.setLayerType(layerType, paint)
    }

    /**
     * Layout params set after destroy are ignored, so getLayoutParams keeps returning the earlier
     * value.
     */
    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        if (isInvalidCall()) return
        super.setLayoutParams(params)
    }

    override fun setNetworkAvailable(networkUp: Boolean) {
        if (isInvalidCall()) return
        super.setNetworkAvailable(networkUp)
    }

    override fun setOverScrollMode(mode: Int) {
        if (isInvalidCall()) return
        super.setOverScrollMode(mode)
    }

    override fun setRendererPriorityPolicy(rendererRequestedPriority: Int, waivedWhenNotVisible: Boolean) {
        if (isInvalidCall()) return
        super.setRendererPriorityPolicy(rendererRequestedPriority, waivedWhenNotVisible)
    }

    override fun setScrollBarStyle(style: Int) {
        if (isInvalidCall()) return
        super.setScrollBarStyle(style)
    }

    override fun setTextClassifier(textClassifier: TextClassifier?) {
        if (isInvalidCall()) return
        super.setTextClassifier(textClassifier)
    }

    /**
     * Guarded like the rest, so the setWebChromeClient(null) in destroy() only takes effect
     * because it runs before isDestroyed is set.
     */
    override fun setWebChromeClient(client: WebChromeClient?) {
        if (isInvalidCall()) return
        super.setWebChromeClient(client)
    }

    override fun setWebViewClient(client: WebViewClient) {
        if (isInvalidCall()) return
        super.setWebViewClient(client)
    }

    /**
     * destroy() depends on this too: it calls stopLoading before setting the flag.
     */
    override fun stopLoading() {
        if (isInvalidCall()) return
        super.stopLoading()
    }

    override fun zoomBy(zoomFactor: Float) {
        if (isInvalidCall()) return
        super.zoomBy(zoomFactor)
    }

    /**
     * Returns false after destroy, as does zoomOut below, meaning no zoom change happened.
     */
    override fun zoomIn(): Boolean {
        if (isInvalidCall()) return false
        return super.zoomIn()
    }

    override fun zoomOut(): Boolean {
        if (isInvalidCall()) return false
        return super.zoomOut()
    }
}
