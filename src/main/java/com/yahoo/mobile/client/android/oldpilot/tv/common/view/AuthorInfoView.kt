/*
 * Shows an author's avatar, title and relative post time, with an optional follow button, inside a
 * relative layout. Construction reads two styled attributes, inflates either a custom layout or
 * the default one, and wires the listeners. After that, bind fills in the text and image, and
 * bindFollowCount decides whether the follow button appears. Follow clicks raise a toast whose
 * theme depends on the forceDarkToast attribute, while avatar clicks are passed to an outside
 * listener.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.common.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.valsatec.android.podcast.follow.db.FollowState
import com.valsatec.android.podcast.follow.model.FollowType
import com.valsatec.android.podcast.follow.model.toFollowType
import com.valsatec.android.podcast.follow.view.FollowButton
import com.yahoo.mobile.client.android.abu.common.utils.DarkModeStyle
import com.yahoo.mobile.client.android.abu.common.utils.DateUtil
import com.yahoo.mobile.client.android.abu.common.view.AvatarFallbackGenerator
import com.yahoo.mobile.client.android.abu.common.view.AvatarImageView
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.myfollow.showFollowActionHandledToast

class AuthorInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private lateinit var avatarImageView: AvatarImageView

    private lateinit var tvTitle: TextView

    /**
     * Nullable because a custom layout may leave out the sub_title view; the follow button field
     * below is nullable for the same reason.
     */
    private var tvSummary: TextView? = null

    private var followButton: FollowButton? = null

    private var onAuthorClickListener: AuthorClickListener?=null

    /**
     * Whether the follow toast is forced to dark mode instead of following the system setting
     */
    private var forceDarkToast = false

    init {
        val styledAttributes = context.theme.obtainStyledAttributes(attrs, R.styleable.AuthorInfoView, defStyleAttr, 0)
        // Index 1: custom layout resource, index 0: force dark toast flag
        val layoutId = styledAttributes.getResourceId(1, 0)
        forceDarkToast = styledAttributes.getBoolean(0, false)
        // The TypedArray is recycled right after both values are read, so it must not be read
        // again later.
        styledAttributes.recycle()

        init(layoutId)
    }

    interface AuthorClickListener {
        fun onAuthorClick(view: View)
    }

    companion object {
        /**
         * The listener always receives this AuthorInfoView, not the view argument passed in from
         * the avatar click.
         */
        internal fun AuthorInfoView.handleAuthorClick(view: View) {
            this.onAuthorClickListener?.onAuthorClick(this)
        }
    }

    fun setOnAuthorClickListener(onAuthorClickListener: AuthorClickListener?) {
        this.onAuthorClickListener = onAuthorClickListener
    }

    private fun init(@LayoutRes layoutId: Int = 0) {
        // A layout id of 0 means the attribute was not set, so the default author-info layout is
        // inflated into this view.
        if (layoutId == 0) {
            inflate(context, R.layout.entity_view_author_info, this)
        } else {
            inflate(context, layoutId, this)
        }
        avatarImageView = findViewById(R.id.avatar)
        tvTitle = findViewById(R.id.title)
        tvSummary = findViewById(R.id.sub_title)
        // The listener is wired only when the inflated layout has a follow button, and
        // forceDarkToast is read when the click happens.
        followButton = findViewById<FollowButton>(R.id.follow_button)?.apply {
            setClickedListener(object : FollowButton.OnClickedListener {
                override fun onFollowButtonClicked(
                    context: Context,
                    id: String,
                    type: FollowType,
                    latestState: FollowState,
                    isUpdatedSuccess: Boolean
                ) {
                    showFollowActionHandledToast(
                        context = context,
                        latestState = latestState,
                        isUpdatedSuccess = isUpdatedSuccess,
                        darkMode = if (forceDarkToast)
                            DarkModeStyle.FORCE_DARK
                        else
                            DarkModeStyle.FOLLOW_SYSTEM
                    )
                }
            })
        }
        avatarImageView.setOnClickListener { view->
            handleAuthorClick(view)
        }
    }

    fun bind(url: String?, title: String?, time:Long ){
        val spannedStr = SpannableStringBuilder(title.toString())
        tvTitle.setText(spannedStr)
        avatarImageView.setImageURL(url, AvatarFallbackGenerator.getFallbackDrawable(
            avatarImageView,
            null,
            "entity"))
        // The time is multiplied by 1000 before formatting, so a value of 1,500 is passed on as
        // 1,500,000.
        val dateStr = DateUtil.getRelativeDateTimeString(context, time * 1000)
        tvSummary?.setText(dateStr)
        // bind always hides the follow button, so bindFollowCount must be called after it for the
        // button to show.
        followButton?.visibility = View.GONE
    }

    fun bindFollowCount(uuid: String?, type: String, term:String?){
        if (followButton != null) {
            // A null or empty uuid hides the button; otherwise the button is set up with the uuid
            // and the type string converted by toFollowType, then made visible.
            if (uuid.isNullOrEmpty()) {
                followButton?.visibility = View.GONE
            } else {
                followButton?.setup(uuid, type.toFollowType(), null, null, null)
                followButton?.visibility = View.VISIBLE
            }
        }
    }
}
