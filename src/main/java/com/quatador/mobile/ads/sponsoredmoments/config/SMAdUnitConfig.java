/*
 * Holds the settings of one ad unit: which template renders each ad format, extra GAM sizes and
 * resize rules, Taboola request options, and custom instrumentation values flattened to strings.
 * Most constructor overloads fill in defaults and forward either to the four-argument general
 * constructor or to the eleven-argument Taboola constructor, while a few set fields directly.
 * After construction, the add and set methods append to or replace the same public fields that the
 * getters return, and the getters return the live collections, not copies. Callers register
 * formats with addAdunit before asking isSupported or getConfiguredTemplate, which only read the
 * format-to-template map.
 */
package com.quatador.mobile.ads.sponsoredmoments.config;

import android.text.TextUtils;

import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.utils.TaboolaUtils;
import com.quatador.mobile.ads.sponsoredmoments.models.gam.customSizeConfig.Breakpoint;
import com.quatador.mobile.ads.sponsoredmoments.models.gam.customSizeConfig.ResizeConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.Triple;

public class SMAdUnitConfig {
    /**
     * Maps each enabled ad format to the template that renders it; a format that is absent here,
     * or mapped to null, counts as unsupported.
     */
    public final HashMap<SMAdUnitFormat, SMAdUnitTemplate> adUnitTemplates = new HashMap<>();
    /**
     * Extra GAM ad sizes as width and height pairs, filled only through setGamAdUnitSize; these
     * use android.util.Pair while the Taboola sizes use kotlin.Pair.
     */
    public final ArrayList<android.util.Pair<Integer, Integer>> gamAdSizes = new ArrayList<>();
    /**
     * One resize configuration per setGamE2eResizeRule call, kept in call order.
     */
    public final ArrayList<ResizeConfig> gamE2eResizeConfigs = new ArrayList<>();
    public String adLocation = null;
    public String adNetworkAdPath = null;
    public String taboolaSourceType = null;
    public String taboolaPageType = null;
    public String taboolaMode = null;
    /**
     * Defaults to one request; only the Taboola constructors and its setter change it, and no
     * range is checked.
     */
    public int taboolaNumberOfAdRequest = 1;
    public TaboolaUtils.TaboolaBorderStyle taboolaBorderStyle = null;
    /**
     * Thumbnail sizes accumulate: a constructor adds at most one pair, each setter call appends
     * more, and duplicates are kept.
     */
    public final ArrayList<Pair<Integer, Integer>> taboolaAdThumbnailSizes = new ArrayList<>();
    public Pair<Integer, Integer> taboolaAdIconSize = null;
    /**
     * Not final, because the Taboola constructors replace it with the caller's own map instead of
     * copying into this empty one.
     */
    public HashMap<String, String> taboolaExtraProperties = new HashMap<>();
    /**
     * Constructors replace it with the filtered result of setAppCustomInstrumentation, which drops
     * entries it cannot turn into strings.
     */
    public HashMap<String, String> appCustomInstrumentations = new HashMap<>();
    public TaboolaUtils.TaboolaFeedbackButtonOptions taboolaFeedbackButtonOptions = null;
    /**
     * Fixed at construction; only the no-arg constructor picks a non-null default, so overloads
     * that pass a null type leave it null.
     */
    public final SMAdUnitType adUnitType;

    /**
     * Uses the single type with no location, path or instrumentation; all collections start empty.
     */
    public SMAdUnitConfig() {
        adUnitType = SMAdUnitType.ADUNIT_TYPE_SINGLE;
    }

    /**
     * Forwards a null unit type, so unlike the no-arg constructor, getAdUnitType returns null
     * here.
     */
    public SMAdUnitConfig(String adLocation) {
        this((SMAdUnitType) null, adLocation, (String) null, (HashMap<String, Object>) null);
    }

    public SMAdUnitConfig(SMAdUnitType adUnitType) {
        this(adUnitType, (String) null, (String) null, (HashMap<String, Object>) null);
    }

    public SMAdUnitConfig(SMAdUnitType adUnitType, HashMap<String, Object> customInstrumentations) {
        this(adUnitType, (String) null, (String) null, customInstrumentations);
    }

    public SMAdUnitConfig(SMAdUnitType adUnitType, String adLocation) {
        this(adUnitType, adLocation, (String) null, (HashMap<String, Object>) null);
    }

    public SMAdUnitConfig(String adNetworkAdPath, SMAdUnitType adUnitType) {
        this(adUnitType, (String) null, adNetworkAdPath, (HashMap<String, Object>) null);
    }

    public SMAdUnitConfig(SMAdUnitType adUnitType, String adLocation, HashMap<String, Object> customInstrumentations) {
        this(adUnitType, adLocation, (String) null, customInstrumentations);
    }

    public SMAdUnitConfig(SMAdUnitType adUnitType, HashMap<String, Object> customInstrumentations, String adNetworkAdPath) {
        this(adUnitType, (String) null, adNetworkAdPath, customInstrumentations);
    }

    public SMAdUnitConfig(SMAdUnitType adUnitType, String adLocation, String adNetworkAdPath) {
        this(adUnitType, adLocation, adNetworkAdPath, (HashMap<String, Object>) null);
    }

    /**
     * General constructor that the shorter non-Taboola overloads forward to. A null
     * instrumentation map makes setAppCustomInstrumentation fail internally and return an empty
     * map, so appCustomInstrumentations ends up empty rather than null. The Taboola fields keep
     * their defaults.
     */
    public SMAdUnitConfig(SMAdUnitType adUnitType, String adLocation, String adNetworkAdPath, HashMap<String, Object> customInstrumentations) {
        this.taboolaFeedbackButtonOptions = null;
        this.adUnitType = adUnitType;
        this.adLocation = adLocation;
        this.adNetworkAdPath = adNetworkAdPath;
        this.appCustomInstrumentations = this.setAppCustomInstrumentation(customInstrumentations);
    }

    /**
     * Sets only the three Taboola strings; instrumentation and extra properties stay as the empty
     * maps from the field initializers, and the request count stays one. Argument count decides
     * what the strings mean: the type plus two strings reads them as location and path, the type
     * plus three strings lands here, and the type plus four strings adds an ad path.
     */
    public SMAdUnitConfig(SMAdUnitType adUnitType, String taboolaSourceType, String taboolaPageType, String taboolaMode) {
        this.taboolaFeedbackButtonOptions = null;
        this.adUnitType = adUnitType;
        this.taboolaSourceType = taboolaSourceType;
        this.taboolaPageType = taboolaPageType;
        this.taboolaMode = taboolaMode;
    }

    /**
     * Same as the previous constructor but also stores the feedback button options.
     */
    public SMAdUnitConfig(SMAdUnitType adUnitType, String taboolaSourceType, String taboolaPageType, String taboolaMode, TaboolaUtils.TaboolaFeedbackButtonOptions taboolaFeedbackButtonOptions) {
        this.adUnitType = adUnitType;
        this.taboolaSourceType = taboolaSourceType;
        this.taboolaPageType = taboolaPageType;
        this.taboolaMode = taboolaMode;
        this.taboolaFeedbackButtonOptions = taboolaFeedbackButtonOptions;
    }

    /**
     * From here on, each Taboola overload forwards to the full constructor with these defaults: no
     * border style or ad path, one ad request, no thumbnail size and a fresh empty
     * extra-properties map, plus whichever of instrumentation and feedback options it accepts.
     * Several five-argument overloads differ only in the type of the last parameter, so a bare
     * null there is ambiguous to the compiler and needs a cast.
     */
    public SMAdUnitConfig(SMAdUnitType adUnitType, String taboolaSourceType, String taboolaPageType, String taboolaMode, HashMap<String, Object> customInstrumentations) {
        this(adUnitType, taboolaSourceType, taboolaPageType, taboolaMode, (TaboolaUtils.TaboolaBorderStyle) null, (String) null, 1, (Pair) null, new HashMap(), customInstrumentations, (TaboolaUtils.TaboolaFeedbackButtonOptions) null);
    }

    public SMAdUnitConfig(SMAdUnitType adUnitType, String taboolaSourceType, String taboolaPageType, String taboolaMode, HashMap<String, Object> customInstrumentations, TaboolaUtils.TaboolaFeedbackButtonOptions taboolaFeedbackButtonOptions) {
        this(adUnitType, taboolaSourceType, taboolaPageType, taboolaMode, (TaboolaUtils.TaboolaBorderStyle) null, (String) null, 1, (Pair) null, new HashMap(), customInstrumentations, taboolaFeedbackButtonOptions);
    }

    public SMAdUnitConfig(SMAdUnitType adUnitType, String taboolaSourceType, String taboolaPageType, String taboolaMode, String adNetworkAdPath, HashMap<String, Object> customInstrumentations) {
        this(adUnitType, taboolaSourceType, taboolaPageType, taboolaMode, (TaboolaUtils.TaboolaBorderStyle) null, adNetworkAdPath, 1, (Pair) null, new HashMap(), customInstrumentations, (TaboolaUtils.TaboolaFeedbackButtonOptions) null);
    }

    public SMAdUnitConfig(SMAdUnitType adUnitType, String taboolaSourceType, String taboolaPageType, String taboolaMode, String adNetworkAdPath, HashMap<String, Object> customInstrumentations, TaboolaUtils.TaboolaFeedbackButtonOptions taboolaFeedbackButtonOptions) {
        this(adUnitType, taboolaSourceType, taboolaPageType, taboolaMode, (TaboolaUtils.TaboolaBorderStyle) null, adNetworkAdPath, 1, (Pair) null, new HashMap(), customInstrumentations, taboolaFeedbackButtonOptions);
    }

    public SMAdUnitConfig(SMAdUnitType adUnitType, String taboolaSourceType, String taboolaPageType, String taboolaMode, String adNetworkAdPath) {
        this(adUnitType, taboolaSourceType, taboolaPageType, taboolaMode, (TaboolaUtils.TaboolaBorderStyle) null, adNetworkAdPath, 1, (Pair) null, new HashMap(), (HashMap) null, (TaboolaUtils.TaboolaFeedbackButtonOptions) null);
    }

    public SMAdUnitConfig(SMAdUnitType adUnitType, String taboolaSourceType, String taboolaPageType, String taboolaMode, String adNetworkAdPath, TaboolaUtils.TaboolaFeedbackButtonOptions taboolaFeedbackButtonOptions) {
        this(adUnitType, taboolaSourceType, taboolaPageType, taboolaMode, (TaboolaUtils.TaboolaBorderStyle) null, adNetworkAdPath, 1, (Pair) null, new HashMap(), (HashMap) null, taboolaFeedbackButtonOptions);
    }

    public SMAdUnitConfig(SMAdUnitType adUnitType, String taboolaSourceType, String taboolaPageType, String taboolaMode, TaboolaUtils.TaboolaBorderStyle taboolaBorderStyle) {
        this(adUnitType, taboolaSourceType, taboolaPageType, taboolaMode, taboolaBorderStyle, (String) null, 1, (Pair) null, new HashMap(), (HashMap) null, (TaboolaUtils.TaboolaFeedbackButtonOptions) null);
    }

    public SMAdUnitConfig(SMAdUnitType adUnitType, String taboolaSourceType, String taboolaPageType, String taboolaMode, TaboolaUtils.TaboolaBorderStyle taboolaBorderStyle, String adNetworkAdPath) {
        this(adUnitType, taboolaSourceType, taboolaPageType, taboolaMode, taboolaBorderStyle, adNetworkAdPath, 1, (Pair) null, new HashMap(), (HashMap) null, (TaboolaUtils.TaboolaFeedbackButtonOptions) null);
    }

    public SMAdUnitConfig(SMAdUnitType adUnitType, String taboolaSourceType, String taboolaPageType, String taboolaMode, TaboolaUtils.TaboolaBorderStyle taboolaBorderStyle, String adNetworkAdPath, TaboolaUtils.TaboolaFeedbackButtonOptions taboolaFeedbackButtonOptions) {
        this(adUnitType, taboolaSourceType, taboolaPageType, taboolaMode, taboolaBorderStyle, adNetworkAdPath, 1, (Pair) null, new HashMap(), (HashMap) null, taboolaFeedbackButtonOptions);
    }

    public SMAdUnitConfig(SMAdUnitType adUnitType, String taboolaSourceType, String taboolaPageType, String taboolaMode, TaboolaUtils.TaboolaBorderStyle taboolaBorderStyle, TaboolaUtils.TaboolaFeedbackButtonOptions taboolaFeedbackButtonOptions) {
        this(adUnitType, taboolaSourceType, taboolaPageType, taboolaMode, taboolaBorderStyle, (String) null, 1, (Pair) null, new HashMap(), (HashMap) null, taboolaFeedbackButtonOptions);
    }

    public SMAdUnitConfig(SMAdUnitType adUnitType, String taboolaSourceType, String taboolaPageType, String taboolaMode, TaboolaUtils.TaboolaBorderStyle taboolaBorderStyle, String adNetworkAdPath, HashMap<String, Object> customInstrumentations) {
        this(adUnitType, taboolaSourceType, taboolaPageType, taboolaMode, taboolaBorderStyle, adNetworkAdPath, 1, (Pair) null, new HashMap(), customInstrumentations, (TaboolaUtils.TaboolaFeedbackButtonOptions) null);
    }

    public SMAdUnitConfig(SMAdUnitType adUnitType, String taboolaSourceType, String taboolaPageType, String taboolaMode, TaboolaUtils.TaboolaBorderStyle taboolaBorderStyle, String adNetworkAdPath, HashMap<String, Object> customInstrumentations, TaboolaUtils.TaboolaFeedbackButtonOptions taboolaFeedbackButtonOptions) {
        this(adUnitType, taboolaSourceType, taboolaPageType, taboolaMode, taboolaBorderStyle, adNetworkAdPath, 1, (Pair) null, new HashMap(), customInstrumentations, taboolaFeedbackButtonOptions);
    }

    /**
     * These overloads pass on the caller's request count, thumbnail pair and extra-properties map
     * in place of the defaults.
     */
    public SMAdUnitConfig(SMAdUnitType adUnitType, String taboolaSourceType, String taboolaPageType, String taboolaMode, int taboolaNumberOfAdRequest, Pair<Integer, Integer> taboolaAdThumbnailSizes, HashMap<String, String> extraProperties) {
        this(adUnitType, taboolaSourceType, taboolaPageType, taboolaMode, (TaboolaUtils.TaboolaBorderStyle) null, (String) null, taboolaNumberOfAdRequest, taboolaAdThumbnailSizes, extraProperties, (HashMap) null, (TaboolaUtils.TaboolaFeedbackButtonOptions) null);
    }

    public SMAdUnitConfig(SMAdUnitType adUnitType, String taboolaSourceType, String taboolaPageType, String taboolaMode, int taboolaNumberOfAdRequest, Pair<Integer, Integer> taboolaAdThumbnailSizes, HashMap<String, String> extraProperties, HashMap<String, Object> customInstrumentations) {
        this(adUnitType, taboolaSourceType, taboolaPageType, taboolaMode, (TaboolaUtils.TaboolaBorderStyle) null, (String) null, taboolaNumberOfAdRequest, taboolaAdThumbnailSizes, extraProperties, customInstrumentations, (TaboolaUtils.TaboolaFeedbackButtonOptions) null);
    }

    public SMAdUnitConfig(SMAdUnitType adUnitType, String taboolaSourceType, String taboolaPageType, String taboolaMode, TaboolaUtils.TaboolaBorderStyle taboolaBorderStyle, int taboolaNumberOfAdRequest, Pair<Integer, Integer> taboolaAdThumbnailSizes, HashMap<String, String> extraProperties) {
        this(adUnitType, taboolaSourceType, taboolaPageType, taboolaMode, taboolaBorderStyle, (String) null, taboolaNumberOfAdRequest, taboolaAdThumbnailSizes, extraProperties, (HashMap) null, (TaboolaUtils.TaboolaFeedbackButtonOptions) null);
    }

    public SMAdUnitConfig(SMAdUnitType adUnitType, String taboolaSourceType, String taboolaPageType, String taboolaMode, TaboolaUtils.TaboolaBorderStyle taboolaBorderStyle, String adNetworkAdPath, int taboolaNumberOfAdRequest, Pair<Integer, Integer> taboolaAdThumbnailSizes, HashMap<String, String> extraProperties) {
        this(adUnitType, taboolaSourceType, taboolaPageType, taboolaMode, taboolaBorderStyle, adNetworkAdPath, taboolaNumberOfAdRequest, taboolaAdThumbnailSizes, extraProperties, (HashMap) null, (TaboolaUtils.TaboolaFeedbackButtonOptions) null);
    }

    public SMAdUnitConfig(SMAdUnitType adUnitType, String taboolaSourceType, String taboolaPageType, String taboolaMode, TaboolaUtils.TaboolaBorderStyle taboolaBorderStyle, int taboolaNumberOfAdRequest, Pair<Integer, Integer> taboolaAdThumbnailSizes, HashMap<String, String> extraProperties, HashMap<String, Object> customInstrumentations) {
        this(adUnitType, taboolaSourceType, taboolaPageType, taboolaMode, taboolaBorderStyle, (String) null, taboolaNumberOfAdRequest, taboolaAdThumbnailSizes, extraProperties, customInstrumentations, (TaboolaUtils.TaboolaFeedbackButtonOptions) null);
    }

    /**
     * Full Taboola constructor that all the longer overloads reach. The thumbnail pair is added
     * only when the pair and both its numbers are non-null, so a pair of (320, null) leaves the
     * list empty. The extra-properties map is stored by reference, so later
     * setTaboolaExtraProperties calls write into the caller's map. adLocation is not set here and
     * stays null.
     */
    public SMAdUnitConfig(SMAdUnitType adUnitType, String taboolaSourceType, String taboolaPageType, String taboolaMode, TaboolaUtils.TaboolaBorderStyle taboolaBorderStyle, String adNetworkAdPath, int taboolaNumberOfAdRequest, Pair<Integer, Integer> taboolaAdThumbnailSizes, HashMap<String, String> extraProperties, HashMap<String, Object> customInstrumentations, TaboolaUtils.TaboolaFeedbackButtonOptions taboolaFeedbackButtonOptions) {
        this.taboolaFeedbackButtonOptions = null;
        this.adUnitType = adUnitType;
        this.taboolaSourceType = taboolaSourceType;
        this.taboolaPageType = taboolaPageType;
        this.taboolaMode = taboolaMode;
        this.taboolaBorderStyle = taboolaBorderStyle;
        this.taboolaNumberOfAdRequest = taboolaNumberOfAdRequest;
        if (taboolaAdThumbnailSizes != null && taboolaAdThumbnailSizes.getFirst() != null && taboolaAdThumbnailSizes.getSecond() != null) {
            this.taboolaAdThumbnailSizes.add(taboolaAdThumbnailSizes);
        }

        this.taboolaExtraProperties = extraProperties;
        this.adNetworkAdPath = adNetworkAdPath;
        // Same filtering as the general constructor: a null instrumentation map ends up as an
        // empty map.
        this.appCustomInstrumentations = this.setAppCustomInstrumentation(customInstrumentations);
        this.taboolaFeedbackButtonOptions = taboolaFeedbackButtonOptions;
    }

    /**
     * Enables a format with the sponsored-moments template, but only for formats that need no
     * explicit template. For 3D and scrollable video it changes nothing and returns false, so
     * callers must use the two-argument overload for those. An existing entry for the format is
     * overwritten.
     */
    public boolean addAdunit(SMAdUnitFormat adUnitFormat) {
        if (!this.doesFormatRequireTemplate(adUnitFormat)) {
            this.adUnitTemplates.put(adUnitFormat, SMAdUnitTemplate.ADUNIT_TEMPLATE_SPONSORED_MOMENTS);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stores any template without checking doesFormatRequireTemplate. A null template makes
     * isSupported report the format as unsupported, and repeating a format replaces its template.
     */
    public void addAdunit(SMAdUnitFormat adUnitFormat, SMAdUnitTemplate adUnitTemplate) {
        this.adUnitTemplates.put(adUnitFormat, adUnitTemplate);
    }

    /**
     * Only the general constructor and its shorter forms set this; the Taboola constructors leave
     * it null.
     */
    public String getAdLocation() {
        return this.adLocation;
    }

    public SMAdUnitType getAdUnitType() {
        return this.adUnitType;
    }

    /**
     * Returns the live map, so edits by the caller change this config.
     */
    public HashMap<String, String> getAppCustomInstrumentations() {
        return this.appCustomInstrumentations;
    }

    /**
     * Returns the gamAdSizes list itself; sizes skipped by setGamAdUnitSize never appear here.
     */
    public List<android.util.Pair<Integer, Integer>> getGamAdSizeList() {
        return this.gamAdSizes;
    }

    public List<ResizeConfig> getGamE2eResizeConfig() {
        return this.gamE2eResizeConfigs;
    }

    /**
     * Set by either constructor family or later through setAdNetworkAdPath.
     */
    public String getAdNetworkAdPath() {
        return this.adNetworkAdPath;
    }

    public Pair<Integer, Integer> getTaboolaAdIconSize() {
        return this.taboolaAdIconSize;
    }

    /**
     * Live list, empty unless a constructor pair or a setter call added a size.
     */
    public List<Pair<Integer, Integer>> getTaboolaAdThumbnailSize() {
        return this.taboolaAdThumbnailSizes;
    }

    public TaboolaUtils.TaboolaBorderStyle getTaboolaBorderStyle() {
        return this.taboolaBorderStyle;
    }

    public HashMap<String, String> getTaboolaExtraProperties() {
        return this.taboolaExtraProperties;
    }

    public TaboolaUtils.TaboolaFeedbackButtonOptions getTaboolaFeedbackButtonOptions() {
        return this.taboolaFeedbackButtonOptions;
    }

    public String getTaboolaMode() {
        return this.taboolaMode;
    }

    public int getTaboolaNumberOfAdRequest() {
        return this.taboolaNumberOfAdRequest;
    }

    public String getTaboolaPageType() {
        return this.taboolaPageType;
    }

    public String getTaboolaSourceType() {
        return this.taboolaSourceType;
    }

    /**
     * True only when the format has a non-null template entry.
     */
    public boolean isSupported(SMAdUnitFormat adUnitFormat) {
        return this.adUnitTemplates.get(adUnitFormat) != null;
    }

    public boolean isSupported(SMAdUnitFormat adUnitFormat, SMAdUnitTemplate adUnitTemplate) {
        // Enum constants are compared by identity. The first check fails for an absent format, so
        // asking about a null template always returns false, even though getConfiguredTemplate
        // would return null for that format.
        return this.adUnitTemplates.get(adUnitFormat) != null && this.getConfiguredTemplate(adUnitFormat) == adUnitTemplate;
    }

    public void setAdNetworkAdPath(String adNetworkAdPath) {
        this.adNetworkAdPath = adNetworkAdPath;
    }

    /**
     * Builds a new map of non-empty keys to string values. Non-empty strings are kept as they are,
     * and a non-empty ArrayList whose first element is a String is flattened to one
     * comma-separated string. Every other value is dropped, including empty strings, numbers and
     * empty lists. Returns the new map and, as a side effect, installs it as
     * appCustomInstrumentations once the loop visits an entry.
     */
    public <T> HashMap<String, String> setAppCustomInstrumentation(HashMap<String, T> customInstrumentations) {
        HashMap<String, String> stringTypeCustomInstrumentationMap = new HashMap<>();

        try {
            // A null map throws here; the catch then returns the still-empty map and leaves the
            // field unchanged.
            for (Map.Entry<String, T> entry : customInstrumentations.entrySet()) {
                String key = entry.getKey();
                T value = entry.getValue();
                if (!TextUtils.isEmpty(key) && value != null) {
                    if (value instanceof String) {
                        if (!((String) value).isEmpty()) {
                            stringTypeCustomInstrumentationMap.put(key, (String) value);
                        }
                    } else if (value instanceof ArrayList && !((ArrayList) value).isEmpty() && ((ArrayList) value).get(0) instanceof String) {
                        // The list is joined in its toString() form, then brackets and whitespace are stripped
                        String joinedStr = TextUtils.join(",", new ArrayList(Arrays.asList(new ArrayList[]{(ArrayList) value})));
                        // Example: a list of "a b" and "c" prints as "[a b, c]" and becomes
                        // "ab,c". Whitespace and brackets inside the elements are removed too, and
                        // only the first element's type is checked.
                        joinedStr = joinedStr.replace("[", "").replace("]", "").replaceAll("\\s", "");
                        stringTypeCustomInstrumentationMap.put(key, joinedStr);
                    }
                }
                // Reassigned on each visited entry, so if a later entry throws, the field already
                // points at the partial map; an empty input map never reaches this line.
                this.appCustomInstrumentations = stringTypeCustomInstrumentationMap;
            }
        } catch (Exception e) {
            // A missing or malformed map yields the entries collected so far
        }
        // Returned even after an exception, holding whatever entries were accepted before it.
        return stringTypeCustomInstrumentationMap;
    }

    /**
     * Appends one size per call, duplicates included, except the exact pair 300 by 600, which is
     * never added: (300, 250) and (600, 300) are stored, (300, 600) is not.
     */
    public void setGamAdUnitSize(int width, int height) {
        if (width != 300 || height != 600) {
            android.util.Pair<Integer, Integer> sizePair = new android.util.Pair<>(width, height);
            this.gamAdSizes.add(sizePair);
        }

    }

    /**
     * Converts each triple of two integers and a float into a Breakpoint, in list order, and
     * appends one ResizeConfig for the given width and height. An empty list gives a config with
     * no breakpoints, and a null number inside a triple throws a NullPointerException on unboxing.
     */
    public void setGamE2eResizeRule(int width, int height, List<Triple<Integer, Integer, Float>> breakpointsList) {
        ArrayList<Breakpoint> breakpoints = new ArrayList<>();

        for (Triple<Integer, Integer, Float> triple : breakpointsList) {
            breakpoints.add(new Breakpoint(triple.getFirst().intValue(), triple.getSecond().intValue(), triple.getThird().floatValue()));
        }

        ResizeConfig resizeConfig = new ResizeConfig(width, height, breakpoints);
        this.gamE2eResizeConfigs.add(resizeConfig);
    }

    /**
     * Replaces any earlier icon size; only one is kept.
     */
    public void setTaboolaAdIconSize(int adIconSizeWidth, int adIconSizeHeight) {
        this.taboolaAdIconSize = new Pair(adIconSizeWidth, adIconSizeHeight);
    }

    /**
     * Appends without filtering, since the int arguments cannot be null.
     */
    public void setTaboolaAdThumbnailSize(int adThumbnailSizeWidth, int adThumbnailSizeHeight) {
        Pair<Integer, Integer> sizePair = new Pair(adThumbnailSizeWidth, adThumbnailSizeHeight);
        this.taboolaAdThumbnailSizes.add(sizePair);
    }

    /**
     * Appends every complete pair and skips null pairs or pairs with a null number, without
     * clearing sizes added earlier.
     */
    public void setTaboolaAdThumbnailSizes(List<Pair<Integer, Integer>> sizes) {
        for (Pair<Integer, Integer> size : sizes) {
            if (size != null && size.getFirst() != null && size.getSecond() != null) {
                this.taboolaAdThumbnailSizes.add(size);
            }
        }

    }

    /**
     * Writes into whichever map a constructor installed; the same key overwrites the previous
     * value.
     */
    public void setTaboolaExtraProperties(String key, String value) {
        this.taboolaExtraProperties.put(key, value);
    }

    /**
     * No range check, so zero or negative counts are stored as given.
     */
    public void setTaboolaNumberOfAdRequest(int taboolaNumberOfAdRequest) {
        this.taboolaNumberOfAdRequest = taboolaNumberOfAdRequest;
    }

    /**
     * Only 3D and scrollable video return true; a null format throws a NullPointerException from
     * the switch.
     */
    public boolean doesFormatRequireTemplate(SMAdUnitFormat adUnitFormat) {
        switch (adUnitFormat) {
            case ADUNIT_FORMAT_3D:
            case ADUNIT_FORMAT_SCROLLABLE_VIDEO:
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns null for a format that was never added.
     */
    public SMAdUnitTemplate getConfiguredTemplate(SMAdUnitFormat adUnitFormat) {
        return this.adUnitTemplates.get(adUnitFormat);
    }

    /**
     * Keys of adUnitTemplates; ADUNIT_FORMAT_3D and ADUNIT_FORMAT_SCROLLABLE_VIDEO must be paired
     * with a template explicitly.
     */
    public enum SMAdUnitFormat {
        ADUNIT_FORMAT_PORTRAIT_IMAGE,
        ADUNIT_FORMAT_PORTRAIT_VIDEO,
        ADUNIT_FORMAT_DYNAMIC_MOMENTS,
        ADUNIT_FORMAT_PLAYABLE_MOMENTS,
        ADUNIT_FORMAT_PANORAMA,
        ADUNIT_FORMAT_3D,
        ADUNIT_FORMAT_NATIVE_UPGRADE,
        ADUNIT_FORMAT_LARGECARD,
        ADUNIT_FORMAT_LARGECARD_CAROUSEL,
        ADUNIT_FORMAT_SCROLLABLE_VIDEO,
        ADUNIT_FORMAT_DISPLAY_CARD,
        ADUNIT_FORMAT_DISPLAY_OUTSTREAM
    }

    /**
     * Values of adUnitTemplates; ADUNIT_TEMPLATE_SPONSORED_MOMENTS is the one the one-argument
     * addAdunit assigns.
     */
    public enum SMAdUnitTemplate {
        ADUNIT_TEMPLATE_SPONSORED_MOMENTS,
        ADUNIT_TEMPLATE_GRAPHICAL_AD,
        ADUNIT_TEMPLATE_GENERIC_LARGECARD,
        ADUNIT_TEMPLATE_PENCIL_AD,
        ADUNIT_TEMPLATE_PENCIL_AD_WITH_IMAGE,
        ADUNIT_TEMPLATE_GAM_NATIVE,
        ADUNIT_TEMPLATE_GAM_DISPLAY,
        ADUNIT_TEMPLATE_GAM_NATIVE_TEMPLATE,
        ADUNIT_TEMPLATE_GAM_E2E,
        ADUNIT_TEMPLATE_GAM_E2E_DEFAULT,
        ADUNIT_TEMPLATE_GAM_E2E_LIGHTHOUSE,
        ADUNIT_TEMPLATE_GAM_E2E_SPOTLIGHT,
        ADUNIT_TEMPLATE_GAM_E2E_HORIZON_MOBILE,
        ADUNIT_TEMPLATE_GAM_E2E_OVERHANG,
        ADUNIT_TEMPLATE_TABOOLA_NATIVE,
        ADUNIT_TEMPLATE_TABOOLA_NATIVE_STREAM,
        ADUNIT_TEMPLATE_TABOOLA_CLASSIC,
        ADUNIT_TEMPLATE_TABOOLA_CLASSIC_STREAM,
        ADUNIT_TEMPLATE_TABOOLA_CLASSIC_STREAM_SINGLE
    }

    /**
     * Stored in the final adUnitType field; the no-arg constructor uses ADUNIT_TYPE_SINGLE.
     */
    public enum SMAdUnitType {
        ADUNIT_TYPE_SINGLE,
        ADUNIT_TYPE_STREAM,
        ADUNIT_TYPE_COLLECTION,
        ADUNIT_TYPE_DISPLAY,
        ADUNIT_TYPE_YAHOO_DISPLAY,
        ADUNIT_TYPE_GAM_NATIVE,
        ADUNIT_TYPE_GAM_DISPLAY,
        ADUNIT_TYPE_TABOOLA_NATIVE,
        ADUNIT_TYPE_TABOOLA_NATIVE_STREAM,
        ADUNIT_TYPE_TABOOLA_CLASSIC,
        ADUNIT_TYPE_TABOOLA_CLASSIC_STREAM,
        ADUNIT_TYPE_TABOOLA_CLASSIC_STREAM_SINGLE
    }
}
