/*
 * Shows the outcome of a welcome-gift request. onCreate builds the toolbar and views, shows the
 * loading state, then asks MemberShip.callForAction for the WELCOME_GIFT action. Its callback
 * switches to either the result view or the error view. Only one of the loading, error and result
 * containers is visible after each show call. The notice text is HTML with a customer-care link,
 * and CustomLinkMovementMethod opens link taps in AbuBrowserActivity instead of the default
 * handler.
 */
package com.yahoo.mobile.client.android.oldpilot.membership

import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.activity.BaseActivity
import com.yahoo.mobile.client.android.abu.common.callbacktask.Result
import com.yahoo.mobile.client.android.abu.common.utils.setupCommonToolbar
import com.yahoo.mobile.client.android.abu.membership.ActionType
import com.yahoo.mobile.client.android.abu.membership.MemberShip
import com.yahoo.mobile.client.android.abu.membership.MembershipResourceHelper
import com.yahoo.mobile.client.android.abu.membership.getCustomerCareUrl
import com.yahoo.mobile.client.android.oldpilot.R

class WelcomeGiftActivity : BaseActivity() {

    /**
     * The show functions toggle these three state containers together so that exactly one of
     * loadingView, errorView and resultView is visible.
     */
    private lateinit var resultView: View
    private lateinit var welcomeResultIcon: ImageView
    private lateinit var welcomeResultTitle: TextView
    private lateinit var welcomeResultDesc: TextView
    private lateinit var loadingView: View
    private lateinit var errorView: View

    private fun initToolbar() {
        findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).let {
            it.title = getString(R.string.welcome_gift_page_title)
            this@WelcomeGiftActivity.setupCommonToolbar(it)
        }
    }

    private fun initViews() {
        resultView = findViewById(R.id.resultView)
        welcomeResultIcon = findViewById(R.id.welcomeResultIcon)
        welcomeResultTitle = findViewById(R.id.welcomeResultTitle)
        welcomeResultDesc = findViewById(R.id.welcomeResultDesc)
        loadingView = findViewById(R.id.loadingView)
        errorView = findViewById(R.id.errorView)

        setupNoticeBody()
    }

    private fun setupNoticeBody() {
        // The region-specific customer-care URL is put into an HTML format string, and
        // Html.fromHtml turns its anchor into the URLSpan that CustomLinkMovementMethod looks up.
        val noticeBody = getString(
            R.string.welcome_gift_notice_body_html_format,
            getCustomerCareUrl(CommonModule.app.region)
        )
        findViewById<TextView>(R.id.welcomeNoticeBody).let { noticeBodyTextView ->
            noticeBodyTextView.text = Html.fromHtml(noticeBody, Html.FROM_HTML_MODE_COMPACT)
            // Without a movement method, the TextView would not react to taps on the link.
            noticeBodyTextView.movementMethod = CustomLinkMovementMethod()
        }
    }

    private fun showError() {
        loadingView.isVisible = false
        errorView.isVisible = true
        resultView.isVisible = false
    }

    private fun showLoading() {
        loadingView.isVisible = true
        errorView.isVisible = false
        resultView.isVisible = false
    }

    private fun showResult(resultPoint: Int) {
        loadingView.isVisible = false
        errorView.isVisible = false
        resultView.isVisible = true
        // For example, resultPoint 50 gives the success icon and a title formatted with 50. A
        // value of 0 or a negative number takes the no-gift branch.
        if (resultPoint > 0) {
            welcomeResultIcon.setImageResource(MembershipResourceHelper.getWelcomeGiftSuccessImageRes())
            welcomeResultTitle.text = getString(R.string.welcome_gift_has_gift_title_format, resultPoint)
            welcomeResultDesc.setText(R.string.welcome_gift_has_gift_desc)
        } else {
            welcomeResultIcon.setImageResource(MembershipResourceHelper.getWelcomeGiftFailedImageRes())
            welcomeResultTitle.setText(R.string.welcome_gift_no_gift_title)
            welcomeResultDesc.setText(R.string.welcome_gift_no_gift_desc)
        }
    }

    /**
     * onCreate ignores the returned action object. The callback receives a Result whose data is
     * the awarded point count.
     */
    private fun startDryRunAsync(callback: (Result<Int>) -> Unit): com.yahoo.mobile.client.android.abu.membership.MembershipAction? {
        return MemberShip.callForAction(
            actionType = ActionType.WELCOME_GIFT.value,
            pointCallback = callback
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome_gift)
        initToolbar()
        initViews()
        // Loading is shown before the request starts, so it stays visible until the callback picks
        // the result or error state.
        showLoading()
        startDryRunAsync { result ->
            if (isFinishing || isDestroyed) {
                return@startDryRunAsync
            }
            if (result.isSuccess) {
                // A success that carries null data makes requireNotNull throw
                // IllegalArgumentException.
                showResult(requireNotNull(result.data))
            } else {
                showError()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The up button goes through the back dispatcher so that any registered back
                // callbacks run.
                onBackPressedDispatcher.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    class CustomLinkMovementMethod : LinkMovementMethod() {
        override fun onTouchEvent(
            widget: TextView?,
            buffer: Spannable?,
            event: MotionEvent?
        ): Boolean {
            // If any argument is null, the method falls through to the default LinkMovementMethod
            // handling.
            if (widget != null && buffer != null && event != null) {
                // Links open in the in-app browser
                if (event.action == MotionEvent.ACTION_UP) {
                    // Touch coordinates are turned into text-layout coordinates by removing
                    // padding and adding scroll. For example, x = 100 with totalPaddingLeft 16 and
                    // scrollX 0 gives 84.
                    val x = event.x - widget.totalPaddingLeft + widget.scrollX
                    val y = event.y - widget.totalPaddingTop + widget.scrollY
                    val layout = widget.layout
                    val line = layout.getLineForVertical(y.toInt())
                    val off = layout.getOffsetForHorizontal(line, x)
                    // A zero-width range at the tapped offset returns the spans that cover that
                    // character.
                    val urls = buffer.getSpans(off, off, URLSpan::class.java)
                    if (urls.isNotEmpty()) {
                        val url = urls.first().url
                        com.yahoo.mobile.client.android.abuwebbrowser.AbuBrowserActivity.launch(
                            widget.context,
                            url
                        )
                    }
                    // ACTION_UP is consumed even when no link is under the finger, so the default
                    // handler never opens links. Other actions still reach super.
                    return true
                }
            }
            return super.onTouchEvent(widget, buffer, event)
        }
    }
}
