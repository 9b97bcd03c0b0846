package com.yahoo.canvass.userprofile.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.data.entity.message.Author
import com.yahoo.canvass.stream.utils.StringUtils
import com.yahoo.canvass.userprofile.data.entity.useractivity.meta.UserActivityMeta
import com.yahoo.canvass.userprofile.ui.viewmodel.UserProfileViewModel
import com.yahoo.canvass.userprofile.utils.ViewBindingUtils
import com.yahoo.canvass.userprofile.utils.combineWith
import com.yahoo.canvass.userprofile.utils.toVisibleOrGone
import com.yahoo.canvass.userprofile.utils.toVisibleOrInvisible

/**
 * The UI will only show the follow button once the profile is loaded and it is not the user's own
 * profile, and only shows the header group once the [UserActivityMeta] has been loaded.
 */
class UserProfileHeaderView : ConstraintLayout {

    private val followButton: TextView
    private val group: View
    private val commentCount: TextView
    private val likesReceivedCount: TextView
    private val followersCount: TextView
    private val followingCount: TextView
    private val avatarImage: ImageView
    private val nameText: TextView
    private val backButton: View

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)

    constructor(context: Context, attr: AttributeSet?, defStyle: Int) : super(context, attr, defStyle) {
        inflate(context, R.layout.canvass_user_profile_header_view, this)
        followButton = findViewById(R.id.user_profile_header_follow_button)
        group = findViewById(R.id.user_profile_header_group)
        commentCount = findViewById(R.id.user_profile_header_comment_count)
        likesReceivedCount = findViewById(R.id.user_profile_header_likes_received_count)
        followersCount = findViewById(R.id.user_profile_header_followers_count)
        followingCount = findViewById(R.id.user_profile_header_following_count)
        avatarImage = findViewById(R.id.user_profile_header_image)
        nameText = findViewById(R.id.user_profile_header_name)
        backButton = findViewById(R.id.user_profile_header_back_button)
    }

    /**
     * Interface definition for listeners that want to be made aware of clicks
     * on components within this view.
     */
    interface UserProfileHeaderViewClickListener {

        /**
         * Called when the follow button is clicked
         */
        fun onFollowButtonClicked()

        /**
         * Called when the back button is clicked
         */
        fun onBackButtonClicked()

        /**
         * Called when the followers button is clicked
         */
        fun onFollowersButtonClicked()

        /**
         * Called when the following button is clicked
         */
        fun onFollowingButtonClicked()
    }

    /**
     * Observe view model changes
     *
     * @param vm the [UserProfileViewModel] to observe
     * @param owner the associated [LifecycleOwner]
     */
    fun observeViewModel(vm: UserProfileViewModel?, owner: LifecycleOwner) {
        // A null view model registers no observers, so the header keeps whatever it showed in the
        // layout.
        vm?.let {
            // A new observer is added on each call, so calling this again with the same owner adds
            // a second set of observers.
            it.meta.observe(owner, Observer<UserActivityMeta> { metaMessage ->
                val isFollowing = metaMessage.isFollowing
                // update follow button
                followButton.run {
                    // The background, text and text colour all depend on isFollowing, so they are
                    // switched together.
                    background = ContextCompat.getDrawable(context,
                        if (isFollowing)
                            R.drawable.canvass_user_profile_header_following_button
                        else
                            R.drawable.canvass_user_profile_header_follow_button
                    )
                    text = resources.getString(
                        if (isFollowing)
                            R.string.canvass_following
                        else
                            R.string.canvass_follow
                    )
                    setTextColor(ContextCompat.getColor(context,
                        if (isFollowing)
                            R.color.solid_white
                        else
                            R.color.canvass_user_profile_header_follow_text_color))
                }

                // The group becomes visible on the first meta update and is never hidden again
                // here.
                group.visibility = true.toVisibleOrInvisible()
                    commentCount.text =
                        resources.getQuantityString(R.plurals.canvass_user_profile_header_comment_count,
                            metaMessage.totalCommentCount, metaMessage.totalCommentCount)
                    likesReceivedCount.text =
                        resources.getQuantityString(R.plurals.canvass_user_profile_header_likes_received_count,
                            metaMessage.upVoteReceived, metaMessage.upVoteReceived)
                    followersCount.text =
                        resources.getQuantityString(R.plurals.canvass_user_profile_header_followers_count,
                            metaMessage.followerCount, metaMessage.followerCount)
                    followingCount.text =
                        resources.getQuantityString(R.plurals.canvass_user_profile_header_following_count,
                            metaMessage.followeeCount, metaMessage.followeeCount)
            })
            // Hide the follow button until loaded, and always for the user's own profile
            it.hasLoaded.combineWith(it.isSelf) { loaded, self ->
                !(loaded ?: false) || (self ?: false)
            }.observe(owner, Observer { followButtonHidden ->
                followButton.visibility = (!followButtonHidden).toVisibleOrGone()
            })

            it.author.observe(owner, Observer<Author> { author ->
                ViewBindingUtils.loadProfileImage(avatarImage, author)
                // The display name may contain HTML, so it is converted before being shown.
                nameText.text = StringUtils.fromHtml(author.displayName)
            })
        }
    }

    /**
     * Set a click listener for onClick events in this layout
     * @param listener The click listener to set
     */
    fun setClickListener(listener: UserProfileHeaderViewClickListener) {
        // Each call replaces the earlier listener on these four views.
        followButton.setOnClickListener { listener.onFollowButtonClicked() }
        backButton.setOnClickListener { listener.onBackButtonClicked() }
        followersCount.setOnClickListener { listener.onFollowersButtonClicked() }
        followingCount.setOnClickListener { listener.onFollowingButtonClicked() }
    }

    companion object {
        /**
         * DEFAULT_VALUE is not read anywhere in this class.
         */
        const val DEFAULT_VALUE = 0
    }
}
