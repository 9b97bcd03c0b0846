/*
 * Runs a multi-page quiz whose current page comes from the view model's observed state. Each
 * emitted state first sets which view is shown: the progress bar, the error view or the content
 * container. It then swaps in a cover, quiz-item or result fragment. Fragments other than the
 * cover go on the fragment back stack, so Back pops the fragment and then asks the view model to
 * step back. The back handlers and the observer share shouldSkipTheState, which is set before each
 * backward step so the state that step emits is ignored. Fragments drive the flow through the
 * QuizCampaignHost methods.
 */
package com.yahoo.mobile.client.android.oldpilot.quizcampaign

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.activity.BaseActivity
import com.yahoo.mobile.client.android.abu.common.utils.EdgeToEdgeUtils
import com.yahoo.mobile.client.android.abu.common.utils.ToastHost
import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView
import com.yahoo.mobile.client.android.oldpilot.R

class QuizCampaignActivity : BaseActivity(), QuizCampaignHost, ToastHost {

    companion object {
        fun getIntent(context: Context): Intent {
            return Intent(context, QuizCampaignActivity::class.java)
        }
    }

    private val viewModel: QuizCampaignViewModel by lazy {
        ViewModelProvider(this).get(QuizCampaignViewModel::class.java)
    }

    private lateinit var mainContainer: ViewGroup
    private lateinit var contentContainer: ViewGroup
    private lateinit var emptyViewContainer: ViewGroup
    private lateinit var emptyViewToolbar: Toolbar
    private lateinit var emptyView: ErrorEmptyView
    private lateinit var progressBar: ProgressBar

    /**
     * Insets are applied per view in initViews instead.
     */
    override val defaultHandleEdgeToEdge: Boolean = false

    private lateinit var windowInsetsController: WindowInsetsControllerCompat

    // Set when the next emitted state must not trigger a fragment transaction
    private var shouldSkipTheState = false

    // region view model start to end
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Dark status-bar icons, for the light background this screen uses.
        windowInsetsController = WindowInsetsControllerCompat(window, window.decorView).apply {
            isAppearanceLightStatusBars = true
        }

        setContentView(R.layout.activity_quiz_campaign)

        // Tied to this activity's lifecycle, so the callback is removed when the activity is
        // destroyed.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        initViews()

        viewModel.state.observe(this) {

            // Resetting the flag makes it swallow exactly one emission, the one caused by the
            // preceding back step.
            if (shouldSkipTheState) {
                shouldSkipTheState = false
                return@observe
            }
            setViewVisibilityByType(it.pageType)

            val fragment = createFragment(it)

            // A null fragment happens for PRELOAD, for ERROR, or before data has loaded, and then
            // only visibility changes.
            if (fragment != null) {
                val transition = supportFragmentManager.beginTransaction()
                    .replace(
                        contentContainer.id,
                        fragment
                    )
                // The cover is never put on the back stack, so it stays as the root that
                // backToCoverPage returns to.
                if (it.pageType != PageType.COVER) {
                    transition.addToBackStack(null)
                }
                transition.commit()
            }
        }

        viewModel.fetch()
    }

    private fun createFragment(state: QuizCampaignViewModel.UiState): Fragment? {
        // Without loaded data no page can be built, so the state only affects visibility.
        val data = viewModel.data ?: return null

        return when (state.pageType) {
            PageType.COVER -> QuizCampaignCoverFragment.newInstance(data.cover)
            // quizIndex must be within 0 until list.size, or the list lookup throws.
            PageType.QUIZ -> QuizCampaignQuizItemFragment.newInstance(
                data.quiz.list[(state.quizIndex)],
                data.quiz.list.size
            )
            PageType.RESULT -> QuizCampaignResultFragment.newInstance(
                data.result,
                state.selectedOptions
            )
            else -> null
        }
    }

    private val onBackPressedCallback = object : OnBackPressedCallback(true) {

        // Disabling this callback first lets the dispatcher reach the default handling, either a
        // fragment pop or finishing the activity, instead of calling this method again. The
        // callback is enabled again once that returns.
        override fun handleOnBackPressed() {
            isEnabled = false

            onBackPressedDispatcher.onBackPressed()
            // Set after the pop, so the state produced by goToPrevPage does not replace the
            // fragment that was just restored or add a back-stack entry again.
            shouldSkipTheState = true
            viewModel.goToPrevPage()

            isEnabled = true
        }
    }

    // endregion

    private fun initViews() {
        mainContainer = findViewById(R.id.quiz_campaign_main_container)
        contentContainer = findViewById(R.id.quiz_campaign_main_content)
        emptyViewContainer = findViewById(R.id.quiz_campaign_error)
        // The main container takes the bottom inset and the error container the top inset, because
        // edge-to-edge handling is done by hand here.
        with(EdgeToEdgeUtils) { mainContainer.applyWindowInsetBottom() }
        with(EdgeToEdgeUtils) { emptyViewContainer.applyWindowInsetTop() }
        emptyViewToolbar = findViewById<Toolbar>(R.id.toolbar).apply {
            with(EdgeToEdgeUtils) { applyWindowInsetTop() }
            // A transparent toolbar with no elevation, shown over the error view.
            setBackgroundColor(0)
            elevation = 0F

            findViewById<ImageView>(R.id.toolbar_image_button).apply {
                // Tints the close icon with the light-mode primary colour, matching the forced
                // light mode of the empty view.
                setColorFilter(
                    PorterDuffColorFilter(
                        ResourcesCompat.getColor(
                            resources,
                            R.color.common_icon_primary_color_light,
                            null
                        ),
                        PorterDuff.Mode.SRC_ATOP
                    )
                )

                setOnClickListener {
                    close()
                }
            }
        }

        emptyView = findViewById<ErrorEmptyView>(R.id.quiz_campaign_main_emptyview).apply {
            setForceLightMode()
            setParams(
                ErrorEmptyView.Params(
                    drawableId = R.drawable.common_img_server_error,
                    title = getString(R.string.common_empty_view_server_go_wrong),
                    showBtn = true,
                    btnText = getString(R.string.quiz_campaign_empty_action_text),
                    onClickListener =
                    View.OnClickListener {
                        // The retry button sends the user to the home tab through the app's own
                        // deep-link scheme and does not re-fetch.
                        CommonModule.app.handleDeepLink(
                            emptyView.context,
                            CommonModule.app.customScheme + "://homeTab/"
                        )
                    }
                )
            )
        }

        progressBar = findViewById(R.id.quiz_campaign_main_progress)
    }

    private fun setViewVisibilityByType(type: PageType) {
        when (type) {
            // PRELOAD only shows the progress bar and leaves the other containers as they were.
            PageType.PRELOAD -> {
                progressBar.visibility = View.VISIBLE
            }

            PageType.ERROR -> {
                progressBar.visibility = View.GONE
                emptyViewContainer.visibility = View.VISIBLE
                contentContainer.visibility = View.GONE
            }
            else -> {
                progressBar.visibility = View.GONE
                emptyViewContainer.visibility = View.GONE
                contentContainer.visibility = View.VISIBLE
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    override fun backToCoverPage() {
        shouldSkipTheState = true
        // A null name with INCLUSIVE pops every back-stack entry, which restores the cover. Doing
        // it immediately finishes the pop before the view model emits the cover state, and that
        // state is skipped.
        supportFragmentManager.popBackStackImmediate(
            null,
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
        viewModel.backToCoverPage()
    }

    override fun close() {
        finish()
    }

    /**
     * Toasts are anchored to the main container.
     */
    override fun getAnchorView(): ViewGroup {
        return mainContainer
    }

    override fun getExtraBottomMargin(): Int {
        return 0
    }

    /**
     * args are passed on unchanged, and the view model decides the next page.
     */
    override fun goToNextPage(args: Bundle?) {
        viewModel.goToNextPage(args)
    }
}
