/*
 * Shows one web page in an MNCWebPageFragment under a custom two-line toolbar. onCreate sets up
 * the toolbar and status bar, then either adds a fragment for the intent's data URL or, after
 * recreation, finds the restored one by tag. onNewIntent adds another fragment for the new URL to
 * the same container. The fragment reports title and URL changes through a listener that writes
 * them into the toolbar text views, and onDestroy detaches that listener. Back presses go to the
 * most recently tracked fragment first, while the close button finishes the activity directly.
 */
package com.yahoo.mobile.client.android.monocle

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.viewfinder.ActivityLifecycleViewReferenceFactory
import com.yahoo.mobile.client.android.libs.planeswalker.viewfinder.ViewFinder
import com.yahoo.mobile.client.android.monocle.fragment.MNCWebPageFragment

class MNCWebPageActivity : AppCompatActivity() {
    private val toolbar: Toolbar by ViewFinder(ActivityLifecycleViewReferenceFactory(this)) { findViewById(R.id.toolbar) }
    /**
     * Set in onCreate from the inflated custom toolbar view before any header listener is
     * attached, so the listener never writes into an uninitialized field.
     */
    private lateinit var primaryTitle: TextView
    private lateinit var secondaryTitle: TextView
    /**
     * Holds the latest fragment added or the one restored after recreation; it stays null if the
     * intent was null or no fragment with the tag was found.
     */
    private var webPageFragment: MNCWebPageFragment? = null

    /**
     * Always enabled, so every back press goes to the fragment first; when the fragment does not
     * take it (no web history) or there is no fragment, the activity finishes.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (webPageFragment?.onBackPressed() != true) finish()
        }
    }

    /**
     * Keeps the toolbar in step with the page: the title goes to the primary line and the URL to
     * the secondary line.
     */
    private val onHeaderChanged = object : MNCWebPageFragment.HeaderChangeListener {
        override fun onTitleChange(title: String?) {
            // A null title shows as empty text.
            primaryTitle.text = title
        }

        override fun onUrlChange(url: String) {
            secondaryTitle.text = url
        }
    }

    private fun launchFragmentByIntent(intent: Intent?) {
        // A null intent adds nothing and leaves webPageFragment as it was.
        intent ?: return

        // A missing data URI becomes an empty string, so a fragment is still created.
        val url = intent.dataString.orEmpty()
        val fragment = MNCWebPageFragment.newInstance(url)
        // Stored before the commit so back presses and onDestroy reach this newest fragment.
        webPageFragment = fragment
        fragment.setHeaderChangeListener(onHeaderChanged)
        // The class name tag is what onCreate uses to find the restored fragment;
        // commitAllowingStateLoss lets this run even after state is saved, at the cost of the
        // transaction being lost if the activity is then killed.
        supportFragmentManager
            .beginTransaction()
            .add(
                R.id.content_frame,
                fragment,
                MNCWebPageFragment::class.java.name
            )
            .commitAllowingStateLoss()
    }

    /**
     * statusBarColor only takes effect when the translucent flag is cleared and the
     * draws-background flag is set.
     */
    private fun setStatusBarColor(@ColorInt color: Int) {
        window.run {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = color
        }
    }

    /**
     * The toolbar view is inflated with no parent because it is attached later as the action bar's
     * custom view.
     */
    @SuppressLint("InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ymnc_activity_web_page)
        // Must come before supportActionBar is read below, which is null until an action bar is
        // set.
        setSupportActionBar(toolbar)

        val toolbarView = LayoutInflater.from(this)
            .inflate(R.layout.ymnc_web_page_custom_toolbar, null)
        primaryTitle = toolbarView.findViewById(R.id.toolbar_primary_title)
        secondaryTitle = toolbarView.findViewById(R.id.toolbar_secondary_title)

        // Hides the default title so only the custom view shows, and turns the up button into a
        // close icon.
        supportActionBar?.run {
            setDisplayShowTitleEnabled(false)
            setCustomView(toolbarView)
            setDisplayShowCustomEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            setHomeAsUpIndicator(R.drawable.ymnc_icon_close)
        }

        setStatusBarColor(color(R.color.ymnc_web_view_toolbar_bg_color))

        // After recreation the fragment manager restores the fragment, so adding again would stack
        // a duplicate; the restored fragment is looked up and its listener attached again instead.
        if (savedInstanceState == null) launchFragmentByIntent(intent)
        else webPageFragment = (supportFragmentManager
            .findFragmentByTag(MNCWebPageFragment::class.java.name) as? MNCWebPageFragment)
            ?.also { it.setHeaderChangeListener(onHeaderChanged) }

        // Registered with this activity as lifecycle owner, so the dispatcher drops the callback
        // when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onDestroy() {
        // Detaches the listener so the fragment stops writing into this activity's views once it
        // is gone.
        webPageFragment?.setHeaderChangeListener(null)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Makes getIntent return the new intent from now on.
        setIntent(intent)
        launchFragmentByIntent(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The close button finishes the activity without consulting the fragment's web history.
        if (item.itemId == android.R.id.home) finish()

        return super.onOptionsItemSelected(item)
    }
}
