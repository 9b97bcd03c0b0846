package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebResourceRequest
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.account.InterMediateActivity
import com.yahoo.mobile.client.android.abu.common.account.signIn
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.startedBy
import com.yahoo.mobile.client.android.oldpilot.tap
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.StandInServer
import java.net.HttpURLConnection
import java.net.URL
import com.yahoo.mobile.client.android.oldpilot.webView

@RunWith(RobolectricTestRunner::class)
class AccountSwitcherActivityTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    /** Alice signed in, Bob added in the switcher's Manage accounts: the app shows Bob; a tap on Alice in the switcher shows her again. */
    @Test
    fun theSwitcherSwitchesTheAppBetweenTwoAccounts() {
        signIn("alice", "alice-pass")
        // relay is the activity built from the switch_accounts intent, and switcher is the
        // activity it started.
        val (relay, switcher) = openSwitcher()
        tap("Manage accounts")
        val manage = startedBy(switcher)!!
        tap("Add account")
        signInOnPage(manage, "bob")
        // Back out of Manage accounts and then the switcher, passing each result down, so the app
        // picks up the newly added account.
        manage.onBackPressed()
        leave(manage, switcher)
        switcher.onBackPressed()
        leave(switcher, relay)
        assertEquals("bob", AccountHelper.getInstance().account?.userName)

        val (relay2, switcher2) = openSwitcher()
        // Tapping the first account's displayed name in a fresh switcher makes it current again.
        tap("Alice Lee")
        leave(switcher2, relay2)
        assertEquals("alice", AccountHelper.getInstance().account?.userName)
    }

    private fun openSwitcher(): Pair<Activity, Activity> {
        // setup() runs the relay through create, start and resume, and the relay starts the
        // switcher, which startedBy then picks up.
        val relay = Robolectric.buildActivity(InterMediateActivity::class.java, Intent("switch_accounts")).setup().get()
        return relay to startedBy(relay)!!
    }

    /** [done] finishes and its result goes back to [caller], as Android gives it. */
    private fun leave(done: Activity, caller: Activity) {
        // First wait until done is finishing, so its result code and data are final before they
        // are read.
        settleUntil { done.isFinishing }
        // receiveResult matches the result to the request by done's own intent, then runs the
        // caller's onActivityResult.
        shadowOf(caller).receiveResult(done.intent, shadowOf(done).resultCode, shadowOf(done).resultIntent)
        // The condition is never true, so this only gives work queued by the result its count of
        // three to settle.
        settleUntil(3) { false }
    }

    /** The sign-in pages that [from] started, as signIn (SignIn.kt) does it: the page's form posted with [name]. */
    private fun signInOnPage(from: Activity, name: String) {
        // Follows the chain of activities started from from, idling the looper each time, until
        // the last one starts nothing; that last one holds the sign-in web view.
        val opened = mutableListOf(from)
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            opened += startedBy(opened.last()) ?: break
        }
        val web = webView(opened.last().window.decorView)!!
        // The page the web view loaded is fetched again over HTTP so its hidden form fields can be
        // read.
        val form = URL(shadowOf(web).lastLoadedUrl).readText()
        // Each hidden input becomes name=value&. &amp; and &quot; are unescaped first, then the
        // value is URL-encoded; for example the value a&amp;b gives a%26b.
        val fields = Regex("<input type=\"hidden\" name=\"([^\"]+)\" value=\"([^\"]*)\">").findAll(form)
            .joinToString("") { "${it.groupValues[1]}=${Uri.encode(it.groupValues[2].replace("&amp;", "&").replace("&quot;", "\""))}&" }
        // The form posts to the loaded URL without its query. Redirects are not followed, so the
        // Location header can be handed to the web view client.
        val post = URL(Uri.parse(shadowOf(web).lastLoadedUrl).buildUpon().clearQuery().build().toString()).openConnection() as HttpURLConnection
        post.instanceFollowRedirects = false
        post.doOutput = true
        post.outputStream.write("${fields}username=$name&password=x&action=signin".toByteArray())
        val redirect = Uri.parse(post.getHeaderField("Location"))
        // The redirect reaches the client's shouldOverrideUrlLoading as a main-frame GET redirect
        // without a user gesture.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, object : WebResourceRequest {
            override fun getUrl() = redirect
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        // Closes the chain from the last activity back to the second, each result going to the
        // activity that started it; index 0 is from itself, which stays open.
        for (i in opened.size - 1 downTo 1) leave(opened[i], opened[i - 1])
    }
}
