/*
 * Records a use of a search item on a background thread through RankingManager. If setData
 * supplied a SearchAssistData before execute(), that data's ranking is updated, or a new one is
 * created and attached. Otherwise the ranking is looked up by the item id and type from the task
 * parameters, then updated or created, and saved.
 */
package com.yahoo.search.yhssdk.ranking;

import android.content.Context;
import android.os.AsyncTask;

import com.yahoo.search.yhssdk.data.SearchAssistData;

import java.util.ArrayList;
import java.util.List;

public class SaveToDatabase extends AsyncTask<String, Void, Void> {

    private Context context;

    private SearchAssistData data;

    public SaveToDatabase(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(String... params) {
        // Parameters are item id, type, optional url and optional subtitle, and fewer than two
        // makes the indexing throw.
        String itemId = params[0];
        String type = params[1];
        if (itemId != null) {
            itemId = itemId.trim();
        }
        String subtitle = params.length > 3 ? params[3] : null;

        RankingManager rankingManager = RankingManager.getInstance(context);
        if (data != null) {
            Ranking ranking = (Ranking) data.getRanking();

            final String infoOrText;
            // Types 200 and 0 take the key from getInfo() and all others from getText(); a new
            // ranking uses that key rather than params[0].
            if (data.getType() == 200 || data.getType() == 0) {
                infoOrText = data.getInfo();
            } else {
                infoOrText = data.getText();
            }

            // With neither a ranking nor a key, nothing is saved.
            if (ranking == null && infoOrText != null) {
                ranking = new Ranking(infoOrText, type);
                data.setRanking(ranking);
                rankingManager.save(ranking);
            } else if (ranking != null) {
                ranking.update();
                rankingManager.save(ranking);
            }
        } else {
            List<String> itemIds = new ArrayList<>(1);
            itemIds.add(itemId);
            List<Ranking> ranking = rankingManager.getRanking(type, itemIds);
            Ranking r;
            // Only the first returned match is used.
            if (ranking != null && ranking.size() != 0) {
                r = ranking.get(0);
                // strip the trailing separator
                if (subtitle != null && subtitle.endsWith(" \u00B7 ")) {
                    // Drops the three characters of the matched suffix.
                    subtitle = subtitle.substring(0, subtitle.length() - 3);
                }
                r.setSubtitle(subtitle);
                r.update();
            } else {
                r = new Ranking(itemId, type);
                // The url is kept only for type "site" and only when a third parameter exists.
                r.setUrl("site".equals(type) && params.length > 2 ? params[2] : null);
                if (subtitle != null && subtitle.endsWith(" \u00B7 ")) {
                    subtitle = subtitle.substring(0, subtitle.length() - 3);
                }
                r.setSubtitle(subtitle);
            }
            rankingManager.save(r);
        }
        return null;
    }

    public void setData(SearchAssistData data) {
        this.data = data;
    }
}
