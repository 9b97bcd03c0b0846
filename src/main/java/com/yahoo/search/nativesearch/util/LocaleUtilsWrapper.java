/*
 * Lazily created singleton that passes locale checks on to LocaleUtils and maps the current locale
 * to a numeric space id. getSpaceId builds on the other methods: the en-US check comes first, then
 * the country of the current locale picks the id.
 */
package com.yahoo.search.nativesearch.util;

import android.content.Context;

import java.util.Locale;

import com.yahoo.search.nativesearch.util.locale.LocaleUtils;

public class LocaleUtilsWrapper {

    private static LocaleUtilsWrapper instance;

    private LocaleUtilsWrapper() {
    }

    /**
     * synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized LocaleUtilsWrapper getInstance() {
        if (instance == null) {
            instance = new LocaleUtilsWrapper();
        }
        return instance;
    }

    public long getSpaceId(Context context) {
        // Because en-US is tested before the switch, an en-US locale gets its own id, while
        // another language with country US falls to the default.
        if (isCurrentLocale_enUS(context)) {
            return 1197805705L;
        }
        String country = getCurrentLocale(context).getCountry();
        // Country codes are matched case-sensitively against upper-case values; any country not
        // listed, including an empty one, gets the default id.
        switch (country) {
            case "DE":
                return 985378370L;
            case "GB":
                return 985228370L;
            case "FR":
                return 985353370L;
            case "IT":
                return 985428370L;
            case "ES":
                return 985328370L;
            case "HK":
                return 964447410L;
            case "TW":
                return 964322410L;
            default:
                return 980778370L;
        }
    }

    public boolean isCurrentLocale(Context context, String locale) {
        return LocaleUtils.isCurrentLocale(context, locale);
    }

    public boolean isCurrentLocale_enUS(Context context) {
        return LocaleUtils.isCurrentLocaleEnUS(context);
    }

    public Locale getCurrentLocale(Context context) {
        return LocaleUtils.getCurrentLocale(context);
    }
}
