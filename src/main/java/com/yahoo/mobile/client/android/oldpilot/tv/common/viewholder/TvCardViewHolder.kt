/*
 * Binds a Tv card model into a card layout with these parts: an author header, an inner view that
 * a nested holder supplies, a title, misc text, a comment count view, an expandable message and a
 * menu button. The base constructor calls onCreate, which looks up the child views. The
 * six-argument bind stores the click and screen settings and then delegates to bind(model), which
 * fills each part and remembers the model. Click listeners take the model from a view's tag or
 * from the stored model and pass it to the weakly held callbacks. showInnerOnly switches between
 * showing only the inner container and showing the full card, working out visibility again from
 * the stored model.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.common.viewholder

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.yahoo.mobile.client.android.abu.common.comments.CanvassManager
import com.yahoo.mobile.client.android.abu.common.comments.view.CommentView
import com.yahoo.mobile.client.android.abu.common.utils.increaseTouchArea
import com.yahoo.mobile.client.android.abu.common.view.ExpandableTextView
import com.yahoo.mobile.client.android.abu.common.view.menubutton.MenuButton
import com.yahoo.mobile.client.android.abu.common.view.menubutton.MenuData
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.tv.common.view.AuthorInfoView
import com.yahoo.mobile.client.android.oldpilot.tv.common.viewholder.vhmodel.TvVideoViewModel
import com.yahoo.mobile.client.android.oldpilot.tv.model.Video
import com.yahoo.mobile.client.share.logging.Log

/**
 * ViewHolder for Tv card
 */
open class TvCardViewHolder : ViewHolder<TvCardViewHolder.Model, TvCardViewHolder.ViewClickCallbacks> {
    /**
     * bindHeader reads this, so it must be set through the six-argument bind before bind(model)
     * runs. A direct bind(model) call reuses the value from the previous bind, or false.
     */
    private var authorInfoClickable = false
    private var authorInfoView: AuthorInfoView? = null
    private var expandableTextView: ExpandableTextView? = null
    private var commentView: CommentView? = null
    private var innerContainer: FrameLayout? = null
    private var menuButton: MenuButton? = null
    private var miscTextView: TextView? = null
    private var titleTextView: TextView? = null

    private var screenName = ""
    private var spaceId = -1L
    private var requestId: String? = null

    /**
     * Setting callbacks also registers them as the menu button's listener, which works because
     * ViewClickCallbacks extends MenuButton.MenuButtonListener.
     */
    override var callbacks: ViewClickCallbacks?
        get() = super.callbacks
        set(viewClickCallbacks) {
            super.callbacks = viewClickCallbacks
            menuButton?.let {
                it.setMenuButtonListener(viewClickCallbacks)
            }
        }

    /**
     * This is the last bound model. The comment click listener and showInnerOnly read it, so both
     * see null before the first bind.
     */
    private var model: Model? = null

    /**
     * Assigning a holder replaces the inner container's contents with that holder's item view.
     * Assigning null only logs an error and keeps the previous holder. FrameLayout params on the
     * inner view are reused, and any other params are replaced by match-parent width and
     * wrap-content height.
     */
    var innerViewHolder: ViewHolder<out Model, out Callbacks>? = null
        set(value) {
            if (value != null) {
                field = value
                val innerView = value.itemView
                val lp = innerView.layoutParams
                val flParams = if (lp is FrameLayout.LayoutParams) {
                    lp
                } else {
                    null
                }

                val finalLp = flParams ?: FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                innerContainer?.run {
                    removeAllViews()
                    addView(
                        innerView,
                        finalLp
                    )
                }
            } else {
                Log.e(TAG, "innerViewHolder is null!")
            }
        }

    constructor(context: Context, @LayoutRes id: Int) : super(context, id)

    constructor(context: Context, @LayoutRes id: Int, parent: ViewGroup?) : super(
        context,
        id,
        parent
    )

    override fun bind(model: Model) {
        bindHeader(model)

        // bind inner canvass item view
        @Suppress("UNCHECKED_CAST")
        (innerViewHolder as ViewHolder<Model, *>?)?.bind(model)

        // bind canvass response view
        bindResponsedMessage(model.canvassInfo)

        // bind title view
        bindTitleView(model)

        // bind misc view
        bindMiscView(model)

        // bind comments view
        commentView?.setOnClickListener(replyMessageModelListener)

        // bind comment text view
        val message = model.message
        // The message view is GONE for an empty message. The listener writes the expand state back
        // into model.isTextExpand, so when this model is bound again, the expand or collapse below
        // restores that state.
        expandableTextView?.let {
            it.visibility = if (TextUtils.isEmpty(message)) View.GONE else View.VISIBLE
            it.setText(message, TextView.BufferType.SPANNABLE)
            it.movementMethod = LinkMovementMethod.getInstance()
            it.setCustomEventListener(object : ExpandableTextView.OnCustomEventListener {
                override fun onEvent(expand: Boolean) {
                    model.isTextExpand = expand
                    callbacks?.onExpandableTextClicked(model, expand)
                }
            })
            if (model.isTextExpand) {
                it.expand()
            } else {
                it.collapse()
            }
        }

        // Only TvVideoViewModel models get a hyperlink callback. Null or empty urls never reach
        // the callbacks.
        if (model is TvVideoViewModel) {
            model.setClickCallback(object : TvVideoViewModel.ClickableSpanCallback {
                override fun onHyperLinkClick(url: String?) {
                    if (!url.isNullOrEmpty()) {
                        callbacks?.onHyperLinkClicked(model, url)
                    }
                }
            })
        }

        // The model is stored after every part is bound, and later clicks and showInnerOnly read
        // it from here.
        this.model = model

    }

    fun bind(
        model: Model,
        authorInfoClickable: Boolean,
        rootView: View?,
        screenName: String,
        spaceId: Long,
        requestId: String?
    ) {
        // The settings are saved before bind(model) because bindHeader reads authorInfoClickable.
        // The menu button is bound afterwards with the model's menu data, the given root view and
        // the extras.
        this.authorInfoClickable = authorInfoClickable
        this.screenName = screenName
        this.spaceId = spaceId
        this.requestId = requestId
        bind(model)
        menuButton?.run {
            bind(model.bindMenuData, rootView, model.extras)
        }
    }

    private fun bindHeader(model: Model) {
        // The author info shows only when model.showHeader is true. For a TvVideoViewModel it also
        // binds the follow count of the video's host.
        if (model.showHeader) {
            val authorInfoView = this.authorInfoView
            authorInfoView?.run {
                bind(model.thumbnailUrl, model.name, model.createTime)
                visibility = View.VISIBLE
                if (model is TvVideoViewModel) {
                    bindFollowCount(model.video.host.id, model.video.host.type, null)
                }
            }
        } else {
            authorInfoView?.visibility = View.GONE
        }
        // When not clickable, the tag and listeners from an earlier bind are cleared on a reused
        // view.
        if (authorInfoClickable) {
            authorInfoView?.run {
                tag = model
                setOnClickListener(authorInfoViewListener)
                setOnAuthorClickListener(authorClickListener)
            }
        } else {
            authorInfoView?.run {
                tag = null
                setOnClickListener(null)
                setOnAuthorClickListener(null)
            }
        }
    }

    private fun bindMiscView(model: Model) {
        val miscText: CharSequence? = model.miscText
        miscTextView?.run {
            // A null misc text makes the view INVISIBLE, so it keeps its space in the layout. Any
            // non-null text, even an empty one, makes the view visible.
            if (miscText == null) {
                visibility = View.INVISIBLE
            } else {
                text = miscText
                visibility = View.VISIBLE
            }
        }
    }

    private fun bindResponsedMessage(info: Video.CanvassInfo?) {
        // The comment view shows only when canvass info is present and comments are enabled. The
        // !! depends on the non-null check inside shouldShowCommentView.
        if (shouldShowCommentView(info)) {
            commentView?.run {
                setup(info!!.commentsCount)
            }
            commentView?.visibility = View.VISIBLE
        } else {
            commentView?.visibility = View.GONE
        }
    }

    private fun bindTitleView(model: Model) {
        val title: CharSequence? = model.title
        titleTextView?.run {
            // Title visibility follows the same null rule as the misc text. The tag and click
            // listener are set on every bind, whether or not a title is present.
            if (title == null) {
                visibility = View.INVISIBLE
            } else {
                text = title
                visibility = View.VISIBLE
            }
            tag = model
            setOnClickListener(titleClickListener)
        }
    }

    /**
     * This listener uses the stored model rather than a view tag, so a click before the first bind
     * does nothing.
     */
    private val replyMessageModelListener = View.OnClickListener {
        callbacks?.run {
            model?.let {
                onCommentMessageClicked(it)
            }
        }
    }

    /**
     * The model comes from the tag that bindHeader sets together with this listener and clears
     * along with it.
     */
    private val authorInfoViewListener = View.OnClickListener {
        callbacks?.run {
            onAuthorClicked(it.tag as Model)
        }
    }

    private val authorClickListener = object : AuthorInfoView.AuthorClickListener {
        override fun onAuthorClick(view: View) {
            callbacks?.run {
                onAuthorClicked(view.tag as Model)
            }
        }
    }

    /**
     * The model comes from the tag that bindTitleView sets on every bind.
     */
    private val titleClickListener = View.OnClickListener {
        callbacks?.run {
            onTitleClicked(it.tag as Model)
        }
    }

    /**
     * onCreate runs from the base constructor, so each holder looks up its child views once. Every
     * later use of these fields goes through null-safe calls.
     */
    override fun onCreate(itemView: View) {
        authorInfoView = itemView.findViewById<AuthorInfoView>(R.id.author_info)
        expandableTextView =
                itemView.findViewById<ExpandableTextView>(R.id.expandable_text)
        commentView = itemView.findViewById<CommentView>(R.id.comment_view).apply {
            // Expanding touch area for Comments
            increaseTouchArea(20)
        }
        innerContainer = itemView.findViewById(R.id.canvass_container)
        menuButton = itemView.findViewById(R.id.video_menu)
        miscTextView = itemView.findViewById(R.id.tv_misc)
        titleTextView = itemView.findViewById(R.id.tv_title)
    }

    /**
     * @param isInnerOnly true to hide everything except the inner container
     */
    fun showInnerOnly(isInnerOnly: Boolean) {
        // itemView must already have layout params, because they are read here without a null
        // check. Inner-only mode stretches the item view and the inner container to match the
        // parent and hides every other child.
        if (isInnerOnly) {
            itemView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            innerContainer?.run {
                layoutParams?.run {
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }
            }
            authorInfoView?.visibility = View.GONE
            expandableTextView?.visibility = View.GONE
            commentView?.visibility = View.GONE
            menuButton?.visibility = View.GONE
            miscTextView?.visibility = View.GONE
            titleTextView?.visibility = View.GONE
        } else {
            // The full card's visibility is recomputed from the stored model. With no model bound,
            // the header, misc and title views show because a null model passes the checks, and
            // the comment view stays hidden.
            itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            innerContainer?.run {
                layoutParams?.run {
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }
            authorInfoView?.visibility = if (model?.showHeader != false) View.VISIBLE else View.GONE
            // This branch only makes the message visible when it has text and never hides it, so
            // it keeps whatever visibility it already had.
            expandableTextView?.run {
                if (!TextUtils.isEmpty(text)) {
                    visibility = View.VISIBLE
                }
            }
            commentView?.visibility =
                    if (shouldShowCommentView(model?.canvassInfo)) View.VISIBLE else View.GONE
            menuButton?.visibility = View.VISIBLE
            // Both views follow the rule in bind and stay INVISIBLE for a null value.
            miscTextView?.visibility =
                    if (model?.let { it.miscText == null } == true) View.INVISIBLE else View.VISIBLE
            titleTextView?.visibility =
                    if (model?.let { it.title == null } == true) View.INVISIBLE else View.VISIBLE
        }
    }

    /**
     * For example, when canvass info is present but comments are disabled, the comment view is
     * GONE.
     */
    private fun shouldShowCommentView(info: Video.CanvassInfo?) =
            info != null && CanvassManager.isCommentEnabled

    /**
     * The card reads all of this data. bind writes isTextExpand back from the expandable text
     * listener, and the six-argument bind passes bindMenuData and extras to the menu button.
     */
    interface Model {
        val canvassInfo: Video.CanvassInfo?
        val miscText: String?
        val createTime: Long
        val thumbnailUrl: String?
        val name: String?
        var extras: Bundle?
        val video: Video
        var bindMenuData: List<MenuData>?
        val ownerId: String?
        val message: CharSequence
        var isTextExpand: Boolean
        val canvassTitle: String?
        val showHeader: Boolean
        val title: String?
    }

    /**
     * Extending the menu listener lets one object handle both card clicks and menu button events.
     */
    interface ViewClickCallbacks : Callbacks, MenuButton.MenuButtonListener {
        fun onAuthorClicked(model: Model?)
        fun onCommentMessageClicked(model: Model?)
        fun onExpandableTextClicked(model: Model?, expand: Boolean)
        fun onHyperLinkClicked(model: Model?, url: String?)
        fun onTitleClicked(model: Model?)
    }

    companion object {
        private const val TAG = "TvCardViewHolder"
    }
}
