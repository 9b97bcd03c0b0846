package com.yahoo.search.nativesearch.util.locale;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

/** The locale that the app's resources are shown in, and checks against it. */
public class LocaleUtils {

    public static Locale getCurrentLocale(Context context) {
        if (context == null) {
            return Locale.getDefault();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().getLocales().get(0);
        }
        return context.getResources().getConfiguration().locale;
    }

    /** True when the current locale is the given one, as a language tag ("en-US") or "en_US". */
    public static boolean isCurrentLocale(Context context, String locale) {
        if (locale == null) {
            return false;
        }
        return getCurrentLocale(context).toLanguageTag().equalsIgnoreCase(locale.replace('_', '-'));
    }

    public static boolean isCurrentLocaleEnUS(Context context) {
        return isCurrentLocale(context, Locale.US.toLanguageTag());
    }
}
