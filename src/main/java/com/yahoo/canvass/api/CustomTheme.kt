/*
 * Holds the color, drawable, style and night-mode settings of a custom theme, gathered through a
 * chained Builder. Each Builder setter stores one value and returns the same Builder, so the calls
 * can be chained in any order, and a later call for the same setting overwrites the earlier one.
 * build() passes the Builder to the CustomTheme constructor, which copies every value into its own
 * mutable properties at that moment. Settings that are never set keep the Builder's defaults.
 */
package com.yahoo.canvass.api

import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes

/**
 * Custom theme values, created through [Builder]
 */
class CustomTheme(builder: Builder) {
    /**
     * Each property is read from the builder only once, during construction, so setters called on
     * the Builder after build() do not change this theme, while the properties themselves stay
     * writable afterwards.
     */
    var toolbarDrawable = builder.toolbarDrawable
    var statusBarColor = builder.statusBarColor
    var primaryTextColor = builder.primaryTextColor
    var secondaryTextColor = builder.secondaryTextColor
    var cardBackgroundColor = builder.cardBackgroundColor
    var composeBackgroundColor = builder.composeBackgroundColor
    var dividerColor = builder.dividerColor
    var viewNewerRepliesTextColor = builder.viewNewerRepliesTextColor
    var activityTheme = builder.activityTheme
    var nightMode = builder.nightMode
    var replyIconResource = builder.replyIconResource
    var upVoteIconResource = builder.upVoteIconResource
    var downVoteIconResource = builder.downVoteIconResource

    class Builder {
        /**
         * Defaults for settings that are never set are a null drawable, 0 for every resource id,
         * and -100 for nightMode.
         */
        internal var toolbarDrawable: Drawable? = null
        internal var statusBarColor = 0
        internal var primaryTextColor = 0
        internal var secondaryTextColor = 0
        internal var cardBackgroundColor = 0
        internal var composeBackgroundColor = 0
        internal var dividerColor = 0
        internal var viewNewerRepliesTextColor = 0
        internal var activityTheme = 0
        internal var nightMode = -100 // uninitialized state
        internal var replyIconResource = 0
        internal var downVoteIconResource = 0
        internal var upVoteIconResource = 0

        /**
         * Each call makes a new CustomTheme from the builder's current values, so one Builder can
         * produce several themes, each reflecting every setter call made before it.
         */
        fun build(): CustomTheme {
            return CustomTheme(this)
        }

        fun toolbarDrawable(toolbarDrawable: Drawable?): Builder {
            this.toolbarDrawable = toolbarDrawable
            return this
        }

        /**
         * The Int is a color resource id, as the ColorRes annotation marks, not a packed color
         * value.
         */
        fun statusBarColor(@ColorRes statusBarColor: Int): Builder {
            this.statusBarColor = statusBarColor
            return this
        }

        fun primaryTextColor(@ColorRes primaryTextColor: Int): Builder {
            this.primaryTextColor = primaryTextColor
            return this
        }

        fun secondaryTextColor(@ColorRes secondaryTextColor: Int): Builder {
            this.secondaryTextColor = secondaryTextColor
            return this
        }

        fun cardBackgroundColor(@ColorRes cardBackgroundColor: Int): Builder {
            this.cardBackgroundColor = cardBackgroundColor
            return this
        }

        fun composeBackgroundColor(@ColorRes composeBackgroundColor: Int): Builder {
            this.composeBackgroundColor = composeBackgroundColor
            return this
        }

        fun replyIconResource(@DrawableRes replyIconResource: Int): Builder {
            this.replyIconResource = replyIconResource
            return this
        }

        fun dividerColor(@ColorRes dividerColor: Int): Builder {
            this.dividerColor = dividerColor
            return this
        }

        fun viewNewerRepliesTextColor(@ColorRes viewNewerRepliesTextColor: Int): Builder {
            this.viewNewerRepliesTextColor = viewNewerRepliesTextColor
            return this
        }

        fun activityTheme(@StyleRes activityTheme: Int): Builder {
            this.activityTheme = activityTheme
            return this
        }

        /**
         * Unlike the other Int setters, this value carries no resource annotation and is stored
         * without any range check.
         */
        fun nightMode(nightMode: Int): Builder {
            this.nightMode = nightMode
            return this
        }

        fun upVoteIconResource(@DrawableRes upVoteIconResource: Int): Builder {
            this.upVoteIconResource = upVoteIconResource
            return this
        }

        fun downVoteIconResource(@DrawableRes downVoteIconResource: Int): Builder {
            this.downVoteIconResource = downVoteIconResource
            return this
        }
    }
}
