/*
 * Builds a fixed table of ad capabilities once, when the class loads, from three device probes:
 * telephony support, tablet form factor and whether the video dependency is present.
 * getAdCapabilities then sorts every table entry into an enabled or disabled list, applying the
 * caller's include and exclude lists, and returns one AdCapabilities per ad space name. A
 * Boolean.FALSE entry can still be enabled through includedCaps, but a null entry cannot.
 */
package com.flurry.android.ymadlite.ad.impl;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.flurry.android.common.ads.AdCapability;
import com.flurry.android.impl.ads.AdCapabilities;
import com.flurry.android.impl.ads.FlurryAdModuleInternal;
import com.flurry.android.impl.ads.util.MiscUtils;
import com.flurry.android.ymadlite.widget.video.manager.VideoManagerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class YahooAdCapabilitiesManager {

    // A null value marks a capability that is unavailable on this device and always reported as disabled
    public static final HashMap<AdCapability, Boolean> capabilityMap;

    static {
        capabilityMap = new HashMap<>(15);
        // Each probe runs only once per process and its result stays fixed in the map. The probes
        // read the application context from FlurryAdModuleInternal, so that module must be ready
        // before this class is first touched.
        final boolean isTelephonyAvailable = isTelephonyAvailable();
        final boolean isTabletDevice = MiscUtils
                .isTablet(FlurryAdModuleInternal.getInstance().getApplicationContext());
        final boolean isVideoDependencyIncluded = VideoManagerFactory.isVideoDependencyIncluded();
        capabilityMap.put(AdCapability.CAROUSEL, true);
        capabilityMap.put(AdCapability.VIDEO_END_CARD_HTML, isVideoDependencyIncluded ? Boolean.TRUE : null);
        capabilityMap.put(AdCapability.AD_EXTENSION_TYPE_CALL, isTelephonyAvailable ? Boolean.TRUE : null);
        capabilityMap.put(AdCapability.LREC, isVideoDependencyIncluded ? Boolean.TRUE : null);
        capabilityMap.put(AdCapability.MAIL_SPONSORED, true);
        capabilityMap.put(AdCapability.MOAT, isVideoDependencyIncluded ? Boolean.TRUE : null);
        // These entries are false, not null, so a caller can turn them on by listing them in
        // includedCaps.
        capabilityMap.put(AdCapability.VAST_NATIVE, false);
        capabilityMap.put(AdCapability.GIF, true);
        // Split install needs both the video dependency and a non-tablet device; otherwise the
        // entry is null and always disabled.
        capabilityMap.put(AdCapability.VIDEO_SPLIT_INSTALL,
                isVideoDependencyIncluded && !isTabletDevice ? Boolean.TRUE : null);
        capabilityMap.put(AdCapability.LEADS_GEN, false);
        capabilityMap.put(AdCapability.REENGAGEMENT, true);
        capabilityMap.put(AdCapability.HTML_RENDERER_POST_TAP, true);
        capabilityMap.put(AdCapability.HLS, isVideoDependencyIncluded ? Boolean.TRUE : null);
        capabilityMap.put(AdCapability.STATIC_VIEWABILITY, true);
        capabilityMap.put(AdCapability.TRAILER_ADS, isVideoDependencyIncluded ? Boolean.TRUE : null);

    }

    private static boolean isTelephonyAvailable() {
        Context context = FlurryAdModuleInternal.getInstance().getApplicationContext();
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // PHONE_TYPE_NONE means the device has no voice radio, so the call extension is marked
        // null.
        return telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    public static List<AdCapabilities> getAdCapabilities(List<String> adSpaceNames,
                                                         List<AdCapability> includedCaps,
                                                         List<AdCapability> excludedCaps) {

        List<AdCapability> enabledCaps = new ArrayList<>();
        List<AdCapability> disabledCaps = new ArrayList<>();
        // HashMap iteration order is unspecified, so the id order in the returned lists is not
        // fixed.
        for (Map.Entry<AdCapability, Boolean> entry : capabilityMap.entrySet()) {
            AdCapability adCapability = entry.getKey();
            Boolean supported = entry.getValue();

            // Determine if capability is enabled or disabled
            if (supported != null && (includedCaps.contains(adCapability) || (!excludedCaps.contains(adCapability) && supported))) {
                enabledCaps.add(adCapability);
            } else {
                disabledCaps.add(adCapability);
            }
        }

        // Every ad space gets the same enabled and disabled ids, and each entry gets its own
        // freshly built lists; an empty adSpaceNames yields an empty result.
        List<AdCapabilities> ret = new ArrayList<>(adSpaceNames.size());
        for (String spaceName : adSpaceNames) {
            final List<String> arrayList = Collections.singletonList(spaceName);

            // Get capability id int list
            List<Integer> enabledIdList = new ArrayList<>();
            for (AdCapability cap : enabledCaps) {
                enabledIdList.add(cap.id);
            }
            List<Integer> disabledIdList = new ArrayList<>();
            for (AdCapability cap : disabledCaps) {
                disabledIdList.add(cap.id);
            }
            AdCapabilities adCapabilities = new AdCapabilities(arrayList, enabledIdList, disabledIdList);
            ret.add(adCapabilities);
        }
        return ret;
    }
}
