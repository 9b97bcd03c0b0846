/*
 * Bundles one page's entity group, its stream contents and the request id.
 */
package com.yahoo.mobile.client.android.apactv.model.stream

class MyStreamPageData(
    val entityGroup: EntityGroup,
    val entityContents: StreamList,
    val requestId: String
)
