/*
 * Holds the app-wide graph and the all-players extent, installs Android platform support first,
 * then rebuilds both through reinit.
 */
package com.valsatec.mobile.client.android.behaveg

import com.dratemex.mobile.client.android.InternalApi
import com.valsatec.behaviorgraph.Graph
import com.valsatec.behaviorgraph.platform.PlatformSupport

@InternalApi
object Globals {

    init {
        PlatformSupport.platformSupport = AndroidPlatformSupport()
    }

    /**
     * Initializers and init blocks run in declaration order, so these first instances are replaced
     * when the later init block calls reinit.
     */
    var graph: Graph = Graph()
    var allPlayersExtent: AllPlayersExtent = AllPlayersExtent(graph)

    @JvmStatic
    fun action(impulse: String, action: () -> Unit) {
        graph.action(impulse, action)
    }

    init {
        reinit()
    }

    @JvmStatic
    fun reinit() {
        graph = Graph()
        allPlayersExtent = AllPlayersExtent(graph)
        graph.action("init") {
            allPlayersExtent.addToGraph()
        }
    }
}
