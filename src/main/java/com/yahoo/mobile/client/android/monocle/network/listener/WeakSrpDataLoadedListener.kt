/*
 * Applies the same weak forwarding to IMNCSrpDataLoadedListener: each success or failure reaches
 * the wrapped listener only while it is still reachable, and is otherwise dropped without error or
 * log.
 */
package com.yahoo.mobile.client.android.monocle.network.listener

import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.network.IMNCSrpDataLoadedListener

import java.lang.ref.WeakReference

class WeakSrpDataLoadedListener(private val callbackRef: WeakReference<IMNCSrpDataLoadedListener>) :
    IMNCSrpDataLoadedListener {

    override fun onFailure(statusCode: Int, message: String?) {
        callbackRef.get()?.onFailure(statusCode, message)
    }

    /**
     * The nullable result is passed through unchanged, so a null here comes from the caller, not
     * from a collected listener.
     */
    override fun onSuccess(result: MNCSearchResult?) {
        callbackRef.get()?.onSuccess(result)
    }

    companion object {
        @JvmStatic
        fun from(callback: IMNCSrpDataLoadedListener): WeakSrpDataLoadedListener {
            return WeakSrpDataLoadedListener(WeakReference(callback))
        }
    }

}
