/*
 * Hosts the price-comparison screens in one container, and picks the first screen from a Page
 * passed in the launch intent. Each fragment that resumes gets its listener and its toolbar and
 * search-view state from a lifecycle callback. Later navigation goes through addToActivity,
 * whether it starts from the search view, fragment listeners or web-page events. Item URLs are
 * sent to the app's deep-link handler. Some item URLs also trigger a view-model action, whose
 * completion LiveData shows a toast. On finish the activity always returns RESULT_OK with a flag
 * telling the caller whether to refresh, which Contract and ResultLauncher read back.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.webkit.WebView

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer

import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.activity.BaseActivity
import com.yahoo.mobile.client.android.abu.common.callbacktask.Result
import com.yahoo.mobile.client.android.abu.common.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.common.utils.ToastType
import com.yahoo.mobile.client.android.abu.common.webview.track
import com.yahoo.mobile.client.android.abu.monocle_helper.MonocleHelper
import com.yahoo.mobile.client.android.abu.monocle_helper.R
import com.yahoo.mobile.client.android.abu.monocle_helper.SuperMonocleSearchView
import com.yahoo.mobile.client.android.abu.monocle_helper.fragment.PriceComparisonHostProvider
import com.yahoo.mobile.client.android.monocle.featurecue.MNCFeatureHintType
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.assist.MNCPartnerSearchSuggestionManager
import com.yahoo.mobile.client.android.monocle.pricecomparison.deeplink.MNCPartnerDeepLinkParser
import com.yahoo.mobile.client.android.monocle.pricecomparison.deeplink.MNCPartnerDeepLinkType
import com.yahoo.mobile.client.android.monocle.pricecomparison.fragment.MNCPriceCompareChartFragment
import com.yahoo.mobile.client.android.monocle.pricecomparison.fragment.MNCPriceCompareFragment
import com.yahoo.mobile.client.android.monocle.pricecomparison.fragment.MNCPriceCompareSimilarProductsFragment
import com.yahoo.mobile.client.android.monocle.pricecomparison.fragment.MNCPriceCompareWebPageFragment
import com.yahoo.mobile.client.android.monocle.pricecomparison.listener.IMNCPriceCompareDelegate
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchUiSpec
import com.yahoo.mobile.client.android.monocle.view.MNCSearchView

import kotlinx.parcelize.Parcelize

/**
 * 比價 Landing page
 */
internal class PriceCompareActivity : BaseActivity() {

    /**
     * Parcelable so a Page can travel as an intent extra; onCreate maps each subtype to the first
     * fragment shown, or to an immediate hand-off and finish.
     */
    internal sealed class Page : Parcelable {
        @Parcelize
        object PriceComparison : Page()

        @Parcelize
        data class SearchResultPage(
            val keyword: String,
            val showFeatureHint: Boolean = false,
        ) : Page()

        @Parcelize
        data class Chart(val condition: MNCPartnerSearchConditionData) : Page()

        @Parcelize
        data class Similar(val condition: MNCPartnerSearchConditionData) : Page()

        /**
         * The three subclasses differ only in type, and finish() uses that type to decide the
         * refresh flag, so all three share the same parsing path in onCreate.
         */
        abstract class Deeplink : Page() {
            abstract val deeplink: String

            @Parcelize
            class PersonalCoupon(override val deeplink: String) : Deeplink()

            @Parcelize
            class Category(override val deeplink: String) : Deeplink()

            @Parcelize
            class Recommendation(override val deeplink: String) : Deeplink()
        }
    }

    /**
     * Links callers to finish(): the output is the refresh flag written there, or null if the
     * result is not OK or carries no intent.
     */
    internal class Contract : ActivityResultContract<Page, Boolean?>() {
        override fun createIntent(context: Context, input: Page): Intent {
            return getLaunchIntent(context, input)
        }

        override fun parseResult(
            resultCode: Int,
            intent: Intent?,
        ): Boolean? {
            if (resultCode != Activity.RESULT_OK) return null

            val data = intent ?: return null
            return data.getBooleanExtra(BUNDLE_KEY_SHOULD_REFRESH, false)
        }
    }

    /**
     * Registers in its constructor, and registerForActivityResult requires that to happen before
     * the fragment is started, so create this early in the fragment's life, for example as a
     * property initializer.
     */
    internal class ResultLauncher(
        fragment: Fragment,
        private val onResult: ((Boolean) -> Unit)? = null,
    ) {
        private val launcher = fragment.registerForActivityResult(Contract()) {
            // A null result (cancelled or without data) reaches the callback as false, so callers
            // see only refresh or no refresh.
            onResult?.invoke(it ?: false)
        }

        fun launch(page: Page) = launcher.launch(page)
    }

    internal companion object {
        private const val EXTRA_KEY_PAGE = "extra.key.page"
        private const val BUNDLE_KEY_SHOULD_REFRESH = "bundle.key.should.refresh"

        private const val FEEBEE_URL = "https://feebee.com.tw/rclick/"

        fun launch(
            context: Context,
            page: Page = Page.PriceComparison,
        ) {
            context.startActivity(getLaunchIntent(context, page))
        }

        private fun getLaunchIntent(
            context: Context,
            page: Page,
        ): Intent {
            return Intent(context, PriceCompareActivity::class.java).apply {
                putExtra(EXTRA_KEY_PAGE, page)
            }
        }
    }

    private val viewModel: PriceCompareViewModel by viewModels()

    private lateinit var toolbar: Toolbar
    private lateinit var searchView: SuperMonocleSearchView

    /**
     * Order matters: a web page first gets to consume back for its own history. Without a back
     * stack the activity finishes. Otherwise one page is popped.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val currentFragment = findCurrentFragment()
            if (currentFragment is MNCPriceCompareWebPageFragment && currentFragment.onBackPressed()) {
                return
            }

            // The first page is added without a back-stack entry, so a count of zero means the
            // user is on the first page and back should close the activity.
            if (supportFragmentManager.backStackEntryCount == 0) {
                finish()
            } else {
                try {
                    supportFragmentManager.popBackStack()
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Lazy, because the intent is only available once the activity exists. A missing extra falls
     * back to the plain landing page.
     */
    private val initPage: Page by lazy {
        intent.extras?.getParcelable<Page>(EXTRA_KEY_PAGE) ?: Page.PriceComparison
    }

    /**
     * The current fragment is looked up before replace, so the first page is never pushed on the
     * back stack. Example: launched with Chart, the chart is added with count 0, then opening
     * Similar pushes one entry, back pops to the chart, and a second back finishes.
     */
    private fun addToActivity(newFragment: Fragment) {
        supportFragmentManager.beginTransaction().run {
            val currentFragment = findCurrentFragment()
            replace(R.id.monocle_helper_frameLayout_container, newFragment)
            if (currentFragment != null) addToBackStack(null)
            commit()
        }
    }

    /**
     * Observed with observeForever, so it also fires while the activity is stopped; the
     * isFinishing check skips toasts for an activity that is closing.
     */
    private val readPriceTaskObserver = Observer<Result<Int>> {
        if (isFinishing) return@Observer
        try {
            if (it.isSuccess) {
                // A success with null data, or a count of zero or less, shows nothing; for example
                // a count of 3 is formatted into the right-hand text of the two-ended toast.
                it.data?.let { newGeminiCount ->
                    if (newGeminiCount > 0) {
                        val successTitleLeft =
                            getString(R.string.monocle_helper_read_price_challenge_success_left)
                        val successTitleRight =
                            getString(R.string.monocle_helper_read_price_challenge_success_right, newGeminiCount)
                        val successIcon = ContextCompat.getDrawable(
                            this,
                            R.drawable.common_ic_kimochi_normal,
                        )!!
                        FujiToastUtils.showMessageWithBothEnds(
                            successTitleLeft,
                            successTitleRight,
                            successIcon,
                        )
                    }
                }
            } else {
                val failTitle =
                    getString(R.string.monocle_helper_read_price_challenge_fail_other)
                FujiToastUtils.showMessage(failTitle, ToastType.FAIL)
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Installed on MNCPriceCompareFragment each time it resumes, and it routes the fragment's
     * navigation requests into this activity.
     */
    private val searchPerformListener = object : MNCPriceCompareFragment.IMNCSearchPerformListener {
        override fun notifySearchConditionChanged(data: MNCPartnerSearchConditionData) {
        }

        override fun showWebPage(url: String): Boolean {
            openUrl(url)
            return true
        }

        override fun showPriceCompareProductItemPage(product: MNCPriceCompareProduct) {
            // Items without a URL are ignored. Passing true marks this as an item page, which lets
            // openUrl trigger the view-model action.
            product.itemUrl?.let { openUrl(it, true) }
        }

        override fun showProductItemPage(product: MNCProduct) {
            product.itemUrl?.let { openUrl(it, true) }
        }

        override fun showPriceCompareChartPage(priceCompareConditionData: MNCPartnerSearchConditionData) {
            addToActivity(createChartFragment(priceCompareConditionData))
        }

        override fun showPriceCompareSimilarProductsPage(priceCompareConditionData: MNCPartnerSearchConditionData) {
            addToActivity(createSimilarProductsFragment(priceCompareConditionData))
        }

        override fun onLoginRequired() {
            AccountHelper.getInstance().requestLogIn()
        }
    }

    private val priceCompareDelegate = object : IMNCPriceCompareDelegate {
        override fun showPriceCompareProductItemPage(product: MNCPriceCompareProduct) {
            product.itemUrl?.let { openUrl(it, true) }
        }

        override fun showWebPage(url: String): Boolean {
            openUrl(url)
            return true
        }
    }

    /**
     * Installed on web-page fragments when they resume, and also passed directly when a Web
     * deeplink builds its fragment in onCreate.
     */
    private val priceCompareWebDelegate = object : MNCPriceCompareWebPageFragment.EventListener {
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            url: String,
            isSupportedUrl: Boolean,
        ): Boolean {
            // Returning true means this activity handled the URL and the WebView must not load it.
            // Login URLs are checked first, so they never reach the deep-link handler.
            if (MonocleHelper.loginUrlChecker.invoke(url)) {
                AccountHelper.getInstance().requestLogIn()
                return true
            }

            if (!isSupportedUrl) {
                CommonModule.app.handleDeepLink(
                    this@PriceCompareActivity,
                    url,
                )
                return true
            }

            // A supported URL pointing at the price-comparison home is swapped for the fixed
            // deeplink, not loaded inside this web page.
            if (PriceComparisonHostProvider.isPriceComparisonHome(url)) {
                CommonModule.app.handleDeepLink(
                    this@PriceCompareActivity,
                    PriceComparisonHostProvider.priceComparisonDeeplink,
                )
                return true
            }

            // False lets the WebView load every other supported URL itself.
            return false
        }

        override fun showProductItemPage(product: MNCProduct) {
            product.itemUrl?.let { openUrl(it, true) }
        }

        override fun showPriceCompareChartPage(priceCompareConditionData: MNCPartnerSearchConditionData) {
            addToActivity(createChartFragment(priceCompareConditionData))
        }

        override fun showPriceCompareSimilarProductsPage(priceCompareConditionData: MNCPartnerSearchConditionData) {
            addToActivity(createSimilarProductsFragment(priceCompareConditionData))
        }

        override fun showPriceComparePage(priceCompareConditionData: MNCPartnerSearchConditionData) {
            addToActivity(createCompareFragment(priceCompareConditionData))
        }

        override fun showSearchView(show: Boolean) {
            searchView.visibility = View.GONE
        }
    }

    /**
     * Runs on every resume, so fragments restored by the fragment manager after recreation get
     * their listeners back even though onCreate added no page for them.
     */
    private val fragmentCallBack = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentResumed(
            fm: FragmentManager,
            fragment: Fragment,
        ) {
            when (fragment) {
                is MNCPriceCompareFragment -> {
                    // An empty title keeps the search view visible through setToolbarText's
                    // default, unlike the chart and similar pages, whose titles hide it.
                    setToolbarText("")
                    fragment.setSearchPerformListener(searchPerformListener)
                    val finalCondition = fragment.getSearchCondition()
                    // The fragment's own condition is shown in the search view, with the category
                    // label turned off.
                    finalCondition.uiSpec =
                        MNCSearchUiSpec().apply {
                            showCategoryLabel = false
                        }
                    this@PriceCompareActivity.searchView.setCurrentCondition(finalCondition)
                }
                is MNCPriceCompareSimilarProductsFragment -> {
                    setToolbarText(getString(R.string.monocle_helper_price_compare_similar_products_title))
                    fragment.setPriceCompareDelegate(priceCompareDelegate)
                }
                is MNCPriceCompareChartFragment -> {
                    setToolbarText(getString(R.string.monocle_helper_price_compare_chart_title))
                    fragment.setPriceCompareDelegate(priceCompareDelegate)
                }
                is MNCPriceCompareWebPageFragment -> {
                    setToolbarText(title = null, searchViewVisibility = false)
                    fragment.setEventListener(priceCompareWebDelegate)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Applied after super.onCreate but before setContentView, so the inflated layout uses it.
        // The style that ymncStyle resolves to is then layered on without forcing over attributes
        // already set.
        setTheme(R.style.Theme_Super_PriceCompare)
        TypedValue().also { typedValue ->
            theme.resolveAttribute(R.attr.ymncStyle, typedValue, true)
            theme.applyStyle(typedValue.data, false)
        }

        setContentView(R.layout.monocle_helper_activity_price_compare)

        toolbar = findViewById(R.id.monocle_helper_toolbar)
        setSupportActionBar(toolbar)
        toolbar.contentInsetStartWithNavigation = 0
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Not recursive: only fragments placed directly in this activity's fragment manager are
        // reported.
        supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentCallBack, false)

        searchView = findViewById<SuperMonocleSearchView>(R.id.monocle_helper_search_view)

        // True means the search view gets focus and the keyboard once laid out. That happens on
        // first creation for the plain landing page and for search-result deeplinks. After
        // recreation the fragment manager restores the pages, so none is added here.
        val toFocusSearchView =
            if (savedInstanceState != null) false else when (val page = initPage) {
                is Page.PriceComparison -> {
                    true
                }
                is Page.SearchResultPage -> {
                    // The feature hint is set only when requested, so other search-result launches
                    // keep the default uiSpec hints.
                    MNCPartnerSearchConditionData().apply {
                        keyword = page.keyword
                        uiSpec =
                            uiSpec.apply {
                                if (page.showFeatureHint) {
                                    featureHints = listOf(MNCFeatureHintType.PriceCompareChallenge)
                                }
                            }
                    }.also { condition -> addToActivity(createCompareFragment(condition)) }

                    false
                }
                is Page.Chart -> {
                    addToActivity(createChartFragment(page.condition))

                    false
                }
                is Page.Similar -> {
                    addToActivity(createSimilarProductsFragment(page.condition))

                    false
                }
                is Page.Deeplink -> {
                    // Each parsed type either adds a first page or hands the URL elsewhere and
                    // finishes. Only the search-result type asks for keyboard focus here.
                    val parsedResult = MNCPartnerDeepLinkParser().parse(page.deeplink)
                    when (parsedResult.type) {
                        MNCPartnerDeepLinkType.Web -> {
                            addToActivity(parsedResult.createWebPageFragment(priceCompareWebDelegate))

                            false
                        }
                        MNCPartnerDeepLinkType.Product -> {
                            // The activity finishes right after handing the item URL off, so no
                            // page of its own is ever shown for a product link.
                            parsedResult.product?.itemUrl?.let {
                                openUrl(it, true)
                            }
                            finish()

                            false
                        }
                        MNCPartnerDeepLinkType.SearchResult -> {
                            // If the parser gives no condition, no page is added and the container
                            // stays empty, with the search view focused.
                            parsedResult.conditionData?.also { condition ->
                                addToActivity(createCompareFragment(condition))
                            }

                            true
                        }
                        MNCPartnerDeepLinkType.SimilarProduct -> {
                            parsedResult.conditionData?.also { condition ->
                                addToActivity(createSimilarProductsFragment(condition))
                            }

                            false
                        }
                        MNCPartnerDeepLinkType.Chart -> {
                            parsedResult.conditionData?.also { condition ->
                                addToActivity(createChartFragment(condition))
                            }

                            false
                        }
                        MNCPartnerDeepLinkType.Invalid -> {
                            // Unrecognised links go to the app-wide deep-link handler with the URL
                            // from the parse result, and this activity closes.
                            CommonModule.app.handleDeepLink(
                                this,
                                parsedResult.url,
                            )
                            finish()

                            false
                        }
                    }
                }
            }

        // Runs after the first page is chosen, because the keyboard request depends on that
        // choice.
        initSearchView(searchView = searchView, showKeyboard = toFocusSearchView)

        AccountHelper.getInstance().accountLiveData.observe(this) { _ ->
            val fragment = findCurrentFragment()
            if (fragment is MNCPriceCompareWebPageFragment) {
                // Reload the current web page when the account changes
                WebView(this).track(this) {
                    fragment.reload()
                }
            }
        }
        // Paired with removeObserver in onDestroy; without it, the LiveData would keep holding
        // this activity.
        viewModel.readPriceTaskCompleted.observeForever(readPriceTaskObserver)

        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    override fun onDestroy() {
        // Both registrations from onCreate are undone before super.onDestroy.
        supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentCallBack)
        viewModel.readPriceTaskCompleted.removeObserver(readPriceTaskObserver)
        super.onDestroy()
    }

    override fun finish() {
        val finishIntent = Intent()
        // True only when launched by one of the three Deeplink subclasses, so other launches tell
        // the caller not to refresh. This covers the Product and Invalid branches, which call
        // finish from onCreate.
        finishIntent.putExtra(
            BUNDLE_KEY_SHOULD_REFRESH,
            initPage is Page.Deeplink.PersonalCoupon ||
                initPage is Page.Deeplink.Category ||
                initPage is Page.Deeplink.Recommendation,
        )
        setResult(Activity.RESULT_OK, finishIntent)

        super.finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only this request code, an OK result and non-null data are forwarded to the search view.
        if (requestCode == 9999 && resultCode == Activity.RESULT_OK && data != null) {
            searchView.performVoiceSearch(data)
        }
    }

    private fun createChartFragment(
        condition: MNCPartnerSearchConditionData,
    ): MNCPriceCompareChartFragment {
        return MNCPriceCompareChartFragment.newInstance(
            condition,
        )
    }

    private fun createCompareFragment(
        condition: MNCPartnerSearchConditionData,
    ): MNCPriceCompareFragment {
        return MNCPriceCompareFragment.newInstance(
            condition,
        )
    }

    private fun createSimilarProductsFragment(
        condition: MNCPartnerSearchConditionData,
    ): MNCPriceCompareSimilarProductsFragment {
        return MNCPriceCompareSimilarProductsFragment.newInstance(
            condition,
        )
    }

    /**
     * The fragment in the single container is the current page; null means no page has been added
     * yet.
     */
    private fun findCurrentFragment(): Fragment? {
        return supportFragmentManager.findFragmentById(R.id.monocle_helper_frameLayout_container)
    }

    private fun initSearchView(
        searchView: SuperMonocleSearchView,
        showKeyboard: Boolean,
    ) {
        // Every condition shows the same hint string, whatever its contents.
        searchView.setHintFormatter(
            object : MNCSearchView.IMNCSearchViewHintFormatter {
                override fun formatHint(conditionData: MNCConditionData): String {
                    return getString(R.string.monocle_helper_price_compare_search_hint)
                }
            })

        // Starts empty; MNCPriceCompareFragment puts its own condition here when it resumes.
        searchView.setCurrentCondition(MNCSearchConditionData())
        searchView.setSearchSuggestionDropDownAnchor(toolbar.id)
        MNCPartnerSearchSuggestionManager(
            this@PriceCompareActivity,
            searchView,
        ).setSearchPerformListener(
            object : MNCSearchView.IMNCSearchPerformListener {
                // Only the searchable keyword carries over into the new comparison condition;
                // other fields of the search condition are dropped.
                override fun showSearchPage(condition: MNCSearchConditionData) {
                    val conditionData =
                        MNCPartnerSearchConditionData().apply {
                            this.keyword = condition.getSearchableKeyword()
                        }
                    addToActivity(createCompareFragment(conditionData))
                }

                override fun showCustomPage(data: Any) {
                    // Data of any other type is ignored.
                    if (data is MNCPartnerSearchConditionData) {
                        addToActivity(createCompareFragment(data))
                    }
                }

                override fun showSearchStartPage(condition: MNCSearchConditionData) {
                }
            },
        )

        // Posted so focus and keyboard are requested after the view is attached and laid out.
        if (showKeyboard) searchView.post(searchView::requestInputBoxFocusAndShowKeyboard)

        searchView.onBackPressListener =
            object : SuperMonocleSearchView.ISearchViewBackPressedListener {
                override fun onBackPressed() {
                    val curFragment = findCurrentFragment()
                    // Back from the search view closes the activity only when no page is shown; it
                    // goes through the dispatcher, so the web-page and back-stack checks still
                    // apply.
                    if (curFragment == null) {
                        onBackPressedDispatcher.onBackPressed()
                    }
                }
            }
    }

    private fun isFeebeeUrl(urlString: String): Boolean {
        // Lowercasing makes the prefix match regardless of the letter case in the incoming URL.
        return urlString.lowercase().startsWith(FEEBEE_URL)
    }

    private fun openUrl(
        urlString: String,
        isItemPage: Boolean = false,
    ) {
        // Empty URLs are dropped without any action. The view-model action runs before the
        // hand-off, and only for item pages whose URL matches the prefix.
        if (urlString.isNotEmpty()) {
            if (isItemPage) {
                if (isFeebeeUrl(urlString)) {
                    viewModel.callForAction()
                }
            }
            CommonModule.app.handleDeepLink(this, urlString, null)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar's up button goes through the dispatcher, so it follows the same back
            // logic as the system back button.
            onBackPressedDispatcher.onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * The search view shows by default only when the title is null or empty. A null title leaves
     * the current title in place. Example: "" clears the title and shows the search view, a chart
     * title replaces it and hides the search view, and the web page passes null with false to keep
     * the title and hide the search view.
     */
    private fun setToolbarText(title: String?, searchViewVisibility: Boolean = title.isNullOrEmpty()) {
        if (title != null) {
            toolbar.title = title
        }
        searchView.visibility = if (searchViewVisibility) View.VISIBLE else View.GONE
    }
}
