package com.yahoo.mobile.client.android.mcs.ui.delegate

import com.yahoo.mobile.client.android.mcs.ui.MCSImageView
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Delegate class used to set imageUrl and load the image. The image is loaded
 * within afterChange whenever the url changes.
 */
internal class MCSImageViewUrlDelegate(
    private val urlImageView: MCSImageView
) : ObservableProperty<String?>(
    initialValue = urlImageView.loadedImageUrl
) {
    /**
     * ObservableProperty calls afterChange on every assignment, even when the new url equals the
     * old one, so reassigning the same url loads the image again.
     */
    override fun afterChange(property: KProperty<*>, oldValue: String?, newValue: String?) {
        urlImageView.loadImage(newValue)
    }
}
