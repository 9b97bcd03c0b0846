/*
 * Selects the variant whose key is a version constraint satisfied by the device's OS version,
 * using SemanticVersion to validate, parse and compare both sides. A key is either an exact
 * version or carries a ~>, >=, <=, > or < prefix. The first satisfied entry in map iteration order
 * wins; otherwise the "__def" entry is returned, and input that is not a map yields null.
 */
package com.yahoo.android.yconfig.internal.featureconfig.metatags;

import com.yahoo.android.yconfig.internal.featureconfig.MetaTagType;

import java.util.Map;

/**
 * Metatag that allows for serving different variants to different OS versions. Follows Semantic Versioning 2.0
 * (https://semver.org).
 */
public class VersionMetaTag implements MetaTag {

	public final String version;

	public VersionMetaTag(final String version) {
		this.version = version;
	}

	@Override
	public MetaTagType getMetaTagType() {
		return MetaTagType.MetaTagTypeTypeOSVersion;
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

				boolean matchFound = false;

				if (key.equals("__def")) {
					defaultValue = value;
					continue;
				} else {
					key = key.trim();
				}

				if (key.equals("")) {
					continue;
				}

				// assuming that the string is correctly formatted.
				final boolean conformsToTildeSpecification = key.matches("^~>(.*)");
				// ">=" and "<=" keys also match the single-character patterns below, so the
				// branches that strip the prefix and pick a comparison must test the two-character
				// forms first.
				final boolean greaterThanOrEqualToSpecification = key.matches("^>=(.*)");
				final boolean lessThanOrEqualToSpecification = key.matches("^<=(.*)");

				final boolean greaterThanSpecification = key.matches("^>(.*)");
				final boolean lessThanSpecification = key.matches("^<(.*)");

				// >=, <=, and ~> use 2 character prefixes.
				final boolean conformsToSpecification = conformsToTildeSpecification | greaterThanOrEqualToSpecification
						| lessThanOrEqualToSpecification | greaterThanSpecification | lessThanSpecification;

				if (conformsToTildeSpecification || greaterThanOrEqualToSpecification
						|| lessThanOrEqualToSpecification) {
					key = key.substring(2);
				} else if (lessThanSpecification || greaterThanSpecification) {
					key = key.substring(1);
				}

				// Keys that are not valid versions once the prefix is removed are skipped; a space
				// between operator and number, as in ">= 7.0", fails here.
				if (!SemanticVersion.isSemanticVersionValid(key)) {
					continue;
				}

				// An invalid device version skips every versioned entry, leaving only the default.
				if (!SemanticVersion.isSemanticVersionValid(version)) {
					continue;
				}

				final SemanticVersion ver = SemanticVersion.getSemanticVersionFromOSVersionString(version);
				final SemanticVersion keyVer = SemanticVersion.getSemanticVersionFromOSVersionString(key);

				if (conformsToSpecification == false) {
					matchFound = ver.isEqualTo(keyVer);
				} else {
					if (greaterThanOrEqualToSpecification) {
						matchFound = ver.isGreaterThanOrEqualTo(keyVer);
					} else if (greaterThanSpecification) {
						matchFound = ver.isGreaterThan(keyVer);
					} else if (lessThanOrEqualToSpecification) {
						matchFound = ver.isLessThanOrEqualTo(keyVer);
					} else if (lessThanSpecification) {
						matchFound = ver.isLessThan(keyVer);
					} else if (conformsToTildeSpecification) {
						// For "~>7.1" on OS 7.3.0, the key has no patch, so minor 3 >= 1 with
						// equal major 7 matches, while 8.0 would not.
						matchFound = ver.isOptimisticallyValid(keyVer);
					}
				}

				if (matchFound) {
					return value;
				}
			}

			return defaultValue;
		} else {
			return null;
		}
	}
}
