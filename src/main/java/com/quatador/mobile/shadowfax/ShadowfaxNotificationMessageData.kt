/*
 * Holds the fields of a received notification and can be passed through a Parcel. Instances come
 * either from the primary constructor, whose defaults are empty strings, 0 for sentTime, -1 for
 * notificationId, an empty map and "0" for psa, or from Builder. The builder's setters turn null
 * into a default and return the builder so calls can be chained. build() hands the builder to a
 * private constructor that copies each field across, and toString prints one labelled line per
 * field.
 */
package com.quatador.mobile.shadowfax

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class ShadowfaxNotificationMessageData(
    @JvmField var from: String = EMPTY_STR,
    @JvmField var to: String = EMPTY_STR,
    @JvmField var sentTime: Long = 0L,
    @JvmField var title: String = EMPTY_STR,
    @JvmField var body: String = EMPTY_STR,
    @JvmField var icon: String = EMPTY_STR,
    @JvmField var ctaData: String = EMPTY_STR,
    @JvmField var notificationType: String = EMPTY_STR,
    @JvmField var channelId: String = EMPTY_STR,
    @JvmField var action: String = EMPTY_STR,
    @JvmField var rMeta: String = EMPTY_STR,
    @JvmField var psaData: HashMap<String, String> = HashMap(),
    @JvmField var priority: String = EMPTY_STR,
    @JvmField var notificationId: Int = -1,
    @JvmField var metrics: String = EMPTY_STR,
    @JvmField var psa: String = ZERO_STR,
    @JvmField var tag: String = EMPTY_STR
) : Parcelable {

    /**
     * It starts from the all-default primary constructor and then overwrites every property from
     * the builder.
     */
    private constructor(builder: Builder) : this() {
        from = builder.from
        to = builder.to
        sentTime = builder.sentTime
        title = builder.title
        body = builder.body
        icon = builder.icon
        ctaData = builder.ctaData
        // The builder's type field feeds notificationType.
        notificationType = builder.type
        channelId = builder.channelId
        action = builder.action
        rMeta = builder.rmeta
        // The map is assigned by reference, so this instance and the builder share the same
        // HashMap.
        psaData = builder.psaData
        priority = builder.priority
        notificationId = builder.notificationId
        metrics = builder.metrics
        psa = builder.psa
        tag = builder.tag
    }

    class Builder {
        @JvmField var from: String = EMPTY_STR
        @JvmField var to: String = EMPTY_STR
        @JvmField var sentTime: Long = 0L
        @JvmField var title: String = EMPTY_STR
        @JvmField var body: String = EMPTY_STR
        @JvmField var icon: String = EMPTY_STR
        @JvmField var ctaData: String = EMPTY_STR
        @JvmField var type: String = EMPTY_STR
        @JvmField var channelId: String = EMPTY_STR
        @JvmField var action: String = EMPTY_STR
        @JvmField var rmeta: String = EMPTY_STR
        @JvmField var psaData: HashMap<String, String> = HashMap()
        /**
         * Unlike the primary constructor's empty default, a built instance with no priority set
         * gets "0".
         */
        @JvmField var priority: String = ZERO_STR
        @JvmField var notificationId: Int = -1
        @JvmField var metrics: String = EMPTY_STR
        @JvmField var psa: String = ZERO_STR
        @JvmField var tag: String = EMPTY_STR

        fun from(from: String?) = apply { this.from = from ?: EMPTY_STR }
        fun to(to: String?) = apply { this.to = to ?: EMPTY_STR }
        fun sentTime(sentTime: Long) = apply { this.sentTime = sentTime }
        fun title(title: String?) = apply { this.title = title ?: EMPTY_STR }
        fun body(body: String?) = apply { this.body = body ?: EMPTY_STR }
        fun icon(icon: String?) = apply { this.icon = icon ?: EMPTY_STR }
        fun ctaData(ctaData: String?) = apply { this.ctaData = ctaData ?: EMPTY_STR }
        fun type(type: String?) = apply { this.type = type ?: EMPTY_STR }
        fun channelId(channelId: String?) = apply { this.channelId = channelId ?: EMPTY_STR }
        fun action(action: String?) = apply { this.action = action ?: EMPTY_STR }
        /**
         * This setter, named meta, stores into rmeta, which becomes rMeta.
         */
        fun meta(rmeta: String?) = apply { this.rmeta = rmeta ?: EMPTY_STR }
        fun psaData(psaData: HashMap<String, String>?) = apply { this.psaData = psaData ?: HashMap() }
        /**
         * A null priority also falls back to "0", not to an empty string.
         */
        fun priority(priority: String?) = apply { this.priority = priority ?: ZERO_STR }
        fun notificationId(notificationId: Int) = apply { this.notificationId = notificationId }
        fun metrics(metrics: String?) = apply { this.metrics = metrics ?: EMPTY_STR }
        /**
         * Null, empty and whitespace-only input all become "0", so "  " gives "0" while "1" is
         * kept.
         */
        fun psa(isPsa: String?) = apply { this.psa = if (isPsa.isNullOrBlank()) ZERO_STR else isPsa }
        fun tag(tag: String?) = apply { this.tag = tag ?: EMPTY_STR }
        /**
         * Each call makes a new instance, but instances built from one builder share its psaData
         * map.
         */
        fun build() = ShadowfaxNotificationMessageData(this)
    }

    override fun describeContents(): Int {
        // Returns 0, as no file descriptors are held.
        return 0
    }

    override fun toString(): String {
        // notificationId is printed as "Psa Message Id" and notificationType as "Click Action",
        // and the output ends with a single newline after tag.
        return "From: $from\n" +
            "To: $to\n" +
            "Psa Message Id: $notificationId\n" +
            "Sent Time: $sentTime\n" +
            "Title: $title\n" +
            "Body: $body\n" +
            "Icon: $icon\n" +
            "CtaData: $ctaData\n" +
            "Click Action: $notificationType\n" +
            "ChannelId: $channelId\n" +
            "action: $action\n" +
            "Priority: $priority\n" +
            "PSA Data: $psaData\n" +
            "rmetate: $rMeta\n" +
            "metrics: $metrics\n" +
            "psa: $psa\n" +
            "tag: $tag" +
            "\n"
    }
}
