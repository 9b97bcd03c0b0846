package com.quatador.mobile.ads.sponsoredmoments.models;

import com.quatador.mobile.ads.sponsoredmoments.models.asset.MultiImageAsset;

import java.util.ArrayList;

/**
 * Large-card ad model; summary, sponsor, image URLs and multi-image assets are all null here.
 */
public class GraphicalLargeCardAd extends SMAd {
    public boolean largeCardCarousel;
    public boolean carousel;
    public boolean collectionLargeCard;
    /**
     * Constant; every instance reports carousel position 1.
     */
    public final int carouselPosition = 1;

    @Override
    public String getSummary() { return null; }

    @Override
    public String getSponsor() {return null;}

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
     * Always marks the ad as a carousel, even when isCarousel is false, so carousel stays true
     * after largeCardCarousel is cleared.
     */
    public void setIsLargeCardCarousel(boolean isCarousel) {
        setIsCarousel(true);
        this.largeCardCarousel = isCarousel;
    }

    public ArrayList<MultiImageAsset> getMultiImageAssets() {
        return null;
    }

    public boolean isScrollableVideo() { return false;
    }
    public boolean isScrollableVideoSupported() { return true; }

    public String get627x627ImageUrl() {
        return null;
    }

    public String get1200x627ImageUrl() {
        return null;
    }

}
