package com.yahoo.mobile.client.android.abuwebbrowser

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import com.yahoo.mobile.client.android.abu.common.activity.BaseActivity
import com.yahoo.mobile.client.android.abu.common.utils.setupCommonToolbar

/**
 * Activity that has a toolbar and a [SimpleWebViewFragment].
 *
 * This activity is meant to be used for simple WebView UI needs.
 */
open class AbuSimpleWebViewActivity : BaseActivity(), SimpleWebViewFragment.TitleUpdater {

    private lateinit var toolbar: Toolbar

    private val onBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Runs only when the fragment does not consume back, for example when its WebView
                // has no history left to go back to.
                if (!webViewFragment.handleOnBackPressed()) {
                    // Disabled first so the dispatcher skips this callback and falls through to
                    // the default handling; left enabled, the dispatcher would call back into this
                    // method again.
                    isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                    onBackPressedPassedToActivity()
                    // Re-enabled afterwards so later presses reach the fragment again if the
                    // activity is still open.
                    isEnabled = true
                }
            }
        }

    /* This exists for the purpose of letting sub-classes know when the back-button was pressed. */
    open fun onBackPressedPassedToActivity() {}

    /**
     * An absent title extra gives an empty string.
     */
    fun getTitleFromArgs(): String {
        return intent.getStringExtra(KEY_TITLE).orEmpty()
    }

    fun getToolbarTitle(): String {
        // May be read before onCreate has set the toolbar, or after onCreate finished early, so an
        // empty title is returned instead of throwing.
        return if (::toolbar.isInitialized) toolbar.title.toString() else ""
    }

    lateinit var webViewFragment: SimpleWebViewFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args: Bundle? = intent?.extras
        // The fragment is built from these extras, so with none there is nothing to show and the
        // activity closes at once.
        if (intent == null || args == null) {
            finish()
            return
        }

        setContentView(R.layout.browser_activity_abu_simple_webview)

        val toolbarTitle = getTitleFromArgs()

        toolbar = findViewById<Toolbar>(R.id.toolbar).also {
            it.title = toolbarTitle
            setupCommonToolbar(it)
        }

        findViewById<View>(R.id.toolbar_image_button).apply {
            // Hidden by default when the extra is absent.
            if (requireNotNull(intent).getBooleanExtra(KEY_SHOW_CLOSE_BUTTON, false)) {
                visibility = View.VISIBLE
                setOnClickListener { finish() }
            } else {
                visibility = View.GONE
            }
        }

        val containerView = findViewById<FrameLayout>(R.id.container)
        // On recreation the fragment manager has already restored the fragment in the container,
        // so it is reused; adding a new one would stack a second fragment over it.
        webViewFragment = supportFragmentManager.findFragmentById(containerView.id) as? SimpleWebViewFragment
            ?: provideWebViewFragment(args).also {
                supportFragmentManager.beginTransaction().add(containerView.id, it).commit()
            }

        // Registered with this activity as lifecycle owner, so the callback is removed when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // When the flag is set, the toolbar's up arrow behaves like the system back press and
            // is first offered to the fragment; otherwise it closes the activity directly.
            if (intent?.getBooleanExtra(KEY_SHOULD_HEADER_BACK_GO_HISTORY_BACK, false) == true) {
                onBackPressed()
            } else {
                finish()
            }
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onTitleUpdate(title: String) {
        // Expects onCreate to have set the toolbar; the fragment only exists after that point.
        toolbar.title = title
    }

    /**
     * Subclasses may return their own fragment type; it receives the same extras that getIntent
     * stored.
     */
    open fun provideWebViewFragment(args: Bundle): SimpleWebViewFragment {
        return SimpleWebViewFragment.getInstance(args)
    }

    companion object {

        private const val KEY_TITLE = "title"
        private const val KEY_SHOULD_HEADER_BACK_GO_HISTORY_BACK = "should_header_back_go_history_back"
        private const val KEY_SHOW_CLOSE_BUTTON = "show_close_button"

        /**
         * Get an intent to launch this activity.
         *
         * @param title Activity title to show in AppBar (via setTitle())
         * @param url URL to open in WebView
         * @param imageSelector The component name of the activity which will be used to open a selected image.
         * @param enableRefresher Enable refreshing the WebView.
         * @param additionalHttpHeaders Map of additional headers that may be used by the server URL.
         * @param useWebViewTitle true to set Activity title (via setTitle()) to WebView page title.
         * @param shouldHeaderBackGoHistoryBack When back click from AppBar, go to previous WebView history instead
         * of close the WebView. When true and cannot go back, onBackPressed will be called.
         * @param showCloseButton show or hide close button on the right side of header.
         */
        @JvmStatic
        @JvmOverloads
        fun getIntent(
            context: Context,
            title: String,
            url: String,
            imageSelector: ComponentName? = null,
            enableRefresher: Boolean = true,
            additionalHttpHeaders: HashMap<String, String>? = null,
            useWebViewTitle: Boolean = false,
            shouldHeaderBackGoHistoryBack: Boolean = false,
            showCloseButton: Boolean = false
        ): Intent {
            val intent = Intent(context, AbuSimpleWebViewActivity::class.java)
            intent.putExtra(KEY_TITLE, title)
            intent.putExtra(KEY_SHOULD_HEADER_BACK_GO_HISTORY_BACK, shouldHeaderBackGoHistoryBack)
            // The fragment args are merged into the same extras as the activity keys, so their
            // keys must not clash with the ones defined here.
            val args = SimpleWebViewFragment.createArgs(
                url, imageSelector, enableRefresher, additionalHttpHeaders, useWebViewTitle
            )
            intent.putExtras(args)
            intent.putExtra(KEY_SHOW_CLOSE_BUTTON, showCloseButton)

            return intent
        }

        /**
         * Launch this activity.
         *
         * @param title Activity title to show in AppBar (via setTitle())
         * @param url URL to open in WebView
         * @param imageSelector The component name of the activity which will be used to open a selected image.
         * @param enableRefresher Enable refreshing the WebView.
         * @param additionalHttpHeaders Map of additional headers that may be used by the server URL.
         * @param useWebViewTitle true to set Activity title (via setTitle()) to WebView page title.
         * @param shouldHeaderBackGoHistoryBack When back click from AppBar, go to previous WebView history instead
         * of close the WebView. When true and cannot go back, onBackPressed will be called.
         * @param showCloseButton show or hide close button on the right side of header.
         */
        @JvmStatic
        @JvmOverloads
        fun launch(
            context: Context,
            title: String,
            url: String,
            imageSelector: ComponentName? = null,
            enableRefresher: Boolean = true,
            additionalHttpHeaders: HashMap<String, String>? = null,
            useWebViewTitle: Boolean = false,
            shouldHeaderBackGoHistoryBack: Boolean = false,
            showCloseButton: Boolean = false
        ) {
            context.startActivity(
                getIntent(
                    context,
                    title,
                    url,
                    imageSelector,
                    enableRefresher,
                    additionalHttpHeaders,
                    useWebViewTitle,
                    shouldHeaderBackGoHistoryBack,
                    showCloseButton
                )
            )
        }
    }
}
