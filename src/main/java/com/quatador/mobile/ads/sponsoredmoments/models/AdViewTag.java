/*
 * Holds what is read from a sponsored-moments ad's adView metadata: the JSON key names and regex
 * patterns used to read it, the usage types of its assets, and mutable fields for click, landing,
 * feedback, format and asset data. Fields are filled through setters, through the live list and
 * maps that the getters hand out, and by parseFeedbackCfg, which reads the adView asset of a
 * YahooNativeAdUnit directly. getUsageType then picks one usage type from the collected list, the
 * portrait background and the fallback field, in a fixed order of priority. replaceMacro rewrites
 * an lb macro in a URL with a given value.
 */
package com.quatador.mobile.ads.sponsoredmoments.models;

import com.flurry.android.internal.YahooNativeAdAsset;
import com.flurry.android.internal.YahooNativeAdUnit;
import com.quatador.mobile.ads.sponsoredmoments.models.asset.ContainerAsset;
import com.quatador.mobile.ads.sponsoredmoments.models.asset.Html3DAsset;
import com.quatador.mobile.ads.sponsoredmoments.models.asset.MultiImageAsset;
import com.quatador.mobile.ads.sponsoredmoments.panorama.Hotspot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdViewTag {
    public final static String NO_RD_KEY = "rd";
    public final static String NO_RD_VALUE = "0";
    public final static String TAG = "AdViewTag";
    public final static int DEFAULT_HOTSPOT_DIMENSION = 75;
    public final static String QUERY_PARAM_CTA_LINK = "ctaLink";
    public final static String QUERY_PARAM_BEACON = "beacon";
    public final static String QUERY_PARAM_LANDINGPAGE_LINK = "landingPageUrl";
    public final static String LB = "lb";
    /**
     * Format templates with one %s slot each, for the click and the open value of the lb
     * parameter, as in String.format(CLICK_LB_VALUE, id).
     */
    public final static String CLICK_LB_VALUE = "et:tp_clickout|id:%s";
    public final static String IMPR_LB_VALUE = "et:tp_open|id:%s";
    /**
     * Regex for an unfilled lb macro: a literal "&lb=$(", then word characters, then ")". It
     * matches "&lb=$(ID)" but not "&lb=abc", and it suits the pattern argument of replaceMacro.
     */
    public final static String MACRO_LB_PATTERN = "&lb=\\$\\(\\w+\\)";
    public static final String CLICK_INTERNAL = "CLICK_INTERNAL";
    public static final String IMPR_INTERNAL = "IMPR_INTERNAL";

    public static final String AD_VIEW = "adView";
    public static final String MEDIA_INFO = "mediaInfo";
    public static final String URL = "url";    // URL of the asset
    public static final String USAGE_TYPE = "usageType";
    public static final String CONTENT_TYPE = "contentType";
    public static final String CLICK_URL = "clickUrl";
    public static final String HAS_AUDIO = "hasAudio";
    /**
     * Regexes anchored to the start of a content type string. The image one accepts any word
     * subtype, such as image/png or image/jpeg.
     */
    public static final String CONTENT_TYPE_TEXT_HTML_PATTERN = "^text/html";
    public static final String CONTENT_TYPE_PLAIN_HTML_PATTERN = "^plain/html";
    public static final String CONTENT_TYPE_IMAGE_PATTERN = "^image/\\w+";
    public static final String CONTENT_TYPE_APPLICATION_JSON_PATTERN = "^application/json";

    public static final String FEEDBACK_CONFIG_URL = "afb_cfg_url";
    public static final String FEEDBACK_BEACON_URL = "ad_feedback_beacon";
    public static final String AD_CHOICES_URL = "adChoicesUrl";
    public static final String ADVERTISER_ID = "advertiser_id";
    public static final String ASSETS = "assets";
    public static final String OBJECTIVE = "objective";
    public static final String OBJECTIVE_TYPE_INSTALL_APP = "INSTALL_APP";
    public static final String ADVIEW_PRETAPFORMAT = "preTapAdFormat";
    public static final String ADVIEW_POSTTAPFORMAT = "postTapAdFormat";
    public static final String ADVIEW_PRETAP_CAROUSEL = "CAROUSEL";
    public static final String ADVIEW_PRETAP_CAROUSEL_W_BG = "CAROUSEL_W_BG";
    public static final String ADVIEW_PRETAP_DPA_PORTRAIT_CAROUSEL = "DPA_PORTRAIT_CAROUSEL";
    public static final String ADVIEW_PRETAP_TEXT_OR_CAROUSEL = "TEXT_OR_CAROUSEL";
    public static final String ADVIEW_PRETAP_TEXT_OR_CAROUSEL_W_BG = "TEXT_OR_CAROUSEL_W_BG";
    public static final String ADVIEW_PRETAP_VIDEO = "VIDEO";

    public static final String STYLES = "styles";
    public static final String BG_COLOR = "bgColor";

    public static String HEADLINE = "headline";
    public static String SUMMARY = "summary";
    public static final String SEC_HQ_IMAGE = "secHqImage";
    public static final String SEC_LARGE_IMAGE = "secLargeImage";
    public static final String SEC_ORIG_IMAGE_PORTRAIT = "secOrigImagePortrait";
    public static final String SEC_ACCOUNT_ICON = "secAccountIconImage";
    public static final String SEC_GENERIC_JSON = "secGenericJson";
    /**
     * Same text as UsageType.IMAGE_PORTRAIT.getType(), so comparing a usage type string against
     * either gives the same result.
     */
    public static final String IMAGE_AR_BACKGROUND = "IMAGE_PORTRAIT";
    // mail html
    public static final String SEC_MAIL_HTML = "secMailHTML";
    public static final String SEC_HTML_PLAYABLE = "secHtmlPlayable";
    // video
    public static final String VIDEO_SCROLLING = "scrolling";

    public final static String LANDING_URL = "landingUrl";
    public final static String ID = "id";
    public final static String CONTENT_LABEL = "contentLabel";
    public final static String ACTION_URLS = "actionUrls";
    public final static String CALL_TO_ACTION = "callToAction";
    public static final String ADVIEW_TAG = "tag";

    /**
     * Keys named like the index, label, landingPage and type fields of
     * SMSponsoredAd.EmbeddedLandingUrl.
     */
    public static final String EMBEDDED_URLS = "embeddedLandingUrls";
    public static final String EMBEDDED_URL_INDEX = "index";
    public static final String EMBEDDED_URL_LABEL = "label";
    public static final String EMBEDDED_URL_LANDING_PAGE = "landingPage";
    public static final String EMBEDDED_URL_TYPE = "type";

    public static final String FREE_SHIPPING = "FREE_SHIPPING";
    public static final String MONEY_OFF = "MONEY_OFF";
    public static final String PERCENT_OFF = "PERCENT_OFF";
    public static final String STRIKE_PRICE = "STRIKE_PRICE";

    public String clickUrl;                         // clickUrl of the asset
    /**
     * Usage types collected for the ad, in insertion order and possibly with duplicates.
     * getUsageTypeList hands out this same list, so additions made through it change what
     * getUsageType returns.
     */
    public final ArrayList<UsageType> usageTypeList = new ArrayList<>();
    public String bgColor;
    public String feedbackBeaconUrl;
    public String feedbackConfigUrl;
    /**
     * When this is non-null, getUsageType reports IMAGE_PORTRAIT_BG, unless the list holds
     * HTML_PLAYABLE or HTML_PRIMARY.
     */
    public String carouselPortraitBG;
    public String preTapFormat;
    public String postTapFormat;

    /**
     * Each constant carries its own name as its type string, so getType() equals name() for every
     * constant.
     */
    public enum UsageType {
        IMAGE_PORTRAIT("IMAGE_PORTRAIT"),
        IMAGE_PORTRAIT_BG("IMAGE_PORTRAIT_BG"),
        IMAGE_PANORAMA("IMAGE_PANORAMA"),
        HTML_3D("HTML_3D"),
        HTML_PLAYABLE("HTML_PLAYABLE"),
        HTML_PRIMARY("HTML_PRIMARY"),
        CONTAINER("CONTAINER"),
        CTA("CTA"),
        MULTI_IMAGE("MULTI_IMAGE"),
        VIDEO_PORTRAIT("VIDEO_PORTRAIT"),
        VIDEO_PRIMARY("VIDEO_PRIMARY"),
        IMAGE_ICON("IMAGE_ICON"),
        UNKNOWN("UNKNOWN");

        private final String mType;

        UsageType (String type) {
            mType = type;
        }

        public String getType() {
            return mType;
        }
    }

    public SMSponsoredAd getSponsoredAd() {
        return null;
    }

    public String getSecAccountIconUrl() {
        return null;
    }

    /**
     * Sets only the fallback type. getUsageType returns it when none of its earlier checks match,
     * so setting it never overrides a type found in the list or the portrait background.
     */
    public void setUsageType(UsageType usageType){
        this.usageType = usageType;
    }

    /**
     * Returns the first match in this order: HTML_PLAYABLE in the list, HTML_PRIMARY in the list,
     * a non-null carouselPortraitBG as IMAGE_PORTRAIT_BG, IMAGE_PORTRAIT in the list, and finally
     * the usageType field. For example, a list of [IMAGE_PORTRAIT, HTML_PRIMARY] gives
     * HTML_PRIMARY. A list of [IMAGE_PANORAMA] with no background gives the last value set,
     * UNKNOWN by default, because types such as IMAGE_PANORAMA or VIDEO_PRIMARY are never returned
     * from the list itself.
     */
    public UsageType getUsageType(){
        if(usageTypeList.contains(UsageType.HTML_PLAYABLE))
            return UsageType.HTML_PLAYABLE;

        else if(usageTypeList.contains(UsageType.HTML_PRIMARY)) return UsageType.HTML_PRIMARY;

        else if(carouselPortraitBG!= null)  return UsageType.IMAGE_PORTRAIT_BG;

        else if(usageTypeList.contains(UsageType.IMAGE_PORTRAIT)) return UsageType.IMAGE_PORTRAIT;

       return usageType;
    }

    /**
     * The type last set by the parser (panorama, 3D...); getUsageType falls back to it when the
     * list gives none of its priority types.
     */
    public UsageType usageType = UsageType.UNKNOWN;
    public String panoramaUrl;
    public String playableMomentsUrl;
    public String playableMomentsPassThroughUrl;
    public Html3DAsset html3DObj;
    /** The panorama ad's hotspots, by their index in the ad's hotspot list. */
    public final HashMap<Integer, Hotspot> hotSpotMap = new HashMap<>();

    public String getPanoramaUrl() {
        return panoramaUrl;
    }

    public void setPanoramaUrl(String panoramaUrl) {
        this.panoramaUrl = panoramaUrl;
    }

    public String getPlayableMomentsUrl() {
        return playableMomentsUrl;
    }

    public void setPlayableMomentsUrl(String playableMomentsUrl) {
        this.playableMomentsUrl = playableMomentsUrl;
    }

    /**
     * Kept apart from playableMomentsUrl; setting one leaves the other unchanged.
     */
    public void updatePlayableMomentsPassThroughUrl(String passThroughUrl) {
        this.playableMomentsPassThroughUrl = passThroughUrl;
    }

    public String getPlayableMomentsPassThroughUrl() {
        return playableMomentsPassThroughUrl;
    }

    /**
     * Returns the map itself rather than a copy, so callers fill this tag's hotspots through it.
     */
    public HashMap<Integer, Hotspot> getHotSpotMap() {
        return hotSpotMap;
    }

    public Html3DAsset get3DHtmlObj() {
        return html3DObj;
    }

    public void set3DHtmlObj(Html3DAsset html3DObj) {
        this.html3DObj = html3DObj;
    }

    /**
     * Returns the final list itself, so usage types added through it are seen by getUsageType.
     */
    public ArrayList<UsageType> getUsageTypeList() {
        return usageTypeList;
    }

    public String objectiveType;

    public ContainerAsset containerObj;
    public String landingUrl;

    public String advertiserId;
    public String adChoicesUrl;
    public String armMomentsBackground;

    /**
     * Returns the final list itself; assets added through it belong to this tag.
     */
    public ArrayList<MultiImageAsset> getMultiImageAssetList() {
        return multiImageAssetList;
    }
    public final ArrayList<MultiImageAsset> multiImageAssetList = new ArrayList<>();
    /**
     * Not final, unlike the other collections. setActionsUrlsMap swaps the whole map, so a map
     * fetched earlier through getActionsUrls stops reflecting this tag.
     */
    public Map<String, String> actionsUrlsMap = new HashMap<>();

    public boolean scrolling = false;
    public boolean hasAudio = false;

    public String getCarouselPortraitBG() {
        return carouselPortraitBG;
    }

    public void setCarouselPortraitBG(String carouselPortraitBG) {
        this.carouselPortraitBG = carouselPortraitBG;
    }

    public String getFeedbackBeaconUrl() {
        return feedbackBeaconUrl;
    }

    public void setFeedbackBeaconUrl(String url) {
        this.feedbackBeaconUrl = url;
    }

    public String getFeedbackConfigUrl() {
        return feedbackConfigUrl;
    }

    public void setFeedbackConfigUrl(String url) {
        this.feedbackConfigUrl = url;
    }

    /**
     * This getter and getAdFeedbackConfigUrl read the same fields as getFeedbackBeaconUrl and
     * getFeedbackConfigUrl, so each pair always agrees.
     */
    public String getAdFeedbackBeaconUrl() {
        return feedbackBeaconUrl;
    }

    public String getAdFeedbackConfigUrl() {
        return feedbackConfigUrl;
    }

    /**
     * Returns the same map as getActionsUrlsMap.
     */
    public Map<String, String>  getActionsUrls(){
        return actionsUrlsMap;
    }


    public String getClickUrl() {
        return clickUrl;
    }



    public String getImpressionBeaconUrl(){
        return null;
    }


    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }


    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getBgColor() {
        return bgColor;
    }


    public void setObjectiveType(String objectiveType) {
        this.objectiveType = objectiveType;
    }

    public String getObjectiveType() {
        return objectiveType;
    }

    public void setContainerObj(ContainerAsset containerObj) {
        this.containerObj = containerObj;
    }

    public ContainerAsset getContainerObj() {
        return containerObj;
    }


    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public void setPreTapFormat(String preTapFormat) {
        this.preTapFormat = preTapFormat;
    }

    public String getPreTapFormat() {
        return preTapFormat;
    }

    public void setPostTapFormat(String postTapFormat) {
        this.postTapFormat = postTapFormat;
    }

    public String getPostTapFormat() {
        return postTapFormat;
    }

    public String getAdvertiserId() {
        return advertiserId;
    }

    public void setAdvertiserId(String advertiserId){
        this.advertiserId = advertiserId;
    }

    public String getAdChoicesUrl() { return adChoicesUrl;}

    /**
     * Reads the ad feedback urls, the advertiser id and the ad choices url from the tag of the ad
     * unit's "adView" asset, as the native ad parser does; a malformed tag throws.
     */
    public void parseFeedbackCfg(YahooNativeAdUnit yahooNativeAdUnit) throws JSONException {
        // Without an adView asset the method returns early and leaves every field as it was.
        YahooNativeAdAsset adViewAsset = yahooNativeAdUnit.getAsset(AD_VIEW);
        if (adViewAsset == null) {
            return;
        }
        // The asset value is JSON text whose tag entry is itself a JSON string, so it is parsed
        // twice. Text that is not a JSON object makes either constructor throw JSONException
        // before any field is written.
        JSONObject adViewJSON = new JSONObject(adViewAsset.getValue());
        JSONObject adViewTagsJSON = new JSONObject(adViewJSON.optString(ADVIEW_TAG, ""));
        // A key missing from the tag gives an empty string, not null. Each successful call
        // overwrites all four fields, replacing values set earlier through the setters.
        feedbackBeaconUrl = adViewTagsJSON.optString(FEEDBACK_BEACON_URL, "");
        feedbackConfigUrl = adViewTagsJSON.optString(FEEDBACK_CONFIG_URL, "");
        advertiserId = adViewTagsJSON.optString(ADVERTISER_ID, "");
        adChoicesUrl = adViewTagsJSON.optString(AD_CHOICES_URL, "");
    }

    public void setAdChoicesUrl(String adChoicesUrl) {
        this.adChoicesUrl = adChoicesUrl;
    }

    // For AR Moments
    public String getARMomentsBackground() {
        return armMomentsBackground;
    }

    public void setARMomentsBackground(String armMomentsBackground) {
        this.armMomentsBackground = armMomentsBackground;
    }

    public void setActionsUrlsMap(Map<String, String> actionUrlsMap) {
        this.actionsUrlsMap = actionUrlsMap;
    }

    public Map<String, String> getActionsUrlsMap() {
        return actionsUrlsMap;
    }


    public boolean getHasAudio() {
        return hasAudio;
    }
    /**
     * Takes a boxed Boolean, so passing null throws NullPointerException when it is unboxed into
     * the primitive field.
     */
    public void setHasAudio(Boolean hasAudio) {
        this.hasAudio = hasAudio;
    }

    public boolean getScrolling() {
        return scrolling;
    }
    public  void setScrolling(boolean value) {
        this.scrolling = value;
    }


    /**
     * Uses String.replaceAll to replace every match of the regex pattern with "&lb=" followed by
     * replacement, so a "$" or "\" in replacement is read as a group reference or escape, not as
     * text. With MACRO_LB_PATTERN and replacement "abc", "x?a=1&lb=$(ID)" becomes "x?a=1&lb=abc".
     * A null str gives null, and text with no match comes back unchanged.
     */
    public String replaceMacro( String str, String pattern, String replacement) {
        if(str ==null){
            return null;
        }
        String modifiedUrl = str.replaceAll(pattern, "&lb=" + replacement);
        return modifiedUrl;
    }

}
