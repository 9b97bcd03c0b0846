/*
 * Resolves the device's preferred locale to a language tag and uses it to choose the page opened
 * when an ad's info icon is tapped. The page comes from either a privacy-page table or a
 * popup-page table, each with a fixed fallback. getMappedLanguageTag turns Chinese region tags
 * into script-qualified ones, so table keys must use that exact form. Pages open through
 * MiscUtilsKt's native web view launcher. The class also picks a countdown background color
 * resource from an expiry time.
 */
package com.quatador.mobile.ads.sponsoredmoments.utils;

import android.content.Context;

import com.quatador.mobile.ads.sponsoredmoments.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AdsUIUtils {

    /**
     * Built with Map.of, so it is immutable and any put throws UnsupportedOperationException.
     */
    public static final Map<String, String> legacyLanguageCodes = Map.of(
            "in", "id"
    );

    public static final Map<String, String> chineseScriptByRegion = Map.of(
            "HK", "Hant",
            "TW", "Hant",
            "CN", "Hans"
    );

    /**
     * Rewrites the tags Locale.toLanguageTag gives for Chinese regions into script forms, e.g.
     * "zh-TW" to "zh-Hant-TW". "zh-Hans-CN" has no key in either URL table, so it gets the
     * fallbacks.
     */
    public static final Map<String, String> chineseLocaleTags = Map.of(
            "zh-HK", "zh-Hant-HK",
            "zh-TW", "zh-Hant-TW",
            "zh-CN", "zh-Hans-CN"
    );

    /**
     * A Locale of zh and TW yields "zh-TW", which is mapped to "zh-Hant-TW", while en and GB
     * yields "en-GB" unchanged. Variants or extensions stay in the tag, so such a locale matches
     * no table key and falls back.
     */
    public static String getMappedLanguageTag(Locale preferredLocale) {
        // Handle null case
        if (preferredLocale == null) {
            return "en-US";
        }

        if (preferredLocale.getLanguage() != null) {
            preferredLocale.getLanguage();
        }
        String script = preferredLocale.toLanguageTag();

        return (chineseLocaleTags.containsKey(script)) ? chineseLocaleTags.get(script) : script;
    }

    /**
     * A mutable HashMap subclass filled in an instance initializer, unlike the Map.of tables. Keys
     * must equal the mapped tags exactly, case included, and many tags share one page.
     */
    public static final Map<String, String> privacyPolicyUrls = new HashMap<String, String>() {
        {
            put("zh-Hant-TW", "https://legal.yahoo.com/tw/zh-hant/yahoo/privacy/adinfo/index.html");
            put("zh-Hant-HK", "https://legal.yahoo.com/e2/zh-hant/yahoo/privacy/adinfo/index.html");
            put("en-AU", "https://legal.yahoo.com/au/en/yahoo/privacy/adinfo/index.html");
            put("fr-BE", "https://legal.yahoo.com/ie/fr/yahoo/aboutourads/index.html");
            put("nl-BE", "https://legal.yahoo.com/ie/nl/yahoo/aboutourads/index.html");
            put("en-GB", "https://legal.yahoo.com/ie/en/yahoo/aboutourads/index.html");
            put("en-US", "https://legal.yahoo.com/us/en/yahoo/privacy/adinfo/index.html");
            put("en-IN", "https://legal.yahoo.com/ie/en/yahoo/aboutourads/index.html");
            put("en-MY", "https://legal.yahoo.com/sg/en/yahoo/privacy/adinfo/index.html");
            put("en-SG", "https://legal.yahoo.com/sg/en/yahoo/privacy/adinfo/index.html");
            put("en-PH", "https://legal.yahoo.com/sg/en/yahoo/privacy/adinfo/index.html");
            put("en-NZ", "https://legal.yahoo.com/nz/en/yahoo/privacy/adinfo/index.html");
            put("pt-BR", "https://legal.yahoo.com/br/pt/yahoo/privacy/adinfo/index.html");
            put("fr-CA", "https://legal.yahoo.com/ie/fr/yahoo/aboutourads/index.html");
            put("fr-FR", "https://legal.yahoo.com/ie/fr/yahoo/aboutourads/index.html");
            put("de-DE", "https://legal.yahoo.com/ie/de/yahoo/aboutourads/index.html");
            put("id-ID", "https://legal.yahoo.com/sg/en/yahoo/privacy/adinfo/index.html");
            put("it-IT", "https://legal.yahoo.com/ie/it/yahoo/aboutourads/index.html");
            put("en-IE", "https://legal.yahoo.com/ie/en/yahoo/aboutourads/index.html");
            put("es-ES", "https://legal.yahoo.com/ie/es/yahoo/aboutourads/index.html");
            put("el-GR", "https://legal.yahoo.com/ie/el/yahoo/aboutourads/index.html");
            put("es-CO", "https://legal.yahoo.com/ie/es/yahoo/aboutourads/index.html");
            put("es-VE", "https://legal.yahoo.com/ie/es/yahoo/aboutourads/index.html");
            put("es-MX", "https://legal.yahoo.com/ie/es/yahoo/aboutourads/index.html");
            put("es-CL", "https://legal.yahoo.com/ie/es/yahoo/aboutourads/index.html");
            put("es-AR", "https://legal.yahoo.com/ie/es/yahoo/aboutourads/index.html");
            put("es-PE", "https://legal.yahoo.com/ie/es/yahoo/aboutourads/index.html");
            put("es-US", "https://legal.yahoo.com/ie/es/yahoo/aboutourads/index.html");
            put("en-CA", "https://legal.yahoo.com/ca/en/yahoo/privacy/adinfo/index.html");
            put("ro-RO", "https://legal.yahoo.com/ie/ro/yahoo/aboutourads/index.html");
            put("sv-SE", "https://legal.yahoo.com/ie/sv/yahoo/aboutourads/index.html");
            put("vi-VN", "https://legal.yahoo.com/sg/en/yahoo/privacy/adinfo/index.html");
            put("ar-JO", "https://legal.yahoo.com/ie/ar/yahoo/aboutourads/index.html");
            put("en-AE", "https://legal.yahoo.com/ie/en/yahoo/aboutourads/index.html");
            put("en-ZA", "https://legal.yahoo.com/ie/en/yahoo/aboutourads/index.html");
        }
    };

    /**
     * Only French, Portuguese, German, Italian and Spanish tags are listed. Every other tag,
     * English included, uses the fallback in notifyAdIconClickedWithUrl.
     */
    public static final Map<String, String> taboolaPopupUrls = new HashMap<String, String>() {{
        put("fr-BE", "https://popup.cyratra.com/fr/");
        put("fr-CA", "https://popup.cyratra.com/fr/");
        put("fr-FR", "https://popup.cyratra.com/fr/");
        put("pt-BR", "https://popup.cyratra.com/pt/");
        put("pt-PT", "https://popup.cyratra.com/pt/");
        put("de-DE", "https://popup.cyratra.com/de/");
        put("it-IT", "https://popup.cyratra.com/it/");
        put("es-ES", "https://popup.cyratra.com/es/");
        put("es-US", "https://popup.cyratra.com/es/");
        put("es-CO", "https://popup.cyratra.com/es/");
        put("es-VE", "https://popup.cyratra.com/es/");
        put("es-MX", "https://popup.cyratra.com/es/");
        put("es-CL", "https://popup.cyratra.com/es/");
        put("es-AR", "https://popup.cyratra.com/es/");
        put("es-PE", "https://popup.cyratra.com/es/");
    }};

    public static void notifyAdIconClicked(Context context) {
        // Only the first, most preferred locale of the configuration counts, and LocaleList needs
        // API level 24.
        Locale currentLocale = context.getResources().getConfiguration().getLocales().get(0);
        String mappedLocale = getMappedLanguageTag(currentLocale);
        // Example: a device set to fr_CA maps to "fr-CA" and opens that entry, while ja_JP finds
        // no key and opens the default page.
        String privacyUrl = privacyPolicyUrls.containsKey(mappedLocale) ?
                privacyPolicyUrls.get(mappedLocale) : "https://legal.yahoo.com/us/en/yahoo/privacy/adinfo/index.html";
        MiscUtilsKt.INSTANCE.launchNativeAdWebView(context, privacyUrl);
    }

    public static void notifyAdIconClickedWithUrl(Context context, String adIconUrl) {
        Locale currentLocale = context.getResources().getConfiguration().getLocales().get(0);
        String mappedLocale = getMappedLanguageTag(currentLocale);
        // For example "es-MX" selects the Spanish page, and an unlisted tag such as "en-US"
        // selects the English one.
        String popupUrl = taboolaPopupUrls.containsKey(mappedLocale) ?
                taboolaPopupUrls.get(mappedLocale) : "https://popup.cyratra.com/en/";
        MiscUtilsKt.INSTANCE.launchNativeAdWebView(context, popupUrl);
    }

    /**
     * Return the appropriate background color for the countdown text view based on time remaining.
     * Using the alert color if the expiry is less than 24 hours away, and the standard color otherwise.
     * 
     * @param expiryTime The expiry timestamp in milliseconds
     * @return The appropriate background color for the countdown text view
     */
    public static int getCountdownBackgroundColor(long expiryTime) {
        // The window is open at both ends. An expiry exactly now or already past gets the standard
        // color, as does one 24 hours or more away. Example: an expiry three hours ahead gives a
        // difference of 10,800,000 ms, under 86,400,000 (24 hours), so the alert color is
        // returned. The result is a color resource ID, so callers must resolve it before using it
        // as a color.
        long now = System.currentTimeMillis();
        long timeDifference = expiryTime - now;
        boolean lessThanADay = timeDifference > 0 && timeDifference < 86400000;
        return lessThanADay ? R.color.flash_sale_alert_background : R.color.flash_sale_standard_background;
    }

    public enum TimerTemplateType {
        TIMER_TEMPLATE_TYPE_DAYS,
        TIMER_TEMPLATE_TYPE_DAY,
        TIMER_TEMPLATE_TYPE_HOUR,
        TIMER_TEMPLATE_TYPE_MIN
    }
}
