/*
 * Wraps parsed subchannels and load-more UUID strings, passing both unchanged to the inflatable
 * stream base.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.anime.model

import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.InflatableStream

class AnimeStream(
    inflatedContents: List<SubChannel>,
    unInflatedContents: List<String>,
) : InflatableStream<SubChannel>(inflatedContents, unInflatedContents)
