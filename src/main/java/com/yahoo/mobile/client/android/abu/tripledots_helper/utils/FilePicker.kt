/*
 * Wraps the system content picker for one MIME type as a lifecycle observer. It must be added to
 * an owner's lifecycle so onCreate registers the launcher before launch is called, since the
 * launcher is lateinit and is unset until then. launch stores the listener and opens the picker,
 * and the result callback reports either the picked Uri or a dismissal to that listener, then
 * drops it.
 */
package com.yahoo.mobile.client.android.abu.tripledots_helper.utils

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class FilePicker(
    private val mimeType: String = MIME_ALL,
    private val registry: ActivityResultRegistry,
) : DefaultLifecycleObserver {

    companion object {
        const val MIME_ALL = "*/*"
        const val MIME_IMAGE = "image/*"
        const val MIME_VIDEO = "video/*"
    }


    // Registered in onCreate
    lateinit var getFileUriLauncher: ActivityResultLauncher<String>

    /**
     * Only one listener is held, so a second launch before a result arrives replaces the first.
     */
    private var listener: FilePickerListener? = null

    fun launch(listener: FilePickerListener) {
        this.listener = listener
        getFileUriLauncher.launch(mimeType)
    }

    override fun onCreate(owner: LifecycleOwner) {
        // The key joins the current time with the MIME type, so several pickers sharing one
        // registry get distinct keys.
        getFileUriLauncher = registry.register(
            "key_${System.currentTimeMillis()}$mimeType",
            owner,
            ActivityResultContracts.GetContent()
        ) { uri ->
            if (uri != null) {
                listener?.onFileClicked(uri)
            } else {
                listener?.onClosed()
            }
            // Clearing the listener releases the caller and stops a later result from reaching an
            // old listener.
            listener = null
        }
    }


}
