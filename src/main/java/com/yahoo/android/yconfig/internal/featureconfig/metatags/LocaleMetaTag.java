/*
 * Resolves a map of locale-keyed variants to one value by ranking matches: an exact full-locale
 * match wins at once, then a language_country match, then a bare language match, then the "__def"
 * entry. A key may list several locales separated by commas.
 */
package com.yahoo.android.yconfig.internal.featureconfig.metatags;

import com.yahoo.android.yconfig.internal.featureconfig.MetaTagType;

import java.util.Map;

/**
 * Metatag that allows for serving different variants to different locales.
 */
public class LocaleMetaTag implements MetaTag {

	public final String locale;

	public LocaleMetaTag(final String locale) {
		this.locale = locale;
	}

	@Override
	public MetaTagType getMetaTagType() {
		return MetaTagType.MetaTagTypeTypeLocale;
	}

	@Override
	public Object resolve(final Object valueMap) {
		if (valueMap instanceof Map) {
			@SuppressWarnings("unchecked")
			Map<String, Object> map = (Map<String, Object>) valueMap;

			Object languageCountryMatch = null;
			Object languageMatch = null;
			Object defaultValue = null;

			for (Map.Entry<String, Object> entry : map.entrySet()) {
				String key = entry.getKey();
				Object value = entry.getValue();

				String language = "";
				String languageCountry = "";

				if (locale != null) {
					// For "en_US_POSIX" this gives language "en" and languageCountry "en_US"; with
					// no "_" the country part stays empty.
					String[] localeComponents = locale.split("_");
					language = localeComponents[0];

					if (localeComponents.length > 1) {
						languageCountry = localeComponents[0] + "_" + localeComponents[1];
					}
				}

				for (String keyValue : key.split(",")) {
					// Highest priority is an exact match of the full locale
					if (keyValue.equalsIgnoreCase(locale)) {
						return value;
					} else if (keyValue.equalsIgnoreCase(languageCountry)) {
						// A later partial match overwrites an earlier one at the same level, so
						// the last matching key iterated wins; the key "fr,en_us" sets this for
						// locale "en_US_POSIX".
						languageCountryMatch = value;
					} else if (keyValue.equalsIgnoreCase(language)) {
						languageMatch = value;
					}
				}

				if (key.equals("__def")) {
					defaultValue = value;
				}
			}

			// Return the remaining matches in order of priority
			if (languageCountryMatch != null) {
				return languageCountryMatch;
			} else if (languageMatch != null) {
				return languageMatch;
			} else if (defaultValue != null) {
				return defaultValue;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
}
