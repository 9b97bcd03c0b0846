/*
 * Shows an error or empty state on podcast screens. It inflates a layout holding an ErrorEmptyView
 * and, on each error update, sets that view's image, message and button according to the error
 * code. Every button uses one shared listener, which passes the click on to the inherited
 * eventHandler along with the clicked view's context.
 */
package com.yahoo.mobile.client.android.oldpilot.podcast

import android.content.Context
import android.view.View
import com.valsatec.android.podcast.core.model.PCTError
import com.valsatec.android.podcast.core.model.PCTErrorCode
import com.valsatec.android.podcast.core.utils.view.PCTEmptyView
import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView
import com.yahoo.mobile.client.android.oldpilot.R

class PodcastEmptyView(context: Context) : PCTEmptyView(context) {
    /**
     * Built once and reused for every error code; if eventHandler is null, a click does nothing.
     */
    private val buttonClickListener = View.OnClickListener { view ->
        eventHandler?.onActionButtonClicked(view.context)
    }

    private val emptyView: ErrorEmptyView

    init {
        // Inflating with this as the root adds the layout as a child, which is why findViewById
        // can find empty_view right after.
        View.inflate(context, R.layout.entity_view_podcast_empty, this)
        emptyView = findViewById(R.id.empty_view)
    }

    override fun onErrorUpdate(error: PCTError) {
        // The when is a statement, so a code not matched here leaves the view showing its previous
        // params.
        when (error.code) {
            PCTErrorCode.NO_CONTENT -> {
                emptyView.setParams(ErrorEmptyView.Params(
                    R.drawable.common_img_no_content,
                    context.getString(R.string.entity_podcast_empty_no_content),
                    showBtn = true,
                    btnText = context.getString(R.string.common_refresh),
                    onClickListener = buttonClickListener
                ))
            }
            PCTErrorCode.NO_INTERNET -> {
                emptyView.setParams(ErrorEmptyView.NetWorkErrorParams.createParam(context,
                    buttonClickListener))
            }
            // Deliberately leaves the view as it was, with whatever image, text and button it last
            // had.
            PCTErrorCode.PLAYER_ERROR -> {
                // nothing to do
            }
            // Uses the same params as NO_INTERNET, so a failed request and lost connectivity look
            // identical and both offer the same retry action.
            PCTErrorCode.API_REQUEST_ERROR -> {
                emptyView.setParams(ErrorEmptyView.NetWorkErrorParams.createParam(context,
                    buttonClickListener))
            }
            PCTErrorCode.NO_FOLLOWED_ITEMS -> {
                emptyView.setParams(ErrorEmptyView.Params(
                    R.drawable.entity_img_follow_empty,
                    context.getString(R.string.entity_no_follow_title),
                    showBtn = true,
                    btnText = context.getString(R.string.common_reload),
                    onClickListener = buttonClickListener
                ))
            }
            PCTErrorCode.SEARCH_NO_MATCHED_ITEMS -> {
                emptyView.setParams(ErrorEmptyView.Params(
                    R.drawable.common_img_no_content,
                    context.getString(R.string.entity_no_matched_content),
                    showBtn = true,
                    btnText = context.getString(R.string.entity_try_another_keyword),
                    onClickListener = buttonClickListener
                ))
            }
        }
    }
}
