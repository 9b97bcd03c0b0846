/*
 * Observes VodStream changes and applies each one to the activity inside the view model's
 * coroutine scope. lastInflatedSize tells the first delivery apart from later ones. On the first
 * delivery the whole page is shown, or the error path is taken if it is empty. On later deliveries
 * only the newly inflated tail is appended. hasMore is passed as true while uninflated contents
 * remain.
 */
package com.yahoo.mobile.client.android.apactv.vodstream

import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.apactv.vodstream.adapter.adapterdata.VodStream
import com.yahoo.mobile.client.android.apactv.vodstream.adapter.adapterdata.VodStreamVideoData
import kotlinx.coroutines.launch

class VideoListObserver(private val activity: VodStreamActivity) : Observer<VodStream> {

    /**
     * Count of inflatedContents already handed to the adapter. A value of 0 means nothing has been
     * shown yet.
     */
    var lastInflatedSize: Int = 0

    override fun onChanged(stream: VodStream) {
        activity.viewModel.viewModelScope.launch {
            with(activity) {
                with(stream) {
                    // An empty first stream leaves this at 0, so the next emission is again
                    // treated as a first load.
                    if (lastInflatedSize == 0) {
                        if (inflatedContents.isEmpty()) {
                            onFirstLoadError(null)
                        } else {
                            onDisplayPageResultView(VodStreamActivity.PageResultViewType.PAGE_FETCHED)
                            RefreshAdapterAction(activity, inflatedContents, unInflatedContents.isNotEmpty())
                                .also {
                                    // If launchChatRoomIfNeed returns true, the refresh is handed
                                    // over as onNoChatRoom and failures finish the activity. If it
                                    // returns false, the refresh runs at once.
                                    if (!launchChatRoomIfNeed(
                                            video = (inflatedContents.first() as? VodStreamVideoData)?.video,
                                            onError = FinishActivityAction(activity),
                                            onNoChatRoom = it
                                        )
                                    ) {
                                        it.invoke()
                                    }
                                }
                        }
                    } else {
                        // Example: with lastInflatedSize 20 and 40 inflated items, subList(20, 40)
                        // appends only items 20 to 39.
                        vodStreamAdapter.appendData(
                            inflatedContents.subList(lastInflatedSize, inflatedContents.size),
                            unInflatedContents.isNotEmpty()
                        )
                    }
                    // Recorded after both branches, so the next emission appends from here.
                    lastInflatedSize = inflatedContents.size
                }
            }
        }
    }
}
