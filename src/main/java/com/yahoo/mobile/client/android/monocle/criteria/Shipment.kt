/*
 * Delivery option filter codes, which toString returns. Not every code starts with ship_.
 */
package com.yahoo.mobile.client.android.monocle.criteria

enum class Shipment(override val value: String) : StringValue {
    Fast("ship_fast"),
    Cvs("ship_cvs"),
    SevenEleven("ship_711"),
    SevenElevenFreeze("ship_711_freeze"),
    Family("ship_family"),
    HiLife("ship_hilife"),
    HiLifeCashOnDelivery("ship_hilife_cash_on_delivery"),
    Face("ship_face"),
    International("ship_intl"),
    /**
     * Shares the pay_post code with Payment.PostOffice.
     */
    PostOffice("pay_post"),
    Home("ship_home"),
    Metro("has_metro_express"),
    ETicket("is_eticket");

    override fun toString(): String = value
}
