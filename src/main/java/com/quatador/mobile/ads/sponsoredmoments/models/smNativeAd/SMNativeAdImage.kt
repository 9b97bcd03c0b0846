/*
 * Holds an ad image's URL, width and height, built from either a Flurry AdImage or a native-ads
 * response AdImage.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.smNativeAd

import com.flurry.android.internal.AdImage
import java.net.MalformedURLException
import java.net.URL

class SMNativeAdImage(
    // Image Url.
    val url: URL,
    // Width of the image.
    val width: Int,
    // Height of the image.
    val height: Int) {
    constructor(image: AdImage): this(
        image.url,
        image.width,
        image.height)
    /**
     * Parses the response's url string, so an unparsable string throws MalformedURLException.
     */
    @Throws(MalformedURLException::class)
    constructor(image: com.quatador.mobile.ads.sponsoredmoments.nativeAds.response.AdImage): this(
        URL(image.url),
        image.width,
        image.height)
}
