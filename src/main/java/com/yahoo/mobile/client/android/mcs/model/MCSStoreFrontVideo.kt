/*
 * Storefront video block pairing a video with text, picture and link.
 */
package com.yahoo.mobile.client.android.mcs.model

class MCSStoreFrontVideo(val video: MCSVideo?, val videoTxt: String?, val itemDesc: String?, val pic: String?, val url: String?) {

    /**
     * Every text field must be non-blank and the video valid.
     */
    fun isValid(): Boolean = video?.isValid() == true && !videoTxt.isNullOrBlank() && !itemDesc.isNullOrBlank() && !pic.isNullOrBlank() && !url.isNullOrBlank()
}
