/*
 * Builds explicit Intents for Phoenix screens. Each nested builder owns one final Intent; setters
 * add extras and return the builder, and build(context) sets the target activity class and returns
 * that same Intent. Builders that need a user name check it in the constructor, so a bad name
 * fails before build. Because the Intent is a field, repeated build calls return and modify one
 * shared object.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;
import android.text.TextUtils;

import androidx.annotation.NonNull;

/**
 * Builders for intents that launch Phoenix activities
 */
public class IntentBuilder {

    /**
     * Empty base type; only AccountKeyActivityIntent extends it here.
     */
    public static class BaseActivityIntent {

    }

    public static class AccountInfoActivityIntent {
        public final Intent intent = new Intent();
        public final String userName;

        /**
         * TextUtils.isEmpty covers both null and "", so either throws IllegalArgumentException.
         */
        public AccountInfoActivityIntent(@NonNull String userName) {
            if (TextUtils.isEmpty(userName)) {
                throw new IllegalArgumentException("Username cannot be null or empty");
            }
            this.userName = userName;
        }

        @NonNull
        public Intent build(@NonNull Context context) {
            intent.setClass(context, AccountInfoActivity.class);
            // The user name goes under a package-prefixed key, whereas AccountKeyActivityIntent
            // and CommChannelActivityIntent use plain "userName".
            intent.putExtra("com.quatador.mobile.platform.phoenix.core_account_user_name", userName);
            return intent;
        }

    }

    public static class SecurityActivityIntent {
        public final Intent intent = new Intent();

        @NonNull
        public Intent build(@NonNull Context context) {
            intent.setClass(context, SecurityActivity.class);
            return intent;
        }

    }

    public static class AccountKeyActivityIntent extends  BaseActivityIntent {
        public final Intent intent = new Intent();
        public final String userName;

        public AccountKeyActivityIntent(@NonNull String userName) {
            if (TextUtils.isEmpty(userName)) {
                throw new IllegalArgumentException("Username cannot be null or empty");
            }
            this.userName = userName;
        }

        @NonNull
        public Intent build(@NonNull Context context) {
            try {
                if (false) {
                    throw new ClassNotFoundException();
                }
                intent.setClass(context, AccountKeyActivity.class);
                intent.putExtra("userName", userName);
                return intent;
            } catch (ClassNotFoundException e) {

                // A ClassNotFoundException surfaces as a PhoenixIntegrationException of type
                // YAK_MODULE_MISSING with its doc section.
                throw new PhoenixIntegrationException(PhoenixIntegrationException.PhoenixIntegrationExceptionTypes.YAK_MODULE_MISSING,
                        PhoenixIntegrationException.ReadMeDocSections.YAK_MODULE_SECTION);
            }
        }
    }

    public static class ManageAccountsActivityIntent {
        public final Intent intent = new Intent();

        /**
         * Both setters are optional and chainable in any order; they only add extras.
         */
        public ManageAccountsActivityIntent enableDismissOnAddAccount() {
            intent.putExtra("intent_extra_key_dismiss_on_add_account", true);
            return this;
        }

        public ManageAccountsActivityIntent setResultReceiver(ResultReceiver resultReceiver){
            intent.putExtra("intent_extra_key_result_receiver", resultReceiver);
            return this;
        }

        public Intent build(Context context) {
            intent.setClass(context, ManageAccountsActivity.class);
            // build always adds the internal launch gate extra set to true, alongside the activity
            // class.
            intent.putExtra("intent_extra_key_internal_launch_gate", true);
            return intent;
        }
    }

    public static class CommChannelActivityIntent {
        /**
         * Each constant maps to one comm_channel_path value in build.
         */
        public enum Channel {
            PHONE,
            EMAIL,
            PHONE_VERIFY,
            EMAIL_VERIFY,
            EDIT_ALL
        }

        public Channel channel;
        public final Intent intent = new Intent();
        public final String userName;

        public CommChannelActivityIntent(@NonNull String userName) {
            if (TextUtils.isEmpty(userName)) {
                throw new IllegalArgumentException("Username cannot be null or empty");
            }
            this.userName = userName;
        }

        @NonNull
        public CommChannelActivityIntent setCommChannel(@NonNull Channel channel) {
            this.channel = channel;
            return this;
        }

        @NonNull
        public Intent build(@NonNull Context context) {
            intent.setClass(context, CommChannelActivity.class);
            intent.putExtra("userName", userName);

            // Channel.PHONE_VERIFY gives "account/comm-channel/verify/phones"; a null channel
            // reaches the last branch and throws, after the class and userName extra are already
            // set on the Intent.
            if (channel == Channel.EMAIL) {
                intent.putExtra("comm_channel_path", "account/comm-channel/add/emails");
            } else if (channel == Channel.PHONE) {
                intent.putExtra("comm_channel_path", "account/comm-channel/add/phones");
            } else if (channel == Channel.EMAIL_VERIFY) {
                intent.putExtra("comm_channel_path", "account/comm-channel/verify/emails");
            } else if (channel == Channel.PHONE_VERIFY ) {
                intent.putExtra("comm_channel_path", "account/comm-channel/verify/phones");
            } else if (channel == Channel.EDIT_ALL ) {
                intent.putExtra("comm_channel_path", "account/comm-channel/refresh");
            } else {
                throw new IllegalArgumentException("Must specify comm channel through 'setCommChannel(<Channel>)'");
            }
            return intent;
        }
    }
}
