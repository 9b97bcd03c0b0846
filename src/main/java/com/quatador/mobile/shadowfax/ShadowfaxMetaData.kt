/*
 * Carries nine metadata strings read from an "rmeta" payload and offers several ways to build
 * them. An Intent extra or a RemoteMessage data map is parsed with org.json and goes through the
 * JSONObject constructor, which uses optString with FALLBACK for absent keys. A Gson JsonObject
 * instead goes through RivendellMetaDataBuilder. The builder's map starts with FALLBACK for every
 * key, the setters fill it one key at a time, and build copies it into the fields. Either path
 * leaves every field non-null.
 */
package com.quatador.mobile.shadowfax

import android.content.Intent
import androidx.annotation.VisibleForTesting
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonObject
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import org.json.JSONObject

class ShadowfaxMetaData {
    @JvmField
    val rid: String
    @JvmField
    val nid: String
    @JvmField
    val pTime: String
    @JvmField
    val mProducer: String
    @JvmField
    val logString: String
    @JvmField
    val mType: String
    @JvmField
    val mTopic: String
    @JvmField
    val mMabLog: String
    @JvmField
    val customFields: String

    /**
     * Each field is read through getData, so a key that was never set, or that was removed from
     * the public metaMap, still yields FALLBACK.
     */
    private constructor(builder: RivendellMetaDataBuilder) {
        rid = builder.getData(RID)
        nid = builder.getData(NID)
        pTime = builder.getData(PTIME)
        mProducer = builder.getData(MPRODUCER)
        logString = builder.getData(LOGSTRING)
        mType = builder.getData(MTYPE)
        mTopic = builder.getData(MTOPIC)
        mMabLog = builder.getData(MLS)
        customFields = builder.getData(CUSTOMFIELDS)
    }

    /**
     * optString substitutes FALLBACK when a key is absent, and unlike the builder path no
     * exception is caught here.
     */
    private constructor(rmeta: JSONObject) {
        rid = rmeta.optString(RID, FALLBACK)
        nid = rmeta.optString(NID, FALLBACK)
        pTime = rmeta.optString(PTIME, FALLBACK)
        mProducer = rmeta.optString(MPRODUCER, FALLBACK)
        logString = rmeta.optString(LOGSTRING, FALLBACK)
        mType = rmeta.optString(MTYPE, FALLBACK)
        mTopic = rmeta.optString(MTOPIC, FALLBACK)
        mMabLog = rmeta.optString(MLS, FALLBACK)
        customFields = rmeta.optString(CUSTOMFIELDS, FALLBACK)
    }

    @VisibleForTesting
    internal fun getCustomField():String {
        return customFields
    }

    /**
     * Builder class for [ShadowfaxMetaData].
     */
    class RivendellMetaDataBuilder {
        /**
         * The map is public and mutable, so callers can change entries between the setters and
         * build. The init block seeds every known key.
         */
        @JvmField
        var metaMap: MutableMap<String, String> = HashMap()

        init {
            metaMap[RID] = FALLBACK
            metaMap[NID] = FALLBACK
            metaMap[PTIME] = FALLBACK
            metaMap[MPRODUCER] = FALLBACK
            metaMap[LOGSTRING] = FALLBACK
            metaMap[MTYPE] = FALLBACK
            metaMap[MTOPIC] = FALLBACK
            metaMap[MLS] = FALLBACK
            metaMap[CUSTOMFIELDS] = FALLBACK
        }

        fun build():ShadowfaxMetaData {
            return ShadowfaxMetaData(this)
        }

        /**
         * Returns the stored value, or FALLBACK for a key with no entry, e.g. getData("x") on a
         * fresh builder.
         */
        fun getData(key:String):String {
            metaMap[key]?.let { return it }
            return FALLBACK
        }

        /**
         * Copies one key from a Gson object into metaMap. customFields is kept only when it is a
         * JSON object, stored as its serialized JSON text, and any other shape becomes FALLBACK.
         * Other keys use asString when present, else FALLBACK.
         */
        internal fun putInMap(rmeta:JsonObject, key:String) {
            try {
                val value:String = if (CUSTOMFIELDS == key) {
                    val element = rmeta[key]
                    if (element !=null && element.isJsonObject) {
                        element.toString()
                    } else FALLBACK
                } else if (rmeta.has(key)) {
                    rmeta[key].asString
                } else FALLBACK
                metaMap[key] = value
            } catch (t:Throwable) {
                println("+++ !!! exp in putInMap($key), $t")
                YCrashManager.logHandledException(RuntimeException(t))
            }
        }

        fun seCustomFields(rmeta:JsonObject):RivendellMetaDataBuilder {
            putInMap(rmeta, CUSTOMFIELDS)
            return this
        }

        fun setLogString(rmeta:JsonObject):RivendellMetaDataBuilder {
            putInMap(rmeta, LOGSTRING)
            return this
        }

        fun setMLS(rmeta:JsonObject):RivendellMetaDataBuilder {
            putInMap(rmeta, MLS)
            return this
        }

        fun setMProducer(rmeta:JsonObject):RivendellMetaDataBuilder {
            putInMap(rmeta, MPRODUCER)
            return this
        }

        fun setMTopic(rmeta:JsonObject):RivendellMetaDataBuilder {
            putInMap(rmeta, MTOPIC)
            return this
        }

        fun setMType(rmeta:JsonObject):RivendellMetaDataBuilder {
            putInMap(rmeta, MTYPE)
            return this
        }

        fun setNid(rmeta:JsonObject):RivendellMetaDataBuilder {
            putInMap(rmeta, NID)
            return this
        }

        fun setPTime(rmeta:JsonObject):RivendellMetaDataBuilder {
            putInMap(rmeta, PTIME)
            return this
        }

        fun setRid(rmeta:JsonObject):RivendellMetaDataBuilder {
            putInMap(rmeta, RID)
            return this
        }
    }

    companion object {
        const val RID = "rid"
        const val NID = "nid"
        const val PTIME = "pTime"
        const val MPRODUCER = "mProducer"
        const val LOGSTRING = "logString"
        const val MTYPE = "mType"
        const val MTOPIC = "mTopic"
        const val MLS = "mLS"
        const val CUSTOMFIELDS = "customFields"
        const val FALLBACK = ""

        @JvmStatic
        fun from(rmeta:JsonObject):ShadowfaxMetaData {
            // Each setter writes a different key, so their order does not change the result.
            return RivendellMetaDataBuilder()
                .setRid(rmeta)
                .setNid(rmeta)
                .setPTime(rmeta)
                .setMProducer(rmeta)
                .setLogString(rmeta)
                .setMType(rmeta)
                .setMTopic(rmeta)
                .setMLS(rmeta)
                .seCustomFields(rmeta)
                .build()
        }

        @JvmStatic
        fun from(intent:Intent?):ShadowfaxMetaData? {
            // Returns null for a null intent, a missing extra or invalid JSON; otherwise it uses
            // the org.json constructor path, not the Gson builder.
            intent ?: return null
            val str = intent.getStringExtra("rmeta") ?: return null
            val rmetaJsonObject = getShadowfaxMetaDataJson(str) ?: return null
            return from(rmetaJsonObject)
        }

        @JvmStatic
        fun from(remoteMessage:RemoteMessage?):ShadowfaxMetaData? {
            // Same null rules as the Intent overload, reading "rmeta" from the message data map.
            remoteMessage ?: return null
            val str = remoteMessage.data["rmeta"] ?: return null
            val rmetaJsonObject = getShadowfaxMetaDataJson(str) ?: return null
            return from(rmetaJsonObject)
        }

        @JvmStatic
        fun from(rmeta:JSONObject):ShadowfaxMetaData {
            return ShadowfaxMetaData(rmeta)
        }

        /**
         * On malformed input, e.g. a truncated payload, it logs a handled exception and returns
         * null instead of throwing.
         */
        @JvmStatic
        fun getShadowfaxMetaDataJson(json:String):JSONObject? {
            try {
                return JSONObject(json)
            } catch (e:Exception) {
                val ex = RuntimeException("ShadowfaxMetaData: ${e.message}")
                YCrashManager.logHandledException(ex)
            }
            return null
        }
    }
}
