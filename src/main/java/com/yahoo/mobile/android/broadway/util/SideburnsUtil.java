/*
 * Static string helpers marked @Invokable: one form-encodes text as UTF-8, the other maps a
 * numeric code string to an icon resource name.
 */
package com.yahoo.mobile.android.broadway.util;

import com.yahoo.mobile.android.broadway.annotation.Invokable;
import com.yahoo.mobile.android.broadway.annotation.Keep;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

@Keep
public class SideburnsUtil {

    @Invokable
    public static String urlencode (String arg)  {
        String param0 = ""; //  default param if cannot unwrap param value
        String result = "";
        try {
            // URLEncoder applies form encoding, so a space becomes + and & becomes %26: "a b&c"
            // gives "a+b%26c".
            result = URLEncoder.encode(arg, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            BroadwayCrashManager.logHandledException(e);
            // Every Java platform supports UTF-8, so in practice this catch does not run; if it
            // did, the empty string would be returned.
            result = param0;
        }

        return result;
    }

    @Invokable
    public static String weatherIcon (String code) {
        // Unknown codes and 3200 return this string "null", not a null reference.
        String weatherIconResID = "null";
        // Codes are compared as exact strings, so "03" or " 3" fall to default; a null code makes
        // the switch throw NullPointerException.
        switch (code) {
            // Several codes share one icon name through fall-through, and some names, such as
            // lightning and snowing, also appear under more than one case group.
            case "46":
            case "43":
            case "42":
            case "41":
                return "snowing_copy_1";
            case "39":
                return "heavy_rain_lightning_night";
            case "38":
                return  "heavy_rain_lightning_day";
            case "45":
            case "37":
            case "4":
            case "3":
                return "lightning";
            case "47":
                return "lightning";
            case "40":
            case "12":
            case "11":
            case "10":
            case "8":
            case "7":
            case "6":
                return "raining";
            case "9":
                return "rain";
            case "17":
            case "16":
            case "15":
            case "14":
            case "13":
            case "5":
                return "snowing";
            case "35":
                return "snowing";
            case "44":
            case "26":
                return "cloud";
            case "20":
            case "21":
            case "22":
            case "0":
                return "tornado";
            case "23":
            case "24":
            case "19":
                return "wind";
            case "2":
            case "1":
                return "hurricane";
            case "3200":
                return weatherIconResID;
            case "33":
            case "29":
            case "27":
                return "cloud_night";
            case "34":
            case "30":
            case "28":
                return "cloud_day";
            case "31":
                return "moon_three_quarter_alt";
            case "32":
            case "36":
            case "25":
                return "sun";
            case "18":
                return "snowing";
            default:
                return weatherIconResID;
        }
    }
}
