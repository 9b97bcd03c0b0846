package com.yahoo.mobile.client.android.abu.common.account

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebResourceRequest
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.startedBy
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import com.yahoo.mobile.client.android.oldpilot.webView

/**
 * Signs [name] in from the app's sign-in entry (InterMediateActivity, as the member tab opens it), on the sign-in
 * server's page (servers.signin.SignInServer must answer): a browser's part posts the page's form.
 */
fun signIn(name: String, password: String) {
    val entry = Robolectric.buildActivity(InterMediateActivity::class.java, Intent("sign_in")).setup().get()
    // Each activity that the sign-in starts.
    val opened = mutableListOf<Activity>(entry)
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        opened += startedBy(opened.last()) ?: break
    }
    val page = opened.last()
    val web = webView(page.window.decorView)!!

    // The browser's part: the page's form, posted with the user's name and password.
    val form = URL(shadowOf(web).lastLoadedUrl).readText()
    val fields = Regex("<input type=\"hidden\" name=\"([^\"]+)\" value=\"([^\"]*)\">").findAll(form)
        .joinToString("") { "${it.groupValues[1]}=${URLEncoder.encode(it.groupValues[2].replace("&amp;", "&").replace("&quot;", "\""), "UTF-8")}&" }
    val post = URL(Uri.parse(shadowOf(web).lastLoadedUrl).buildUpon().clearQuery().build().toString()).openConnection() as HttpURLConnection
    post.instanceFollowRedirects = false
    post.doOutput = true
    post.outputStream.write("${fields}username=$name&password=$password&action=signin".toByteArray())
    val redirect = Uri.parse(post.getHeaderField("Location"))
    shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, object : WebResourceRequest {
        override fun getUrl() = redirect
        override fun isForMainFrame() = true
        override fun isRedirect() = true
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    })

    // Each activity finishes (the app fetches the account's tokens) and its result goes back to the one that asked.
    for (i in opened.size - 1 downTo 1) {
        val done = opened[i]
        settleUntil { done.isFinishing }
        shadowOf(opened[i - 1]).receiveResult(done.intent, shadowOf(done).resultCode, shadowOf(done).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
