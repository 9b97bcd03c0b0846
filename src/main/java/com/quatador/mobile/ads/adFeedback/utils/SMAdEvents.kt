/*
 * Gives each ad-feedback interaction a fixed snake_case string. Read that string through
 * eventName, not through the enum constant's name.
 */
package com.quatador.mobile.ads.adFeedback.utils

/**
 * Sponsored Moments ad feedback event names
 *
 * @property eventName the name of the event
 */
enum class SMAdEvents(val eventName: String) {
    /**
     * Every string starts with sm_ad_feedback. Menu actions add _menu_, and give-feedback actions
     * add _givefeedback.
     */
    SPONSORED_MOMENTS_AD_FEEDBACK_INTENT_CLICK("sm_ad_feedback_intent_click"),
    SPONSORED_MOMENTS_AD_FEEDBACK_AD_INFO("sm_ad_feedback_menu_ad_info"),
    SPONSORED_MOMENTS_AD_FEEDBACK_MENU_AD_CLOSE("sm_ad_feedback_menu_ad_close"),
    SPONSORED_MOMENTS_AD_FEEDBACK_POSITIVE("sm_ad_feedback_menu_positive"),
    SPONSORED_MOMENTS_AD_FEEDBACK_NEGATIVE("sm_ad_feedback_menu_negative"),
    /**
     * This constant maps to goadfree, which has no underscores. Because of cases like this, the
     * strings cannot be built from the constant names.
     */
    SPONSORED_MOMENTS_AD_FEEDBACK_GO_AD_FREE("sm_ad_feedback_menu_goadfree"),
    SPONSORED_MOMENTS_AD_FEEDBACK_OPTIONAL_MENU_ITEM("sm_ad_feedback_menu_option"),
    SPONSORED_MOMENTS_AD_FEEDBACK_MENU_CLOSE("sm_ad_feedback_menu_close"),
    SPONSORED_MOMENTS_AD_FEEDBACK_GIVE_FEEDBACK_OPTIONS_ERROR("sm_ad_feedback_givefeedback_options_error"),
    SPONSORED_MOMENTS_AD_FEEDBACK_GIVE_FEEDBACK("sm_ad_feedback_givefeedback"),
    SPONSORED_MOMENTS_AD_FEEDBACK_GIVE_FEEDBACK_OPTION("sm_ad_feedback_givefeedback_option"),
    SPONSORED_MOMENTS_AD_FEEDBACK_GIVE_FEEDBACK_CLOSE("sm_ad_feedback_givefeedback_close")
}
