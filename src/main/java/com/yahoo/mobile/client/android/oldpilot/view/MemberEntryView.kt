/*
 * Member header entry that shows either the signed-in account's avatar or an animated placeholder
 * when signed out. It also carries an unseen-count badge fed by shared live data. While attached
 * to a window, the view observes that live data without a lifecycle owner. Each new value goes
 * through setUnseenCount, which shows the badge only when the owner has enabled it. setAccount
 * switches between the avatar and the placeholder.
 */
package com.yahoo.mobile.client.android.oldpilot.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.airbnb.lottie.LottieAnimationView
import com.quatador.mobile.platform.phoenix.core.IAccount
import com.yahoo.mobile.client.android.abu.common.view.AvatarFallbackGenerator
import com.yahoo.mobile.client.android.abu.common.view.AvatarImageView
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.notification.mbox.MboxHelper

class MemberEntryView : ConstraintLayout {

    val avatarImageView: AvatarImageView
    private val nonLoginView: LottieAnimationView
    private val unseenCountView: TextView
    /**
     * Starts false, so the badge is GONE until enableUnseenCountView(true) is called.
     */
    private var isEnableUnseenCountView = false

    /**
     * Kept as a single instance so the same observer object can be removed on detach.
     */
    private val unseenCountObserver = Observer<Int> {
        setUnseenCount(it)
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        View.inflate(context, R.layout.view_member_entry, this)
        avatarImageView = findViewById(R.id.member_entry_view_avatar)
        nonLoginView = findViewById(R.id.member_entry_view_non_login)
        unseenCountView = findViewById(R.id.member_entry_view_unseen_count)
    }

    /**
     * A disabled badge is GONE and takes no space. An enabled badge with nothing to show becomes
     * INVISIBLE through the shared helper.
     */
    private fun setUnseenCount(unseenCount: Int) {
        if (isEnableUnseenCountView) {
            updateUnseenCountView(unseenCountView, unseenCount)
        } else {
            unseenCountView.visibility = View.GONE
        }
    }

    /**
     * Only stores the flag. The badge changes on the next count delivered or on setAccount(null).
     */
    fun enableUnseenCountView(isEnable: Boolean) {
        isEnableUnseenCountView = isEnable
    }

    /**
     * Returns whichever of the avatar or the placeholder is currently shown, judged by the
     * avatar's visibility.
     */
    fun getAvatarView(): View {
        return if (avatarImageView.visibility == View.VISIBLE) {
            avatarImageView
        } else {
            nonLoginView
        }
    }

    /**
     * observeForever has no lifecycle, so the removal in onDetachedFromWindow must pair with this
     * call. Otherwise the live data keeps a reference to this view. The layout editor preview
     * skips both calls.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isInEditMode) {
            return
        }
        MboxHelper.getNonSeenCountLiveData().observeForever(unseenCountObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (isInEditMode) {
            return
        }
        MboxHelper.getNonSeenCountLiveData().removeObserver(unseenCountObserver)
    }

    fun playAnimation() {
        if (nonLoginView.visibility == View.VISIBLE) {
            nonLoginView.playAnimation()
        }
    }

    /**
     * With null, the avatar is made INVISIBLE and its image cleared, and the placeholder animates.
     * The count is then forced to 0, which hides the badge. With an account, the avatar loads its
     * image URI and falls back to a drawable generated from the display name.
     */
    fun setAccount(account: IAccount?) {
        if (account == null) {
            avatarImageView.visibility = View.INVISIBLE
            avatarImageView.setImageDrawable(null)
            nonLoginView.visibility = View.VISIBLE
            nonLoginView.playAnimation()

            setUnseenCount(0)
        } else {
            avatarImageView.visibility = View.VISIBLE
            avatarImageView.setImageURL(
                account.imageUri,
                AvatarFallbackGenerator.getFallbackDrawable(
                    avatarImageView,
                    account.displayName,
                    "user"
                )
            )
            nonLoginView.visibility = View.GONE
        }
    }
}
