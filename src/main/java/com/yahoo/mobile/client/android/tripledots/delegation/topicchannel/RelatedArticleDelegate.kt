/*
 * Callback for taps on a related-article item, receiving the tapped article's content.
 */
package com.yahoo.mobile.client.android.tripledots.delegation.topicchannel

import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentArticle

interface RelatedArticleDelegate {
    fun onRelatedArticleItemClicked(content: TDSMessageContentArticle)
}
