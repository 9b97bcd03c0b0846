/*
 * Holds one parsed VAST result (a version, a list of ads, and complete and error flags) and
 * answers queries by walking from the first ad to its ad type, first creative and linear part.
 * Each lookup returns null, zero or an empty list when a level along that path is missing. The
 * static merge combines a wrapper result with the result fetched for it, which is either inline or
 * another wrapper, into a new one-ad result. Instances are filled through the nested Builder,
 * which changes a single manager and hands back that same object from build.
 */
package com.flurry.android.impl.ads.vast;

import com.flurry.android.impl.ads.core.collections.ArrayListMultimap;
import com.flurry.android.impl.ads.vast.enums.AdFormatType;
import com.flurry.android.impl.ads.vast.enums.TrackingEvent;
import com.flurry.android.impl.ads.vast.enums.VideoClick;
import com.flurry.android.impl.ads.vast.schemas.Ad;
import com.flurry.android.impl.ads.vast.schemas.AdType;
import com.flurry.android.impl.ads.vast.schemas.Creative;
import com.flurry.android.impl.ads.vast.schemas.Linear;
import com.flurry.android.impl.ads.vast.schemas.MediaFile;

import java.util.ArrayList;
import java.util.List;

public class VASTManager {
    /**
     * Set true by merge only when the target it merged was inline; the constructor starts it
     * false.
     */
    public boolean complete;
    public boolean error;
    /**
     * Never set by the constructor, so it stays 0 unless the Builder supplies one; merge copies
     * the source's version.
     */
    public int version;
    /**
     * Stays null until Builder.ads is called, which is why every reader checks for null and
     * emptiness before using index 0.
     */
    public List<Ad> ads;

    public VASTManager() {
        this.complete = false;
        this.error = false;
    }

    public int getVersion() {
        return this.version;
    }

    public List<Ad> getAds() {
        return this.ads;
    }

    public boolean isComplete() {
        return this.complete;
    }

    /**
     * Reads only the first ad, and returns null rather than an empty list when there is no ad or
     * ad type.
     */
    public List<String> getImpressionUrls() {
        List<Ad> ads = getAds();
        if ((ads != null) && (!ads.isEmpty())) {
            AdType adType = ads.get(0).getAdType();
            if (adType != null) {
                return adType.getImpressionUrls();
            }
        }

        return null;
    }

    public List<String> getErrorUrls() {
        List<Ad> ads = getAds();
        if ((ads != null) && (!ads.isEmpty())) {
            AdType adType = ads.get(0).getAdType();
            if (adType != null) {
                return adType.getErrorUrls();
            }
        }

        return null;
    }

    /**
     * Unlike the other lookups, this returns a new list even when a level is missing, in which
     * case the list is empty. It copies every URL mapped to the given click kind in the first
     * creative's linear part.
     */
    public List<String> getVideoClickUrl(VideoClick videoClick) {
        List<String> videoClickUrls = new ArrayList<String>();

        List<Ad> ads = getAds();
        if ((ads != null) && (!ads.isEmpty())) {
            AdType adType = ads.get(0).getAdType();
            if (adType != null) {
                List<Creative> creatives = adType.getCreatives();
                if ((creatives != null) && (!creatives.isEmpty())) {
                    Linear linear = creatives.get(0).getLinear();
                    if (linear != null) {
                        ArrayListMultimap<VideoClick, String> videoClickMap = linear.getVideoClickMap();
                        if (videoClickMap != null) {
                            videoClickUrls.addAll(videoClickMap.get(videoClick));
                        }
                    }
                }
            }
        }

        return videoClickUrls;
    }

    /**
     * Hands back the multimap's result for the event directly, without a new list around it, and
     * null when a level is missing.
     */
    public List<String> getTrackingEventUrls(TrackingEvent trackingEvent) {
        List<Ad> ads = getAds();
        if ((ads != null) && (!ads.isEmpty())) {
            AdType adType = ads.get(0).getAdType();
            if (adType != null) {
                List<Creative> creatives = adType.getCreatives();
                if ((creatives != null) && (!creatives.isEmpty())) {
                    Linear linear = creatives.get(0).getLinear();
                    if (linear != null) {
                        ArrayListMultimap<TrackingEvent, String> trackingEventMap = linear.getTrackingEventMap();
                        if (trackingEventMap != null) {
                            return trackingEventMap.get(trackingEvent);
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * After a merge the source's tag URLs come first and the target's follow, so the last entry
     * belongs to the innermost merged result.
     */
    public String getLastAdTagUrl() {
        String adTagUrl = null;

        List<Ad> ads = getAds();
        if ((ads != null) && (!ads.isEmpty())) {
            AdType adType = ads.get(0).getAdType();
            if (adType != null) {
                List<String> adTagUrls = adType.getAdTagUrls();
                if ((adTagUrls != null) && (!adTagUrls.isEmpty())) {
                    adTagUrl = adTagUrls.get(adTagUrls.size() - 1);
                }
            }
        }

        return adTagUrl;
    }

    /**
     * Takes the first click-through URL and gives null when the list is empty.
     */
    public String getVideoClickThroughUrl() {
        String url = null;

        List<String> videoClickUrls = getVideoClickUrl(VideoClick.ClickThrough);
        if ((videoClickUrls != null) && (videoClickUrls.size() > 0)) {
            url = videoClickUrls.get(0);
        }

        return url;
    }

    /**
     * Gives null when the media file or its URL is absent.
     */
    public String getMediaFileUrl() {
        String mediaFileUrl = null;

        List<Ad> ads = getAds();
        if ((ads != null) && (!ads.isEmpty())) {
            AdType adType = ads.get(0).getAdType();
            if (adType != null) {
                List<Creative> creatives = adType.getCreatives();
                if ((creatives != null) && (!creatives.isEmpty())) {
                    Linear linear = creatives.get(0).getLinear();
                    if (linear != null) {
                        MediaFile mediaFile = linear.getMediaFile();
                        if ((mediaFile != null) && (mediaFile.getUrl() != null)) {
                            mediaFileUrl = mediaFile.getUrl();
                        }
                    }
                }
            }
        }

        return mediaFileUrl;
    }

    /**
     * Returns 0 when a level is missing, so callers cannot tell that case from a linear part whose
     * duration really is 0.
     */
    public int getLinearDuration() {
        int linearDuration = 0;

        List<Ad> ads = getAds();
        if ((ads != null) && (!ads.isEmpty())) {
            AdType adType = ads.get(0).getAdType();
            if (adType != null) {
                List<Creative> creatives = adType.getCreatives();
                if ((creatives != null) && (!creatives.isEmpty())) {
                    Linear linear = creatives.get(0).getLinear();
                    if (linear != null) {
                        linearDuration = linear.getDuration();
                    }
                }
            }
        }

        return linearDuration;
    }

    public boolean getError() {
        return this.error;
    }

    /**
     * Merge 2 VASTManagers if they are similar. This is used for merging VAST wrapper and inline.
     */
    public static VASTManager merge(VASTManager source, VASTManager target) {
    	// Every failure below returns null instead of throwing, so callers must read null as
    	// meaning the two results could not be merged.
    	if ((source == null) || (target == null)) {
    		return null;
    	}
    	
    	List<Ad> sAds = source.getAds();
    	List<Ad> tAds = target.getAds();
        if ((sAds == null) || (sAds.isEmpty()) || (tAds == null) || (tAds.isEmpty())) {
        	return null;
        }

        // Only the source's version is kept; the target's version is ignored.
        int versions = source.getVersion();
    	
    	// VAST merge only works for one ad
    	Ad sAd = sAds.get(0);
    	Ad tAd = tAds.get(0);
    	
    	AdType sAdType = sAd.getAdType();
    	AdType tAdType = tAd.getAdType();
    	// The source must be a wrapper, and the target must be inline or another wrapper, so
    	// chains of wrappers can be merged one step at a time.
    	if ((sAdType == null) || (tAdType == null)) {
    		return null;
    	}
    	else if (!AdFormatType.Wrapper.equals(sAdType.getAdFormatType())) {
    		return null;
    	}
    	else if (!AdFormatType.InLine.equals(tAdType.getAdFormatType()) && !AdFormatType.Wrapper.equals(tAdType.getAdFormatType())) {
    		return null;
    	}

    	List<Creative> sCreatives = sAdType.getCreatives();
    	List<Creative> tCreatives = tAdType.getCreatives();
    	// The target must carry creatives, but the source may have none.
    	if ((tCreatives == null) || (tCreatives.isEmpty())) {
    		return null;
    	}
    	
    	// Setup new ad format
        List<Creative> creatives = new ArrayList<Creative>(1);
    	// With no source creatives, all target creatives are copied unchanged. For example, a
    	// wrapper with none and an inline with two gives a result with both. Otherwise only the
    	// first creative of each side is merged, and the result holds exactly one.
    	if ((sCreatives == null) || (sCreatives.isEmpty())) {
    		creatives.addAll(tCreatives);
    	}
    	else {
    		// VAST merge only works for one creative
        	Creative sCreative = sCreatives.get(0);
        	Creative tCreative = tCreatives.get(0);
    		
    		Linear sLinear = sCreative.getLinear();
    		Linear tLinear = tCreative.getLinear();
    		if ((sLinear == null) || (tLinear == null)) {
    			return null;
    		}
            
            // If the linear parts cannot be merged, the whole merge is abandoned.
            Linear linear = Linear.merge(sLinear, tLinear);
            if (linear == null) {
            	return null;
            }
            
            Creative.Builder creativeBuilder = new Creative.Builder();
            // The merged creative takes its id, sequence and format from the target and only its
            // linear part from the merge.
            creativeBuilder.id(tCreative.getId());
            creativeBuilder.sequence(tCreative.getSequence());
            creativeBuilder.creativeFormatType(tCreative.getCreativeFormatType());
            creativeBuilder.linear(linear);
    		creatives.add(creativeBuilder.build());
    	}

        AdType.Builder adTypeBuilder = new AdType.Builder();
        // The result is always marked Wrapper, even for an inline target; whether the chain ended
        // is carried by the complete flag instead.
        adTypeBuilder.adFormatType(AdFormatType.Wrapper);
        adTypeBuilder.adTitle(tAdType.getAdTitle());
        // The ad system comes from the source and the title from the target.
        adTypeBuilder.adSystem(sAdType.getAdSystem());
        List<String> adTagUrls = new ArrayList<String>();
        List<String> tadTagUrls = sAdType.getAdTagUrls();
        if (tadTagUrls != null) {
        	adTagUrls.addAll(tadTagUrls);
        }
        tadTagUrls = tAdType.getAdTagUrls();
        if (tadTagUrls != null) {
        	// Each target tag URL is checked against the source's URLs only, before the target's
        	// are added. For example, source [A] and target [B, A] finds A and returns null,
        	// rejecting a chain that loops back. Repeats inside the target list alone pass.
        	for (String adTagUrl : tadTagUrls) {
        		// Test for reciprocal wrappers
        		if (adTagUrls.contains(adTagUrl)) {
        			return null;
        		}
        	}
        	adTagUrls.addAll(tadTagUrls);
        }
        adTypeBuilder.adTagUrls(adTagUrls);
        // Impression and error URLs are both concatenated, source first, and duplicates are kept.
        List<String> impressionUrls = new ArrayList<String>();
        List<String> impressionUrlList = sAdType.getImpressionUrls();
        if (impressionUrlList != null) {
        	impressionUrls.addAll(impressionUrlList);
        }
        impressionUrlList = tAdType.getImpressionUrls();
        if (impressionUrlList != null) {
        	impressionUrls.addAll(impressionUrlList);
        }
        adTypeBuilder.impressionUrls(impressionUrls);
        List<String> errorUrls = new ArrayList<String>();
        List<String> errorUrlList = sAdType.getErrorUrls();
        if (errorUrlList != null) {
            errorUrls.addAll(errorUrlList);
        }
        errorUrlList = tAdType.getErrorUrls();
        if (errorUrlList != null) {
            errorUrls.addAll(errorUrlList);
        }
        adTypeBuilder.errorUrls(errorUrls);
        adTypeBuilder.creatives(creatives);
        AdType adType = adTypeBuilder.build();
        
        Ad.Builder adBuilder = new Ad.Builder();
        // The merged ad keeps the source's id and sequence.
        adBuilder.id(sAd.getId());
        adBuilder.sequence(sAd.getSequence());
        adBuilder.adType(adType);
        Ad ad = adBuilder.build();
        List<Ad> ads = new ArrayList<Ad>(1);
        ads.add(ad);
        
        Builder builder = new Builder();
        builder.ads(ads);
        builder.version(versions);
        // A wrapper merged onto another wrapper stays incomplete until a merge with an inline
        // target sets this true.
        builder.complete(AdFormatType.InLine.equals(tAdType.getAdFormatType()));
        
        return builder.build();
    }

    /**
     * Writes straight into the single manager made in its constructor. Because build returns that
     * same instance, any setter called after build still changes the returned object.
     */
    public static class Builder {
        public final VASTManager manager;

        public Builder() {
            this.manager = new VASTManager();
        }

        public Builder complete(boolean complete) {
            this.manager.complete = complete;
            return this;
        }

        public Builder ads(List<Ad> ads) {
            this.manager.ads = ads;
            return this;
        }

        /**
         * Takes no argument, so it can only set the flag to true, never clear it.
         */
        public Builder error() {
            this.manager.error = true;
            return this;
        }

        public Builder version(int version) {
            this.manager.version = version;
            return this;
        }

        public VASTManager build() {
            return this.manager;
        }
    }
}
