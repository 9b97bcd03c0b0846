/*
 * Picks the value for the configured device type out of a map of variants, falling back to the
 * "__def" entry; input that is not a map yields null.
 */
package com.yahoo.android.yconfig.internal.featureconfig.metatags;

import com.yahoo.android.yconfig.internal.featureconfig.MetaTagType;

import java.util.Map;

/**
 * Metatag that allows for serving different variants to different device types.
 */
public class DeviceTypeMetaTag implements MetaTag {

	public final String deviceType;

	public DeviceTypeMetaTag(final String deviceType) {
		this.deviceType = deviceType;
	}

	@Override
	public MetaTagType getMetaTagType() {
		return MetaTagType.MetaTagTypeTypeDeviceType;
	}

	@Override
	public Object resolve(final Object valueMap) {
		if (valueMap instanceof Map) {
			@SuppressWarnings("unchecked")
			Map<String, Object> map = (Map<String, Object>) valueMap;
			Object defaultValue = null;

			for (Map.Entry<String, Object> entry : map.entrySet()) {
				String key = entry.getKey();
				Object value = entry.getValue();

				// The "__def" test runs first, so that key is never compared with the device type,
				// and a case-insensitive match returns at once: {"__def": A, "Tablet": B} gives B
				// for "tablet" and A for "phone".
				if (key.equals("__def")) {
					defaultValue = value;
				} else if (key.equalsIgnoreCase(deviceType)) {
					return value;
				}
			}

			return defaultValue;
		} else {
			return null;
		}
	}
}
