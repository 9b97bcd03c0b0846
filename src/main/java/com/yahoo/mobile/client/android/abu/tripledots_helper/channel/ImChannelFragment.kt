/*
 * Base fragment for a chat channel screen. It builds the default input panel configuration and
 * creates image and video file pickers tied to the host activity's result registry. It also reads
 * the channel parameters from its arguments. Subclasses supply the tag and the show callback, and
 * they can override the panel configuration or the download behaviour. The pickers and channel
 * fields are filled in only in onCreate, so they must not be read before it runs.
 */
package com.yahoo.mobile.client.android.abu.tripledots_helper.channel

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.abu.tripledots_helper.R
import com.yahoo.mobile.client.android.abu.tripledots_helper.utils.FilePicker
import com.yahoo.mobile.client.android.abu.tripledots_helper.utils.ImDownloadHanlder
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelConfig
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction

abstract class ImChannelFragment : Fragment() {

    abstract fun onShowTDSFragment()

    companion object {

        /**
         * Function to initialize default [TDSInputPanelConfig] with empty shortcuts and image/video inputs.
         *
         * Call [getDefaultPanelConfig] to directly get your customized [TDSInputPanelConfig].
         *
         * Override [getDefaultPanelConfig] when you need more customization.
         * @param [context] Used for getting resource under hood.
         *
         * @return Customized [TDSInputPanelConfig]
         */
        internal fun getDefaultInputPanelConfig(context: Context): TDSInputPanelConfig =
            TDSInputPanelConfig.Builder().apply {
                shortcuts += listOf()
                // Image and then video are the only attachment functions, and shortcuts are left
                // empty.
                functions += listOf(
                    TDSInputPanelFunction.newImageInstance(),
                    TDSInputPanelFunction.newVideoInstance()
                )
                // Typed input is capped at 200 characters.
                inputTextLengthLimit = 200
                inputHint = context.getString(R.string.tripledots_im_input_hint)
                showNicknameOnInputHint = true
            }.build()
    }

    /**
     * requireContext throws while the fragment is detached. Subclasses override this method to
     * change the configuration.
     */
    open fun getDefaultPanelConfig(): TDSInputPanelConfig =
        getDefaultInputPanelConfig(requireContext())


    /**
     * Both pickers are lateinit, so reading either one before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var imageFilePicker: FilePicker
    lateinit var videoFilePicker: FilePicker
    internal var disableAnimation: Boolean = false
    internal var channelId: String? = null
    internal var channelState: Parcelable? = null
    internal var channelReferralUrl: String? = null
    /**
     * Built when the fragment is constructed and given this fragment, so it already exists before
     * onCreate.
     */
    val downloadHandler = ImDownloadHanlder(this)

    /**
     * Open so subclasses can replace the default handler call. A null url is passed to the handler
     * as it is.
     */
    open fun download(url: String?) {
        downloadHandler.download(url)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        imageFilePicker = FilePicker("image/*", requireActivity().activityResultRegistry)
        videoFilePicker = FilePicker("video/*", requireActivity().activityResultRegistry)
        // Registering the pickers as observers lets them receive this fragment's lifecycle events.
        lifecycle.addObserver(imageFilePicker)
        lifecycle.addObserver(videoFilePicker)

        // With no arguments bundle, every channel field keeps its default. If the
        // disable_animation key is absent, disableAnimation keeps its current value, which is
        // false.
        arguments?.let { bundle ->
            channelId = bundle.getString("channel_id")
            channelState = bundle.getParcelable("state")
            disableAnimation =
                bundle.getBoolean("disable_animation", disableAnimation)
            channelReferralUrl = bundle.getString("referral_url")
        }
    }

    abstract fun getFragmentTag(): String
}
