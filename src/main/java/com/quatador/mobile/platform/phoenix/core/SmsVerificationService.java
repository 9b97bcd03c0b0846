/*
 * Sends and checks SMS verification codes in the background. The two static starters pack the
 * username, the account type and, for verification, the code into an intent and enqueue it.
 * onHandleWork then dispatches on the intent's action. Sending starts an SMS listener for the user
 * and then posts to the send_code endpoint; verifying posts the trimmed code and a stored
 * reference id to verify_code. Both requests use AccountNetworkRequest.postWithAuthRetry with a
 * URL from buildVerificationUrl, and incomplete input ends the work without a request.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.ConditionVariable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A {@link JobIntentService} subclass that sends and verifies SMS verification codes.
 */
public class SmsVerificationService extends JobIntentService {
    public static final int defaultFlags = 0;
    private static final String ACTION_SEND_CODE = "com.quatador.mobile.platform.phoenix.core.action.ACTION_SEND_CODE";
    private static final String ACTION_VERIFY_CODE = "com.quatador.mobile.platform.phoenix.core.SmsVerificationService.ACTION_VERIFY_CODE";
    private static final String EXTRA_USERNAME = "com.quatador.mobile.platform.phoenix.core.SmsVerificationService.userName";
    private static final String EXTRA_ACCTYPE = "com.quatador.mobile.platform.phoenix.core.SmsVerificationService.accountType";
    public static final String EXTRA_VERIFICATION_CODE = "com.quatador.mobile.platform.phoenix.core.SmsVerificationService.code";

    /**
     * Starts this service to perform action ACTION_SEND_CODE with the given parameters. If
     * the service is already performing a task this action will be queued.
     */
    public static void startActionSendCode(Context context, String userName, String accountType) {
        Intent intent = new Intent(context, SmsVerificationService.class);
        intent.setAction(ACTION_SEND_CODE);
        intent.putExtra(EXTRA_USERNAME, userName);
        intent.putExtra(EXTRA_ACCTYPE, accountType);

        // JobIntentService requires every enqueueWork call for one service class to use the same
        // job id, which is why both starters pass 1001.
        JobIntentService.enqueueWork(context, SmsVerificationService.class, 1001, intent);
    }

    /**
     * Starts this service to perform action ACTION_VERIFY_CODE with the given parameters. If
     * the service is already performing a task this action will be queued.
     */
    public static void startActionVerifyCode(Context context, String userName, String code, String accountType) {
        Intent intent = new Intent(context, SmsVerificationService.class);
        intent.setAction(ACTION_VERIFY_CODE);
        intent.putExtra(EXTRA_USERNAME, userName);
        intent.putExtra(EXTRA_ACCTYPE, accountType);
        intent.putExtra(EXTRA_VERIFICATION_CODE, code);
        JobIntentService.enqueueWork(context, SmsVerificationService.class, 1001, intent);
    }

    public SmsVerificationService() {
        super();
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        // Work without an application context or an intent is dropped.
        if (getApplicationContext() == null || intent == null) {
            return;
        }
        final String action = intent.getAction();
        Context context = getApplicationContext();
        if (ACTION_SEND_CODE.equals(action)) {
            final String userName = intent.getStringExtra(EXTRA_USERNAME);
            // A missing username is logged, and neither a listener nor a request is started.
            if (TextUtils.isEmpty(userName)) {
                AnalyticsTracker.getInstance().logEvent("phnx_sms_action_send_code_no_username", null);
                return;
            }
            // The account type selects the AuthConfig whose IdP authority the request URL uses.
            final String accountType = intent.getStringExtra(EXTRA_ACCTYPE);
            // Start awaiting until incoming SMS code is retrieved.
            SmsRetrieverHelper smsRetrieverHelper = new SmsRetrieverHelper();
            smsRetrieverHelper.accountName = userName;
            // The listener gets a fresh ConditionVariable and is started before the send_code
            // request, so a code that arrives soon after the request is still seen.
            smsRetrieverHelper.listeningLatch = new ConditionVariable();
            smsRetrieverHelper.startListening(getApplicationContext());

            // Kick off request to /send_code API
            Context appContext = getApplicationContext();
            String url = buildVerificationUrl(appContext,
                    AccountConnectors.INSTANCE.obtainAccountProvider(getApplicationContext(), accountType),
                    "api/v3/users/@me/services/send_code");
            JSONObject body;
            try {
                body = buildSendCodeBody(userName);
            } catch (JSONException exception) {
                return;
            }

            SmsSendCodeCallback callback = new SmsSendCodeCallback(this, appContext);
            AccountNetworkRequest requestHelper = new AccountNetworkRequest();
            requestHelper.postWithAuthRetry(appContext, userName, url, body, callback);
        } else if (ACTION_VERIFY_CODE.equals(action)) {
            final String userName = intent.getStringExtra(EXTRA_USERNAME);
            final String code = intent.getStringExtra(EXTRA_VERIFICATION_CODE);
            // Both the code and the username are required. If either is missing, one event is
            // logged and the work ends.
            if (TextUtils.isEmpty(code) || TextUtils.isEmpty(userName)) {
                AnalyticsTracker.getInstance().logEvent("phnx_sms_action_verify_code_missing_info", null);
                return;
            }
            final Context appContext = getApplicationContext();
            final String accountType = intent.getStringExtra(EXTRA_ACCTYPE);
            AuthConfig config = AccountConnectors.INSTANCE.obtainAccountProvider(getApplicationContext(), accountType);
            // Kick off request to /verify_code API
            JSONObject body;
            try {
                body = new JSONObject();
                body.put("code", code.trim());
                // The stored reference id is read and then reset to an empty string, so each
                // stored id goes out with at most one verify request. When none is stored, an
                // empty referenceId is sent.
                String referenceId = "";
                if (context != null) {
                    referenceId = Utils.SharedPreferenceUtils.getPhoenixSharedPreference(context)
                            .getString("com.quatador.mobile.platform.phoenix.core.referenceId", "");
                    Utils.SharedPreferenceUtils.putStringToPhoenixSharedPreference(context, "com.quatador.mobile.platform.phoenix.core.referenceId", "");
                }
                body.put("referenceId", referenceId);
            } catch (JSONException exception) {
                return;
            }
            String url = buildVerificationUrl(appContext, config, "api/v3/users/@me/services/verify_code");
            AccountNetworkRequest requestHelper = new AccountNetworkRequest();
            requestHelper.postWithAuthRetry(appContext, userName, url, body, new VerifyCodeCallback());
        }
    }

    /**
     * Builds an https URL from the config's IdP authority and the encoded form of path, then
     * passes it through BaseUri's Builder(context) before build().
     */
    public static String buildVerificationUrl(Context context, AuthConfig config, String path) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https")
                .authority(config.getIdpAuthority())
                .appendEncodedPath(Uri.parse(path).getEncodedPath());

        BaseUri baseUri = new BaseUri(builder);
        Uri uri = baseUri.Builder(context)
                .build();
        return uri.toString();
    }

    public final JSONObject buildSendCodeBody(String userName) throws JSONException {
        JSONObject json = new JSONObject();
        // The username is taken as a phone number without its plus sign, so userName 15551234567
        // becomes +15551234567. email is sent empty, and appId is this app's package name.
        json.put("phoneNumber", ("+" + userName));
        json.put("email", "");
        json.put("appId", this.getApplicationContext().getPackageName());
        return json;
    }
}
