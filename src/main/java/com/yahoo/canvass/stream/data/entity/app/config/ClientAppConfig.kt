package com.yahoo.canvass.stream.data.entity.app.config

import com.google.gson.annotations.SerializedName
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ClientAppConfig @Inject constructor() {

    /**
     * The polling interval against each of the endpoint that is being polled against.
     */
    @SerializedName("pollingIntervalSeconds")
    var pollingIntervalInSeconds: Int = 0
        get() = if (field > 0) {
            field
        } else {
            DEFAULT_POLLING_INTERVAL_IN_SECONDS
        }

    /**
     * A flag to allow image upload inside the Canvass SDK.
     */
    @SerializedName("allowImage")
    var isAllowImage: Boolean = DEFAULT_ALLOW_INPUT_TYPES
        /**
         * Setters are private so only Gson and the copy methods below change these values.
         */
        private set

    /**
     * A flag to allow animated GIFs upload inside the Canvass SDK.
     */
    @SerializedName("allowAnimatedGIF")
    var isAllowAnimatedGif: Boolean = DEFAULT_ALLOW_INPUT_TYPES
        private set

    /**
     * A flag to allow smart links inside the Canvass SDK.
     */
    @SerializedName("allowSmartlinks")
    var isAllowSmartLinks: Boolean = DEFAULT_ALLOW_INPUT_TYPES
        private set

    /**
     * A list of the available namespaces that are available across the experience.
     */
    @SerializedName("namespaces")
    var namespaces: List<String>? = null
        private set

    /**
     * The primary namespace in which all new messages to create from the end user will be assigned and posted to.
     */
    @SerializedName("primaryNamespace")
    var primaryNamespace: String? = null
        private set

    @SerializedName("notificationIntervalSeconds")
    var notificationIntervalInSeconds: Int = 0
        private set

    @SerializedName("allowedUserLabels")
    var allowedUserLabels: List<String>? = null
        private set

    /**
     * Not serialized by name; it records whether server config has been copied in since the last
     * reset.
     */
    private var hasClientAppConfigUpdated: Boolean = false

    fun hasClientAppConfigUpdated(): Boolean = hasClientAppConfigUpdated

    /**
     * Copies every field into this singleton so injected holders see the new values; the getter
     * means a nonpositive polling interval is read back as 3.
     */
    fun setClientAppConfig(clientAppConfig: ClientAppConfig) {
        pollingIntervalInSeconds = clientAppConfig.pollingIntervalInSeconds
        isAllowImage = clientAppConfig.isAllowImage
        isAllowAnimatedGif = clientAppConfig.isAllowAnimatedGif
        isAllowSmartLinks = clientAppConfig.isAllowSmartLinks
        namespaces = clientAppConfig.namespaces
        primaryNamespace = clientAppConfig.primaryNamespace
        notificationIntervalInSeconds = clientAppConfig.notificationIntervalInSeconds
        allowedUserLabels = clientAppConfig.allowedUserLabels
        hasClientAppConfigUpdated = true
    }

    /**
     * Input types default to true when constructed but are turned off here; namespaces, primary
     * namespace, notification interval and labels keep their earlier values.
     */
    fun setupDefaultClientAppConfig() {
        pollingIntervalInSeconds = DEFAULT_POLLING_INTERVAL_IN_SECONDS
        isAllowImage = false
        isAllowAnimatedGif = false
        isAllowSmartLinks = false
        hasClientAppConfigUpdated = false
    }

    companion object {
        private const val DEFAULT_POLLING_INTERVAL_IN_SECONDS: Int = 3
        private const val DEFAULT_ALLOW_INPUT_TYPES: Boolean = true
    }
}
