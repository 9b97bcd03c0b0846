package com.yahoo.mobile.android.broadway.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Utility class to generate/load font weight 100, 300, 400, 500 and 700. Supports loading custom fonts by registering
 * them with {@link #registerCustomFontMapping(int, String, String, String)} once during initialization. Utility also
 * ensures in-memory caching of fonts.
 */
public class FontUtils {

    public static final int WEIGHT_ROBOTO_THIN = 100;
    public static final int WEIGHT_ROBOTO_LIGHT = 300;
    public static final int WEIGHT_ROBOTO_REGULAR = 400;
    public static final int WEIGHT_ROBOTO_MEDIUM = 500;
    public static final int WEIGHT_ROBOTO_BOLD = 700;
    private static final String FUJI_ICONS = "fonts/fujicons.ttf";

    private static final String ROBOTO_THIN = "fonts/Roboto-Thin.ttf";
    private static final String ROBOTO_THIN_ITALIC = "fonts/Roboto-ThinItalic.ttf";
    private static final String ROBOTO_MEDIUM = "fonts/Roboto-Medium.ttf";
    private static final String ROBOTO_MEDIUM_ITALIC = "fonts/Roboto-MediumItalic.ttf";
    private static final String SANS_SERIF = "sans-serif";
    private static final String SANS_SERIF_LIGHT = "sans-serif-light";
    private static final String FUJI_FONT_FAMILY = "fujicons";
    private static final String ITALIC = "italic";
    private static final String SEPARATOR = ":";

    private static final String TAG = "FontUtils";
    /**
     * Maps "family:style:weight" keys to asset paths for registered custom fonts.
     */
    private static final Map<String, String> sCustomFontMapping = new ConcurrentHashMap<>();
    /**
     * Holds loaded typefaces under the same key format, so every combination is created at most
     * once.
     */
    private static final Map<String, Typeface> sFontCache = new ConcurrentHashMap<>();

    private static boolean sDefaultCacheLoadEnabled = true;
    private static boolean sDefaultFontFamilyUsed = false;

    /**
     * Adds a font to the font cache
     *
     * @param weight the weight of the font
     * @param style the fontStyle of the font (see {@link android.graphics.Typeface})
     * @param fontFamily the family of the font
     * @param typeface the typeface that needs to be set
     */
    public static void addFontToCache(final int weight, final String style, final String fontFamily,
                    final Typeface typeface) {

        if (typeface == null) {
            BroadwayLog.e(TAG, "Cannot set null font");
            return;
        }

        // The key includes null parts as the text "null", so a null style and a "null" style share
        // one entry.
        String key = getFontKey(weight, style, fontFamily);
        sFontCache.put(key, typeface);
    }

    /**
     * Registers an asset font for the given family name, weight and style. Combinations that are not registered fall
     * back to the bundled Roboto typefaces.
     * <p>
     * Note: Ensure to pass proper "family", "weight" and "style" for these fonts.
     * </p>
     *
     * @param weight The custom font weight for font
     * @param style The style (italics or normal)
     * @param family The unique family identifier for the custom font
     * @param fontFilePath The relative asset path to the font
     *
     */
    public static void registerCustomFontMapping(final int weight, final String style, final String family,
                    final String fontFilePath) {
        if (TextUtils.isEmpty(fontFilePath)) {
            BroadwayLog.e(TAG, "Cannot set null font");
            return;
        }

        String key = getFontKey(weight, style, family);
        sCustomFontMapping.put(key, fontFilePath);
    }

    /**
     * Helper function that loads the custom font registered for the given weight, style and family from the assets.
     *
     * @param assets handle to {@link AssetManager}
     * @param weight of the font
     * @param style of the font
     * @return typeface of the font, or null if none is registered
     */
    private static Typeface getCustomTypeFace(final int weight, String style, String fontFamily, AssetManager assets) {
        String key = getFontKey(weight, style, fontFamily);
        String fontPath = sCustomFontMapping.get(key);

        // An unregistered key or an empty path gives null, so the caller falls back to Roboto.
        if (!TextUtils.isEmpty(fontPath)) {
            return Typeface.createFromAsset(assets, fontPath);
        }

        return null;
    }

    /**
     * Helper function that returns the default typeface closest to the given weight and style.
     *
     * @param weight of the font.
     * @param style of the font.
     * @return typeface of the font
     * @see Typeface#defaultFromStyle(int)
     */
    private static Typeface getDefaultTypeFace(final int weight, final String style) {
        Typeface toReturn;

        // Only two buckets: weights below 500 map to regular and 500 or more map to bold, e.g. 300
        // gives regular and 500 gives bold.
        int roundedWeight = weight < WEIGHT_ROBOTO_MEDIUM ? WEIGHT_ROBOTO_REGULAR : WEIGHT_ROBOTO_BOLD;

        if (ITALIC.equals(style)) {
            switch (roundedWeight) {
                case WEIGHT_ROBOTO_REGULAR:
                    toReturn = Typeface.defaultFromStyle(Typeface.ITALIC);
                    break;
                case WEIGHT_ROBOTO_BOLD:
                    toReturn = Typeface.defaultFromStyle(Typeface.BOLD_ITALIC);
                    break;
                default:
                    toReturn = Typeface.defaultFromStyle(Typeface.ITALIC);
                    break;
            }
        } else {
            switch (roundedWeight) {
                case WEIGHT_ROBOTO_BOLD:
                    toReturn = Typeface.defaultFromStyle(Typeface.BOLD);
                    break;
                case WEIGHT_ROBOTO_REGULAR:
                    toReturn = Typeface.defaultFromStyle(Typeface.NORMAL);
                    break;
                default:
                    toReturn = Typeface.defaultFromStyle(Typeface.NORMAL);
                    break;
            }

        }
        return toReturn;
    }

    /**
     * Example: family "fujicons", null style, weight 0 gives "fujicons:null:0".
     */
    private static final String getFontKey(final int weight, final String style, final String fontFamily) {
        return fontFamily + SEPARATOR + style + SEPARATOR + weight;
    }

    /**
     * Helper function to get the Fuji icon font typeface from the assets.
     *
     * @param context used to refer assets
     * @return typeface Fuji font typeface
     */
    public static Typeface getFujiFontTypeface(Context context) {
        // Weight 0 and a null style keep the cache key fixed, so the icon font is loaded once.
        return getTypeFace(context, 0, null, FUJI_FONT_FAMILY);
    }

    /**
     * Helper function that returns a font of style {@link Typeface#create(String, int)} It uses
     * {@link Typeface#create(String, int)} with the roboto typefaces that were bundled in the app.
     *
     * @param weight of the font. Need to be one of {@link #WEIGHT_ROBOTO_BOLD}, {@link #WEIGHT_ROBOTO_LIGHT},
     *            {@link #WEIGHT_ROBOTO_MEDIUM}, {@link #WEIGHT_ROBOTO_REGULAR}, {@link #WEIGHT_ROBOTO_THIN}
     * @param style of the font.
     * @return typeface of the font
     * @see Typeface#create(String, int)
     */
    private static Typeface getRobotoTypeFace(final int weight, final String style, AssetManager assets) {
        Typeface toReturn;
        if (ITALIC.equals(style)) {
            // Only the exact weights 100, 300, 400, 500 and 700 match a case; any other weight
            // gets plain sans-serif.
            switch (weight) {
                case WEIGHT_ROBOTO_BOLD:
                    // Roboto bold italic typeface is not included, so synthesizing it from android
                    toReturn = Typeface.create(SANS_SERIF, Typeface.BOLD_ITALIC);
                    break;
                case WEIGHT_ROBOTO_LIGHT:
                    toReturn = Typeface.create(SANS_SERIF_LIGHT, Typeface.ITALIC);
                    break;
                case WEIGHT_ROBOTO_MEDIUM:
                    // Roboto medium italic is loaded from the assets
                    toReturn = Typeface.createFromAsset(assets, ROBOTO_MEDIUM_ITALIC);
                    break;
                case WEIGHT_ROBOTO_REGULAR:
                    // Roboto regular italic typeface is not included, so synthesizing it from android
                    toReturn = Typeface.create(SANS_SERIF, Typeface.ITALIC);
                    break;
                case WEIGHT_ROBOTO_THIN:
                    // Roboto thin italic is loaded from the assets
                    toReturn = Typeface.createFromAsset(assets, ROBOTO_THIN_ITALIC);
                    break;
                default:
                    toReturn = Typeface.create(SANS_SERIF, Typeface.ITALIC);
                    break;
            }
        } else {
            switch (weight) {
                case WEIGHT_ROBOTO_BOLD:
                    toReturn = Typeface.create(SANS_SERIF, Typeface.BOLD);
                    break;
                case WEIGHT_ROBOTO_LIGHT:
                    toReturn = Typeface.create(SANS_SERIF_LIGHT, Typeface.NORMAL);
                    break;
                case WEIGHT_ROBOTO_MEDIUM:
                    // Roboto medium is loaded from the assets
                    toReturn = Typeface.createFromAsset(assets, ROBOTO_MEDIUM);
                    break;
                case WEIGHT_ROBOTO_REGULAR:
                    toReturn = Typeface.create(SANS_SERIF, Typeface.NORMAL);
                    break;
                case WEIGHT_ROBOTO_THIN:
                    toReturn = Typeface.createFromAsset(assets, ROBOTO_THIN);
                    break;
                default:
                    toReturn = Typeface.create(SANS_SERIF, Typeface.NORMAL);
                    break;
            }
        }
        return toReturn;
    }

    /**
     * Helper function to get the specific {@link Typeface}
     *
     * @param context used to refer assets
     * @param weight of the font. Need to be one of {@link #WEIGHT_ROBOTO_BOLD}, {@link #WEIGHT_ROBOTO_LIGHT},
     *            {@link #WEIGHT_ROBOTO_MEDIUM}, {@link #WEIGHT_ROBOTO_REGULAR}, {@link #WEIGHT_ROBOTO_THIN}
     * @param style of the font.
     * @param fontFamily of the font
     * @return typeface of the font
     */
    public static Typeface getTypeFace(final Context context, final int weight, final String style,
                    final String fontFamily) {
        String key = getFontKey(weight, style, fontFamily);
        Typeface typeFace;
        // A cached entry wins over every other rule, so changing setUseDefaultFontFamily later
        // does not change fonts already cached.
        if (sFontCache.containsKey(key)) {
            typeFace = sFontCache.get(key);
        } else {
            AssetManager assets = context.getAssets();
            // The icon family is always loaded from its asset and never uses the default or custom
            // fallbacks.
            if (FUJI_FONT_FAMILY.equals(fontFamily)) {
                typeFace = Typeface.createFromAsset(assets, FUJI_ICONS);
            } else {
                // When the default family is on, registered custom fonts are never used.
                if (sDefaultFontFamilyUsed) {
                    typeFace = getDefaultTypeFace(weight, style);
                } else {
                    typeFace = getCustomTypeFace(weight, style, fontFamily, assets);
                }
                if (typeFace == null) {
                    typeFace = getRobotoTypeFace(weight, style, assets);
                }
            }

            // Null results are never cached, so a failed lookup is tried again on the next call.
            if (typeFace != null) {
                sFontCache.put(key, typeFace);
            }
        }

        return typeFace;
    }

    /**
     * @return whether the internal default cache load to optimize rendering performance on views is enabled or not.
     */
    public static boolean isDefaultCacheLoadEnabled() {
        return sDefaultCacheLoadEnabled;
    }

    /**
     * Initiates load on internal default cache of typefaces to optimize performance on views.
     *
     * @param context handle to context.
     */
    public static void loadFontsInCache(Context context) {
        if (sDefaultCacheLoadEnabled) {
            /**
             * Loading default typefaces for rendering optimization.
             */
            FontUtils.getTypeFace(context, WEIGHT_ROBOTO_THIN, null, null);
            FontUtils.getTypeFace(context, WEIGHT_ROBOTO_LIGHT, null, null);
            FontUtils.getTypeFace(context, WEIGHT_ROBOTO_REGULAR, null, null);
            FontUtils.getTypeFace(context, WEIGHT_ROBOTO_MEDIUM, null, null);
            FontUtils.getTypeFace(context, WEIGHT_ROBOTO_BOLD, null, null);

            /**
             * Loading the Fuji icon font.
             */
            FontUtils.getFujiFontTypeface(context);
        }
    }

    /**
     * Enable Broadway internal default font caching.
     * <p>
     * When enabled, {@link #loadFontsInCache(Context)} preloads the default typefaces so that later calls to
     * {@link #getTypeFace(Context, int, String, String)} are served from the cache.
     * </p>
     *
     * @param defaultCacheLoadEnabled Enable or not.
     */
    public static void setDefaultCacheLoad(final boolean defaultCacheLoadEnabled) {
        sDefaultCacheLoadEnabled = defaultCacheLoadEnabled;
    }

    /**
     * Use default font family provided by {@link Typeface#defaultFromStyle(int)}.
     *
     * @param useDefaultFontFamily enable or not.
     */
    public static void setUseDefaultFontFamily(final boolean useDefaultFontFamily) {
        sDefaultFontFamilyUsed = useDefaultFontFamily;
    }
}
