package com.yahoo.canvass.stream.external.api

/**
 * Text content to be pre-filled in email/sharing message.
 * Should be added if there is any custom content to be attached with the context URL.
 *
 * contextUrl       URL to share along with pre-filled/shared content.
 * contextTitle     Title of the context for generating default email body. (optional)
 * shareContent     Pre-filled content to load for sharing options like message, twitter, etc. (optional)
 * emailSubject     Subject for email intent. (optional)
 *
 * NOTE: The builder for this should be instantiated via CanvassShareContent.Builder() like:
 *
 * val content = CanvassShareContent.Builder()
 *                     .contextUrl(articleUrl)
 *                     .contextTitle(articleTitle)
 *                     .shareContent(getString(R.string.default_text))
 *                     .emailSubject(getString(R.string.share_email_subject))
 *                     .build()
 */
class CanvassShareContent private constructor(builder: Builder) {
    /**
     * Every field may be null because build() does not check that any setter was called; consumers
     * must handle missing values, including contextUrl.
     */
    val contextUrl: String? = builder.contextUrl
    val contextTitle: String? = builder.contextTitle
    val shareContent: String? = builder.shareContent
    val emailSubject: String? = builder.emailSubject

    /**
     * The setters accept only non-null strings, but the public var properties can still be set to
     * null directly.
     */
    class Builder {
        var contextUrl: String? = null
        var contextTitle: String? = null
        var shareContent: String? = null
        var emailSubject: String? = null

        fun contextUrl(contextUrl: String): Builder {
            this.contextUrl = contextUrl
            return this
        }

        fun contextTitle(contextTitle: String): Builder {
            this.contextTitle = contextTitle
            return this
        }

        fun shareContent(shareContent: String): Builder {
            this.shareContent = shareContent
            return this
        }

        fun emailSubject(emailSubject: String): Builder {
            this.emailSubject = emailSubject
            return this
        }

        /**
         * Each call creates a new instance from the builder's current values, so changing the
         * builder later does not affect instances already built.
         */
        fun build(): CanvassShareContent {
            return CanvassShareContent(this)
        }
    }
}
