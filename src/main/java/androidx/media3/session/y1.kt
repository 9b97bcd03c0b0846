/*
 * Implements two unrelated callbacks over two captured objects. One sends a list of items to a
 * remote session as a bundle list. The other, run as an extent thunk, rebuilds the merged id set
 * collection from the cache or the current value plus every user's id set, and triggers a side
 * effect when the collection updates.
 */
package androidx.media3.session

import android.os.RemoteException
import androidx.media3.common.BundleListRetriever
import androidx.media3.common.util.BundleCollectionUtil
import behaviorgraph.ExtentThunk
import com.quatador.mobile.ads.yahooaxidmanager.GlobalExtent
import com.quatador.mobile.ads.yahooaxidmanager.SelmeMexExtent
import com.quatador.mobile.ads.yahooaxidmanager.SelmeMexIdSetsSideEffect
import com.quatador.mobile.ads.yahooaxidmanager.SelmeMexUserExtent
import com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.SelmeMexIdSet
import com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.SelmeMexIdSetCollection

/** Adds media items to a remote session, and merges the users' SelmeMex id sets into one collection. */
class y1(@JvmField val source: Any?, @JvmField val other: Any?) : c2.c, ExtentThunk<Any> {
    @Throws(RemoteException::class)
    override fun a(iMediaSession: IMediaSession, i: Int) {
        val holder = source as c2
        // Items are converted to bundles and wrapped in a BundleListRetriever so the list crosses
        // the binder as one object.
        iMediaSession.addMediaItems(holder.c_3, i, BundleListRetriever(BundleCollectionUtil.toBundleList(other as List<Any?>, androidx.media3.common.i(1))))
    }

    override fun invoke(t: Any) {
        val selmeMexExtent = source as SelmeMexExtent
        val globalExtent = other as GlobalExtent
        val enabled = selmeMexExtent.enabled
        val idSetCollection = selmeMexExtent.idSetCollection
        if (enabled.value()) {
            val collection: SelmeMexIdSetCollection
            if (enabled.justUpdated()) {
                // Start from the cached collection when first enabled.
                collection = SelmeMexIdSetCollection(HashMap(selmeMexExtent.cachedIdSetCollection.value()?.idSets ?: HashMap<String, SelmeMexIdSet>()))
            } else {
                val current = idSetCollection.value()
                // Copying the map keeps the current collection unchanged while entries are
                // overwritten below.
                val map = if (current != null) HashMap(current.idSets) else HashMap<String, SelmeMexIdSet>()
                collection = SelmeMexIdSetCollection(map)
            }
            // User entries replace existing ones by guid, and users with no id set leave any
            // earlier entry in place. For example, {a:X} with user a holding Y and user b empty
            // gives {a:Y}.
            for (userExtent in selmeMexExtent.userExtents.value() as Iterable<SelmeMexUserExtent>) {
                val set = userExtent.idSet.value() as SelmeMexIdSet?
                if (set != null) {
                    collection.idSets.put(userExtent.guid, set)
                }
            }
            idSetCollection.update(collection)
            // The side effect is queued only when the update is reported as just applied.
            if (idSetCollection.justUpdated()) {
                selmeMexExtent.sideEffect(null, SelmeMexIdSetsSideEffect(globalExtent, selmeMexExtent))
            }
        }
    }
}
