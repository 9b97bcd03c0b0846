/*
 * Extends the base ad model with large-card data: the 1200x627 and 627x627 image URLs, an optional
 * list of multi-image assets, carousel and collection flags, and scrollable-video settings with a
 * quartile beacon. Each constructor lets the base class pick the backing unit, either from a
 * single ad or from the first element of a list, and then reads the two image URLs from that unit.
 * The extra constructor arguments are stored as given.
 */
package com.quatador.mobile.ads.sponsoredmoments.models;

import com.flurry.android.internal.AdImage;
import com.flurry.android.internal.YahooNativeAdUnit;
import com.quatador.mobile.ads.sponsoredmoments.beacons.QuartileVideoBeacon;
import com.quatador.mobile.ads.sponsoredmoments.models.asset.MultiImageAsset;
import com.quatador.mobile.ads.sponsoredmoments.models.smNativeAd.SMNativeAd;
import com.quatador.mobile.ads.sponsoredmoments.models.smNativeAd.SMNativeAdImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Large-card ad model; image URLs and multi-image assets come from the ad unit it is built from.
 */
public class GraphicalLargeCardAd extends SMAd {
    public boolean largeCardCarousel;
    public boolean carousel;
    public boolean collectionLargeCard;
    /**
     * Fixed at 1, so getCarouselPosition returns 1 for every instance.
     */
    public final int carouselPosition = 1;

    protected ArrayList<MultiImageAsset> mMultiImageAssets;
    protected boolean mIsScrollableVideo = false;
    protected QuartileVideoBeacon mQuartileVideoBeacon;
    protected String m1200x627ImageUrl;
    protected String m627x627ImageUrl;

    public GraphicalLargeCardAd(final SMNativeAd nativeAd) {
        super(nativeAd);
        setImageUrls(nativeAd);
    }

    public GraphicalLargeCardAd(final SMNativeAd nativeAd, final boolean scrollableVideo, final QuartileVideoBeacon videoBeacon) {
        this(nativeAd);
        mIsScrollableVideo = scrollableVideo;
        mQuartileVideoBeacon = videoBeacon;
    }

    public GraphicalLargeCardAd(final SMNativeAd nativeAd, final ArrayList<MultiImageAsset> multiImageAssets) {
        this(nativeAd);
        mMultiImageAssets = multiImageAssets;
    }

    /**
     * The base constructor keeps only the first element in mSMNativeAd, or null for a null or
     * empty list, and the image URLs are then read from that field.
     */
    public GraphicalLargeCardAd(final List<SMNativeAd> nativeAds, final ArrayList<MultiImageAsset> multiImageAssets) {
        super(nativeAds, true);
        setImageUrls(mSMNativeAd);
        mMultiImageAssets = multiImageAssets;
    }

    public GraphicalLargeCardAd(final ArrayList<MultiImageAsset> multiImageAssets, final List<YahooNativeAdUnit> yahooNativeAdUnits) {
        // A null list becomes an empty one because the base constructor calls isEmpty on it. In
        // that case no unit is set, mYahooAdUnit stays null and both image URLs remain null.
        super(yahooNativeAdUnits == null ? new ArrayList<YahooNativeAdUnit>() : yahooNativeAdUnits);
        if (mYahooAdUnit != null) {
            m1200x627ImageUrl = imageUrl(mYahooAdUnit.get1200By627Image());
            m627x627ImageUrl = imageUrl(mYahooAdUnit.get627By627Image());
        }
        mMultiImageAssets = multiImageAssets;
    }

    /**
     * A null ad leaves both URLs unset, and imageUrl does the same for a missing image or image
     * URL.
     */
    private void setImageUrls(final SMNativeAd nativeAd) {
        if (nativeAd != null) {
            m1200x627ImageUrl = imageUrl(nativeAd.getImage1200By627());
            m627x627ImageUrl = imageUrl(nativeAd.getImage627By627());
        }
    }

    /**
     * Both overloads behave alike for their image type: a null image or null URL gives null,
     * otherwise the result is the URL's string form.
     */
    private static String imageUrl(final SMNativeAdImage image) {
        return image != null && image.getUrl() != null ? image.getUrl().toString() : null;
    }

    private static String imageUrl(final AdImage image) {
        return image != null && image.getUrl() != null ? image.getUrl().toString() : null;
    }

    public QuartileVideoBeacon getQuartileVideoBeacon() {
        return mQuartileVideoBeacon;
    }

    @Override
    public String getSummary() { return mSummary; }

    @Override
    public String getSponsor() {return mSponsor;}

    public int getCarouselPosition() {
        return carouselPosition;
    }

    public boolean isCarousel() {
        return carousel;
    }

    public void setIsCarousel(boolean carousel) {
        this.carousel = carousel;
    }

    public boolean isCollectionLargeCard() {
        return collectionLargeCard;
    }

    public void setIsCollectionLargeCard(boolean collectionLargeCard) {
        this.collectionLargeCard = collectionLargeCard;
    }

    public boolean isLargeCardCarousel() {
        return largeCardCarousel;
    }

    /**
     * Always marks the ad as a carousel, even for false; only largeCardCarousel follows the
     * argument. So setIsLargeCardCarousel(false) gives isCarousel() true and isLargeCardCarousel()
     * false.
     */
    public void setIsLargeCardCarousel(boolean isCarousel) {
        setIsCarousel(true);
        this.largeCardCarousel = isCarousel;
    }

    /**
     * Null when the ad was built through a constructor without a multi-image list; otherwise the
     * list is returned as it was given.
     */
    public ArrayList<MultiImageAsset> getMultiImageAssets() {
        return mMultiImageAssets;
    }

    public boolean isScrollableVideo() { return mIsScrollableVideo;
    }
    public boolean isScrollableVideoSupported() { return true; }

    public String get627x627ImageUrl() {
        return m627x627ImageUrl;
    }

    public String get1200x627ImageUrl() {
        return m1200x627ImageUrl;
    }

}
