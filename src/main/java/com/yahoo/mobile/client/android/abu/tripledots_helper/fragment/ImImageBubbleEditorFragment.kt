package com.yahoo.mobile.client.android.abu.tripledots_helper.fragment

import android.net.Uri
import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.abu.tripledots_helper.utils.FileUtils
import com.yahoo.mobile.client.android.abu.tripledots_helper.utils.FilePicker
import com.yahoo.mobile.client.android.abu.tripledots_helper.utils.FilePickerListener
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.tripledots.fragment.TDSBubbleEditorFragment
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContent
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
class ImImageBubbleEditorFragment : TDSBubbleEditorFragment() {
    var content: TDSMessageContentImage? = null

    lateinit var imageFilePicker: FilePicker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created in onCreate so that it exists before the resumed block below calls
        // launchImagePicker.
        imageFilePicker = FilePicker("image/*", requireActivity().activityResultRegistry)
        lifecycle.addObserver(imageFilePicker)

        lifecycleScope.launchWhenResumed {
            launchImagePicker()
        }
    }

    private fun launchImagePicker() {
        imageFilePicker.launch(object : FilePickerListener {
            override fun onClosed() {
                lifecycleScope.launch(Dispatchers.Main) {
                    listener.onEditorClosed()
                }
            }

            override fun onFileClicked(uri: Uri) {
                // The copy runs in a coroutine on the fragment's lifecycle scope, so it is
                // cancelled if the fragment is destroyed first.
                lifecycleScope.launch {
                    val contentResolver = ContextRegistry.applicationContext.contentResolver
                    contentResolver.getType(uri)

                    val file = FileUtils.saveFileToCache(requireContext(), uri)

                    // If saveFileToCache returns null, no message is created and the listener is
                    // not called.
                    file?.let {
                        val editorImageContent = TDSMessageContentImage()
                        editorImageContent.localImagePath = file.path

                        listener.onMessageCreated(editorImageContent.createMessage())
                    }


                }
            }

        })
    }

    companion object {
        private val TAG: String? = ImImageBubbleEditorFragment::class.simpleName
    }
}
