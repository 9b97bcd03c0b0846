package com.valsatec.android.podcast.core.utils.view

import android.content.Context
import android.view.View
import com.valsatec.android.podcast.core.R
import com.valsatec.android.podcast.core.model.PCTError
import com.valsatec.android.podcast.core.model.PCTErrorCode

/**
 * Default empty-state view: it inflates a layout holding an ErrorEmptyView and, when onErrorUpdate
 * receives an error, fills it with a preset icon, text and button chosen by the error code. Every
 * button shares one listener, which passes the clicked view's context to the event handler if one
 * is set.
 */
internal class PCTDefaultEmptyView(context: Context) : PCTEmptyView(context) {
    companion object {
        internal const val DEFAULT_CODE = 0
    }

    /**
     * This one listener serves every error case, so the handler cannot tell from the click which
     * case was on screen.
     */
    private val retryListener = View.OnClickListener {
        performEmptyAction(it)
    }
    private val errorView: ErrorEmptyView

    private fun performEmptyAction(view: View) {
        // When no eventHandler is set, the click does nothing.
        eventHandler?.onActionButtonClicked(view.context)
    }

    init {
        View.inflate(context, R.layout.pct_core_default_empty, this)
        errorView = findViewById(R.id.empty_view)
    }

    override fun onErrorUpdate(error: PCTError) {
        errorView.setParams(
            when (error.code) {
                PCTErrorCode.NO_CONTENT -> ErrorEmptyView.Params(
                    R.drawable.pct_core_img_no_content,
                    context.getString(R.string.pct_podcast_empty_no_content),
                    true,
                    context.getString(R.string.pct_refresh),
                    retryListener
                )
                PCTErrorCode.NO_INTERNET -> ErrorEmptyView.NetWorkErrorParams.createParam(context, retryListener)
                // A player error returns before setParams, so the view keeps whatever it showed
                // before.
                PCTErrorCode.PLAYER_ERROR -> return
                // API failures reuse the network preset, so they show the server error when online
                // and the offline error when not.
                PCTErrorCode.API_REQUEST_ERROR -> ErrorEmptyView.NetWorkErrorParams.createParam(context, retryListener)
                // The back button here still triggers the same action handler as the retry
                // buttons.
                PCTErrorCode.NO_FOLLOWED_ITEMS -> ErrorEmptyView.Params(
                    R.drawable.pct_core_img_no_content,
                    context.getString(R.string.pct_no_follow_title),
                    true,
                    context.getString(R.string.pct_back),
                    retryListener
                )
                PCTErrorCode.SEARCH_NO_MATCHED_ITEMS -> ErrorEmptyView.Params(
                    R.drawable.pct_core_img_no_content,
                    context.getString(R.string.pct_no_matched_content),
                    true,
                    context.getString(R.string.pct_search_again),
                    retryListener
                )
            }
        )
    }
}
