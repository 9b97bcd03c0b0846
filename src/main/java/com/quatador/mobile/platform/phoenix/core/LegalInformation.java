package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

/**
 *
 * Namespace for Terms of service/ Privacy policy information for a user
 */
public class LegalInformation {
    public static class IntentBuilder {
        public final Intent intent = new Intent();

        /**
         *
         * Sets the account user name
         * @param userName
         * @return IntentBuilder to build further intent
         */
        public IntentBuilder setUserName(@NonNull String userName) {
            // A user name is optional here, and build works without it.
            intent.putExtra("com.quatador.mobile.platform.phoenix.core.TermsAndPrivacyActivity.UserName", userName);
            return this;
        }

        /**
         *
         * @param context The context to construct the intent on
         * @param launchType The launch type for the information page to be shown is this is
         *                   intended to be shown for Terms of service or Privacy policy
         * @return An intent which can be launched
         */
        public Intent build(Context context, int launchType) {
            // Reuses the builder's single intent, so calling build again returns the same object
            // with updated extras.
            intent.setClass(context, TermsAndPrivacyActivity.class);
            intent.putExtra("com.quatador.mobile.platform.phoenix.core.TermsAndPrivacyActivity.LegalLaunchType", launchType);
            return intent;
        }
    }

    public static final int LAUNCH_TYPE_TERMS_OF_SERVICE = 100;
    public static final int LAUNCH_TYPE_PRIVACY_POLICY = 101;
}
