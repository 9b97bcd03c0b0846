package com.quatador.mobile.platform.phoenix.core;

import android.Manifest;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;
import androidx.core.app.NotificationManagerCompat;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An AsyncTask to sync device info for an account with IDP
 * - this class will perform Authorized call with access token to sync device info.
 * the URL for device register is "https://{HOST}/api/v3/users/@me/devices/apps"
 */

public final class DeviceInfoSyncTask extends AsyncTask {

    /**
     * Register device for a given account. This method assumes that it is running in a background thread.
     *
     * @param context            - application context
     * @param accountId          - guid for an Phoenix account
     * @param idProvider         - the id provider for that account
     * @param deviceProps        - device specific data
     * @param isRetryAllowed - A flag indicating if a retry should be attemped after refreshing credentials
     */
    @VisibleForTesting
    public final void registerDeviceForAccount(Context context, String accountId, String idProvider,
                                          String deviceProps, final boolean isRetryAllowed) {
        AuthConfig authConfig = AccountConnectors.INSTANCE
                .obtainAccountProvider(context, idProvider);

        Account account = (Account)((AuthManager) AuthManager.getInstance(context)).getAccount(accountId);
        // An account that no longer exists is skipped without any report.
        if (account == null) {
            return;
        }

        account.refreshTokenBlocking(context, 0L);

        try {
            // sync device property using access header
            AccountNetworkAPI accountNetworkAPI = AccountNetworkAPI.getInstance(context);
            accountNetworkAPI.postJson(context, buildDeviceRegistrationUrl(context, authConfig),
                    account.buildRequestHeaders(context), deviceProps);

        } catch (HttpConnectionException e) {
            int statusCode = e.getRespCode();

            // if allowed and 403FORBIDDEN or 401UNAUTHORIZED, refresh credentials and sync device info again
            if (isRetryAllowed && (HttpURLConnection.HTTP_FORBIDDEN == statusCode || HttpURLConnection.HTTP_UNAUTHORIZED == statusCode)) {
                AccountConnectors.INSTANCE
                    .obtainAccountProvider(context, idProvider);
                Account retryAccount = (Account)AuthManager.getInstance(context).getAccount(accountId);
                if (retryAccount == null) {
                    return;
                }

                retryAccount.exchangeIdentityCredentials(context,
                        new DeviceInfoRetryCallback(this, context, accountId,
                                idProvider, deviceProps), true);
            }
        }
    }

    public static String buildDeviceRegistrationUrl(Context context,
                                                     AuthConfig authConfig) {
        Uri.Builder deviceUrlBuilder = new Uri.Builder();
        deviceUrlBuilder
            .scheme("https")
            .authority(authConfig.getIdpAuthority())
            .appendEncodedPath(Uri.parse("api/v3/users/@me/devices/apps").getEncodedPath());

        BaseUri baseUri = new BaseUri(deviceUrlBuilder);
        Uri uri = baseUri.Builder(context).build();

        return uri.toString();
    }

    @Override
    public final Object doInBackground(Object[] params) {
        // The parameters are, in order: Context, account GUID, pushExpected as a Boolean, and an
        // optional id provider, which defaults to an empty string.
        Context context = (Context) params[0];
        String accountId = (String) params[1];
        boolean pushExpected = (boolean) params[2];
        String idProvider = params[3] instanceof String ? (String) params[3] : "";
        String pushToken = ((AuthManager) AuthManager.getInstance(context)).getPushToken();
        JSONObject deviceProps = new JSONObject();
        try {
            deviceProps.put("src", "androidphnx");
            deviceProps.put("srcv", "8.49.2");
            deviceProps.put("deviceId", GlobalUtils.DeviceInfoUtils.getDeviceId(context));
            deviceProps.put("deviceType", GlobalUtils.DeviceInfoUtils.getDeviceType());
            deviceProps.put("deviceName", GlobalUtils.DeviceInfoUtils.getDeviceName(context));
            deviceProps.put("pushToken", pushToken);
            deviceProps.put("appId", context.getPackageName());
            deviceProps.put("pushEnabled", NotificationManagerCompat.from(context).areNotificationsEnabled());
            deviceProps.put("cameraEnabled", UIUtils.hasPermissionInManifest(context, Manifest.permission.CAMERA));
            // This is for re-login scenario. pushExpected will be true when a push token is present or false otherwise.
            deviceProps.put("pushExpected", pushExpected);
            // getNetworkOperator returns MCC+MNC with a 3-digit MCC; for "310260", the MNC is
            // "260" and the MCC is "310".
            String mnc = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
            mnc = TextUtils.isEmpty(mnc) ? "" : mnc.substring(3);
            deviceProps.put("mobileNetworkCode", mnc);
            String mcc = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
            mcc = TextUtils.isEmpty(mcc) ? "" : mcc.substring(0, 3);
            deviceProps.put("mobileCountryCode", mcc);
            deviceProps.put("os_v", GlobalUtils.DeviceInfoUtils.getOsVersion());
            deviceProps.put("deviceBrand", GlobalUtils.DeviceInfoUtils.getDeviceBrand());
            deviceProps.put("deviceManufacturer", GlobalUtils.DeviceInfoUtils.getDeviceManufacturer());
            deviceProps.put("deviceModel", GlobalUtils.DeviceInfoUtils.getDeviceModel());
        } catch (JSONException e) {
            // Do nothing
        }
        registerDeviceForAccount(context, accountId, idProvider, deviceProps.toString(), true);
        return null;
    }
}
