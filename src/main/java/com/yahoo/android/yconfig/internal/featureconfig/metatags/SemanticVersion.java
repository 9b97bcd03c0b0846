package com.yahoo.android.yconfig.internal.featureconfig.metatags;

/**
 * Java implementation of version checks that conform to Semantic Versioning.
 * See https://semver.org
 */
public class SemanticVersion {

	public final int major;
	public final int minor;
	public final int patch;

	/** @param major Major version
	 * @param minor Minor version or -1 if not specified.
	 * @param patch Patch version or -1 if not specified. */
	public SemanticVersion(final int major, final int minor, final int patch) {
		this.major = major;
		this.minor = minor;
		this.patch = patch;
	}

	/** Returns a version number with the formatting of "1.2.3" suitable for a short string from a SemanticVersion.
	 * @param sv The SemanticVersion object
	 * @return The short major.minor.patch string. Default values replace -1 values. */
	public static String convertShortVersionString(final SemanticVersion sv) {
		return ((sv.major == -1 ? 0 : sv.major) + "." + (sv.minor == -1 ? 0 : sv.minor) + "." + (sv.patch == -1 ? 0
				: sv.patch));
	}

	/** Converts OS version strings from devices of format: major.minor.patch... into a SemanticVersion object.
	 * Components that cannot be parsed are set to -1.
	 * @param osVersion The OS version string.
	 * @return A SemanticVersion object that corresponds to the OS version. */
	public static SemanticVersion getSemanticVersionFromOSVersionString(final String osVersion) {
		if (osVersion != null) {
			String[] versions = osVersion.split("\\.");

			int major = -1;
			int minor = -1;
			int patch = -1;

			if (versions.length > 0) {
				try {
					major = Integer.parseInt(versions[0]);
				} catch (NumberFormatException ignored) {}
			}

			if (versions.length > 1) {
				try {
					minor = Integer.parseInt(versions[1]);
				} catch (NumberFormatException ignored) {}
			}

			if (versions.length > 2) {
				try {
					patch = Integer.parseInt(versions[2].split("-|\\+")[0]);
				} catch (NumberFormatException ignored) {}
			}

			return new SemanticVersion(major, minor, patch);
		}

		return null;
	}

	/** Checks to see if a version string conforms to the Semantic Versioning 2.0 spec.
	 * @param version Version string that is to be checked against Semantic Versioning 2.0
	 * @return true if the version is a valid Semantic Version and false if it is not */
	public static boolean isSemanticVersionValid(final String version) {
		if (version == null) {
			return false;
		}

		// Pulling the major version out via split("\\.") will also return invalid version strings like "1." for the
		// major value without -1 here.
		final String[] splitString = version.split("\\.", -1);

		// verifying that the pieces are indeed numbers
		final int versionCount = Math.min(splitString.length, 3); // ignoring anything past the patch version
		for (int i = 0; i < versionCount; ++i) {
			try {
				// checking to make sure that these are really numbers
				if (i == 0 || i == 1) {
					if (splitString[i].isEmpty() || Integer.parseInt(splitString[i]) < 0) {
						return false;
					}
				} else {
					// removing any Pre-release version (-) or Build Metadata (+) that may be present
					String[] preRelease = splitString[i].split("-|\\+");

					if (preRelease[0].isEmpty() || Integer.parseInt(preRelease[0]) < 0) {
						return false;
					}
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				return false;
			}
		}

		return true;
	}

	/** Checks to see if this version is equal to another version.
	 * @param rhs The version used in the comparison.
	 * @return true if this version is equal to rhs
	 */
	public boolean isEqualTo(final SemanticVersion rhs) {
		return ((major == -1 ? 0 : major) == (rhs.major == -1 ? 0 : rhs.major))
				&& ((minor == -1 ? 0 : minor) == (rhs.minor == -1 ? 0 : rhs.minor))
				&& ((patch == -1 ? 0 : patch) == (rhs.patch == -1 ? 0 : rhs.patch));
	}

	/** Checks to see if this version number is strictly greater than another version.
	 * @param rhs The version number used in the comparison.
	 * @return true if this version is greater than "other" and false if it is not (or if they are equal). */
	public boolean isGreaterThan(final SemanticVersion rhs) {
		final int major = this.major == -1 ? 0 : this.major;
		final int minor = this.minor == -1 ? 0 : this.minor;
		final int patch = this.patch == -1 ? 0 : this.patch;
		final int compMajor = rhs.major == -1 ? 0 : rhs.major;
		final int compMinor = rhs.minor == -1 ? 0 : rhs.minor;
		final int compPatch = rhs.patch == -1 ? 0 : rhs.patch;

		if (major > compMajor) {
			return true;
		}

		if (major < compMajor) {
			return false;
		}

		// major version is the same

		if (minor > compMinor) {
			return true;
		}

		if (minor < compMinor) {
			return false;
		}

		// minor version is the same

		return patch > compPatch;
	}

	/** Checks to see if this version number is greater or equal to another version.
	 * @param rhs The version number used in the comparison.
	 * @return true if this version is greater than or equal to "other" and false if it is not. */
	public boolean isGreaterThanOrEqualTo(final SemanticVersion rhs) {
		// Defined as the negation of isLessThan, so both methods must treat -1 the same way.
		return !isLessThan(rhs);
	}

	/** Checks to see if this version number is strictly less than another version.
	 * @param rhs The version number used in the comparison.
	 * @return true if this version is less than "other" and false if it is not (or if they are equal). */
	public boolean isLessThan(final SemanticVersion rhs) {
		final int major = this.major == -1 ? 0 : this.major;
		final int minor = this.minor == -1 ? 0 : this.minor;
		final int patch = this.patch == -1 ? 0 : this.patch;
		final int compMajor = rhs.major == -1 ? 0 : rhs.major;
		final int compMinor = rhs.minor == -1 ? 0 : rhs.minor;
		final int compPatch = rhs.patch == -1 ? 0 : rhs.patch;

		if (major < compMajor) {
			return true;
		}

		if (major > compMajor) {
			return false;
		}

		// major version is the same

		if (minor < compMinor) {
			return true;
		}

		if (minor > compMinor) {
			return false;
		}

		// minor version is the same

		return patch < compPatch;
	}

	/** Checks to see if this version number is less or equal to than another version.
	 * @param rhs The version number used in the comparison.
	 * @return true if this version is less than or equal to "other" and false if it is not. */
	public boolean isLessThanOrEqualTo(final SemanticVersion rhs) {
		// Defined as the negation of isGreaterThan, with the same -1 rule.
		return !isGreaterThan(rhs);
	}

	/** Checks to see if this version number is optimistically valid (~>) with respect to another version.
	 * @param rhs The source version.
	 * @return True if this version satisfies the optimistic constraint given by "other". */
	public boolean isOptimisticallyValid(final SemanticVersion rhs) {
		final int major = this.major;
		final int minor = this.minor;

		final int compMajor = rhs.major;
		final int compMinor = rhs.minor;
		final int compPatch = rhs.patch;

		if (compPatch >= 0) {
			final int patch = this.patch == -1 ? 0 : this.patch;
			return (patch >= compPatch) && (minor == compMinor) && (major == compMajor);
		}

		if (compMinor >= 0) {
			return (((minor == -1) ? 0 : minor) >= compMinor) && (major == compMajor);
		}

		return major == compMajor;
	}
}
