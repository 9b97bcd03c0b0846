/*
 * Holds one parsed service response, filled by its LoganSquare mapper through the setters and read
 * back through the getters when written out. The card list, layout map and styles map start
 * non-null, while the debug, error, instrumentation and metadata fields start null. Any setter may
 * store null.
 */
package com.yahoo.mobile.android.broadway.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.yahoo.mobile.android.broadway.annotation.Keep;
import com.yahoo.mobile.android.broadway.parser.BroadwayLayoutMapParser;
import com.yahoo.mobile.android.broadway.parser.BroadwayStylesMapParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * Model representation of the response object returned by the service.
 * The object holds data returned by back-end for:
 * 1) array of {@link CardInfo} objects
 * 2) debug information in debug array
 * 3) metadata for the response
 * 4) layout definitions, if included in the response
 * 
 */
@JsonObject
@Keep
public class CardResponse {
    
    /**
     * Starts with an empty card list, so a response with no items field still returns a non-null
     * list; an items value that is not an array replaces it with null.
     */
    public CardResponse() {
        mCardList = new ArrayList<>();
    }

    /**
     * Stores the given list as is, including null.
     */
    public CardResponse(List<CardInfo> cardList) {
        mCardList = cardList;
    }
    
    @JsonField(name = "items")
    private List<CardInfo> mCardList;
    
    @JsonField(name = "debug")
    private List<Object> mDebugList;
    
    @JsonField(name = "errors")
    private List<Object> mErrorList;
    
    @JsonField(name = "instrumentation")
    private List<Object> mInstrumentationList;
    
    /**
     * Defaults to an empty map and is read and written whole by BroadwayLayoutMapParser rather
     * than field by field; a layouts field in the input replaces this default with the parser's
     * result.
     */
    @JsonField(name = "layouts", typeConverter = BroadwayLayoutMapParser.class)
    private BroadwayLayoutMap mLayoutMap = new BroadwayLayoutMap();

    @JsonField(name = "metadata")
    private HashMap<String, Object> mMetadataMap;

    /**
     * Works like the layout map: an empty default, replaced by BroadwayStylesMapParser's result
     * when a styles field is present.
     */
    @JsonField(name = "styles", typeConverter = BroadwayStylesMapParser.class)
    private BroadwayStylesMap mStylesMap = new BroadwayStylesMap();

    public List<CardInfo> getCardList() {
        return mCardList;
    }

    public List<Object> getDebugList() {
        return mDebugList;
    }

    public List<Object> getErrorList() {
        return mErrorList;
    }

    public List<Object> getInstrumentationList() {
        return mInstrumentationList;
    }

    public BroadwayLayoutMap getLayoutMap() {
        return mLayoutMap;
    }

    public HashMap<String, Object> getMetadataMap() {
        return mMetadataMap;
    }

    public BroadwayStylesMap getStylesMap() {
        return mStylesMap;
    }

    public void setCardList(List<CardInfo> cardList) {
        mCardList = cardList;
    }

    public void setDebugList(List<Object> debugList) {
        mDebugList = debugList;
    }

    public void setErrorList(List<Object> errorList) {
        mErrorList = errorList;
    }

    public void setInstrumentationList(List<Object> instrumentationList) {
        mInstrumentationList = instrumentationList;
    }
    
    public void setLayoutMap(BroadwayLayoutMap layoutMap) {
        mLayoutMap = layoutMap;
    }

    public void setMetadataMap(HashMap<String, Object> metadataMap) {
        mMetadataMap = metadataMap;
    }

    public void setStylesMap(BroadwayStylesMap stylesMap) {
        mStylesMap = stylesMap;
    }
}
