package com.yahoo.android.yconfig.internal.featureconfig.metatags;

import com.yahoo.android.yconfig.internal.featureconfig.MetaTagType;

/**
 * A meta-tag picks, from a map of candidate values keyed by condition, the value for this device.
 */
public interface MetaTag {
    MetaTagType getMetaTagType();

    Object resolve(Object valueMap);
}
