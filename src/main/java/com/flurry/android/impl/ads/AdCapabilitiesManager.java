/*
 * Holds a fixed table of ad capabilities and whether each is enabled, and turns it into
 * AdCapabilities data. The static block fills the table when the class loads. It calls
 * FlurryAdModuleInternal.getInstance() for the application context, so that singleton must already
 * have a context when this class is first used. getAdCapabilitiesList splits the table into
 * enabled and disabled capability ids. It wraps both lists with the given string in one
 * AdCapabilities.
 */
package com.flurry.android.impl.ads;

import com.flurry.android.common.ads.AdCapability;
import com.flurry.android.impl.ads.util.MiscUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class AdCapabilitiesManager {
    /**
     * The map is public and mutable, so any change made elsewhere alters every list built
     * afterwards.
     */
    public static final HashMap<AdCapability, Boolean> capabilityAvailability;

    static {
        HashMap<AdCapability, Boolean> hashMap = new HashMap<>(15);
        capabilityAvailability = hashMap;
        // Split-install video is only offered on non-tablet devices
        boolean isNotTablet = !MiscUtils.isTablet(FlurryAdModuleInternal.getInstance().getApplicationContext());
        hashMap.put(AdCapability.CAROUSEL, Boolean.FALSE);
        capabilityAvailability.put(AdCapability.VIDEO_END_CARD_HTML, Boolean.FALSE);
        capabilityAvailability.put(AdCapability.AD_EXTENSION_TYPE_CALL, Boolean.FALSE);
        capabilityAvailability.put(AdCapability.LREC, Boolean.FALSE);
        capabilityAvailability.put(AdCapability.MAIL_SPONSORED, Boolean.FALSE);
        capabilityAvailability.put(AdCapability.MOAT, Boolean.TRUE);
        capabilityAvailability.put(AdCapability.VAST_NATIVE, Boolean.TRUE);
        capabilityAvailability.put(AdCapability.GIF, Boolean.FALSE);
        // This is the only entry whose value depends on the device.
        capabilityAvailability.put(AdCapability.VIDEO_SPLIT_INSTALL, Boolean.valueOf(isNotTablet));
        capabilityAvailability.put(AdCapability.LEADS_GEN, Boolean.FALSE);
        HashMap<AdCapability, Boolean> hashMap2 = capabilityAvailability;
        AdCapability adCapability = AdCapability.REENGAGEMENT;
        // The same TRUE reference is reused for STATIC_VIEWABILITY below.
        Boolean bool = Boolean.TRUE;
        hashMap2.put(adCapability, bool);
        capabilityAvailability.put(AdCapability.HTML_RENDERER_POST_TAP, Boolean.FALSE);
        capabilityAvailability.put(AdCapability.HLS, Boolean.FALSE);
        capabilityAvailability.put(AdCapability.STATIC_VIEWABILITY, bool);
        capabilityAvailability.put(AdCapability.TRAILER_ADS, Boolean.FALSE);
    }

    /**
     * On a phone, five capabilities are enabled (MOAT, VAST_NATIVE, VIDEO_SPLIT_INSTALL,
     * REENGAGEMENT, STATIC_VIEWABILITY) and ten disabled. On a tablet it is four and eleven. Id
     * order follows HashMap iteration, not the order of insertion.
     */
    public static List<AdCapabilities> getAdCapabilitiesList(String str) {
        List singletonList = Collections.singletonList(str);
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        for (Map.Entry<AdCapability, Boolean> entry : capabilityAvailability.entrySet()) {
            AdCapability key = entry.getKey();
            if (entry.getValue().booleanValue()) {
                arrayList.add(key);
            } else {
                arrayList2.add(key);
            }
        }
        ArrayList arrayList3 = new ArrayList();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            arrayList3.add(Integer.valueOf(((AdCapability) it.next()).id));
        }
        ArrayList arrayList4 = new ArrayList();
        Iterator it2 = arrayList2.iterator();
        while (it2.hasNext()) {
            arrayList4.add(Integer.valueOf(((AdCapability) it2.next()).id));
        }
        // The result is always a one-element list.
        return Collections.singletonList(new AdCapabilities(singletonList, arrayList3, arrayList4));
    }
}
