package com.yahoo.canvass.userprofile.utils

import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestOptions
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.data.entity.message.Author
import com.yahoo.canvass.stream.data.entity.message.ImageMessageDetail
import com.yahoo.canvass.stream.data.entity.message.ImageMessageDetailsImage
import com.yahoo.canvass.stream.data.entity.message.LinkMessageDetail
import com.yahoo.canvass.stream.utils.CanvassParamsProvider
import com.yahoo.canvass.stream.utils.DisplayUtils
import com.yahoo.canvass.stream.utils.ImagePicker
import com.yahoo.canvass.stream.utils.ImageUtils
import com.yahoo.canvass.stream.utils.StringUtils
import com.yahoo.canvass.stream.utils.ThemeUtils
import com.yahoo.canvass.stream.utils.TimeFormatUtils
import com.yahoo.canvass.stream.utils.glide.GlideWrapperImpl
import com.yahoo.canvass.userprofile.data.entity.useractivity.stream.UserActivityWrapper
import com.yahoo.canvass.userprofile.enums.ActivityStreamType

object ViewBindingUtils {
    private const val FOLLOW_USER_ACTIVITY_TYPE = "FOLLOW"
    private const val COMMENT_USER_ACTIVITY_TYPE = "COMMENT"
    private const val REPLY_USER_ACTIVITY_TYPE = "REPLY"
    private const val LIKE_USER_ACTIVITY_TYPE = "UP"
    private const val DISLIKE_USER_ACTIVITY_TYPE = "DOWN"

    /**
     * Loads an image into an ImageView using the data provided in an [imageMessageDetail].
     *
     * @param imageView The ImageView to load the image into
     * @param imageMessageDetail The class containing image data to display in [imageView]
     * @param availableWidth The width available in [imageView] to display the image in
     * @param availableHeight The height available in [imageView] to display the image in
     */
    @Suppress("unused")
    fun loadImage(
        imageView: ImageView,
        imageMessageDetail: ImageMessageDetail?,
        availableWidth: Int,
        availableHeight: Int = -1
    ) {
        imageView.contentDescription = imageMessageDetail?.description
        loadImage(
            imageView,
            imageMessageDetail?.imageMessageDetailsImage,
            availableWidth,
            availableHeight
        )
    }

    /**
     * Loads an image into an ImageView using the data provided in an
     * [imageMessageDetailsImage].
     *
     * @param imageView The ImageView to load the image into
     * @param imageMessageDetailsImage The class containing image data to display in [imageView]
     * @param availableWidth The width available in [imageView] to display the image in
     * @param availableHeight The height available in [imageView] to display the image in
     * @param changeLayoutSize True if you want to change the layout size of imageView, false otherwise
     * @param transformations Set of Glide transformations to apply to the image displayed in [imageView]
     */
    @Suppress("unused")
    fun loadImage(
        imageView: ImageView,
        imageMessageDetailsImage: ImageMessageDetailsImage?,
        availableWidth: Int,
        availableHeight: Int = -1,
        changeLayoutSize: Boolean = true,
        transformations: Set<Transformation<Bitmap>>? = null
    ) {
        // Nothing is loaded and the content description set by a caller is left as is when there
        // is no image data.
        imageMessageDetailsImage ?: return

        // The picker returns a default image when no candidate fits, so image is never null here.
        val image = ImagePicker.getBestDisplayImageWithDefault(
            imageMessageDetailsImage,
            availableWidth,
            availableHeight
        )

        // The view is resized to the picked image's dimensions before the request starts, so the
        // layout is settled before the image arrives.
        if (changeLayoutSize) {
            DisplayUtils.changeViewLayoutParams(imageView, image.width, image.height)
        }

        val displayUrl = image.url
        val previewUrl = image.previewUrl
        val options = RequestOptions()
            .error(ImageUtils.getPlaceholderImage(imageView.context))

        // The transformations are only applied when at least one is given; an empty set does not
        // add a MultiTransformation.
        if (!transformations.isNullOrEmpty()) {
            options.transform(MultiTransformation(transformations))
        }

        GlideWrapperImpl(imageView.context)
            .load(displayUrl, imageView, options, thumbnailUrl = previewUrl)
    }

    /**
     * Loads an image into an ImageView using the data provided in an
     * Open Graph [linkMessageDetail]. If the first cover image is null
     * or blank in [linkMessageDetail], nothing else is executed.
     *
     * @param imageView The ImageView to load the image into
     * @param linkMessageDetail The Open Graph cover image to display in [imageView]
     * @param transformations Set of Glide transformations to apply to the image displayed in [imageView]
     */
    @Suppress("unused")
    fun loadLinkImage(
        imageView: ImageView,
        linkMessageDetail: LinkMessageDetail?,
        transformations: Set<Transformation<Bitmap>>? = null
    ) {
        // Only the first cover image is used, and a blank URL exits before the content description
        // is touched.
        val displayUrl = linkMessageDetail?.coverImages?.getOrNull(0)?.url
        if (displayUrl.isNullOrBlank()) return

        // This load shows a placeholder while the image loads, unlike loadImage, which only sets
        // an error image.
        imageView.contentDescription = linkMessageDetail?.description
        val options = RequestOptions()
            .placeholder(ImageUtils.getPlaceholderImage(imageView.context))

        if (!transformations.isNullOrEmpty()) {
            options.transform(MultiTransformation(transformations))
        }

        GlideWrapperImpl(imageView.context)
            .load(displayUrl, imageView, options)
    }

    /**
     * Loads an image into an ImageView using the url provided in the profile image url of the
     * given [author]. If [author] or profile image URL is null or blank, nothing happens.
     *
     * @param imageView The ImageView to load the image into
     * @param author The Canvass author containing the profile image to display
     */
    @Suppress("unused")
    fun loadProfileImage(
        imageView: ImageView,
        author: Author?
    ) {
        author ?: return

        var displayUrl = author.profileImage?.uri
        val customAuthor = CanvassParamsProvider.getCustomAuthor(author)
        val customProfileUrl = customAuthor.profileImage?.uri
        // A non-blank custom profile image URI overrides the author's own URI; a blank custom URI
        // leaves the author's URI in place.
        if (customProfileUrl.isNullOrBlank().not()) {
            displayUrl = customAuthor.profileImage?.uri
        }

        // With no usable URL the view is left untouched, so a recycled view can keep showing a
        // previous author's image.
        if (displayUrl.isNullOrBlank()) return

        imageView.contentDescription = author.displayName
        // The default avatar covers both loading and failure, and every profile image is cropped
        // to a circle.
        val options = RequestOptions()
            .placeholder(R.drawable.canvass_default_avatar)
            .error(R.drawable.canvass_default_avatar)
            .apply(RequestOptions.circleCropTransform())

        GlideWrapperImpl(imageView.context)
            .load(displayUrl, imageView, options)
    }

    /**
     * Sets the heading of an activity between two users (the user whose profile is shown and another user),
     * such as "X liked Y's comment".
     * If [userActivityWrapper] is null, the TextView is set to gone.
     *
     * @param textView The text view containing an activity heading.
     */
    @Suppress("unused")
    fun setActivityHeading(textView: TextView, userActivityWrapper: UserActivityWrapper?) {
        if (userActivityWrapper == null) {
            textView.visibility = View.GONE
            return
        }

        textView.visibility = View.VISIBLE
        val resources = textView.resources
        // If either author is missing the view is already visible but its text is not changed, so
        // a recycled view keeps its old heading.
        val userActivityAuthor = userActivityWrapper.userActivity.author ?: return
        val entityAuthor = userActivityWrapper.activityEntity.author ?: return

        var userActivityAuthorDisplayName = userActivityAuthor.displayName
        val customUserActivityAuthor = CanvassParamsProvider.getCustomAuthor(userActivityAuthor)
        // A non-blank custom nickname replaces the display name; otherwise the author's own
        // display name is used, even if null.
        if (customUserActivityAuthor.nickname.isNullOrBlank().not()) {
            userActivityAuthorDisplayName = customUserActivityAuthor.nickname
        }

        var entityAuthorDisplayName = entityAuthor.displayName
        val customEntityAuthor = CanvassParamsProvider.getCustomAuthor(entityAuthor)
        if (customEntityAuthor.nickname.isNullOrBlank().not()) {
            entityAuthorDisplayName = customEntityAuthor.nickname
        }

        // Names come HTML-encoded, as the other views that show them read them: decoded first,
        // then escaped for the heading's markup.
        userActivityAuthorDisplayName = userActivityAuthorDisplayName?.let { Html.escapeHtml(StringUtils.fromHtml(it)) }
        entityAuthorDisplayName = entityAuthorDisplayName?.let { Html.escapeHtml(StringUtils.fromHtml(it)) }

        // Type strings must match exactly. An unknown type yields an empty heading, which then
        // leaves the old text in place instead of clearing it.
        val activityHeading = when (userActivityWrapper.userActivity.type) {
            LIKE_USER_ACTIVITY_TYPE -> resources.getString(
                R.string.canvass_liked,
                userActivityAuthorDisplayName,
                entityAuthorDisplayName
            )
            DISLIKE_USER_ACTIVITY_TYPE -> resources.getString(
                R.string.canvass_reacted_to,
                userActivityAuthorDisplayName,
                entityAuthorDisplayName
            )
            REPLY_USER_ACTIVITY_TYPE -> resources.getString(
                R.string.canvass_replied_to,
                userActivityAuthorDisplayName,
                entityAuthorDisplayName
            )
            // The comment heading takes only the acting user's name; the entity author is not used
            // here.
            COMMENT_USER_ACTIVITY_TYPE -> resources.getString(
                R.string.canvass_commented,
                userActivityAuthorDisplayName
            )
            FOLLOW_USER_ACTIVITY_TYPE -> resources.getString(
                R.string.canvass_started_following,
                userActivityAuthorDisplayName,
                entityAuthorDisplayName
            )
            else -> ""
        }

        if (activityHeading.isNotBlank()) {
            // The heading strings are parsed as HTML; display names are escaped above, so markup
            // characters in them are shown literally.
            textView.text = Html.fromHtml(activityHeading)
        }
    }

    /**
     * Sets the imageview to display an icon representing an activity between two users
     *
     * @param imageView The image view that display an icon representing an activity between two users
     * @param type The activity type between two users
     */
    @Suppress("unused")
    fun setActivityIcon(imageView: ImageView, type: String?) {
        val iconResId = when (type) {
            LIKE_USER_ACTIVITY_TYPE -> R.drawable.canvass_ic_activity_thumbs_up
            DISLIKE_USER_ACTIVITY_TYPE -> R.drawable.canvass_ic_activity_thumbs_down
            REPLY_USER_ACTIVITY_TYPE -> R.drawable.canvass_ic_activity_reply
            COMMENT_USER_ACTIVITY_TYPE -> R.drawable.canvass_ic_activity_comment
            FOLLOW_USER_ACTIVITY_TYPE -> R.drawable.canvass_ic_activity_follow
            else -> -1
        }

        // -1 marks an unknown or null type; the ImageView then keeps its current image.
        if (iconResId == -1) return
        imageView.setImageResource(iconResId)
    }

    /**
     * Converts an epoch timestamp to a time format and sets it as the
     * text on the given TextView. If [createdAt] is null, do not do anything
     * to the TextView.
     *
     * @param createdAt The epoch timestamp to display in the text view
     */
    @Suppress("unused")
    fun setCreatedAt(textView: TextView, createdAt: Long?) {
        // A null timestamp leaves the existing text, so a recycled view can show a stale time.
        createdAt ?: return

        textView.text = TimeFormatUtils.getAbbrRelativeTime(textView.context, createdAt)
    }

    /**
     * Sets the image drawable to a specific icon that corresponds to a user activity stream
     * that is not loading and has no items
     *
     * @param imageView The ImageView to display the icon in
     * @param isSelf Whether or not the user of the app is on its own profile
     * @param activityStreamType The type of activity stream that is in an empty, not loading state
     */
    @Suppress("unused")
    fun setEmptyUserActivityStreamIcon(
        imageView: ImageView,
        isSelf: Boolean,
        activityStreamType: ActivityStreamType?
    ) {
        // On the user's own profile only the two known stream types get an icon; any other or null
        // type clears the image. Other users' profiles always show the conversation icon, whatever
        // the stream type.
        val drawable = if (isSelf) {
            when (activityStreamType) {
                ActivityStreamType.USER_ACTIVITY ->
                    ContextCompat.getDrawable(imageView.context, R.drawable.canvass_ic_conversation_icon)

                ActivityStreamType.FOLLOWING_ACTIVITY ->
                    ContextCompat.getDrawable(imageView.context, R.drawable.canvass_ic_combined_follower_avatar)

                else -> null
            }
        } else {
            ContextCompat.getDrawable(imageView.context, R.drawable.canvass_ic_conversation_icon)
        }

        imageView.setImageDrawable(drawable)
    }

    /**
     * Sets the text view to a specific text that corresponds to a user activity stream
     * that is not loading and has no items
     *
     * @param textView The TextView to display the text in
     * @param isSelf Whether or not the user of the app is on its own profile
     * @param activityStreamType The type of activity stream that is in an empty, not loading state
     * @param displayName The user display name corresponding to the profile on which an app user is navigated
     */
    @Suppress("unused")
    fun setEmptyUserActivityStreamText(
        textView: TextView,
        isSelf: Boolean,
        activityStreamType: ActivityStreamType?,
        displayName: String?
    ) {
        // Other users' profiles always use the "not self" text with displayName filled in; a null
        // name is formatted as the text "null".
        val text = if (isSelf.not()) {
            textView.context.resources
                .getString(
                    R.string.canvass_profile_conversation_info_text_not_self,
                    displayName
                )
        } else {
            when (activityStreamType) {
                ActivityStreamType.USER_ACTIVITY ->
                    textView.context.resources
                        .getString(R.string.canvass_profile_conversation_info_text_self_activity)

                ActivityStreamType.FOLLOWING_ACTIVITY ->
                    textView.context.resources
                        .getString(R.string.canvass_profile_conversation_info_text_self_following)

                else -> ""
            }
        }

        textView.text = text
    }

    /**
     * Sets the corresponding tab styling to whether or not the tab is active
     *
     * @param textView The tab TextView
     * @param isActiveTab Whether or not the TextView is an active tab
     */
    @Suppress("unused")
    fun setIsActiveTab(textView: TextView, isActiveTab: Boolean) {
        val context = textView.context
        if (isActiveTab) {
            textView.background = ContextCompat.getDrawable(
                context,
                R.drawable.canvass_user_profile_active_tab
            )
            textView.typeface = ResourcesCompat.getFont(context, R.font.yahoo_sans_bold)
            textView.setTextColor(
                ContextCompat.getColor(context, R.color.canvass_user_profile_active_tab_text_color)
            )
        } else {
            // Clearing the background removes the active-tab drawable when a tab becomes inactive.
            textView.background = null
            textView.typeface = ResourcesCompat.getFont(context, R.font.yahoo_sans_medium)
            textView.setTextColor(
                ContextCompat.getColor(context, R.color.canvass_user_profile_inactive_tab_text_color)
            )
        }
    }

    /**
     * Applies a filter to the message reply icon to change its color to the appropriate color in
     * the theme in use.
     *
     * @param textView The TextView containing the reply count
     */
    @Suppress("unused")
    fun setReplyCountIcon(textView: TextView) {
        val themeColor = ThemeUtils.getSecondaryTextColor(textView.context)
        // mutate() keeps the color filter from leaking to every other view that shares this reply
        // icon drawable. If the theme yields no icon, the TextView keeps whatever compound
        // drawables it had.
        ThemeUtils.getReplyIcon(textView.context)?.mutate()?.apply {
            colorFilter = PorterDuffColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP)

            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(this, null, null, null)
        }
    }

    /**
     * Sets the thumbs down vote icon as the corresponding start compound drawable in the TextView
     * and applies a color filter to the icon based on whether or not the active user in the app
     * made the specific vote.
     *
     * @param textView The TextView with the corresponding thumbs down message icon
     * @param vote The type of vote made by the active user on the message
     */
    @Suppress("unused")
    fun setThumbsDownIcon(textView: TextView, vote: String?) {
        ThemeUtils.getDownVoteIcon(textView.context)?.apply {
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(this, null, null, null)
        }

        // Order matters: setVoteTint tints whatever drawable sits at the start position, so the
        // down-vote icon must be set first. If the theme returns no icon, the previous start
        // drawable is tinted instead.
        setVoteTint(textView, vote, DISLIKE_USER_ACTIVITY_TYPE)
    }

    /**
     * Sets the thumbs up vote icon as the corresponding start compound drawable in the TextView
     * and applies a color filter to the icon based on whether or not the active user in the app
     * made the specific vote.
     *
     * @param textView The TextView with the corresponding thumbs up message icon
     * @param vote The type of vote made by the active user on the message
     */
    @Suppress("unused")
    fun setThumbsUpIcon(textView: TextView, vote: String?) {
        ThemeUtils.getUpVoteIcon(textView.context)?.apply {
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(this, null, null, null)
        }

        // As with the thumbs-down case, the icon must be in place before tinting, since
        // setVoteTint reads the start compound drawable back from the view.
        setVoteTint(textView, vote, LIKE_USER_ACTIVITY_TYPE)
    }

    /**
     * Sets the number of votes on the message as the text, or an empty string if
     * recorded number of votes is 0 or less.
     *
     * @param textView The vote count TextView
     * @param voteCount The number of votes on the message
     */
    @Suppress("unused")
    fun setVoteCount(textView: TextView, voteCount: Int?) {
        // Zero, negative and null counts all show as empty text rather than "0"; for example, 3
        // shows "3" and -1 shows "".
        textView.text = if (voteCount != null && voteCount > 0) voteCount.toString() else ""
    }

    /**
     * Sets the tint color of the given TextView based on whether or not
     * the current user in the app has made the appropriate vote on the message.
     *
     * @param textView The vote count TextView
     * @param vote The message vote of the current user in the app
     * @param voteType The type of vote to check
     */
    fun setVoteTint(textView: TextView, vote: String?, voteType: String) {
        // The match is an exact, case-sensitive string compare against "UP" or "DOWN"; a null vote
        // or any other value gets the inactive color.
        val color = if (vote == voteType) {
            R.color.canvass_vote_active_color
        } else {
            R.color.canvass_vote_inactive_color
        }

        val themeColor = ContextCompat.getColor(textView.context, color)

        textView.setTextColor(themeColor)
        // mutate() gives this TextView its own drawable state, so the color filter does not tint
        // other views sharing the same icon resource. Only the start drawable (index 0) is tinted,
        // and setting it again drops any top, end or bottom drawables.
        textView.compoundDrawablesRelative[0]?.mutate()?.apply {
            colorFilter = PorterDuffColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP)

            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(this, null, null, null)
        }
    }
}
