package com.flurry.android.internal;

import com.flurry.android.impl.ads.internal.YahooNativeAdUnitImpl;

/**
 * Provides context for interaction events (a click, etc) to be reported by the ad view.
 */
public class InteractionContext {
    /**
     * Also reused as the visualState placeholder when no state is given.
     */
    public static final int REGION_NONE = -1;

    /** Hit region values. */
    public static final int REGION_AD = 0;
    public static final int REGION_LEARN_MORE = 1;
    public static final int REGION_INSTALL_BUTTON = 2;
    public static final int REGION_INFO_ICON = 3;
    public static final int REGION_AD_MEDIA = 4;
    public static final int REGION_CPI_FIELDS = 5;
    public static final int REGION_EXPAND_COLLAPSE = 6;
    public static final int REGION_FEEDBACK = 7;
    public static final int REGION_CLICK_TO_CALL = 8;
    public static final int REGION_LREC_CLICK = 9;


    /** This is a regular UI state, where the ad is not expanded. */
    public static final int STATE_EXPANDABLE_COLLAPSED = 0x100;

    /** This is a regular UI state, where the ad is expanded. */
    public static final int STATE_EXPANDABLE_EXPANDED = 0x101;

    /** The time when the interaction occurred. */
    public final long timestamp;

    /** One of the members of {@code REGION_*}. */
    public final int hitRegion;

    /** If {@code true}, {@link #visualState} is valid. */
    public final boolean hasVisualState;

    /** One of the members of {@code STATE_EXPANDABLE_*}. */
    public final int visualState;

    public InteractionContext(long timestamp, int hitRegion, int visualState) {
        this.timestamp = timestamp;
        this.hitRegion = hitRegion;

        this.hasVisualState = true;
        this.visualState = visualState;
    }

    /**
     * No visual state: hasVisualState is false, and valueForAd leaves out the st field.
     */
    public InteractionContext(long timestamp, int hitRegion) {
        this.timestamp = timestamp;
        this.hitRegion = hitRegion;

        this.hasVisualState = false;
        this.visualState = REGION_NONE;
    }

    /**
     * Same as the three-argument version with no custom values.
     */
    public String valueForAd(YahooNativeAdUnit nativeAdUnit) {
        return valueForAd(nativeAdUnit, null, null);
    }

    /**
     * Builds a brace-wrapped list such as "{ sn:1500, rg:1, st:256 }". sn is milliseconds since
     * the unit was created, or -1 if the unit is not a YahooNativeAdUnitImpl. Names and values are
     * added unescaped.
     */
    public String valueForAd(YahooNativeAdUnit nativeAdUnit, String[] interactionCustomValueNames, String[] interactionCustomValues) {
        StringBuilder sb = new StringBuilder();
        sb.append("{ ");

        long timeSinceCreation;
        if (nativeAdUnit instanceof YahooNativeAdUnitImpl) {
            timeSinceCreation = timestamp - ((YahooNativeAdUnitImpl) nativeAdUnit).getCreationTime();
        } else {
            timeSinceCreation = -1;
        }
        
        sb.append("sn:").append(timeSinceCreation);

        if (hitRegion != REGION_NONE) {
            sb.append(", rg:").append(hitRegion);
        }

        if (hasVisualState) {
            sb.append(", st:").append(visualState);
        }

        // Custom pairs are added only when both arrays are non-null, non-empty and the same
        // length; otherwise all of them are left out.
        if (interactionCustomValueNames != null && interactionCustomValues != null && interactionCustomValueNames.length != 0 && interactionCustomValues.length != 0 && interactionCustomValueNames.length == interactionCustomValues.length) {
            for (int i = 0; i < interactionCustomValueNames.length; i++) {
                sb.append(", ");
                sb.append(interactionCustomValueNames[i]);
                sb.append(":");
                sb.append(interactionCustomValues[i]);
            }
        }
        sb.append(" }");
        return sb.toString();
    }
}
