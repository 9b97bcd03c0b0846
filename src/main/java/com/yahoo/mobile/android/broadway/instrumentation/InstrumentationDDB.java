package com.yahoo.mobile.android.broadway.instrumentation;

import com.yahoo.mobile.android.broadway.model.Card;
import com.yahoo.mobile.android.broadway.model.CardInfo;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instrumentation DDB
 * <p/>
 * JSON array of card type and position entries, limited in number of cards and in total length.
 */
public class InstrumentationDDB extends JSONArray {

    private static final String TAG = "InstrumentationDDB";

    // Corresponds to the "n" parameter card obj
    protected static final String DDB_CARD_TYPE = "n";

    protected static final String POSITION = "pos";

    /**
     * Caps the serialized array length. Two characters are kept back for the enclosing brackets.
     */
    private final static int DDB_LENGTH_LIMIT = 300;
    private final static int DDB_CARD_LIMIT = 10;
    private final static int ARRAY_OFFSET = 2;
    private final static int ARRAY_SEPARATOR_OFFSET = 1;
    private final static int DDB_ADJUSTED_DDB_LENGTH_LIMIT = DDB_LENGTH_LIMIT - ARRAY_OFFSET;

    /**
     * Store an array of cards with template information so they correspond to the order of cards in the stream
     *
     * @param cards list of cards each with their respective templates
     */
    public void recordDDBInfo(List<Card> cards) {

        int currentStringLength = 0;
        int cardSize;
        JSONObject cardJSON;
        CardInfo cardInfo;

        // add up to DDB_CARD_LIMIT cards as long as string size is not exceed.
        int currentCardLimit = Math.min(DDB_CARD_LIMIT, cards.size());

        for (int i = 0; i < currentCardLimit; i++) {

            cardInfo = cards.get(i).getCardInfo();

            cardJSON = new JSONObject();
            try {
                cardJSON.put(DDB_CARD_TYPE, cardInfo.getType());
                cardJSON.put(POSITION, i);
                // Measured from the serialized object, so a long type string can push a card past
                // the length limit.
                cardSize = cardJSON.toString().length();
            } catch (JSONException e) {
                BroadwayLog.e(TAG, "Error logging card DDB info: " + e.getMessage());
                continue;
            }

            // skip cards that would exceed the length limit, but keep looping through the rest
            if ((currentStringLength + cardSize) >= DDB_ADJUSTED_DDB_LENGTH_LIMIT) {
                continue;
            }

            put(cardJSON);

            // accumulate storage used by this card
            currentStringLength += cardSize;

            // increment length by one more -- for the comma (,) separator
            currentStringLength += ARRAY_SEPARATOR_OFFSET;
        }
    }
}
