package com.yahoo.mobile.client.android.abu.tripledots_helper.fragment

import android.net.Uri
import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.abu.tripledots_helper.utils.FilePicker
import com.yahoo.mobile.client.android.abu.tripledots_helper.utils.FilePickerListener
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.tripledots.fragment.TDSBubbleEditorFragment
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContent
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentVideo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
class ImVideoBubbleEditorFragment : TDSBubbleEditorFragment() {
    var content: TDSMessageContentVideo? = null

    lateinit var videoFilePicker: FilePicker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        videoFilePicker = FilePicker("video/*", requireActivity().activityResultRegistry)
        lifecycle.addObserver(videoFilePicker)

        // launchWhenResumed waits until the fragment reaches RESUMED, so the picker opens only
        // after the fragment is on screen.
        lifecycleScope.launchWhenResumed {
            launchVideoPicker()
        }
    }

    private fun launchVideoPicker() {
        videoFilePicker.launch(object : FilePickerListener {
            override fun onClosed() {
                lifecycleScope.launch(Dispatchers.Main) {
                    listener.onEditorClosed()
                }
            }

            override fun onFileClicked(uri: Uri) {
                val contentResolver = ContextRegistry.applicationContext.contentResolver
                contentResolver.getType(uri)

                listener.onMessageCreated(
                    TDSMessageContentVideo(null, null, null, null).apply {
                        setLocalVideoUri(uri)
                    }.createMessage()
                )
            }
        })
    }

companion object {
    private val TAG: String? = ImVideoBubbleEditorFragment::class.simpleName
}
}
