/*
 * Turns a MapiOrder into the message extra shown for an order and works out the order's status
 * text. toOrderMessageExtra gets the status from getOrderStatusText, which tries the escrow status
 * first. That escrow text comes from the filter id and status id, each mapped to a string resource
 * by a per-filter helper. When the escrow text is null or empty, getOrderStatusText falls back to
 * the aggregate order status, mapped separately for the buyer view and the seller view. All text
 * comes from Resources obtained through ContextRegistry, and unmatched codes give null on the
 * escrow path and an empty string on the aggregate path.
 */
package com.yahoo.mobile.client.android.tripledots.network.converter

import android.content.res.Resources
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSDateTimeFormat
import com.yahoo.mobile.client.android.tripledots.model.mapi.MapiEscrowStatus
import com.yahoo.mobile.client.android.tripledots.model.mapi.MapiOrder
import com.yahoo.mobile.client.android.tripledots.model.mapi.MapiOrder.DeliveryStatus
import com.yahoo.mobile.client.android.tripledots.model.mapi.MapiOrderViewType
import com.yahoo.mobile.client.android.tripledots.uimodel.TDSOrderMessageExtra
import com.yahoo.mobile.client.android.tripledots.utils.toTimeText

/**
 * Holds no state. Its only work is copying and deriving fields of the order into
 * TDSOrderMessageExtra.
 */
internal object MapiOrderConverter {
    /**
     * The view type only affects the status text; every other field depends on the order alone.
     * The price is passed as its plain toString() form, with no currency or grouping formatting.
     */
    fun toOrderMessageExtra(order: MapiOrder, type: MapiOrderViewType): TDSOrderMessageExtra {
        return TDSOrderMessageExtra(
            statusIconRes = if (order.isMetroExpressOrder) R.drawable.tds_vt_ic_auc_metro_express else null,
            status = order.getOrderStatusText(type),
            id = order.id,
            createTimestamp = order.createTime,
            price = order.price.toString(),
            listingImage = order.listings.map {
                // A listing without a single image, or with a null url, becomes an empty string,
                // which the filter then drops. take(3) keeps at most the first three remaining
                // urls, in listing order. Example: image urls a, null, b, c, d give a, b, c.
                it.getSingleImage()?.url.orEmpty()
            }.filter { it.isNotEmpty() }.take(3)
        )
    }
}

/**
 * Needs both a filter id and a status id. The filter id picks which helper is asked, and each
 * helper only knows its own status ids. Example: filter Approve with R01UNNN0 gives the approve
 * text, but filter Apply with the same id returns null, so getOrderStatusText falls back to the
 * aggregate status.
 */
fun MapiOrder.getEscrowStatusText(): String? {
    // Returns before touching resources when the order has no escrow block.
    val escrow = escrow ?: return null

    val filterText = escrow.statusFilterId ?: return null
    val statusText = escrow.statusId ?: return null

    // The caller passes no context; resources are always taken from the application context held
    // by ContextRegistry.
    val resources = ContextRegistry.getApplicationContext().resources

    // The filter id is compared with each MapiEscrowStatus value string in turn. A filter id
    // matching none of them returns null.
    return when (filterText) {
        MapiEscrowStatus.Apply.value -> statusTextForApplyFilter(resources, statusText)
        MapiEscrowStatus.Approve.value -> statusTextForApproveFilter(resources, statusText)
        MapiEscrowStatus.Close.value -> statusTextForCloseFilter(resources, statusText)
        MapiEscrowStatus.Dispute.value -> statusTextForDisputeFilter(resources, statusText)
        MapiEscrowStatus.Done.value -> statusTextForDoneFilter(resources, statusText)
        MapiEscrowStatus.Process.value -> statusTextForProcessFilter(resources, statusText)
        MapiEscrowStatus.Refuse.value -> statusTextForRefuseFilter(resources, statusText)
        else -> null
    }
}

/**
 * Each helper maps a status id to one string resource by exact string equality and returns null
 * for any id it does not list. The Apply filter knows only one id.
 */
private fun statusTextForApplyFilter(resources: Resources, statusText: String): String? {
    return when (statusText) {
        "A04HNNN0" -> resources.getString(
            R.string.tds_my_order_escrow_status_text_a04hnnn0
        )
        else -> null
    }
}

/**
 * Four different status ids share one approve text.
 */
private fun statusTextForApproveFilter(resources: Resources, statusText: String): String? {
    return when (statusText) {
        "R01UNNN0",
        "R03UNNN0",
        "A01UNNN0",
        "A03UNNN0" -> resources.getString(
            R.string.tds_my_order_escrow_status_text_approve
        )
        else -> null
    }
}

/**
 * Three ids, each with its own text.
 */
private fun statusTextForCloseFilter(resources: Resources, statusText: String): String? {
    return when (statusText) {
        "C08UNNN0" -> resources.getString(
            R.string.tds_my_order_escrow_status_text_c08unnn0
        )
        "N08UNNN0" -> resources.getString(
            R.string.tds_my_order_escrow_status_text_n08unnn0
        )
        "N00UNNN0" -> resources.getString(
            R.string.tds_my_order_escrow_status_text_n00unnn0
        )
        else -> null
    }
}

/**
 * Five ids share one dispute text.
 */
private fun statusTextForDisputeFilter(resources: Resources, statusText: String): String? {
    return when (statusText) {
        "D04HDBF0",
        "D04HDBN0",
        "D04HDIN0",
        "D04HDSF0",
        "D04HDSN0" -> resources.getString(
            R.string.tds_my_order_escrow_status_text_dispute
        )
        else -> null
    }
}

/**
 * Nine ids, each with its own text. Ids that look alike across filters are not interchangeable:
 * C08UNNN0 is only recognised under Close and C08UDNN0 only here.
 */
private fun statusTextForDoneFilter(resources: Resources, statusText: String): String? {
    return when (statusText) {
        "R01UDNN0" -> resources.getString(
            R.string.tds_my_order_escrow_status_text_r01udnn0
        )
        "R03UDNN0" -> resources.getString(
            R.string.tds_my_order_escrow_status_text_r03udnn0
        )
        "R07UDNN0" -> resources.getString(
            R.string.tds_my_order_escrow_status_text_r07udnn0
        )
        "D01UDNN0" -> resources.getString(
            R.string.tds_my_order_escrow_status_text_d01udnn0
        )
        "D03UDNN0" -> resources.getString(
            R.string.tds_my_order_escrow_status_text_d03udnn0
        )
        "D07UDNN0" -> resources.getString(
            R.string.tds_my_order_escrow_status_text_d07udnn0
        )
        "C02UDNN0" -> resources.getString(
            R.string.tds_my_order_escrow_status_text_c02udnn0
        )
        "C07UDNN0" -> resources.getString(
            R.string.tds_my_order_escrow_status_text_c07udnn0
        )
        "C08UDNN0" -> resources.getString(
            R.string.tds_my_order_escrow_status_text_c08udnn0
        )
        else -> null
    }
}

/**
 * Two ids, each with its own text.
 */
private fun statusTextForProcessFilter(resources: Resources, statusText: String): String? {
    return when (statusText) {
        "N00HNNN0" -> resources.getString(
            R.string.tds_my_order_escrow_status_text_n00hnnn0
        )
        "N00HNNE0" -> resources.getString(
            R.string.tds_my_order_escrow_status_text_n00hnne0
        )
        else -> null
    }
}

/**
 * Two ids share one refuse text. C02UNNN0 is matched only under this filter, while C02UDNN0
 * belongs to Done.
 */
private fun statusTextForRefuseFilter(resources: Resources, statusText: String): String? {
    return when (statusText) {
        "C02UNNN0",
        "A05HNNN0" -> resources.getString(
            R.string.tds_my_order_escrow_status_text_refuse
        )
        else -> null
    }
}

// A non-empty escrow status text takes precedence over the order status text.
fun MapiOrder.getOrderStatusText(type: MapiOrderViewType): String {
    // let is inline, so this return exits getOrderStatusText directly. A null or empty escrow text
    // falls through to the aggregate mapping.
    getEscrowStatusText()?.let {
        if (it.isNotEmpty()) {
            return it
        }
    }
    // getStatusText always returns a String, possibly empty, so this function never returns null.
    return getStatusText(type)
}

// Maps the aggregate order status code to a text for the buyer view, or the seller view otherwise.
private fun MapiOrder.getStatusText(type: MapiOrderViewType): String {
    // Read once into a local so every null-aware read below sees the same aggregate.
    val aggregate = aggregate
    // Every time text is formatted up front, whether or not the matched branch uses it. A missing
    // aggregate or a missing time defaults to 0L and is still formatted with YMD.
    val orderPaymentDueTime = aggregate?.paymentDueTime ?: 0L
    val orderPaymentDueTimeText = orderPaymentDueTime.toTimeText(TDSDateTimeFormat.YMD)
    // The latest delivered time comes from getLatestDeliveredTimestamp on the order, not from the
    // aggregate. It feeds statuses 104 through 112 and 207 and 209 in both tables.
    val orderLatestDeliveredTimestampText = getLatestDeliveredTimestamp().toTimeText(TDSDateTimeFormat.YMD)
    val orderCancelTime = aggregate?.cancelTime ?: 0L
    val orderCancelTimeText = orderCancelTime.toTimeText(TDSDateTimeFormat.YMD)
    // The rechoose due time is used only by buyer statuses 202 and 208 and by seller status 208.
    val mTrUnlockAt = aggregate?.rechooseDueTime ?: 0L
    val mTrUnlockAtText = mTrUnlockAt.toTimeText(TDSDateTimeFormat.YMD)
    val resources = ContextRegistry.getApplicationContext().resources
    // A null aggregate or a null status matches no branch below and ends in the empty string.
    val orderStatus = aggregate?.status
    // BUYER gets its own table. Every other view type, not only seller, uses the second table.
    when (type) {
        MapiOrderViewType.BUYER -> {
            // Conditions are tried top to bottom and the first match returns. Ranges such as
            // 107..109 include both ends, and the orderStatus != null check lets the nullable
            // status be tested with in.
            when {
                // Only status 101 uses the payment due time.
                orderStatus == 101 ->
                    return resources.getString(
                        R.string.tds_my_order_status_text_buyer_101,
                        orderPaymentDueTimeText
                    )
                // In the buyer view, 102 and 103 share one text; the seller table gives each its
                // own.
                orderStatus == 102 || orderStatus == 103 ->
                    return resources.getString(R.string.tds_my_order_status_text_buyer_102_to_103)
                orderStatus == 104 ->
                    return resources.getString(
                        R.string.tds_my_order_status_text_buyer_104,
                        orderLatestDeliveredTimestampText
                    )
                // Statuses 105 and 106 split by deliveryStatus. ALL and PARTIAL each get a text
                // with the latest delivered time, and any other value gets the none text with no
                // arguments.
                orderStatus == 105 || orderStatus == 106 ->
                    return when (deliveryStatus) {
                        DeliveryStatus.ALL ->
                            resources.getString(
                                R.string.tds_my_order_status_text_buyer_105_to_106_all,
                                orderLatestDeliveredTimestampText
                            )
                        DeliveryStatus.PARTIAL ->
                            resources.getString(
                                R.string.tds_my_order_status_text_buyer_105_to_106_part,
                                orderLatestDeliveredTimestampText
                            )
                        else ->
                            resources.getString(R.string.tds_my_order_status_text_buyer_105_to_106_none)
                    }
                // Example: status 108 falls in 107..109 and formats the latest delivered time.
                // Status 110 misses this range and is handled by the next branch.
                orderStatus != null && orderStatus in 107..109 ->
                    return resources.getString(
                        R.string.tds_my_order_status_text_buyer_107_to_109,
                        orderLatestDeliveredTimestampText
                    )
                // Same three-way deliveryStatus split as 105 and 106, with separate string
                // resources for 110 through 112.
                orderStatus != null && orderStatus in 110..112 ->
                    return when (deliveryStatus) {
                        DeliveryStatus.ALL ->
                            resources.getString(
                                R.string.tds_my_order_status_text_buyer_110_to_112_all,
                                orderLatestDeliveredTimestampText
                            )
                        DeliveryStatus.PARTIAL ->
                            resources.getString(
                                R.string.tds_my_order_status_text_buyer_110_to_112_part,
                                orderLatestDeliveredTimestampText
                            )
                        else ->
                            resources.getString(R.string.tds_my_order_status_text_buyer_110_to_112_none)
                    }
                // Statuses 113 through 118 each format the cancel time, and 115 and 116 share a
                // text.
                orderStatus == 113 ->
                    return resources.getString(
                        R.string.tds_my_order_status_text_buyer_113,
                        orderCancelTimeText
                    )
                orderStatus == 114 ->
                    return resources.getString(
                        R.string.tds_my_order_status_text_buyer_114,
                        orderCancelTimeText
                    )
                orderStatus == 115 || orderStatus == 116 ->
                    return resources.getString(
                        R.string.tds_my_order_status_text_buyer_115_to_116,
                        orderCancelTimeText
                    )
                orderStatus == 117 ->
                    return resources.getString(
                        R.string.tds_my_order_status_text_buyer_117,
                        orderCancelTimeText
                    )
                orderStatus == 118 ->
                    return resources.getString(
                        R.string.tds_my_order_status_text_buyer_118,
                        orderCancelTimeText
                    )
                // Statuses 119 through 125 each have their own text with no arguments.
                orderStatus == 119 ->
                    return resources.getString(R.string.tds_my_order_status_text_buyer_119)
                orderStatus == 120 ->
                    return resources.getString(R.string.tds_my_order_status_text_buyer_120)
                orderStatus == 121 ->
                    return resources.getString(R.string.tds_my_order_status_text_buyer_121)
                orderStatus == 122 ->
                    return resources.getString(R.string.tds_my_order_status_text_buyer_122)
                orderStatus == 123 ->
                    return resources.getString(R.string.tds_my_order_status_text_buyer_123)
                orderStatus == 124 ->
                    return resources.getString(R.string.tds_my_order_status_text_buyer_124)
                orderStatus == 125 ->
                    return resources.getString(R.string.tds_my_order_status_text_buyer_125)
                // Statuses 126 through 160 map in inclusive blocks of five to texts with no
                // arguments. Example: 128 falls in 126..130, and 131 starts the next block. Codes
                // 161 through 200 match nothing and return an empty string.
                orderStatus != null && orderStatus in 126..130 ->
                    return resources.getString(R.string.tds_my_order_status_text_buyer_126_to_130)
                orderStatus != null && orderStatus in 131..135 ->
                    return resources.getString(R.string.tds_my_order_status_text_buyer_131_to_135)
                orderStatus != null && orderStatus in 136..140 ->
                    return resources.getString(R.string.tds_my_order_status_text_buyer_136_to_140)
                orderStatus != null && orderStatus in 141..145 ->
                    return resources.getString(R.string.tds_my_order_status_text_buyer_141_to_145)
                orderStatus != null && orderStatus in 146..150 ->
                    return resources.getString(R.string.tds_my_order_status_text_buyer_146_to_150)
                orderStatus != null && orderStatus in 151..155 ->
                    return resources.getString(R.string.tds_my_order_status_text_buyer_151_to_155)
                orderStatus != null && orderStatus in 156..160 ->
                    return resources.getString(R.string.tds_my_order_status_text_buyer_156_to_160)
                // From 201 on, the buyer table lists codes one at a time or in small explicit
                // groups.
                orderStatus == 201 ->
                    return resources.getString(R.string.tds_my_order_status_text_buyer_201)
                // In the buyer view, 202 and 208 format the rechoose due time, while 201 and 203
                // take no argument.
                orderStatus == 202 ->
                    return resources.getString(
                        R.string.tds_my_order_status_text_buyer_202,
                        mTrUnlockAtText
                    )
                orderStatus == 203 ->
                    return resources.getString(R.string.tds_my_order_status_text_buyer_203)
                orderStatus == 204 ->
                    return resources.getString(
                        R.string.tds_my_order_status_text_buyer_204,
                        orderCancelTimeText
                    )
                orderStatus == 205 ->
                    return resources.getString(R.string.tds_my_order_status_text_buyer_205)
                orderStatus == 206 ->
                    return resources.getString(
                        R.string.tds_my_order_status_text_buyer_206,
                        orderCancelTimeText
                    )
                // 207 and 209 use the latest delivered time; the other codes from 204 to 229 with
                // an argument use the cancel time.
                orderStatus == 207 ->
                    return resources.getString(
                        R.string.tds_my_order_status_text_buyer_207,
                        orderLatestDeliveredTimestampText
                    )
                orderStatus == 208 ->
                    return resources.getString(
                        R.string.tds_my_order_status_text_buyer_208,
                        mTrUnlockAtText
                    )
                orderStatus == 209 ->
                    return resources.getString(
                        R.string.tds_my_order_status_text_buyer_209,
                        orderLatestDeliveredTimestampText
                    )
                orderStatus == 210 ->
                    return resources.getString(
                        R.string.tds_my_order_status_text_buyer_210,
                        orderCancelTimeText
                    )
                orderStatus == 211 ->
                    return resources.getString(R.string.tds_my_order_status_text_buyer_211)
                orderStatus == 212 ->
                    return resources.getString(R.string.tds_my_order_status_text_buyer_212)
                // In the buyer view, 213 through 222 share one cancel-time text and 223 is grouped
                // with 224. The seller table instead groups 213 through 223 and gives 224 its own
                // text.
                orderStatus == 213 ||
                    orderStatus == 214 ||
                    orderStatus == 215 ||
                    orderStatus == 216 ||
                    orderStatus == 217 ||
                    orderStatus == 218 ||
                    orderStatus == 219 ||
                    orderStatus == 220 ||
                    orderStatus == 221 ||
                    orderStatus == 222 ->
                    return resources.getString(
                        R.string.tds_my_order_status_text_buyer_213_to_222,
                        orderCancelTimeText
                    )
                orderStatus == 223 || orderStatus == 224 ->
                    return resources.getString(
                        R.string.tds_my_order_status_text_buyer_223_to_224,
                        orderCancelTimeText
                    )
                orderStatus == 225 ->
                    return resources.getString(
                        R.string.tds_my_order_status_text_buyer_225,
                        orderCancelTimeText
                    )
                orderStatus == 226 ->
                    return resources.getString(
                        R.string.tds_my_order_status_text_buyer_226,
                        orderCancelTimeText
                    )
                orderStatus == 227 ->
                    return resources.getString(
                        R.string.tds_my_order_status_text_buyer_227,
                        orderCancelTimeText
                    )
                orderStatus == 228 ->
                    return resources.getString(
                        R.string.tds_my_order_status_text_buyer_228,
                        orderCancelTimeText
                    )
                orderStatus == 229 ->
                    return resources.getString(
                        R.string.tds_my_order_status_text_buyer_229,
                        orderCancelTimeText
                    )
                // 230 and 231 share a text, and so do 232 and 233 in the buyer view; the seller
                // table separates 232 and 233.
                orderStatus == 230 || orderStatus == 231 ->
                    return resources.getString(R.string.tds_my_order_status_text_buyer_230_to_231)
                orderStatus == 232 || orderStatus == 233 ->
                    return resources.getString(R.string.tds_my_order_status_text_buyer_232_to_233)
                orderStatus == 234 ->
                    return resources.getString(R.string.tds_my_order_status_text_buyer_234)
                // 235 through 237, and then 238 and 239, format the cancel time. Any code above
                // 239 returns an empty string.
                orderStatus == 235 ||
                    orderStatus == 236 ||
                    orderStatus == 237 ->
                    return resources.getString(
                        R.string.tds_my_order_status_text_buyer_235_to_237,
                        orderCancelTimeText
                    )
                orderStatus == 238 ||
                    orderStatus == 239 ->
                    return resources.getString(
                        R.string.tds_my_order_status_text_buyer_238_to_239,
                        orderCancelTimeText
                    )
                else ->
                    return ""
            }
        }
        else -> {
            // The seller table follows the buyer ranges. It differs at 101, 102 and 103, at 201
            // through 203, at 213 through 224 and at 232 and 233.
            when {
                // Unlike the buyer text, seller 101 takes no payment due time argument.
                orderStatus == 101 ->
                    return resources.getString(R.string.tds_my_order_status_text_seller_101)
                // 102 and 103 each have their own seller text, where the buyer view shares one.
                orderStatus == 102 ->
                    return resources.getString(R.string.tds_my_order_status_text_seller_102)
                orderStatus == 103 ->
                    return resources.getString(R.string.tds_my_order_status_text_seller_103)
                orderStatus == 104 ->
                    return resources.getString(
                        R.string.tds_my_order_status_text_seller_104,
                        orderLatestDeliveredTimestampText
                    )
                orderStatus == 105 || orderStatus == 106 ->
                    return when (deliveryStatus) {
                        DeliveryStatus.ALL ->
                            resources.getString(
                                R.string.tds_my_order_status_text_seller_105_to_106_all,
                                orderLatestDeliveredTimestampText
                            )
                        DeliveryStatus.PARTIAL ->
                            resources.getString(
                                R.string.tds_my_order_status_text_seller_105_to_106_part,
                                orderLatestDeliveredTimestampText
                            )
                        else ->
                            resources.getString(R.string.tds_my_order_status_text_seller_105_to_106_none)
                    }
                // Same inclusive 107 through 109 group as in the buyer table, written as equality
                // checks.
                orderStatus == 107 ||
                    orderStatus == 108 ||
                    orderStatus == 109 ->
                    return resources.getString(
                        R.string.tds_my_order_status_text_seller_107_to_109,
                        orderLatestDeliveredTimestampText
                    )
                // Same deliveryStatus split as the buyer table for 110 through 112.
                orderStatus == 110 ||
                    orderStatus == 111 ||
                    orderStatus == 112 ->
                    return when (deliveryStatus) {
                        DeliveryStatus.ALL ->
                            resources.getString(
                                R.string.tds_my_order_status_text_seller_110_to_112_all,
                                orderLatestDeliveredTimestampText
                            )
                        DeliveryStatus.PARTIAL ->
                            resources.getString(
                                R.string.tds_my_order_status_text_seller_110_to_112_part,
                                orderLatestDeliveredTimestampText
                            )
                        else ->
                            resources.getString(R.string.tds_my_order_status_text_seller_110_to_112_none)
                    }
                orderStatus == 113 ->
                    return resources.getString(
                        R.string.tds_my_order_status_text_seller_113,
                        orderCancelTimeText
                    )
                orderStatus == 114 ->
                    return resources.getString(
                        R.string.tds_my_order_status_text_seller_114,
                        orderCancelTimeText
                    )
                orderStatus == 115 || orderStatus == 116 ->
                    return resources.getString(
                        R.string.tds_my_order_status_text_seller_115_to_116,
                        orderCancelTimeText
                    )
                orderStatus == 117 ->
                    return resources.getString(
                        R.string.tds_my_order_status_text_seller_117,
                        orderCancelTimeText
                    )
                orderStatus == 118 ->
                    return resources.getString(
                        R.string.tds_my_order_status_text_seller_118,
                        orderCancelTimeText
                    )
                orderStatus == 119 ->
                    return resources.getString(R.string.tds_my_order_status_text_seller_119)
                orderStatus == 120 ->
                    return resources.getString(R.string.tds_my_order_status_text_seller_120)
                orderStatus == 121 ->
                    return resources.getString(R.string.tds_my_order_status_text_seller_121)
                orderStatus == 122 ->
                    return resources.getString(R.string.tds_my_order_status_text_seller_122)
                orderStatus == 123 ->
                    return resources.getString(R.string.tds_my_order_status_text_seller_123)
                orderStatus == 124 ->
                    return resources.getString(R.string.tds_my_order_status_text_seller_124)
                orderStatus == 125 ->
                    return resources.getString(R.string.tds_my_order_status_text_seller_125)
                // Same five-wide blocks from 126 to 160 as the buyer table. 161 through 200 again
                // return an empty string.
                orderStatus != null && orderStatus in 126..130 ->
                    return resources.getString(R.string.tds_my_order_status_text_seller_126_to_130)
                orderStatus != null && orderStatus in 131..135 ->
                    return resources.getString(R.string.tds_my_order_status_text_seller_131_to_135)
                orderStatus != null && orderStatus in 136..140 ->
                    return resources.getString(R.string.tds_my_order_status_text_seller_136_to_140)
                orderStatus != null && orderStatus in 141..145 ->
                    return resources.getString(R.string.tds_my_order_status_text_seller_141_to_145)
                orderStatus != null && orderStatus in 146..150 ->
                    return resources.getString(R.string.tds_my_order_status_text_seller_146_to_150)
                orderStatus != null && orderStatus in 151..155 ->
                    return resources.getString(R.string.tds_my_order_status_text_seller_151_to_155)
                orderStatus != null && orderStatus in 156..160 ->
                    return resources.getString(R.string.tds_my_order_status_text_seller_156_to_160)
                // 201, 202 and 203 share one seller text with no arguments, so the seller view
                // uses the rechoose due time only at 208.
                orderStatus == 201 ||
                    orderStatus == 202 ||
                    orderStatus == 203 ->
                    return resources.getString(R.string.tds_my_order_status_text_seller_201_to_203)
                orderStatus == 204 ->
                    return resources.getString(
                        R.string.tds_my_order_status_text_seller_204,
                        orderCancelTimeText
                    )
                orderStatus == 205 ->
                    return resources.getString(R.string.tds_my_order_status_text_seller_205)
                orderStatus == 206 ->
                    return resources.getString(
                        R.string.tds_my_order_status_text_seller_206,
                        orderCancelTimeText
                    )
                orderStatus == 207 ->
                    return resources.getString(
                        R.string.tds_my_order_status_text_seller_207,
                        orderLatestDeliveredTimestampText
                    )
                orderStatus == 208 ->
                    return resources.getString(
                        R.string.tds_my_order_status_text_seller_208,
                        mTrUnlockAtText
                    )
                orderStatus == 209 ->
                    return resources.getString(
                        R.string.tds_my_order_status_text_seller_209,
                        orderLatestDeliveredTimestampText
                    )
                orderStatus == 210 ->
                    return resources.getString(
                        R.string.tds_my_order_status_text_seller_210,
                        orderCancelTimeText
                    )
                orderStatus == 211 ->
                    return resources.getString(R.string.tds_my_order_status_text_seller_211)
                orderStatus == 212 ->
                    return resources.getString(R.string.tds_my_order_status_text_seller_212)
                // For the seller, 213 through 223 share one cancel-time text.
                orderStatus == 213 ||
                    orderStatus == 214 ||
                    orderStatus == 215 ||
                    orderStatus == 216 ||
                    orderStatus == 217 ||
                    orderStatus == 218 ||
                    orderStatus == 219 ||
                    orderStatus == 220 ||
                    orderStatus == 221 ||
                    orderStatus == 222 ||
                    orderStatus == 223 ->
                    return resources.getString(
                        R.string.tds_my_order_status_text_seller_213_to_223,
                        orderCancelTimeText
                    )
                // 224 stands alone for the seller, where the buyer view groups it with 223.
                orderStatus == 224 ->
                    return resources.getString(
                        R.string.tds_my_order_status_text_seller_224,
                        orderCancelTimeText
                    )
                orderStatus == 225 ->
                    return resources.getString(
                        R.string.tds_my_order_status_text_seller_225,
                        orderCancelTimeText
                    )
                orderStatus == 226 ->
                    return resources.getString(
                        R.string.tds_my_order_status_text_seller_226,
                        orderCancelTimeText
                    )
                orderStatus == 227 ->
                    return resources.getString(
                        R.string.tds_my_order_status_text_seller_227,
                        orderCancelTimeText
                    )
                orderStatus == 228 ->
                    return resources.getString(
                        R.string.tds_my_order_status_text_seller_228,
                        orderCancelTimeText
                    )
                orderStatus == 229 ->
                    return resources.getString(
                        R.string.tds_my_order_status_text_seller_229,
                        orderCancelTimeText
                    )
                orderStatus == 230 || orderStatus == 231 ->
                    return resources.getString(R.string.tds_my_order_status_text_seller_230_to_231)
                // 232 and 233 each have their own seller text.
                orderStatus == 232 ->
                    return resources.getString(R.string.tds_my_order_status_text_seller_232)
                orderStatus == 233 ->
                    return resources.getString(R.string.tds_my_order_status_text_seller_233)
                orderStatus == 234 ->
                    return resources.getString(R.string.tds_my_order_status_text_seller_234)
                orderStatus == 235 ||
                    orderStatus == 236 ||
                    orderStatus == 237 ->
                    return resources.getString(
                        R.string.tds_my_order_status_text_seller_235_to_237,
                        orderCancelTimeText
                    )
                // Codes not listed above, null included, fall to the empty string.
                orderStatus == 238 || orderStatus == 239 ->
                    return resources.getString(
                        R.string.tds_my_order_status_text_seller_238_to_239,
                        orderCancelTimeText
                    )
                else ->
                    return ""
            }
        }
    }
}
