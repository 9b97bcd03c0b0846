package com.dratemex.mobile.client.android.unifiedplayer.ui

import android.content.Context
import android.util.AttributeSet
import com.dratemex.mobile.client.android.player.ui.PlayerView

/**
 * The player view of the unified player: a [PlayerView] that also carries [Plugin]s, one per
 * name, which the views inside it look up (e.g. the annotation web view).
 */
open class UnifiedPlayerView : PlayerView {

    private val plugins = LinkedHashMap<String, Plugin>()

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
        super(context, attrs, defStyleAttr, defStyleRes)

    /** Adds the plugin, replacing one of the same name. */
    fun addPlugin(plugin: Plugin) {
        plugins[plugin.name] = plugin
    }

    fun getPlugin(name: String): Plugin? = plugins[name]
}
