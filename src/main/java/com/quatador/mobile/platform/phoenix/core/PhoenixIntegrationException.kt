/*
 * Defines the runtime exception thrown when an app's integration settings are wrong. Its message
 * is the exception type's name, then a fixed base path, then the anchor of the matching
 * documentation section. The two nested enums list the failure kinds and the sections.
 * ReadMeDocSections.toString supplies each anchor through an exhaustive when, so a new section
 * needs a new branch or the code no longer compiles.
 */
package com.quatador.mobile.platform.phoenix.core

/**
 * Example: ACCOUNT_TYPE_MISMATCH with ACCOUNT_TYPE_FOR_YOUR_NAMESPACE_SECTION gives a message that
 * starts "ACCOUNT_TYPE_MISMATCH" and ends "#3-account-type-for-your-namespace". The type uses the
 * default enum name, and the section uses the overridden toString.
 */
class PhoenixIntegrationException(exceptionType: PhoenixIntegrationExceptionTypes, readMeDocSection: ReadMeDocSections)
      : RuntimeException(exceptionType.toString() + " https://git.example/mobile-platforms/phoenix-android" + readMeDocSection) {

    enum class PhoenixIntegrationExceptionTypes {
        ACCOUNT_TYPE_SHOULD_NOT_BE_EMPTY,
        ACCOUNT_TYPE_MISMATCH,
        ACCOUNT_AUTHENTICATOR_LABEL_SHOULD_NOT_BE_EMPTY,
        CLIENT_ID_SHOULD_NOT_BE_EMPTY,
        OATH_IDP_TOP_LEVEL_DOMAIN_SHOULD_NOT_BE_EMPTY,
        REDIRECT_URI_SHOULD_NOT_BE_EMPTY,
        NON_YAHOO_APP_SHOULD_REMOVE_YAHOO_INTER_APP_PERMISSION,
        PHOENIX_INIT_SHOULD_BE_CALLED_FIRST,
        ATTESTATION_KEY_SHOULD_NOT_BE_EMPTY,
        YAK_MODULE_MISSING,
        DCR_MODULE_MISSING,
        APP_LINKS_MODULE_MISSING,
        YAK_MISUSING,
        ACCOUNT_KEY_NOTIFICATION_ICON_MISSING
    }

    enum class ReadMeDocSections {
        ACCOUNT_TYPE_FOR_YOUR_NAMESPACE_SECTION,
        AUTH_CONFIG_XML_SECTION,
        ANDROID_MANIFEST_SECTION,
        PHOENIX_INIT_SECTION,
        ATTESTATION_KEY_SECTION,
        YAK_MODULE_SECTION,
        APP_LINKS_MODULE_SECTION,
        ACCOUNT_KEY_NOTIFICATION_ICON_SECTION,
        DCR_SECTION;

        override fun toString(): String {
            return when (this) {
                ACCOUNT_TYPE_FOR_YOUR_NAMESPACE_SECTION -> "#3-account-type-for-your-namespace"
                AUTH_CONFIG_XML_SECTION -> "#4-auth_configxml"
                ANDROID_MANIFEST_SECTION -> "#5-androidmanifestxml"
                PHOENIX_INIT_SECTION -> "#7-initialize-phoenixversion-700-and-above"
                ATTESTATION_KEY_SECTION -> "#device-attestation-service"
                YAK_MODULE_SECTION -> "#account-key-integration"
                // Like the other anchors this one has a leading "#", so it forms a fragment
                // of the base path.
                APP_LINKS_MODULE_SECTION -> "#use-https-scheme-redirect-uri-version-8120-and-above"
                ACCOUNT_KEY_NOTIFICATION_ICON_SECTION -> "#account-key-notification-icon"
                DCR_SECTION -> "#dynamic-client-registration"
            }
        }
    }

    companion object {
        /**
         * Permission name that checkConditions rejects when an app defines it, unless the app has
         * the one account type that check exempts.
         */
        const val PERMISSION_ASDK = "com.yahoo.mobile.client.android.permissions.YAHOO_INTER_APP"
    }
}
