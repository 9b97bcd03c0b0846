package com.yahoo.mobile.client.android.apactv.tvstream.adapterdata

import com.yahoo.mobile.client.android.apactv.ncp.model.InflatableStream

/**
 * The stream of adapter data that contains videos, ads, or retry hints and possibly needs to be
 * inflated, i.e. [VideoStream.inflatedContents] holds the items ready to show and
 * [VideoStream.unInflatedContents] holds the IDs still to be fetched.
 *
 * This is the core model to represent a stream of videos. It supports pagination through the
 * inflation logic of [VideoRepository].
 */
class VideoStream(inflatedContents: List<VideoStreamAdapterData>, unInflatedContents: List<String>)
    : InflatableStream<VideoStreamAdapterData>(inflatedContents, unInflatedContents)
