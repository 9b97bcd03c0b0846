package com.yahoo.uda.yi13n.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.yahoo.data.bcookieprovider.CookieData;
import com.yahoo.uda.yi13n.PageParams;
import com.yahoo.uda.yi13n.impl.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.HttpCookie;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Internal utility class.
 */
public class Utils {
    public static final String TAG = "Utils";
    public static Pattern sInvalidCharPattern = Pattern.compile("[^a-zA-Z0-9\\u00A0-\\uFFFF-_]");
    public static Pattern sControlCharPattern = Pattern.compile("[\\u0000-\\u001F]");
    public static FilenameFilter sLoggingFileNameFilter =
            new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    if (name.endsWith(".YI13N")) {
                        return true;
                    }
                    return false;
                }
            };
    public static String join(Collection<?> s, char delimiter) {
        StringBuilder builder = new StringBuilder("");
        Iterator iter = s.iterator();
        int length = s.size();
        int start = 0;
        while(iter.hasNext()) {
            builder.append(iter.next().toString());
            start++;
            if(start < length) {
                builder.append(delimiter);
            }
        }
        return builder.toString();
    }

    public static boolean isEmpty(String inputString) {
        return (inputString == null || inputString.equals(""));
    }

    public static boolean isValidULTKey(String key) {
        if(key == null || key.length() == 0) {
            Logger.e(TAG, "Invalid key value! Key is null");
            return false;
        }

        if (key.length() > 32) {
            Logger.e(TAG, "Invalid key value! The length of the key is greater than 32");
            return false;
        }

        if(sInvalidCharPattern.matcher(key).find()) {
            Logger.e(TAG, "Invalid key value! Key can contain alphanumeric or (_-) " +
                              "characters only. it contains illegal characters.");
            return false;
        }
        return true;
    }

    public static boolean isValidULTValue(String value) {
        if(value == null || value.length() == 0) {
            Logger.e(TAG, "Invalid value! Value is empty");
            return false;
        }

        if(sControlCharPattern.matcher(value).find()) {
            Logger.e(TAG, "Invalid value! It contains illegal control characters.");
            return false;
        }

        return true;
    }

    public static boolean isNetworkReachable(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (null == conMgr) {
            return false;
        }

        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isWifiReachable(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (null == conMgr) {
            return false;
        }

        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo != null && netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return netInfo.isConnected();
        } else {
            return false;
        }
    }

    public static String getNetworkType(Context context) {
        int networkType = 0;
        String networkTypeStr = "UNKNOWN";

        TelephonyManager tm = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);
        if (tm != null) {
            try {
                if (context.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE")
                        == PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        networkType = tm.getDataNetworkType();
                    } else {
                        networkType = tm.getNetworkType();
                    }
                } else {
                    networkType = 100; //"READ PHONE STATE PERMISSION DENIED"
                }
            } catch(SecurityException se) {
                networkType = 0; //UNKNOWN
                Logger.d(TAG, "security exception while getting network type");
            }

            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_CDMA :
                    networkTypeStr = "CDMA";
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    networkTypeStr = "EDGE";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    networkTypeStr = "EVDO";
                    break;
                case TelephonyManager.NETWORK_TYPE_GPRS :
                    networkTypeStr = "GPRS";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA :
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    networkTypeStr = "HSPA";
                    break;
                case TelephonyManager.NETWORK_TYPE_IDEN :
                    networkTypeStr = "IDEN";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    networkTypeStr = "LTE";
                    break;
                case TelephonyManager.NETWORK_TYPE_UNKNOWN :
                    networkTypeStr = "UNKNOWN";
                    break;
                case TelephonyManager.NETWORK_TYPE_1xRTT :
                    networkTypeStr = "OTHER";
                    break;
                case 100:
                    networkTypeStr = "READ PHONE STATE PERMISSION DENIED";
                    break;
                default:
                    networkTypeStr = "UNKNOWN";
                    break;
            }
        }

        return networkTypeStr;
    }

    public static String getConnectionType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            int networkType = 0;
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null) {
                networkType = networkInfo.getType();
            }
            switch (networkType) {
                case ConnectivityManager.TYPE_WIFI:
                    return "WIFI";
                case ConnectivityManager.TYPE_MOBILE:
                case ConnectivityManager.TYPE_MOBILE_DUN:
                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                case ConnectivityManager.TYPE_MOBILE_MMS:
                case ConnectivityManager.TYPE_MOBILE_SUPL:
                case ConnectivityManager.TYPE_WIMAX:
                    return "MOBILE";
                case ConnectivityManager.TYPE_ETHERNET:
                    return "ETHERNET";
                case ConnectivityManager.TYPE_BLUETOOTH:
                    return "BLUETOOTH";
                case ConnectivityManager.TYPE_DUMMY:
                    return "OTHER";
                default:
                    return "UNKNOWN";
            }
        } else {
            return "MOBILE";
        }
    }

    public static String getCarrier(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);
        if (tm != null) {
            String carrierName = tm.getNetworkOperatorName();
            if (carrierName != null) {
                return carrierName;
            }
        }
        return "";
    }

    public static String getMCCMNC(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);
        if (tm != null) {
            String mcc_mnc = tm.getNetworkOperator();
            if (mcc_mnc != null) {
                return mcc_mnc;
            }
        }
        return "";
    }

    public static String getCountryCode() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        if (country == null) {
            country = "";
        }
        return country;
    }

    public static String getLocale() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        if (language == null) {
            language = "";
        }
        return language;
    }

    public static String getTimezoneGMTOffset() {
        TimeZone mTimeZone = TimeZone.getDefault();
        int mGMTOffset = mTimeZone.getOffset(new Date().getTime());
        double gmtOffset = mGMTOffset / (3600000F);
        NumberFormat mFormat = NumberFormat.getNumberInstance(Locale.US);
        mFormat.setMaximumFractionDigits(2);
        mFormat.setMinimumFractionDigits(2);
        String gmtString = mFormat.format(gmtOffset);
        return gmtString;
    }

    public static String getScreenResolution(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        StringBuffer res = new StringBuffer();
        res.append(width).append('x').append(height);
        return res.toString();
    }

    public static void throwException() {
        throw new RuntimeException();
    }

    public static String getDeviceMake() {
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer != null) {
            return manufacturer;
        } else {
            return "";
        }
    }

    public static String getDeviceModel() {
        String model = Build.MODEL;
        if (model != null) {
            return model;
        } else {
            return "";
        }
    }

    public static String getDeviceOrientation(Context context) {
        switch (context.getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                return "0";
            case Configuration.ORIENTATION_LANDSCAPE:
                return "1";
            default:
                return "9";
        }
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPackageName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (Exception e) {
            Logger.e(TAG,"Error happened when we try to get app name : " ,e);
            return "";
        }
    }

    public static boolean removeFile(String fileName, Context context) {
        return context.deleteFile(fileName);
    }

    public static List<String> lsLoggingFiles(Context context) {
        ArrayList<String> loggingFileNames = new ArrayList<String>();
        String[] fileLists = context.getFilesDir().list(sLoggingFileNameFilter);
        if(fileLists != null) {
            for (String f:fileLists) {
                loggingFileNames.add(f);
            }
        }

        return loggingFileNames;
    }

    public static JSONObject getJsonFromFile (String filename, Context context) {
        JSONObject jsonFromFile = null;
        FileInputStream fis = null;

        try {
            fis = context.openFileInput(filename);

            int size = fis.available();

            byte[] buffer = new byte[size];
            fis.read(buffer, 0, size);
            fis.close();

            String json = new String(buffer, "UTF-8");
            jsonFromFile = new JSONObject(json);
        } catch (RuntimeException re) {
            Logger.e(TAG, "Runtime Error happened when we read json out", re);
        } catch (Exception e) {
            Logger.e(TAG, "Error happened when we read json out", e);
        } finally {
            try{
                if(fis!=null)
                    fis.close();
            }catch(IOException ex){
                // do nothing
            }
        }

        Logger.d(TAG, "JSON has been read out from file system");
        return jsonFromFile;
    }

    public static String getUserAgent(Properties properties, Context context) {
        // Change App Name
        String appname = properties.getProperty("appname");
        if (Utils.isEmpty(appname)) {
            appname = "not set";
        }
        // Change App Version
        String appvers = properties.getProperty("appvers");
        if (Utils.isEmpty(appvers)) {
            appvers = Utils.getAppVersion(context);
        }
        String osversionnum = Utils.getOSVersionNum();
        StringBuilder sb = new StringBuilder();
        sb.append("YahooMobile/1.0 (").append(appname).append("; ").append(appvers).append("); ");
        sb.append("(Linux; U; Android ").append(Build.VERSION.RELEASE).append("; ");
        sb.append(Build.PRODUCT).append( " Build/").append(osversionnum).append(");");
        return sb.toString();
    }

    public static String getOSVersionNum() {
        if(Build.VERSION.SDK_INT == 10000)
            return "CUR_DEVELOPMENT";
        else
            return "Unknown";
    }

    public static String getPlatform() { return Build.DEVICE;}

    public static String getSystemName() { return Build.VERSION.RELEASE;}

    public static void addToPageParams(PageParams ldp, PageParams ldp2) {
        if (ldp == null || ldp2 == null) {
          return;
        }

        for (Map.Entry<String, String> entry : ldp2.getMap().entrySet()) {
            ldp.addPair(entry.getKey(), entry.getValue());
        }
    }

    public static void addToPageParams(PageParams ldp, JSONObject jsonObj) {
        if (ldp == null || jsonObj == null) {
            return;
        }

        Iterator<String> iter = jsonObj.keys();
        while(iter.hasNext()) {
            final String key = iter.next();
            ldp.addPairInternal(key, jsonObj.optString(key));
        }
    }

    /**
     * Add the page params present in ReachabilityData, DeviceData, AppData to ldp
     */
    public static void addToPageParams(PageParams ldp, ReachabilityData rd, DeviceData did, AppData ad,
                                          Properties prop, long sequenceNumber) {
        if (ldp == null) {
            return;
        }
        // device information
        if (!isEmpty(did.mDeviceMake)) {
            ldp.addPairInternal("_dm", did.mDeviceMake);
        }
        if (!isEmpty(did.mDeviceModel)) {
            ldp.addPairInternal("_dl", did.mDeviceModel);
        }
        ldp.addPairInternal("os", "Android");
        ldp.addPairInternal("_os", "Android");
        if (!isEmpty(did.mOSversionNum)) {
            ldp.addPairInternal("_osvn", did.mOSversionNum);
        }
        if (!isEmpty(did.mSystemName)) {
            ldp.addPairInternal("_osv", did.mSystemName);
            ldp.addPairInternal("osver", did.mSystemName);
        }
        if (!isEmpty(did.mPlatform)) {
            ldp.addPairInternal("_dv", did.mPlatform);
        }
        if (!isEmpty(did.mLocale)) {
            ldp.addPairInternal("_lo", did.mLocale);
        }
        if (!isEmpty(did.mDeviceCountry)) {
            ldp.addPairInternal("_dc", did.mDeviceCountry);
        }
        if (!isEmpty(did.mScreenSize)) {
            ldp.addPairInternal("_sr", did.mScreenSize);
        }
        if (!isEmpty(did.mDeviceOrientation)) {
            ldp.addPairInternal("_do", did.mDeviceOrientation);
        }
        if (!isEmpty(did.mTimezoneGMTOffset)) {
            ldp.addPairInternal("_tzoff", did.mTimezoneGMTOffset);
        }

        // app data
        if (!isEmpty(ad.mAppName)) {
            ldp.addPairInternal("_an", ad.mAppName);
        }
        if (!isEmpty(ad.mAppType)) {
            ldp.addPairInternal("_at", ad.mAppType);
        }
        if (!isEmpty(ad.mAppVersion)) {
            ldp.addPairInternal("_av", ad.mAppVersion);
        }
        if (!isEmpty(ad.mBuildNumber)) {
            ldp.addPairInternal("_bn", ad.mBuildNumber);
        }
        if (!isEmpty(ad.mAppBundleId)) {
            ldp.addPairInternal("_bundleid", ad.mAppBundleId);
        }
        if (ad.mPreInstalled) {
            ldp.addPairInternal("_preinst", 1);
        } else {
            ldp.addPairInternal("_preinst", 0);
        }

        // reachability data
        if (!isEmpty(rd.mCurrentRadioAccessTechnology)) {
            ldp.addPairInternal("_nt", rd.mCurrentRadioAccessTechnology);
        }
        if (!isEmpty(rd.mCarrier)) {
            ldp.addPairInternal("_cr", rd.mCarrier);
        }
        if (rd.mIsNetworkReachable){
            if (rd.mIsWifiReachable) {
                ldp.addPairInternal("_ct", "WIFI");
            } else {
                ldp.addPairInternal("_ct", "MOBILE");
            }
        } else {
            ldp.addPairInternal("_ct", "UNKNOWN");
        }
        if (!isEmpty(rd.mMobileNetworkCode)) {
            ldp.addPairInternal("_mccmnc", rd.mMobileNetworkCode);
        }
        ldp.addPairInternal("_o", (rd.mIsNetworkReachable ? "1" : "0"));

        // Version and sequential number
        ldp.addPairInternal("_v", "version"); // version
        ldp.addPairInternal("A_v", "version"); // version
        ldp.addPairInternal("_pl", "5");
        if (sequenceNumber > 0) {
            ldp.addPairInternal("_sqno", sequenceNumber); // sequential number
        }
        String ywaId = prop.getProperty("ywaprjid");
        if (!isEmpty(ywaId)) {
            ldp.addPairInternal("_ywa", ywaId);
        }
    }

    public static JSONObject createTransferParams(CookieData cd, long batchNumber) {
        JSONObject transferParams = new JSONObject();
        if(cd == null)
            return transferParams;
        
        String diaidu = cd.advertiserId;
        String diaid = cd.hashedAdvertiserId;
        String diamaidu = cd.amazonAdvertiserId;
        String andidu = cd.androidId;
        String andid = cd.hashedAndroidId;
        String di = cd.deviceId;
        String disrc = cd.deviceIdSource;
        int ubsrc = cd.bCookieSource;
        String dimac = cd.hashedMacAddress;

        JSONObject json = new JSONObject();
        try {
        	if (!isEmpty(diaidu)) {
        		json.put("_diaidu", diaidu);
        	}
        	if (!isEmpty(diaid)) {
        		json.put("_diaid", diaid);
        	}
        	if (!isEmpty(diamaidu)) {
        		json.put("_diamaidu", diamaidu);
        	}
        	if (!isEmpty(andid)) {
        		json.put("_andid", andid);
        	}
        	if (!isEmpty(andidu)) {
        		json.put("_andidu", andidu);
        	}
        	if (!isEmpty(di)) {
        		json.put("_di", di);
        	}
        	if (!isEmpty(disrc)) {
        		json.put("_disrc", disrc);
        	}
        	if(!isEmpty(dimac)) {
        		json.put("_dimac", dimac);
        	}
        	if(!isEmpty(cd.adInterestManagerValue)) {
        		json.put("_aim", cd.adInterestManagerValue);
        	}
            if (cd.isConfigOptedOut) {
                json.put("_yoo", "1");
            } else {
                json.put("_yoo", "0");
            }
            if (cd.limitAdTracking) {
                json.put("_lat", "1");
            } else {
                json.put("_lat", "0");
            }
            json.put("_uuidsrc", ubsrc);
            if (batchNumber > 0){
                json.put("_batno", batchNumber);
                json.put("_batts", System.currentTimeMillis());
            }
        } catch (JSONException e) {
            Logger.e(TAG, "Error happens when creating transfer params" + e.toString());
        }

        transferParams = json;
        return transferParams;
    }

    public static HttpCookie generateHTTPCookieObject(String name, String value, String domain, long maxAge){
        HttpCookie l_httpCookie = new HttpCookie(name, value);
        l_httpCookie.setDomain(domain);
        l_httpCookie.setPath("/");
        l_httpCookie.setSecure(true);
        l_httpCookie.setMaxAge(maxAge);
        return l_httpCookie;
    }
}
