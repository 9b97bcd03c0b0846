/*
 * Resolves typed configuration values for one domain from a SnapShots holder, keying every lookup
 * as PropertyKey(domain, key). The plain getters read only the original snapshot and return the
 * caller's default when that snapshot is null or the typed read yields null. The getLatest
 * variants read the latest snapshot first and fall back to the matching plain getter in three
 * cases: that snapshot is null, useOnlyOriginalConfig is set, or the key is absent from the latest
 * map. Int overloads turn a resource id into its resource name through the context before the
 * string lookup, and overloads without a default use false, 0, 0.0, 0f, 0L or null.
 */
package com.yahoo.android.yconfig;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

import com.yahoo.android.yconfig.internal.ExperimentsDataStore;
import com.yahoo.android.yconfig.internal.PropertyKey;
import com.yahoo.android.yconfig.internal.SnapShots;
import com.yahoo.android.yconfig.internal.utils.Utils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class Config {

	/**
	 * No method in this class reads this enum; ConfigManager's deprecated getDomainConfig and
	 * getAppConfig overloads take it as a parameter.
	 */
	public enum CachePolicy {
		UseLocalCache,
		UseLocalCacheNoDisqualification,
		IgnoreLocalCache
	}

	/**
	 * Used only by getResourceName, to turn resource ids into key names.
	 */
	public final Context context;
	/**
	 * Namespace joined with every key into a PropertyKey; it also selects which keys
	 * getKeysForDomain returns for the key-set and resolved-map methods.
	 */
	public final String domain;
	/**
	 * Each getter asks this holder for a snapshot on every call, so a snapshot replaced inside the
	 * holder is seen by the next call without rebuilding the Config.
	 */
	public final SnapShots snapShots;
	/**
	 * When true, every getLatest method, getLatestAllKeys and getLatestAllResolvedConfigs ignore
	 * the latest snapshot and return the original-snapshot result.
	 */
	public final boolean useOnlyOriginalConfig;
	public final Object extraData;

	public Config(final Context context, final String domain, final SnapShots snapShots) {
		// Defaults extraData to null and useOnlyOriginalConfig to false, so Configs built this way
		// do consult the latest snapshot.
		this(context, domain, null, snapShots, false);
	}

	public Config(final Context context, final String domain, final Object extraData, final SnapShots snapShots, final boolean useOnlyOriginalConfig) {
		this.context = context;
		this.domain = domain;
		this.extraData = extraData;
		this.snapShots = snapShots;
		this.useOnlyOriginalConfig = useOnlyOriginalConfig;

	}

	/**
	 * A null original snapshot and a null result from ExperimentsDataStore.getBoolean both give
	 * defaultValue, so callers see a missing key and an unreadable value the same way.
	 */
	public boolean getBoolean(final String key, final boolean defaultValue) {
		final PropertyKey nsKey = new PropertyKey(domain, key);
		final boolean falseValue = defaultValue;
		final ExperimentsDataStore originalSnapshot = snapShots.getOriginalSnapshot();
		if (originalSnapshot != null) {
			final Boolean result = ExperimentsDataStore.getBoolean(nsKey, originalSnapshot.getExperimentsData());
			if (result != null) {
				return result;
			}
		}
		return falseValue;
	}

	public boolean getBoolean(final int keyResourceId, final boolean defaultValue) {
		// The key is the full name from Resources.getResourceName, of the form package:type/entry
		// (for example pkg:string/flag_name), not the bare entry name, so stored keys must use
		// that form for these overloads to match.
		return getBoolean(getResourceName(keyResourceId), defaultValue);
	}

	public boolean getBoolean(final String key) {
		return getBoolean(key, false);
	}

	public boolean getBoolean(final int id) {
		return getBoolean(id, false);
	}

	public boolean getLatestBoolean(final String key) {
		return getLatestBoolean(key, false);
	}

	public boolean getLatestBoolean(final String key, final boolean defaultValue) {

		final ExperimentsDataStore latestSnapshot = snapShots.getLatestSnapshot();
		final PropertyKey namespacedKey = new PropertyKey(domain, key);
		final boolean falseValue = defaultValue;
		// Reached only when a latest snapshot exists and the original-only flag is off; otherwise
		// control drops to the original-snapshot getter at the end.
		if (latestSnapshot != null && !useOnlyOriginalConfig) {
			final HashMap<PropertyKey, Object> experimentsDataMap = latestSnapshot.getExperimentsData();
			// containsKey, not a null result, decides between the snapshots. A key present in the
			// latest map whose value ExperimentsDataStore.getBoolean turns into null returns
			// defaultValue below without consulting the original. For example, with the original
			// holding true for the key, a call with default false returns false.
			if (experimentsDataMap != null && experimentsDataMap.containsKey(namespacedKey)) {
				final Boolean result = ExperimentsDataStore.getBoolean(namespacedKey, experimentsDataMap);
				if (result != null) {
					return result;
				} else {
					return falseValue;
				}
			} else {
				// The key is absent from the latest map, or the map is null, so the value comes
				// from the original snapshot.
				return getBoolean(key, defaultValue);
			}

		}
		// No latest snapshot, or useOnlyOriginalConfig is set.
		return getBoolean(key, defaultValue);
	}

	public double getDouble(final String key, final double defaultValue) {
		final PropertyKey nsKey = new PropertyKey(domain, key);
		final ExperimentsDataStore originalSnapshot = snapShots.getOriginalSnapshot();
		if (originalSnapshot != null) {
			final Double result = ExperimentsDataStore.getDouble(nsKey, originalSnapshot.getExperimentsData());
			if (result != null) {
				return result;
			}
		}
		return defaultValue;
	}

	public double getDouble(final int keyResourceId, final double defaultValue) {
		return getDouble(getResourceName(keyResourceId), defaultValue);
	}

	public double getDouble(final String key) {
		return getDouble(key, 0.0);
	}

	public double getDouble(final int keyResourceId) {
		return getDouble(keyResourceId, 0.0);
	}

	public double getLatestDouble(final String key) {
		return getLatestDouble(key, 0.0);
	}

	public double getLatestDouble(final String key, final double defaultValue) {

		final ExperimentsDataStore latestSnapshot = snapShots.getLatestSnapshot();
		final PropertyKey namespacedKey = new PropertyKey(domain, key);

		// Same resolution as getLatestBoolean: a key present in the latest map never falls back to
		// the original, even when the conversion yields null.
		if (latestSnapshot != null && !useOnlyOriginalConfig) {
			final HashMap<PropertyKey, Object> experimentsDataMap = latestSnapshot.getExperimentsData();
			if (experimentsDataMap != null && experimentsDataMap.containsKey(namespacedKey)) {
				final Double result = ExperimentsDataStore.getDouble(namespacedKey, experimentsDataMap);
				if (result != null) {
					return result;
				} else {
					return defaultValue;
				}
			} else {
				return getDouble(key, defaultValue);
			}

		}
		return getDouble(key, defaultValue);
	}

	public float getFloat(final String key, final float defaultValue) throws NumberFormatException {
		final PropertyKey nsKey = new PropertyKey(domain, key);
		final ExperimentsDataStore originalSnapshot = snapShots.getOriginalSnapshot();
		if (originalSnapshot != null) {
			final Float result = ExperimentsDataStore.getFloat(nsKey, originalSnapshot.getExperimentsData());
			if (result != null) {
				return result;
			}
		}
		return defaultValue;
	}

	public float getFloat(final int keyResourceId, final float defaultValue)
			throws NumberFormatException {
		return getFloat(getResourceName(keyResourceId), defaultValue);
	}

	public float getFloat(final String key) {
		return getFloat(key, 0f);
	}

	public float getFloat(final int keyResourceId) {
		return getFloat(keyResourceId, 0f);
	}

	public float getLatestFloat(final String key) {
		return getLatestFloat(key, 0f);
	}

	public float getLatestFloat(final String key, final float defaultValue) {

		final ExperimentsDataStore latestSnapshot = snapShots.getLatestSnapshot();
		final PropertyKey namespacedKey = new PropertyKey(domain, key);
		if (latestSnapshot != null && !useOnlyOriginalConfig) {
			final HashMap<PropertyKey, Object> experimentsDataMap = latestSnapshot.getExperimentsData();
			// Same three-way resolution as getLatestDouble, with ExperimentsDataStore.getFloat
			// doing the conversion.
			if (experimentsDataMap != null && experimentsDataMap.containsKey(namespacedKey)) {
				final Float result = ExperimentsDataStore.getFloat(namespacedKey, experimentsDataMap);
				if (result != null) {
					return result;
				} else {
					return defaultValue;
				}
			} else {
				return getFloat(key, defaultValue);
			}

		}
		return getFloat(key, defaultValue);
	}

	/**
	 * NumberFormatException is not caught here, so any such exception from
	 * ExperimentsDataStore.getInt reaches the caller.
	 */
	public int getInt(final String key, final int defaultValue)
			throws NumberFormatException {
		final PropertyKey nsKey = new PropertyKey(domain, key);
		final ExperimentsDataStore originalSnapshot = snapShots.getOriginalSnapshot();
		if (originalSnapshot != null) {
			final Integer result = ExperimentsDataStore.getInt(nsKey, originalSnapshot.getExperimentsData());
			if (result != null) {
				return result;
			}
		}
		return defaultValue;
	}

	public int getInt(final int keyResourceId, final int defaultValue)
			throws NumberFormatException {
		return getInt(getResourceName(keyResourceId), defaultValue);
	}

	public int getInt(final String key) throws NumberFormatException {
		return getInt(key, 0);
	}

	public int getInt(final int keyResourceId) throws NumberFormatException {
		return getInt(keyResourceId, 0);
	}

	public int getLatestInt(final String key) {
		return getLatestInt(key, 0);
	}

	public int getLatestInt(final String key, final int defaultValue) {

		final ExperimentsDataStore latestSnapshot = snapShots.getLatestSnapshot();
		final PropertyKey namespacedKey = new PropertyKey(domain, key);
		if (latestSnapshot != null && !useOnlyOriginalConfig) {
			final HashMap<PropertyKey, Object> experimentsDataMap = latestSnapshot.getExperimentsData();
			// A present key with a null conversion returns defaultValue rather than the original
			// snapshot's int.
			if (experimentsDataMap != null && experimentsDataMap.containsKey(namespacedKey)) {
				final Integer result = ExperimentsDataStore.getInt(namespacedKey, experimentsDataMap);
				if (result != null) {
					return result;
				} else {
					return defaultValue;
				}
			} else {
				return getInt(key, defaultValue);
			}

		}
		return getInt(key, defaultValue);
	}

	public long getLong(final String key, final long defaultValue) {
		final PropertyKey nsKey = new PropertyKey(domain, key);
		final ExperimentsDataStore originalSnapshot = snapShots.getOriginalSnapshot();
		if (originalSnapshot != null) {
			final Long result = ExperimentsDataStore.getLong(nsKey, originalSnapshot.getExperimentsData());
			if (result != null) {
				return result;
			}
		}
		return defaultValue;

	}

	public long getLong(final int keyResourceId, final long defaultValue) {
		return getLong(getResourceName(keyResourceId), defaultValue);
	}

	public long getLong(final String key) {
		return getLong(key, 0L);
	}

	/**
	 * The int here is a resource id, resolved through getResourceName before the lookup.
	 */
	public long getLong(final int key) {
		return getLong(key, 0L);
	}

	public long getLatestLong(final String key) {
		return getLatestLong(key, 0L);
	}

	public long getLatestLong(final String key, final long defaultValue) {

		final ExperimentsDataStore latestSnapshot = snapShots.getLatestSnapshot();
		final PropertyKey namespacedKey = new PropertyKey(domain, key);
		if (latestSnapshot != null && !useOnlyOriginalConfig) {
			final HashMap<PropertyKey, Object> experimentsDataMap = latestSnapshot.getExperimentsData();
			// Same resolution as the other getLatest methods, with ExperimentsDataStore.getLong
			// doing the conversion.
			if (experimentsDataMap != null && experimentsDataMap.containsKey(namespacedKey)) {
				final Long result = ExperimentsDataStore.getLong(namespacedKey, experimentsDataMap);
				if (result != null) {
					return result;
				} else {
					return defaultValue;
				}
			} else {
				return getLong(key, defaultValue);
			}

		}
		return getLong(key, defaultValue);
	}

	/**
	 * Unlike the numeric getters, this also falls back to defaultValue when Utils.isEmpty is true
	 * for the stored value, not only when it is null.
	 */
	public String getString(final String key, final String defaultValue) {
		final PropertyKey baseKey = new PropertyKey(domain, key);
		final ExperimentsDataStore originalSnapshot = snapShots.getOriginalSnapshot();
		if (originalSnapshot != null) {
			final String value = ExperimentsDataStore.getValue(baseKey, originalSnapshot.getExperimentsData());
			if(!Utils.isEmpty(value)) {
				return value;
			}
		}
		return defaultValue;

	}

	public String getString(final int keyResourceId, final String defaultValue) {
		return getString(getResourceName(keyResourceId), defaultValue);
	}

	public String getString(final String key) {
		// Default is null, so callers of this overload must handle a null result.
		return getString(key, null);
	}

	public String getString(final int keyResourceId) {
		return getString(keyResourceId, null);
	}

	public String getLatestString(final String key) {
		return getLatestString(key, null);
	}

	public String getLatestString(final String key, final String defaultValue) {

		final ExperimentsDataStore latestSnapshot = snapShots.getLatestSnapshot();
		final PropertyKey namespacedKey = new PropertyKey(domain, key);
		if (latestSnapshot != null && !useOnlyOriginalConfig) {
			final HashMap<PropertyKey, Object> experimentsDataMap = latestSnapshot.getExperimentsData();
			if (experimentsDataMap != null && experimentsDataMap.containsKey(namespacedKey)) {
				final String value = ExperimentsDataStore.getValue(namespacedKey, experimentsDataMap);
				// A present key whose value Utils.isEmpty accepts returns defaultValue and does
				// not fall back to the original snapshot.
				if (!Utils.isEmpty(value)) {
					return value;
				}
				return defaultValue;
			} else {
				return getString(key, defaultValue);
			}

		}
		return getString(key, defaultValue);
	}

	/**
	 * Delegates to Android Resources.getResourceName, which throws Resources.NotFoundException for
	 * an unknown id. The method is final, so subclasses cannot change how resource ids become
	 * keys.
	 */
	public final String getResourceName(final int id) {
		return context.getResources().getResourceName(id);
	}

	/**
	 * Gets the Domain of the config.
	 *
	 * @return Domain as string.
	 */
	public String getDomain() {
		return domain;
	}

	/**
	 * Gets the experimentDataList of the config.
	 *
	 * @param mode 0 for the original snapshot, any other value for the latest snapshot
	 * @return An experimentDataList map.
	 */
	@VisibleForTesting
	public HashMap<PropertyKey, Object> getExperimentDataList(final int mode) {
		final SnapShots shots = snapShots;
		final ExperimentsDataStore dataStore;
		// Only 0 selects the original snapshot; 1 and every other value, negatives included,
		// select the latest.
		if (mode == 0) {
			dataStore = shots.getOriginalSnapshot();
		} else {
			dataStore = shots.getLatestSnapshot();
		}
		if (dataStore != null) {
			return dataStore.getExperimentsData();
		}
		// Null when the chosen snapshot is absent; the callers in this class treat null as having
		// no data.
		return null;
	}

	/**
	 * Returns the set of keys in the config instance.
	 *
	 * @return Set of keys (strings) in this config.
	 */
	public Set<String> getAllKeys() {
		// Always reads the original snapshot; a missing snapshot gives a new empty mutable set,
		// never null.
		final HashMap<PropertyKey, Object> configMap = getExperimentDataList(0);
		if (configMap != null) {
			return ExperimentsDataStore.getKeysForDomain(domain, configMap);
		}
		return new HashSet<String>();
	}

	/**
	 * Returns the set of keys in the latest snapshot of the config instance.
	 *
	 * @return Set of keys (strings) in this config.
	 */
	public Set<String> getLatestAllKeys() {
		final HashMap<PropertyKey, Object> configMap = getExperimentDataList(1);
		// A missing latest map or the original-only flag falls back to the original snapshot's
		// keys, not to an empty set.
		if (configMap != null && !useOnlyOriginalConfig) {
			return ExperimentsDataStore.getKeysForDomain(domain, configMap);
		}
		return getAllKeys();
	}

	/**
	 * Returns the array type values of the key.
	 *
	 * @param key key for which to return the value
	 * @return JSONArray
	 */
	public JSONArray getJSONArray(final String key) {
		final PropertyKey nsKey = new PropertyKey(domain, key);
		final ExperimentsDataStore originalSnapshot = snapShots.getOriginalSnapshot();
		if (originalSnapshot != null) {
			final JSONArray result = ExperimentsDataStore.getJSONArray(nsKey, originalSnapshot.getExperimentsData());
			// A missing key and a missing snapshot both give null, so callers cannot tell the two
			// cases apart.
			if (result == null) {
				return null;
			}
			return result;
		}
		return null;
	}

	public JSONArray getLatestJSONArray(final String key) {
		final ExperimentsDataStore latestSnapshot = snapShots.getLatestSnapshot();
		final PropertyKey namespacedKey = new PropertyKey(domain, key);
		if (latestSnapshot != null && !useOnlyOriginalConfig) {
			final HashMap<PropertyKey, Object> experimentsDataMap = latestSnapshot.getExperimentsData();
			// A present key returns the latest result even when it is null, without consulting the
			// original snapshot.
			if (experimentsDataMap != null && experimentsDataMap.containsKey(namespacedKey)) {
				final JSONArray result = ExperimentsDataStore.getJSONArray(namespacedKey, experimentsDataMap);
				return (result == null) ? null : result;
			}
			return getJSONArray(key);
		}
		return getJSONArray(key);
	}

	/**
	 * Returns the object type values of the key.
	 *
	 * @param key key for which to return the value
	 * @return JSONObject
	 */
	public JSONObject getJSONObject(final String key) {
		final PropertyKey nsKey = new PropertyKey(domain, key);
		final ExperimentsDataStore originalSnapshot = snapShots.getOriginalSnapshot();
		if (originalSnapshot != null) {
			final JSONObject result = ExperimentsDataStore.getJSONObject(nsKey, originalSnapshot.getExperimentsData());
			if (result == null) {
				return null;
			}
			return result;
		}
		return null;
	}

	public JSONObject getLatestJSONObject(final String key) {
		final ExperimentsDataStore latestSnapshot = snapShots.getLatestSnapshot();
		final PropertyKey namespacedKey = new PropertyKey(domain, key);
		if (latestSnapshot != null && !useOnlyOriginalConfig) {
			final HashMap<PropertyKey, Object> experimentsDataMap = latestSnapshot.getExperimentsData();
			// As in getLatestJSONArray, a key present in the latest map never reaches the original
			// snapshot.
			if (experimentsDataMap != null && experimentsDataMap.containsKey(namespacedKey)) {
				final JSONObject result = ExperimentsDataStore.getJSONObject(namespacedKey, experimentsDataMap);
				return (result == null) ? null : result;
			}
			return getJSONObject(key);
		}
		return getJSONObject(key);
	}

	/**
	 * Returns the map of key values resolved in the config.
	 *
	 * @return Map containing values for the keys.
	 */
	public Map<String, Object> getAllResolvedConfigs() {
		final HashMap<String, Object> resolvedConfigMap = new HashMap<>();
		final HashMap<PropertyKey, Object> configMap = getExperimentDataList(0);
		if (configMap != null) {
			// Values are the raw stored objects, not converted through the typed getters, and only
			// keys that getKeysForDomain reports for this domain are included.
			final Set<String> keys = ExperimentsDataStore.getKeysForDomain(domain, configMap);
			for (final String key : keys) {
				PropertyKey nsKey = new PropertyKey(domain, key);
				Object value = configMap.get(nsKey);
				resolvedConfigMap.put(key, value);
			}
		}
		return resolvedConfigMap;
	}

	/**
	 * Returns the latest map of key values resolved in the config.
	 *
	 * @return Map containing values for the keys.
	 */
	public Map<String, Object> getLatestAllResolvedConfigs() {
		final HashMap<String, Object> resolvedConfigMap = new HashMap<>();
		final HashMap<PropertyKey, Object> configMap = getExperimentDataList(1);
		// The result is built only from the latest snapshot, with no merge: a key held only by the
		// original snapshot is absent from the returned map.
		if (configMap != null && !useOnlyOriginalConfig) {
			final Set<String> keys = ExperimentsDataStore.getKeysForDomain(domain, configMap);
			for (final String key : keys) {
				PropertyKey nsKey = new PropertyKey(domain, key);
				Object value = configMap.get(nsKey);
				resolvedConfigMap.put(key, value);
			}
		} else {
			// With no latest data, or with the original-only flag set, the map comes from the
			// original snapshot instead.
			return getAllResolvedConfigs();
		}
		return resolvedConfigMap;
	}

}
