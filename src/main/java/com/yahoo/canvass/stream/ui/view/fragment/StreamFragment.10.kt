package com.yahoo.canvass.stream.ui.view.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.Patterns
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.canvass.R
import com.yahoo.canvass.api.Canvass
import com.yahoo.canvass.api.ToastDelegate
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.external.api.OpenWebMigrationNoticeClickListener
import com.yahoo.canvass.stream.ui.view.adapter.StreamAdapter
import com.yahoo.canvass.stream.ui.view.enums.ScreenName
import com.yahoo.canvass.stream.ui.view.listener.ActionIconsClickedListener
import com.yahoo.canvass.stream.ui.view.listener.EditTextActionListener
import com.yahoo.canvass.stream.ui.view.listener.OnViewNewerRepliesClick
import com.yahoo.canvass.stream.ui.view.listener.OptionsMenuItemClickListener
import com.yahoo.canvass.stream.ui.view.listener.TagClickListener
import com.yahoo.canvass.stream.ui.view.widget.PasteActionEditText
import com.yahoo.canvass.stream.ui.view.widget.StreamView
import com.yahoo.canvass.stream.utils.MessageUtils
import com.yahoo.canvass.stream.utils.UserAuthUtils
import com.yahoo.canvass.widget.trendingtags.ui.view.views.Tooltip
import kotlinx.coroutines.FlowPreview

@FlowPreview
class StreamFragment : BaseFragment(), StreamView, ActionIconsClickedListener, EditTextActionListener, TagClickListener, OnViewNewerRepliesClick, OptionsMenuItemClickListener {

    lateinit var cacheKey: String
    var adapter: StreamAdapter? = null
        private set
    private var screenName: ScreenName? = null
    private var parentMessage: Message? = null
    private var trendingTag: String? = null
    private var firstVisibleIndex: Int = 0
    private var bottomCount: Int = 0
    private lateinit var streamView: RecyclerView
    private lateinit var messageBox: PasteActionEditText
    private lateinit var errorMessage: TextView
    private lateinit var typingUsersCountContainer: View
    private lateinit var typingUsersCountTextView: TextView
    private lateinit var authorImageView: ImageView
    private lateinit var addGifImageView: ImageView
    private var hasPendingUpdate: Boolean = false
    private var replyCount: Int = 0
    private var hasLoadedData: Boolean = false
    var animatedGifEnabled: Boolean = false
    var tooltip: Tooltip? = null
    var commentCount: Int = 0

    private val authorImageViewClickListener = AuthorImageViewClickListener()

    private val addGifImageViewClickListener = AddGifImageViewClickListener()

    fun setTypingUsersCount(count: Int) {
        bottomCount = count

        // On reply screens the count is still stored in bottomCount but the typing indicator is
        // never changed.
        if (screenName == ScreenName.REPLIES || screenName == ScreenName.REPLY_DEEPLINK) {
            return
        }

        // A zero count hides the whole container rather than showing a zero.
        if (count == 0) {
            typingUsersCountContainer.visibility = View.GONE
        } else {
            typingUsersCountContainer.visibility = View.VISIBLE
            // The format string receives bottomCount, which was set to count above, so both hold
            // the same value here.
            typingUsersCountTextView.text = String.format(getString(R.string.canvass_number_of_typing_users), bottomCount)
        }

    }

    private fun updateToolbar() {
        when (screenName) {
            ScreenName.REPLIES -> {
                // On the reply screen parentMessage must be set before this runs, or the !!
                // throws.
                replyCount = MessageUtils.getReplyCount(parentMessage!!)
                updateCountHeader(replyCount)
            }
            ScreenName.TRENDING_TAG_COMMENTS ->
                customizeToolbar(trendingTag)
            else ->
                customizeToolbar(screenName)
        }
    }

    fun showErrorMessage(messageRes: Int) {
        activity?.also {
            // The activity can still exist after the fragment is detached, so isAdded is checked
            // before touching resources or views.
            if(!isAdded) return

            hideProgressBar()
            // Error text is shown only on the comment screens; the reply screens toggle the
            // adapter's empty-replies state instead, and other screens only lose the progress bar.
            if (screenName == ScreenName.COMMENTS || screenName == ScreenName.DEEPLINK) {
                // Only show the error when the adapter holds nothing past its top rows
                if ((adapter?.itemCount ?: 0) > (adapter?.topIndexOfAdapter ?: 0)) {
                    return
                }
                errorMessage.text = resources.getString(messageRes)
                errorMessage.visibility = View.VISIBLE
            } else if (screenName == ScreenName.REPLIES || screenName == ScreenName.REPLY_DEEPLINK) {
                adapter?.toggleEmptyReplies()
            }
        }
    }

    fun showToast(@StringRes messageRes: Int) {
        context?.also {
            // Guards against showing a toast through a context the fragment no longer belongs to.
            if(!isAdded) return

            Canvass.getInstance().toastDelegate.show(
                it,
                streamView,
                ToastDelegate.Type.SUCCESS,
                ToastDelegate.ToastInfo(
                    it.getString(messageRes),
                    dismissText = it.getString(R.string.canvass_dismiss)
                )
            )
        }
    }

    fun setInputEnabled(enable: Boolean) {
        // Disabled controls stay visible at half alpha, and their click listeners are removed so
        // taps do nothing.
        authorImageView.alpha = if (enable) 1.0f else 0.5f
        authorImageView.setOnClickListener(if (enable) authorImageViewClickListener else null)
        // Clearing clickable and both focusable flags keeps the keyboard from opening on a
        // disabled box.
        messageBox.apply {
            isClickable = enable
            isFocusable = enable
            isFocusableInTouchMode = enable
        }
        addGifImageView.alpha = if (enable) 1.0f else 0.5f
        addGifImageView.setOnClickListener(if (enable) addGifImageViewClickListener else null)
        // Focus is requested only when input is re-enabled for a signed-in user with a pending
        // update.
        if (enable && hasPendingUpdate && UserAuthUtils.isUserSignedIn()) {
            messageBox.requestFocus()
        }
    }

    companion object {
        /**
         * The cache key may be null; the bundle stores null under "canvass_cache_key".
         */
        fun newInstance(cacheKey: String?, selectedTrendingTag: String): StreamFragment {
            val bundle = Bundle()
            bundle.putString("canvass_cache_key", cacheKey)
            bundle.putString("trending_tag", selectedTrendingTag)
            val fragment = StreamFragment()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Same as the overload above, but with no "trending_tag" argument.
         */
        fun newInstance(cacheKey: String?): StreamFragment {
            val bundle = Bundle()
            bundle.putString("canvass_cache_key", cacheKey)
            val fragment = StreamFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    class LearnMoreClickableSpan(val context: Context, val url: String, val clickListener: OpenWebMigrationNoticeClickListener?) : ClickableSpan() {

        override fun onClick(widget: View) {
            // Only strings matching the web URL pattern open a viewer; others are skipped, but the
            // listener below is notified either way.
            if (Patterns.WEB_URL.matcher(url).matches()) {
                val viewIntent = Intent(Intent.ACTION_VIEW).setData(Uri.parse(url))
                context.startActivity(viewIntent)
            }
            clickListener?.onLearnMoreButtonClicked()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
            // The span keeps the link color from the paint but drops the underline and switches to
            // the bold font.
            ds.typeface = ResourcesCompat.getFont(context, R.font.yahoo_sans_bold)
            ds.color = ds.linkColor
        }
    }
}
