/*
 * Extra search filter flags, each tied to a string code. toString returns that code, so string
 * templates and joins yield the code rather than the entry name. Codes do not always follow the
 * names: Biddable is bidding and InStock is ship_instk.
 */
package com.yahoo.mobile.client.android.monocle.criteria

enum class ExtraFilter(override val value: String) : StringValue {
    ExtVideo("ext_video"),
    ExtImage("ext_image"),
    HasImage("has_image"),

    CampaignRedeemable("camp_redeemable"),
    HasAct("has_act"),
    HasGift("has_gift"),

    ExtSuperior("ext_superior"),
    ExtEaseSeller("ext_ease"),
    ExtStore("ext_store"),

    CondNew("con_new"),
    CondUsed("con_used"),

    NonBidding("non_bidding"),
    Biddable("bidding"),
    HasBargain("has_bargain"),

    PromoGroup("promo_group"),
    PromoBid("promo_bid"),
    PromoNew("promo_new"),
    PromoCloseSoon("promo_cls"),

    InStock("ship_instk"),
    ShipPreOrder("ship_preorder"),
    ShipFree("ship_free"),

    /**
     * Uses the same code, shopping, as MNCProperty.Shopping.
     */
    YahooShopping("shopping"),

    AuctionHasStock("has_stock"),
    AuctionHasCoupon("has_coupon");

    override fun toString(): String = value
}
