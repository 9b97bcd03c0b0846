/*
 * Builds the launch requests for the privacy screens. Each link-specific builder fixes
 * privacyLinkType in its init block and offers chainable setters that only store values in the
 * shared IntentBuilder fields. build then copies the non-blank values into an explicit Intent for
 * PrivacyLinkActivity, which reads them back under the same extra keys. PrivacySettingsViewBuilder
 * works differently: it fills a Bundle with those same keys and shows a PrivacySettingsFragment
 * dialog instead of starting an activity. The companion holds the link-type integers, which the
 * PrivacyLinkType annotation checks, and the fragment tag.
 */
package com.quatador.mobile.privacy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.IntDef
import androidx.fragment.app.FragmentActivity
import com.quatador.mobile.privacy.links.R

/** Provides all static helper methods for Privacy APIs */
class PrivacyLink {
    /**
     * You can create an intent specific to the link by calling: startActivity(
     * PrivacyLink.PrivacyDashboardIntentBuilder().build(this));
     *
     * For repeated work, you can use a PrivacyLink.PrivacyDashboardIntentBuilder
     * instance which will store the variables you apply to it.
     */
    open class IntentBuilder {
        /**
         * Only the dashboard builder has a setter for this; while it stays null, build writes no
         * consent-view extra.
         */
        var consentView: ConsentViewType? = null
        /**
         * Defaults to 0, which is not one of the PrivacyLinkType values; every subclass overwrites
         * it in init, so only a bare IntentBuilder would send 0.
         */
        @PrivacyLinkType
        var privacyLinkType = 0
        var loginHint: String? = null
        /**
         * When set, build reads both its GUID and its authorization headers from it.
         */
        var privacyAccount: IPrivacyAccount? = null
        var brand: String? = null
        /**
         * build reads the fields without clearing them, so one builder instance can be reused and
         * gives matching Intents on repeated calls.
         */
        open fun build(context: Context): Intent {
            // The explicit target PrivacyLinkActivity is resolved from the application context, so
            // any Context passed in, including an Activity, gives the same component.
            val applicationContext = context.applicationContext
            val intent = Intent(applicationContext, PrivacyLinkActivity::class.java)
            // The link type is always written, so PrivacyLinkActivity receives it even when no
            // other option was set.
            intent.putExtra(PrivacyLinkActivity.INTENT_EXTRA_LINK_TYPE, privacyLinkType)
            // Null, empty and whitespace-only hints are dropped; for example, "  " adds no extra,
            // and the activity then reads null for the hint.
            if (loginHint?.isNotBlank() == true) {
                intent.putExtra(PrivacyLinkActivity.INTENT_EXTRA_LOGIN_HINT, loginHint)
            }
            if (privacyAccount != null) {
                // A null or blank GUID is skipped, but the headers below are still attached for
                // any non-null account.
                if (!privacyAccount!!.getGUID().isNullOrBlank()) {
                    intent.putExtra(PrivacyLinkActivity.INTENT_EXTRA_GUID, privacyAccount!!.getGUID())
                }
                // putHeaders stores a new HashMap copy, so later changes to the account's map do
                // not reach this Intent.
                intent.putHeaders(PrivacyLinkActivity.INTENT_EXTRA_AUTHENTICATION_HEADER,
                    privacyAccount!!.getAuthorizationHeaders())
            }
            if (brand?.isNotBlank() == true) {
                intent.putExtra(PrivacyLinkActivity.INTENT_EXTRA_BRAND, brand)
            }
            // Only the enum's value is stored, not the enum itself.
            consentView?.let {
                intent.putExtra(PrivacyLinkActivity.INTENT_EXTRA_CONSENT_VIEW, it.value)
            }
            return intent
        }
    }

    /** This class has all the options you can specify when launching the PrivacyDashboard */
    class PrivacyDashboardIntentBuilder : IntentBuilder() {
        /**
         * Each builder fixes its link type here, and none of its setters changes it afterwards.
         */
        init {
            privacyLinkType = PRIVACY_DASHBOARD_LINK
        }

        /**
         * Setters return this so calls can be chained, e.g.
         * PrivacyDashboardIntentBuilder().loginHint(h).brand(b).build(context).
         */
        fun loginHint(loginHint: String): PrivacyDashboardIntentBuilder {
            this.loginHint = loginHint
            return this
        }

        fun privacyAccount(privacyAccount: IPrivacyAccount): PrivacyDashboardIntentBuilder {
            this.privacyAccount = privacyAccount
            return this
        }

        fun brand(brand: String): PrivacyDashboardIntentBuilder {
            this.brand = brand
            return this
        }

        /**
         * This is the only builder that exposes the consent-view option.
         */
        fun forConsentView(
            consentView: ConsentViewType,
        ): PrivacyDashboardIntentBuilder {
            this.consentView = consentView
            return this
        }
    }

    /** This class has all the options you can specify when launching the Do Not Sell link */
    @Deprecated(message = "")
    class DoNotSellIntentBuilder : IntentBuilder() {
        init {
            // Built Intents carry link type 2, which the activity routes to the do-not-sell
            // preparation.
            privacyLinkType = DO_NOT_SELL_LINK
        }

        fun loginHint(loginHint: String): DoNotSellIntentBuilder {
            this.loginHint = loginHint
            return this
        }

        fun privacyAccount(privacyAccount: IPrivacyAccount): DoNotSellIntentBuilder {
            this.privacyAccount = privacyAccount
            return this
        }

        fun brand(brand: String): DoNotSellIntentBuilder {
            this.brand = brand
            return this
        }
    }

    /**
     * This class has all the options you can specify when launching the Partner Consent Link
     */
    class PartnerConsentLinkIntentBuilder : IntentBuilder() {
        init {
            // Built Intents carry link type 3.
            privacyLinkType = PCE_CONSENT_LINK
        }

        fun loginHint(loginHint: String): PartnerConsentLinkIntentBuilder {
            this.loginHint = loginHint
            return this
        }

        fun privacyAccount(privacyAccount: IPrivacyAccount): PartnerConsentLinkIntentBuilder {
            this.privacyAccount = privacyAccount
            return this
        }

        fun brand(brand: String): PartnerConsentLinkIntentBuilder {
            this.brand = brand
            return this
        }
    }

    /**
     * This class has all the options you can specify when launching the EECC Consent Link
     */
    class EECCConsentLinkIntentBuilder : IntentBuilder() {
        init {
            // Built Intents carry link type 4.
            privacyLinkType = EECC_CONSENT_LINK
        }

        fun loginHint(loginHint: String): EECCConsentLinkIntentBuilder {
            this.loginHint = loginHint
            return this
        }

        fun privacyAccount(privacyAccount: IPrivacyAccount): EECCConsentLinkIntentBuilder {
            this.privacyAccount = privacyAccount
            return this
        }

        fun brand(brand: String): EECCConsentLinkIntentBuilder {
            this.brand = brand
            return this
        }
    }

    /**
     * This class has all the options you can specify when launching the
     * MailConsents link.
     */
    class MailConsentsLinkIntentBuilder : IntentBuilder() {
        init {
            // Built Intents carry link type 7.
            privacyLinkType = MAIL_CONSENTS_LINK
        }

        fun loginHint(loginHint: String): MailConsentsLinkIntentBuilder {
            this.loginHint = loginHint
            return this
        }

        fun privacyAccount(privacyAccount: IPrivacyAccount): MailConsentsLinkIntentBuilder {
            this.privacyAccount = privacyAccount
            return this
        }

        fun brand(brand: String): MailConsentsLinkIntentBuilder {
            this.brand = brand
            return this
        }
    }

    /**
     * This class has all the options you can specify when launching the Your
     * Privacy Choice Link
     */
    @Deprecated(message = "Use [Privacy settings view](https://git.corp.example/mobile-platforms/privacy-android#privacy-settings-view) instead.")
    class YourPrivacyChoiceLinkIntentBuilder : IntentBuilder() {
        init {
            privacyLinkType = YOUR_PRIVACY_CHOICES_LINK
        }

        fun loginHint(loginHint: String): YourPrivacyChoiceLinkIntentBuilder {
            this.loginHint = loginHint
            return this
        }

        fun privacyAccount(privacyAccount: IPrivacyAccount): YourPrivacyChoiceLinkIntentBuilder {
            this.privacyAccount = privacyAccount
            return this
        }

        fun brand(brand: String): YourPrivacyChoiceLinkIntentBuilder {
            this.brand = brand
            return this
        }
    }

    /**
     * This class has all the options you can specify when launching the CA
     * Privacy Notice link.
     */
    @Deprecated(message = "Use [Privacy settings view](https://git.corp.example/mobile-platforms/privacy-android#privacy-settings-view) instead.")
    class CAPrivacyNoticeLinkIntentBuilder : IntentBuilder() {
        init {
            privacyLinkType = CA_PRIVACY_NOTICE_LINK
        }

        fun loginHint(loginHint: String): CAPrivacyNoticeLinkIntentBuilder {
            this.loginHint = loginHint
            return this
        }

        fun privacyAccount(privacyAccount: IPrivacyAccount): CAPrivacyNoticeLinkIntentBuilder {
            this.privacyAccount = privacyAccount
            return this
        }

        fun brand(brand: String): CAPrivacyNoticeLinkIntentBuilder {
            this.brand = brand
            return this
        }
    }

    /**
     * Unlike the IntentBuilder family, this builder keeps its fields private and accepts nulls in
     * its setters; nothing is read until show is called.
     */
    class PrivacySettingsViewBuilder {
        private var loginHint: String? = null
        private var brand: String? = null
        private var privacyAccount: IPrivacyAccount? = null

        /**
         * Passing null clears a hint that was set earlier.
         */
        fun loginHint(loginHint: String?): PrivacySettingsViewBuilder {
            this.loginHint = loginHint
            return this
        }

        fun brand(brand: String?): PrivacySettingsViewBuilder {
            this.brand = brand
            return this
        }

        fun privacyAccount(privacyAccount: IPrivacyAccount?): PrivacySettingsViewBuilder {
            this.privacyAccount = privacyAccount
            return this
        }

        /**
         * Displays a privacy settings view dialog using the provided builder settings.
         * The dialog is a PrivacySettingsFragment created from the provided settings and
         * shown on top of the activity that is passed in via param.
         */
        fun show(activity: FragmentActivity) {
            val bundle = Bundle()
            // Only null or empty values are skipped here, so a whitespace-only hint or brand is
            // still put in the Bundle, while IntentBuilder.build drops it.
            if (loginHint?.isNotEmpty() == true) {
                bundle.putString(PrivacyLinkActivity.INTENT_EXTRA_LOGIN_HINT, loginHint)
            }
            if (brand?.isNotEmpty() == true) {
                bundle.putString(PrivacyLinkActivity.INTENT_EXTRA_BRAND, brand)
            }
            // When an account is given, a non-blank account brand replaces any brand set on the
            // builder, because putString under the same key overwrites it; for example, brand("a")
            // with account brand "b" passes "b".
            privacyAccount?.let {
                if (it.getGuid().isNotBlank()) {
                    bundle.putString(PrivacyLinkActivity.INTENT_EXTRA_GUID, it.getGuid())
                }
                if (it.getBrand().isNotBlank()) {
                    bundle.putString(PrivacyLinkActivity.INTENT_EXTRA_BRAND, it.getBrand())
                }
                // Headers are attached for any non-null account, even when its GUID is blank.
                bundle.putHeaders(PrivacyLinkActivity.INTENT_EXTRA_AUTHENTICATION_HEADER,
                    it.getAuthorizationHeaders())
            }
            // The tag registers the dialog in the activity's support fragment manager so it can be
            // looked up later.
            PrivacySettingsFragment.newInstance(bundle)
                .show(activity.supportFragmentManager, PRIVACY_SETTINGS_VIEW_TAG)
        }
    }

    /**
     * SOURCE retention means this check exists only for lint and the compiler; at runtime
     * privacyLinkType is a plain Int.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(PRIVACY_DASHBOARD_LINK, DO_NOT_SELL_LINK, PCE_CONSENT_LINK, EECC_CONSENT_LINK,
        MAIL_CONSENTS_LINK,
        YOUR_PRIVACY_CHOICES_LINK, CA_PRIVACY_NOTICE_LINK, YOUR_ATT_PRIVACY_CHOICES_LINK,
        ATT_CA_PRIVACY_NOTICE_LINK, UT_PRIVACY_NOTICE_LINK, WA_CONSUMER_HEALTH_PRIVACY_POLICY_LINK)
    annotation class PrivacyLinkType

    companion object {
        /**
         * Fragment tag used when the settings dialog is shown.
         */
        const val PRIVACY_SETTINGS_VIEW_TAG: String = "PrivacySettingsView"
        /**
         * PrivacyLinkActivity maps each of these values to a prepare call and falls back to the
         * dashboard for any other value.
         */
        const val PRIVACY_DASHBOARD_LINK = 1
        const val DO_NOT_SELL_LINK = 2
        const val PCE_CONSENT_LINK = 3
        const val EECC_CONSENT_LINK = 4
        const val MAIL_CONSENTS_LINK = 7
        const val YOUR_PRIVACY_CHOICES_LINK = 8
        const val CA_PRIVACY_NOTICE_LINK = 9
        const val YOUR_ATT_PRIVACY_CHOICES_LINK = 10
        const val ATT_CA_PRIVACY_NOTICE_LINK = 11
        const val UT_PRIVACY_NOTICE_LINK = 12
        const val WA_CONSUMER_HEALTH_PRIVACY_POLICY_LINK = 13

        /**
         * JvmStatic lets Java callers write PrivacyLink.getPrivacySettingsText(context) without
         * going through Companion.
         */
        @JvmStatic
        fun getPrivacySettingsText(context: Context): String {
            // Returns the manage_privacy string resource, resolved for the given context's
            // configuration.
            return context.getString(R.string.manage_privacy);
        }
    }
}
