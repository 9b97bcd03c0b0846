package com.yahoo.mobile.client.android.abu.common.webview

import android.app.Activity
import android.net.Uri
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.abuwebbrowser.AllowListConfigs
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import com.yahoo.mobile.client.android.oldpilot.webView

/**
 * Under a test the app reads no config (CommonModule.isTesting), so the allow list that the membership pages check
 * their URLs against gets the patterns of the app's bundled config, as the code's test hook provides.
 */
fun allowPortalPages() {
    val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    val config = JSONObject(context.assets.open("default_config.json").reader().readText())
    AllowListConfigs.getInstance(context).setPatternsObject(config.getJSONObject("feature")
        .getJSONObject(context.packageName).getJSONObject("browser_url_whitelist"))
}

/** The web view of [activity] once it has loaded a page (its page loads when the app's cookies are ready). */
fun loadedWebView(activity: Activity): WebView {
    var web: WebView? = null
    settleUntil(60) { web = webView(activity.window.decorView); web?.let { shadowOf(it).lastLoadedUrl } != null }
    return web?.takeIf { shadowOf(it).lastLoadedUrl != null }
        ?: throw AssertionError("no web view of ${activity.javaClass.simpleName} loaded a page")
}

/**
 * Follows the link that shows [text] on [web]'s page as a browser does: each URL (and each redirect) goes to the app's
 * web view client first; one that the app leaves is loaded, sent with the web views' cookies for it.
 */
fun followLink(web: WebView, text: String) {
    val page = shadowOf(web).lastLoadedUrl
    val html = fetch(page).inputStream.readBytes().toString(Charsets.UTF_8)
    val href = Regex("<a [^>]*href=\"([^\"]+)\"[^>]*>\\s*" + Regex.escape(text) + "\\s*</a>").find(html)?.groupValues?.get(1)
        ?: throw AssertionError("no link shows $text on $page")
    var url: String? = URL(URL(page), href.replace("&amp;", "&")).toString()
    var redirect = false
    while (url != null) {
        val target = Uri.parse(url)
        val taken = shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, object : WebResourceRequest {
            override fun getUrl() = target
            override fun isForMainFrame() = true
            override fun isRedirect() = redirect
            override fun hasGesture() = !redirect
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        if (taken) return
        web.loadUrl(url)
        val answer = fetch(url)
        url = if (answer.responseCode / 100 == 3) URL(URL(url), answer.getHeaderField("Location")).toString() else null
        redirect = true
    }
}

/** A browser's request for [url]: with the cookies set for its host and for each domain above it (".portal.example"). */
private fun fetch(url: String): HttpURLConnection {
    val host = Uri.parse(url).host!!
    val asked = listOf(url) + generateSequence(host) { it.substringAfter('.', "").takeIf { d -> d.contains('.') } }.map { ".$it" }
    val cookies = asked.mapNotNull { CookieManager.getInstance().getCookie(it) }.flatMap { it.split(Regex(";\\s*")) }
        .filter { it.contains('=') }.distinctBy { it.substringBefore('=') }
    return (URL(url).openConnection() as HttpURLConnection).apply {
        instanceFollowRedirects = false
        if (cookies.isNotEmpty()) setRequestProperty("Cookie", cookies.joinToString("; "))
    }
}
