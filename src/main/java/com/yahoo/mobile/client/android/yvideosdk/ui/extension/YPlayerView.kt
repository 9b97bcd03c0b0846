/*
 * Player view that keeps the InputOptions it was given and turns them into its media source.
 * setInputOptions stores the options and passes their media items to setMediaSource,
 * getInputOptions reads them back, and clearMediaSource drops them together with the source.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.extension

import android.content.Context
import android.util.AttributeSet
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.unifiedplayer.ui.UnifiedPlayerView
import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions

/**
 * A custom view holding a surface for rendering video and other view overlays
 */
@Suppress("DeprecatedCallableAddReplaceWith")
@Deprecated(message = "")
class YPlayerView : UnifiedPlayerView {

    private var inputOptions: InputOptions? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun bind(player: VDMSPlayer?) {
        super.bind(player)
    }

    override fun clearMediaSource() {
        super.clearMediaSource()
        // Cleared after the superclass call, so getInputOptions returns null once the source is
        // gone.
        inputOptions = null
    }

    fun getInputOptions(): InputOptions? = inputOptions

    fun setInputOptions(inputOptions: InputOptions) {
        this.inputOptions = inputOptions
        // The options are stored before the source is set, so a getInputOptions call made while
        // setMediaSource runs already returns the new options.
        inputOptions.toMediaItems().let(::setMediaSource)
    }
}
