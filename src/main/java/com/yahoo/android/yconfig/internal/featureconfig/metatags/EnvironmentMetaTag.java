/*
 * Picks the value for the current environment's name out of a map of variants, using the "__def"
 * entry when no key matches and null when the input is not a map.
 */
package com.yahoo.android.yconfig.internal.featureconfig.metatags;

import com.yahoo.android.yconfig.Environment;
import com.yahoo.android.yconfig.internal.featureconfig.MetaTagType;

import java.util.Map;

/**
 * Metatag that allows for serving different variants to different environments.
 */
public class EnvironmentMetaTag implements MetaTag {

	public final Environment environment;

	public EnvironmentMetaTag(final Environment environment) {
		this.environment = environment;
	}

	@Override
	public MetaTagType getMetaTagType() {
		return MetaTagType.MetaTagTypeTypeEnvironment;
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

				if (key.equals("__def")) {
					defaultValue = value;
				} else if (key.equalsIgnoreCase(environment.getEnvironmentName())) {
					return value;
				}
			}

			return defaultValue;
		} else {
			return null;
		}
	}
}
