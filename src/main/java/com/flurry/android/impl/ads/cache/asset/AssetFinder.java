/*
 * Works out which asset URLs of one ad frame should be cached, and supplies the URL membership
 * test it uses for blacklists. Frames with STREAM_ONLY caching yield nothing. Otherwise a
 * non-empty whitelist wins outright. Frames with binding 7 contribute image, video and VAST video
 * URLs. Other frames contribute the VAST media file URL, plus the display value when binding is 3.
 */
package com.flurry.android.impl.ads.cache.asset;

import android.text.TextUtils;

import com.flurry.android.impl.ads.cache.CachingType;
import com.flurry.android.impl.ads.controller.AdController;
import com.flurry.android.impl.ads.protocol.v14.AdFrame;
import com.flurry.android.impl.ads.protocol.v14.NativeAsset;
import com.flurry.android.impl.ads.protocol.v14.NativeAssetType;
import com.flurry.android.impl.ads.vast.VASTManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AssetFinder {
    /**
     * Uses an exact, case-sensitive string match. A null list or an empty url gives false, and
     * null elements never match.
     */
    public static boolean containsUrl(String url, List urls) {
        if (urls == null) {
            return false;
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Iterator it = urls.iterator();
        while (it.hasNext()) {
            if (url.equals((String) it.next())) {
                return true;
            }
        }
        return false;
    }

    public static List<String> getCacheableAssetUrlsForAdFrame(AdController adController, int frameIndex) {
        if (adController == null) {
            return Collections.emptyList();
        }
        AdFrame adFrame = adController.getAdFrameAtIndex(frameIndex);
        if (adFrame == null) {
            return Collections.emptyList();
        }
        CachingType fromInteger = CachingType.fromInteger(adFrame.cachingEnum);
        // STREAM_ONLY frames are never cached, so the result is empty.
        if (CachingType.STREAM_ONLY.equals(fromInteger)) {
            return Collections.emptyList();
        }
        List<String> arrayList = new ArrayList<>();
        List<String> list = adFrame.cacheWhitelistedAssets;
        // A non-empty whitelist is used as it stands, minus empty strings. The blacklist is not
        // consulted and duplicates are kept.
        if (list != null && list.size() > 0) {
            for (String str : adFrame.cacheWhitelistedAssets) {
                if (!TextUtils.isEmpty(str)) {
                    arrayList.add(str);
                }
            }
        } else if (adFrame.binding == 7) {
            // Assets come from the controller as a whole, not from this frame. A VAST video asset
            // is replaced by this frame's VAST media file URL; other assets use their value.
            // Example: an IMAGE asset whose value is on the blacklist is skipped.
            for (NativeAsset nativeAsset : adController.getNativeAdAssets()) {
                if (NativeAssetType.IMAGE.equals(nativeAsset.type) || NativeAssetType.VIDEO.equals(nativeAsset.type) || NativeAssetType.VAST_VIDEO.equals(nativeAsset.type)) {
                    String str2;
                    if (NativeAssetType.VAST_VIDEO.equals(nativeAsset.type)) {
                        VASTManager vASTData = adController.getVASTData(frameIndex);
                        if (vASTData != null) {
                            str2 = vASTData.getMediaFileUrl();
                        } else {
                            str2 = null;
                        }
                    } else {
                        str2 = nativeAsset.value;
                    }
                    if (!TextUtils.isEmpty(str2) && !containsUrl(str2, adFrame.cacheBlacklistedAssets)) {
                        arrayList.add(str2);
                    }
                }
            }
        } else {
            String str3;
            // The VAST media URL is added first, then display, and only when binding is 3. Each is
            // skipped when empty or blacklisted, so the list holds zero, one or two URLs.
            VASTManager vASTData2 = adController.getVASTData(frameIndex);
            if (vASTData2 != null) {
                str3 = vASTData2.getMediaFileUrl();
            } else {
                str3 = null;
            }
            if (!TextUtils.isEmpty(str3) && !containsUrl(str3, adFrame.cacheBlacklistedAssets)) {
                arrayList.add(str3);
            }
            if (adFrame.display == null || adFrame.binding != 3) {
                str3 = null;
            } else {
                str3 = adFrame.display;
            }
            if (!TextUtils.isEmpty(str3) && !containsUrl(str3, adFrame.cacheBlacklistedAssets)) {
                arrayList.add(str3);
            }
        }
        return arrayList;
    }
}
