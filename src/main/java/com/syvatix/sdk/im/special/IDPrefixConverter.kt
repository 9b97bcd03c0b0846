/*
 * Moves user and channel IDs between their plain form and a brand-prefixed form.
 * parseRequestWithPrefix adds the current brand's prefix to known ID fields of an outgoing map or
 * JSON body. clearBrandPrefix strips that prefix from an incoming JSON body. Each of the three
 * public entry points first gets the brand ID from IDPrefixConverter and does nothing when that
 * brand's prefix is empty. Channel IDs made of ':'-separated parts are prefixed part by part;
 * plain IDs go straight to IDPrefixConverter.getUserIDWithPrefix.
 */
package com.syvatix.sdk.im.special

import android.text.TextUtils
import com.syvatix.sdk.im.message.LTMemberModel
import com.syvatix.sdk.special.IDPrefixConverter
import com.syvatix.sdk.utils.LTLog
import java.util.concurrent.CopyOnWriteArraySet
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Prefixes each ID into a new set that keeps insertion order, so IDs that become equal collapse
 * into one. An empty input is returned as the same object. The loop holds the input's monitor
 * while it reads.
 */
private fun addBrandPrefixWithArray(userIDs: Set<String>): Set<String> {
    if (userIDs.isNotEmpty()) {
        val copySet = CopyOnWriteArraySet<String>()
        synchronized(userIDs) {
            for (userID in userIDs) {
                val saveId: String = IDPrefixConverter.getUserIDWithPrefix(userID)
                copySet.add(saveId)
            }
        }
        return copySet
    }
    return userIDs
}

fun clearBrandPrefix(body: String): String {
    val currentBrandID = IDPrefixConverter.getBrandID()

    return if (isSupportPrefix(currentBrandID)) {
        val brandId = IDPrefixConverter.getBrandPrefix(currentBrandID)
        clearBrandPrefixWithData(body, brandId)
    } else {
        body
    }
}

/**
 * Parses the body as a JSON object and cleans only its top-level String and JSONArray values;
 * nested objects and other types stay as they are. If the body is not a JSON object, or msgType is
 * not an int, the JSONException is logged and the prefix is removed from the raw text instead.
 */
private fun clearBrandPrefixWithData(body: String, prefix: String): String {
    if (prefix.isEmpty()) {
        return body
    }

    try {
        val jsonObject = JSONObject(body)
        var lastMsg = false
        // For message types chosen by withoutClearPrefixMsgType, the msgContent, lastMsgContent
        // and extInfo fields keep any prefix text. All other fields are still cleaned.
        if (jsonObject.has("msgType")) {
            val msgType = jsonObject.getInt("msgType")
            lastMsg = withoutClearPrefixMsgType(msgType)
        }

        val iterator = jsonObject.keys()

        while (iterator.hasNext()) {
            val key = iterator.next()

            var checkMsg = false

            when (key) {
                "msgContent", "lastMsgContent" -> {
                    checkMsg = lastMsg
                }
                "extInfo" -> {
                    checkMsg = lastMsg
                }
            }

            if (checkMsg) {
                continue
            }

            when (val typeData = jsonObject.get(key)) {
                is String -> {
                    val value = typeData
                    val prefixValue = clearPrefixWithString(value, prefix)
                    jsonObject.put(key, prefixValue)
                }
                is JSONArray -> {
                    val jsonArray = typeData
                    jsonObject.put(key, clearPrefixWithArray(jsonArray, prefix))
                }
            }
        }

        return jsonObject.toString()

    } catch (e: JSONException) {
        LTLog.e(IDPrefixConverter.TAG, "clearBrandPrefixWithData e : $e")
    }

    return clearPrefixWithString(body, prefix)
}

/**
 * Strings and flat string fields of objects are cleaned; elements of any other type are kept as
 * they are.
 */
private fun clearPrefixWithArray(jsonArray: JSONArray, prefix: String): JSONArray {
    val dataList = ArrayList<Any>()
    val arrayLength  = jsonArray.length()

    for (index in 0 until arrayLength) {
        when (val typeData = jsonArray[index]) {
            is String -> {
                val value = typeData
                val prefixValue = clearPrefixWithString(value, prefix)
                dataList.add(prefixValue)
            }
            is JSONObject -> {
                // Object elements are the same instances, edited in place, so the objects inside
                // the input array change too.
                val jsonObject = typeData
                val iteratorObject = jsonObject.keys()
                while (iteratorObject.hasNext()) {
                    val key = iteratorObject.next()

                    if (jsonObject.get(key) is String) {
                        val value = jsonObject.optString(key)
                        val prefixValue = clearPrefixWithString(value, prefix)
                        jsonObject.put(key, prefixValue)
                    }

                }

                dataList.add(jsonObject)

            }
            else -> dataList.add(typeData)
        }
    }
    return JSONArray(dataList)
}

private fun clearPrefixWithString(data: String, prefix: String): String {
    // Removes every occurrence of the prefix, not only one at the start. With prefix "P_", the
    // text "P_a,P_b" becomes "a,b".
    return data.replace(prefix, "")
}

/**
 * IDs without ':' come back unchanged. An ID like "a:b" is split into parts, and each part goes
 * through getUserIDWithPrefix. The parts are then joined with ':' in first-seen order. Repeated
 * parts collapse, so "a:a" gives one prefixed part.
 */
private fun getChannelIDWithPrefix(chID: String): String {
    val currentBrandID = IDPrefixConverter.getBrandID()

    if (!isSupportPrefix(currentBrandID)) {
        return chID
    }

    var saveChID = chID

    //channel ID built from ':'-separated user IDs: prefix each part

    if (saveChID.contains(":")) {
        val chIDArray = saveChID.split(":")
        // An empty part, as from "a:", is kept and prefixed like any other.
        val idSet = CopyOnWriteArraySet<String>(chIDArray)
        if (idSet.isNotEmpty()) {
            val idSetHaveBrand = addBrandPrefixWithArray(idSet)
            saveChID = TextUtils.join(":", idSetHaveBrand)

        }
    }

    return saveChID
}

/**
 * Returns the same list when the brand has no prefix; otherwise returns a new list in the same
 * order. isChannel chooses channel-style or user-style prefixing.
 */
private fun getListWithPrefix(ids: List<String>, isChannel: Boolean): Any {
    val currentBrandID = IDPrefixConverter.getBrandID()

    if (!isSupportPrefix(currentBrandID)) {
        return ids
    }

    val saveList = ArrayList<String>()

    for (id in ids) {
        val saveId =
            if (isChannel) {
                getChannelIDWithPrefix(id)
            } else {
                IDPrefixConverter.getUserIDWithPrefix(id)
            }

        saveList.add(saveId)
    }

    return saveList
}

/**
 * Writes the prefixed userID into each member object itself, so the caller's set sees the changed
 * members. The returned set holds the same instances.
 */
private fun getMembersWithPrefix(members: Set<LTMemberModel>): Set<LTMemberModel> {
    val currentBrandID = IDPrefixConverter.getBrandID()

    if (!isSupportPrefix(currentBrandID)) {
        return members
    }

    val saveList = HashSet<LTMemberModel>()

    for (data in members) {
        val userIDTmp = data.userID
        val saveUserID= IDPrefixConverter.getUserIDWithPrefix(userIDTmp)
        data.userID = saveUserID
        saveList.add(data)
    }

    return saveList
}

/**
 * Yields a new HashSet, so input order is lost and IDs that are equal after prefixing merge.
 */
private fun getSetStringWithPrefix(ids: Set<String>, isChannel: Boolean): Set<String> {
    val currentBrandID = IDPrefixConverter.getBrandID()

    if (!isSupportPrefix(currentBrandID)) {
        return ids
    }

    val saveList = HashSet<String>()

    for (id in ids) {
        val saveId =
            if (isChannel) {
                getChannelIDWithPrefix(id)
            } else {
                IDPrefixConverter.getUserIDWithPrefix(id)
            }

        saveList.add(saveId)
    }

    return saveList
}

private fun isSupportPrefix(brandID: String): Boolean {
    val prefix = IDPrefixConverter.getBrandPrefix(brandID)
    return prefix.isNotEmpty()
}

/**
 * Edits the given map in place through each entry's setValue and returns that same map. A value
 * under a listed key must have the cast type, or the cast throws ClassCastException. The generic
 * casts are unchecked, so wrong element types only surface later. All other keys are left alone.
 */
fun parseRequestWithPrefix(params: MutableMap<String, Any>): MutableMap<String, Any> {
    val currentBrandID = IDPrefixConverter.getBrandID()

    if (!isSupportPrefix(currentBrandID)) {
        return params
    }

    params.entries.forEach {entry ->
        val key = entry.key


        when (key) {
            "userID", "memberUserID", "lastUserID" -> {
                val value = entry.value as String
                val saveValue = IDPrefixConverter.getUserIDWithPrefix(value)

                entry.setValue(saveValue)
            }
            "userIDs" -> {
                val value = entry.value as Set<String>
                val saveValue = getSetStringWithPrefix(value, false)

                entry.setValue(saveValue)
            }
            "chID", "markChID" -> {
                val value = entry.value as String
                val saveValue = getChannelIDWithPrefix(value)

                entry.setValue(saveValue)
            }
            "chIDs" -> {
                val value = entry.value as List<String>
                val saveValue = getListWithPrefix(value, true)

                entry.setValue(saveValue)
            }
            "members" -> {
                val value = entry.value as Set<String>
                val saveValue = getSetStringWithPrefix(value, false)

                entry.setValue(saveValue)
            }
            "userObjects" -> {
                val value = entry.value as Set<LTMemberModel>
                val saveValue = getMembersWithPrefix(value)

                entry.setValue(saveValue)
            }
        }
    }

    return params
}

/**
 * Replaces the array under key with a new JSONArray of prefixed strings. Elements are read with
 * optString, so each one is stored as a string.
 */
private fun prefixArray(key: String, isChannel: Boolean, jsonObject: JSONObject): JSONObject {
    if (jsonObject.has(key)) {
        val lists = ArrayList<String>()
        val array = jsonObject.optJSONArray(key)
        for (index in 0 until array.length()) {
            val userID = array.optString(index)
            val resolveUserID =
                if (isChannel) {
                    getChannelIDWithPrefix(userID)
                } else {
                    IDPrefixConverter.getUserIDWithPrefix(userID)
                }

            lists.add(resolveUserID)
        }

        jsonObject.put(key, JSONArray(lists))
    }

    return jsonObject
}

/**
 * Edits each element of the array under key in place by prefixing its keyChild field. Every
 * element must be a JSON object, or getJSONObject throws. A missing keyChild is read as an empty
 * string and written back prefixed.
 */
private fun prefixArrayWithKey(
    key: String,
    keyChild: String,
    isChannel: Boolean,
    jsonObject: JSONObject
): JSONObject {
    if (jsonObject.has(key)) {
        val array = jsonObject.optJSONArray(key)

        for (index in 0 until array.length()) {
            val data = array.getJSONObject(index)
            val userIDOrChannelID = data.optString(keyChild)
            val changeData =
                if (isChannel) {
                    getChannelIDWithPrefix(userIDOrChannelID)
                } else {
                    IDPrefixConverter.getUserIDWithPrefix(userIDOrChannelID)
                }
            data.put(keyChild, changeData)
        }
    }

    return jsonObject
}

/**
 * A missing key leaves the object untouched.
 */
private fun prefixString(key: String, isChannel: Boolean, jsonObject: JSONObject): JSONObject {
    if (jsonObject.has(key)) {
        val userID = jsonObject.getString(key)
        val resolveUserID =
            if (isChannel) {
                getChannelIDWithPrefix(userID)
            } else {
                IDPrefixConverter.getUserIDWithPrefix(userID)
            }
        jsonObject.put(key, resolveUserID)
    }

    return jsonObject
}

/**
 * JSON form of the map version: members and userIDs are string arrays, and each userObjects entry
 * gets its userID prefixed. Unlike clearBrandPrefixWithData, a body that is not a JSON object
 * throws JSONException to the caller.
 */
fun parseRequestWithPrefix(body: String): String {
    val currentBrandID = IDPrefixConverter.getBrandID()

    if (!isSupportPrefix(currentBrandID)) {
        return body
    }

    val jsonObject = JSONObject(body)

    val iterator = jsonObject.keys()

    while (iterator.hasNext()) {
        val key = iterator.next()

        when (key) {
            "userID", "lastUserID", "memberUserID" -> {
                prefixString(key, false, jsonObject)
            }
            "chID", "markChID" -> {
                prefixString(key, true, jsonObject)
            }
            "userIDs", "members" -> {
                prefixArray(key, false, jsonObject)
            }
            "chIDs" -> {
                prefixArray(key, true, jsonObject)
            }
            "userObjects" -> {
                prefixArrayWithKey(key, "userID", false, jsonObject)
            }
        }

    }

    return jsonObject.toString()
}

/**
 * True for msgType below 1000 except 205, and for 1011, 1103, 3001 and 3002. For example, 100
 * gives true, while 205 and 1000 give false.
 */
private fun withoutClearPrefixMsgType(msgType: Int) =
    (msgType < 1000 && msgType != 205)
            || msgType == 1011
            || msgType == 1103
            || msgType == 3001
            || msgType == 3002
