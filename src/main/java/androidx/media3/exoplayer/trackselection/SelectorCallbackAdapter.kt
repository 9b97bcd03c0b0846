/*
 * Adapts one target and argument pair to four callback interfaces; inside invoke, code picks
 * between two behaviours. Each method casts the pair to its own types, so an instance works only
 * through the interface it was built for. The media-session callback sends the argument list to
 * setMediaItems as bundles. create expands a track group into one entry per track. invoke either
 * gathers dynamic supplies for a behavior or stores a LiveIntent id set. then hands the finished
 * task, together with the argument map, to a ConfigFetchHandler static method.
 */
package androidx.media3.exoplayer.trackselection

import androidx.media3.common.BundleListRetriever
import androidx.media3.common.TrackGroup
import androidx.media3.common.util.BundleCollectionUtil
import androidx.media3.session.IMediaSession
import androidx.media3.session.c2
import behaviorgraph.Behavior
import behaviorgraph.BehaviorBuilder
import behaviorgraph.ExtentThunk
import behaviorgraph.Resource
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.common.collect.ImmutableList
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.gson.Gson
import com.quatador.mobile.ads.yahooaxidmanager.Global
import com.quatador.mobile.ads.yahooaxidmanager.GlobalExtent
import com.quatador.mobile.ads.yahooaxidmanager.model.liveIntent.LiveIntentIdSet

class SelectorCallbackAdapter(
    val code: Int,
    val target: Any?,
    val argument: Any?
): DefaultTrackSelector.TrackInfo.Factory<DefaultTrackSelector.e>, c2.c, ExtentThunk<Any>, Continuation<Any?, Any?> {

    override fun a(iMediaSession: IMediaSession, i: Int) {
        target as c2
        argument as List<*>

        iMediaSession.setMediaItems(target.c_3, i, BundleListRetriever(BundleCollectionUtil.toBundleList(argument, androidx.media3.common.i(1))))
    }

    override fun create(i: Int, trackGroup: TrackGroup, iArr: IntArray): List<DefaultTrackSelector.e> {
        target as DefaultTrackSelector.Parameters
        argument as String?

        val builder = ImmutableList.builder<DefaultTrackSelector.e>()
        for (trackIndex in 0 until trackGroup.length) {
            // iArr is read at each track index, so it needs at least trackGroup.length entries or
            // the loop throws ArrayIndexOutOfBoundsException.
            builder.add(DefaultTrackSelector.e(i, trackGroup, trackIndex, target, iArr[trackIndex], argument))
        }
        return builder.build()
    }

    override fun invoke(o: Any) {
        // Only code 2 gathers supplies; every other code, 0 and 1 included, takes the consent
        // path.
        if (code == 2) {
            target as BehaviorBuilder<Any>
            argument as Behavior<*>

            val supplies = ArrayList<Resource>()
            // When h_2 is null, the list stays empty and the behavior receives an empty supplies
            // list.
            target.h_2?.invoke(o, supplies)
            argument.setDynamicSupplies(supplies)
        }
        else {
            target as GlobalExtent
            argument as LiveIntentIdSet

            val record = target.currentUserConsentRecord.value()
            // The id set is saved only when a consent record exists and allows local storage; if
            // shared preferences are missing, the write is skipped too.
            if (record != null && record.isLocalStorageAccessAllowed()) {
                // The set is stored as Gson JSON, and apply updates the preferences in memory at
                // once but writes to disk asynchronously.
                Global.getInstance().sharedPreferences?.edit()
                    ?.putString("com.yahoo.axidManager.li", Gson().toJson(argument).toString())
                    ?.apply()
            }
        }
    }

    override fun then(task: Task<Any?>): Any? {
        return ConfigFetchHandler.d(target as ConfigFetchHandler, argument as HashMap<*, *>, task)
    }
}
