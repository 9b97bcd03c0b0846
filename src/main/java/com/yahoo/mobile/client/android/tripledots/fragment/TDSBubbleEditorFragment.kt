/*
 * Base fragment for editors that build a TDSMessage and report it through FragmentEventHub, on
 * channels made of a caller-supplied request key plus a fixed suffix. onCreate must run first. It
 * reads the key from the arguments and then either routes the back button to the editor-closed
 * notice or, when there is no key, schedules the fragment to pop itself. Subclasses call the
 * shared listener, which publishes on the keyed channels, or pops the back stack when no key was
 * set.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.OnBackPressedCallback
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.tripledots.fragment.eventhub.FragmentEventHub
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.findNavController
import com.yahoo.mobile.client.android.tripledots.listener.TDSBubbleEditorEventListener
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage

/**
 * This is the base [Fragment] for creating [TDSMessage]s.
 */
abstract class TDSBubbleEditorFragment : Fragment {

    constructor() : super()

    constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)

    /**
     * Set only in onCreate, when the arguments carry a key; every listener method checks
     * isInitialized before using it.
     */
    private lateinit var requestKey: String

    /**
     * Payload for the message-created channel; updatePosition is -1 when the arguments give none.
     */
    class OnMessageCreatedEvent(val message: TDSMessage, val updatePosition: Int)
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val metaData = arguments?.getString("arg_request_key")
        if (metaData != null) {
            requestKey = metaData

            findNavController().onBackPressedDispatcher.addCallback(this,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        // The back press is consumed here and only sends the editor-closed notice;
                        // this callback pops nothing itself.
                        listener.onEditorClosed()
                    }
                }
            )
        } else {
            // Without a key, the pop is posted to the main looper, so it runs after onCreate
            // returns rather than inside it.
            Handler(Looper.getMainLooper()).post {
                findNavController().popBackStack()
            }
        }
    }

    val listener: TDSBubbleEditorEventListener = object : TDSBubbleEditorEventListener {
        override fun onMessageCreated(message: TDSMessage) {
            if (!::requestKey.isInitialized) {
                findNavController().popBackStack()
            } else {
                val updatePosition = arguments?.getInt("update_position", -1) ?: -1
                // For a key of "abc", the channel is
                // "abcTDSBubbleEditorFragment.onMessageCreated".
                FragmentEventHub.call(requestKey + ON_MESSAGE_CREATED, OnMessageCreatedEvent(message, updatePosition))
            }
        }

        override fun onDataCreated(data: Any) {
            if (!::requestKey.isInitialized) {
                findNavController().popBackStack()
            } else {
                FragmentEventHub.call(requestKey + ON_DATA_CREATED, data)
            }
        }

        override fun onEditorClosed() {
            if (!::requestKey.isInitialized) {
                findNavController().popBackStack()
            } else {
                // The close notice is posted, so receivers get it on a later main-thread turn, not
                // inside the calling callback.
                Handler(Looper.getMainLooper()).post {
                    FragmentEventHub.call(requestKey + ON_EDITOR_CLOSE, Unit)
                }
            }
        }
    }

    companion object {
        const val TAG = "TDSBubbleEditorFragment"
        const val ON_MESSAGE_CREATED = "$TAG.onMessageCreated"
        const val ON_DATA_CREATED = "$TAG.onDataCreated"
        const val ON_EDITOR_CLOSE = "$TAG.onEditorClose"
    }

}
