/*
 * Parsed description of one card: its id, type, region, render engine, module list, card data,
 * instrumentation, ranking arguments and metadata. The annotations tie these to JSON keys, and
 * CardInfo$$JsonObjectMapper fills them through the setters. A creation timestamp and the ranked
 * score details are kept only in memory. getModulesList and getLayoutList share one field, as do
 * getId and getUniqueId. Ranking arguments and instrumentation are concurrent maps created on
 * first use.
 */
package com.yahoo.mobile.android.broadway.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.yahoo.mobile.android.broadway.parser.CardDataConverter;
import com.yahoo.mobile.android.broadway.parser.ConcurrentHashMapConverter;
import com.yahoo.mobile.android.broadway.rank.RankedScoreDetails;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

@JsonObject
public class CardInfo {

    @JsonField(name = "id")
    private String mId;

    @JsonField(name = "type")
    private String mType;

    @JsonField(name = "region")
    private String mRegion;

    @JsonField(name = "renderEngine")
    private String mRenderEngine;

    @JsonField(name = "modules")
    private List<LayoutIdentifier> mLayoutList;

    @JsonField(name = "data", typeConverter = CardDataConverter.class)
    public CardData mCardDataMap;

    @JsonField(name = "instrumentation", typeConverter = ConcurrentHashMapConverter.class)
    private ConcurrentHashMap<String, Object> mInstrumentation;

    @JsonField(name = "ranking_arguments", typeConverter = ConcurrentHashMapConverter.class)
    private ConcurrentHashMap<String, Object> mRankingArguments;

    @JsonField(name = "metadata")
    private HashMap<String, Object> mMetadataMap;

    /**
     * Not a JSON field; taken from the clock at construction and changed only through
     * setLastUpdatedMs.
     */
    private long mLastUpdatedMs;

    /**
     * Transient and absent from the JSON keys; each new CardInfo starts with its own new instance.
     */
    private transient RankedScoreDetails mRankedScoreDetails;

    {
        // Runs for every construction, including the mapper's new CardInfo(), before any setter,
        // so a parsed card's timestamp is its parse time.
        mLastUpdatedMs = System.currentTimeMillis();
        mRankedScoreDetails = new RankedScoreDetails();
    }

    public void addRankingArgument(String key, Object value) {
        // ConcurrentHashMap rejects null values with a NullPointerException, so a null value is
        // ignored here; a null key still reaches put and throws.
        if (value == null) {
            return;
        }

        if (mRankingArguments == null) {
            mRankingArguments = new ConcurrentHashMap<>();
        }
        mRankingArguments.put(key, value);
    }

    public CardData getCardDataMap() {
        return mCardDataMap;
    }

    public String getId() {
        return mId;
    }

    public ConcurrentHashMap<String, Object> getInstrumentation() {
        return mInstrumentation;
    }

    public long getLastUpdatedMs() {
        return mLastUpdatedMs;
    }

    public List<LayoutIdentifier> getLayoutList() {
        return mLayoutList;
    }

    public HashMap<String, Object> getMetadataMap() {
        return mMetadataMap;
    }

    public List<LayoutIdentifier> getModulesList() {
        return mLayoutList;
    }

    public RankedScoreDetails getRankedScoreDetails() {
        return mRankedScoreDetails;
    }

    /**
     * Please use with addRankingArgument.
     */
    public ConcurrentHashMap<String, Object> getRankingArguments() {
        // Creates and stores an empty map when none exists, so callers never receive null and can
        // add to the returned map directly. serialize calls this too, so serializing also creates
        // the map.
        if (mRankingArguments == null) {
            mRankingArguments = new ConcurrentHashMap<>();
        }

        return mRankingArguments;
    }

    public String getRegion() {
        return mRegion;
    }

    public String getRenderEngine() {
        return mRenderEngine;
    }

    public String getType() {
        return mType;
    }

    public String getUniqueId() {
        return mId;
    }

    public void setCardDataMap(CardData mCardDataMap) {
        this.mCardDataMap = mCardDataMap;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public void setInstrumentation(String key, String value) {
        // Both parts must be non-null, since ConcurrentHashMap accepts neither; otherwise the call
        // does nothing. The map is created on first use.
        if (key != null && value != null) {
            if (mInstrumentation == null) {
                mInstrumentation = new ConcurrentHashMap<>();
            }
            mInstrumentation.put(key, value);
        }
    }

    /**
     * Replaces the whole map; null is accepted, after which the String overload creates a new one.
     */
    public void setInstrumentation(ConcurrentHashMap<String, Object> instrumentation) {
        this.mInstrumentation = instrumentation;
    }

    public void setLastUpdatedMs(long lastUpdatedMs) {
        this.mLastUpdatedMs = lastUpdatedMs;
    }

    public void setLayoutList(List<LayoutIdentifier> layoutList) {
        this.mLayoutList = layoutList;
    }

    public void setMetadataMap(HashMap<String, Object> metadata) {
        this.mMetadataMap = metadata;
    }

    public void setModulesList(List<LayoutIdentifier> layoutList) {
        mLayoutList = layoutList;
    }

    public void setRankedScoreDetails(RankedScoreDetails rankedScoreDetails) {
        this.mRankedScoreDetails = rankedScoreDetails;
    }

    /**
     * Accepts null; the next getRankingArguments or addRankingArgument call then creates a new
     * empty map.
     */
    public void setRankingArguments(ConcurrentHashMap<String, Object> rankingArguments) {
        this.mRankingArguments = rankingArguments;
    }

    public void setRegion(String mRegion) {
        this.mRegion = mRegion;
    }

    public void setRenderEngine(String mRenderEngine) {
        this.mRenderEngine = mRenderEngine;
    }

    public void setType(String mType) {
        this.mType = mType;
    }

    public void setUniqueId(String uniqueId) {
        this.mId = uniqueId;
    }

    @Override
    public String toString() {
        // Prints only id, type and renderEngine, for example {id: c1 type: news renderEngine:
        // native}.
        StringBuilder builder = new StringBuilder();
        builder.append("{id: ");
        builder.append(mId);
        builder.append(" type: ");
        builder.append(mType);
        builder.append(" renderEngine: ");
        builder.append(mRenderEngine);
        builder.append("}");
        return builder.toString();
    }
}
