/*
 * Keeps a map from property key to raw value and a string meta-info map, both held as the
 * references passed to the constructor, plus a log string and a flag recording whether data was
 * accessed. Static typed getters read one key from any such map. A value already of the wanted
 * type is returned as is, anything else is parsed from its toString, and a null map, a missing
 * value or a failed parse gives null. The getValue method instead falls back to an empty string,
 * and the JSON getters go through Parser.toJSON.
 */
package com.yahoo.android.yconfig.internal;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 它存储应用程序从配置存储中读取的所有键/值对。
 */
public class ExperimentsDataStore {

    // 整数属性的默认值
    public static final int INT_DEFAULT = 0;
    // 浮点属性的默认值
    public static final float FLOAT_DEFAULT = 0f;
    // 长整数属性的默认值
    public static final long LONG_DEFAULT = 0L;
    // 双精度属性的默认值
    public static final double DOUBLE_DEFAULT = 0d;
    // Property keys 和属性值的集合
    public final HashMap<PropertyKey, Object> experimentsData;
    // 元信息
    public final HashMap<String, String> experimentsMetaInfo;
    public final String logString;
    // True if data was accessed. See `setAccessFlag()` for more details.
    public boolean accessFlag = false;

    /**
     * 构造函数
     *
     * @param dimensionPropertyMap Dimension/property map.
     * @param metaInfoMap          元信息 map
     * @param logStringValue       日志的字符串表示形式
     */
    public ExperimentsDataStore(final HashMap<PropertyKey, Object> dimensionPropertyMap, final HashMap<String, String> metaInfoMap,
                         final String logStringValue) {
        this.experimentsData = dimensionPropertyMap;
        this.experimentsMetaInfo = metaInfoMap;
        this.logString = logStringValue;
    }

    /**
     * parseBoolean does not throw: true in any letter case gives true and every other text gives
     * false, so a stored yes reads as false rather than null.
     */
    public static Boolean getBoolean(final PropertyKey key, final Map<PropertyKey, Object> data) {
        if (data == null) {
            return null;
        }
        Object value = data.get(key);
        if (value == null) {
            return null;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        try {
            return Boolean.parseBoolean(value.toString());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * A non-Double number is reparsed from its text: Integer 5 becomes 5.0, while text that is not
     * a number gives null.
     */
    public static Double getDouble(final PropertyKey key, final Map<PropertyKey, Object> data) {
        if (data == null) {
            return null;
        }
        Object value = data.get(key);
        if (value == null) {
            return null;
        }
        if (value instanceof Double) {
            return (Double) value;
        }
        try {
            return Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * A Double is not a Float, so 0.1 stored as a Double is reparsed from its text into the
     * nearest float.
     */
    public static Float getFloat(final PropertyKey key, final Map<PropertyKey, Object> data) {
        if (data == null) {
            return null;
        }
        Object value = data.get(key);
        if (value == null) {
            return null;
        }
        if (value instanceof Float) {
            return (Float) value;
        }
        try {
            return Float.parseFloat(value.toString());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Only plain integer text parses: Long 5 gives 5, but Double 5.0 has the text 5.0 and gives
     * null, as does text beyond the int range such as 3000000000.
     */
    public static Integer getInt(final PropertyKey key, final Map<PropertyKey, Object> data) {
        if (data == null) {
            return null;
        }
        Object value = data.get(key);
        if (value == null) {
            return null;
        }
        if (value instanceof Integer) {
            return (Integer) value;
        }
        try {
            return Integer.parseInt(value.toString());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Null comes back when Parser.toJSON throws JSONException, returns null or yields something
     * other than a JSONArray, whose cast failure is caught.
     */
    public static JSONArray getJSONArray(final PropertyKey key, final Map<PropertyKey, Object> data) {
        if (data == null) {
            return null;
        }
        final Object v = data.get(key);
        if (v != null) {
            Object obj = null;
            try {
                obj = Parser.toJSON(v);
            } catch (final JSONException exc) {
                // 解析失败时返回 null
            }
            if (obj != null) {
                try {
                    return (JSONArray) obj;
                } catch (final ClassCastException exc) {
                    // 类型不符时返回 null
                }
            }
            return null;
        }

        return null;
    }

    /**
     * Same steps as getJSONArray, ending in a cast to JSONObject.
     */
    public static JSONObject getJSONObject(final PropertyKey key, final Map<PropertyKey, Object> data) {
        if (data == null) {
            return null;
        }
        final Object v = data.get(key);
        if (v != null) {
            Object obj = null;
            try {
                obj = Parser.toJSON(v);
            } catch (final JSONException exc) {
                // 解析失败时返回 null
            }
            if (obj != null) {
                try {
                    return (JSONObject) obj;
                } catch (final ClassCastException exc) {
                    // 类型不符时返回 null
                }
            }
            return null;
        }
        return null;
    }

    /**
     * 检索映射中属于指定域的所有属性键。
     *
     * @param propertyDomain 属性域
     * @param fromMap        <code>Map</code> 当前实验数据
     *
     * @return 指定域下的所有属性键
     */
    public static Set<String> getKeysForDomain(final String propertyDomain, final Map<PropertyKey, Object> fromMap) {
        // A null map or domain gives an empty set; only the key part of each PropertyKey is kept,
        // so equal keys in the domain collapse into one entry.
        HashSet<String> keys = new HashSet<String>();

        if (fromMap == null || propertyDomain == null) {
            return keys;
        }

        Set<PropertyKey> datakeys = fromMap.keySet();
        for (PropertyKey k :
                datakeys) {
            // Keys whose domain is null never match, since equals is called on the requested
            // domain.
            if (propertyDomain.equals(k.getDomain())) {
                keys.add(k.getKey());
            }
        }
        return keys;
    }

    /**
     * Integer 7 becomes 7L through its text, while 1.5 or text beyond the long range gives null.
     */
    public static Long getLong(final PropertyKey key, final Map<PropertyKey, Object> data) {
        if (data == null) {
            return null;
        }
        Object value = data.get(key);
        if (value == null) {
            return null;
        }
        if (value instanceof Long) {
            return (Long) value;
        }
        try {
            return Long.parseLong(value.toString());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static String getValue(final PropertyKey key, final Map<PropertyKey, Object> data) {
        // Unlike the other getters, this never returns null: a null map or a missing value gives
        // an empty string.
        String result = "";
        if (data == null) {
            return result;
        }
        Object value = data.get(key);
        // 值为空时返回空字符串
        if (value != null) {
            result = data.get(key).toString();
        }
        return result;
    }

    /**
     * 清除所有数据
     */
    public void clear() {
        // The maps are the ones given to the constructor, so any other holder of them sees them
        // emptied.
        this.experimentsData.clear();
        this.experimentsMetaInfo.clear();
    }

    /**
     * 指示应用程序是否已实际访问数据（请求了属性）。
     *
     * @return 如果应用程序已从数据存储区请求属性值，则为 true，否则为 false。
     */
    public boolean getAccessFlag() {
        // Nothing in this class sets it back to false once setAccessFlag has run.
        return accessFlag;
    }

    /**
     * 获取属性键到属性值的映射
     *
     * @return 属性键 -> 属性值
     */
    public HashMap<PropertyKey, Object> getExperimentsData() {
        // Returns the live map, not a copy.
        return experimentsData;
    }

    /**
     * 获取元信息
     *
     * @return 元信息映射
     */
    public HashMap<String, String> getExperimentsMetaInfo() {
        return experimentsMetaInfo;
    }

    /**
     * 获取当前 <code>ExperimentsDataStore</code> 的日志字符串
     *
     * @return 作为字符串的日志表示形式
     */
    public String getLogString() {
        return this.logString;
    }

    /**
     * 记录数据被访问的事实。
     */
    public void setAccessFlag() {
        this.accessFlag = true;
    }
}
