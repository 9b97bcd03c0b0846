/*
 * Holds one search-assist suggestion: a styled label, an optional icon, the query, a numeric type
 * and extra metadata (mark, gprid, info, ranking, adapter position), and exposes it through
 * ISearchAssistData. The two query-based constructors pass the label through buildLabel, which
 * styles the part of it beyond the query's length. The icon constructor keeps the label unstyled.
 * Instances sort by Ranking, with null rankings first. Equality and hashing cover every field
 * except adapterPosition.
 */
package com.yahoo.search.nativesearch.data;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import androidx.annotation.NonNull;

import com.yahoo.search.nativesearch.interfaces.ISearchAssistData;

import com.yahoo.search.yhssdk.ranking.Ranking;

public class SearchAssistData implements Comparable<SearchAssistData>, ISearchAssistData {
    public SpannableString label;
    public Drawable icon;
    public String  query;
    /**
     * Mark value. It is 0 unless given to the five-argument constructor or set through setMrk.
     */
    private        long    mrk;
    public         int     type;
    private String         gprid;
    /**
     * Only set through setRanking, and the only input compareTo uses.
     */
    private Ranking       ranking;
    /**
     * Never read by equals or hashCode, so moving an item to another position does not change its
     * identity.
     */
    private int            adapterPosition;
    private String         info;

    /**
     * The arguments are handed to buildLabel in swapped roles: the label is the text that gets
     * styled and the query is only used for its length.
     */
    public SearchAssistData(String label, String query, int type) {
        this.label = buildLabel(label, query);
        this.query = query;
        this.type = type;
        this.mrk = 0L;
    }

    /**
     * The int mark widens to the long mrk field.
     */
    public SearchAssistData(String label, String query, int type, int mark, String gprid) {
        this.label = buildLabel(label, query);
        this.query = query;
        this.type = type;
        this.mrk = mark;
        this.gprid = gprid;
    }

    /**
     * Leaves query and gprid null and mrk 0, and does not style the label.
     */
    public SearchAssistData(Drawable icon, String label, int type, String info) {

        this.icon = icon;
        this.label = new SpannableString(label);
        this.type = type;
        this.info = info;
    }

    public SpannableString getLabel() {
        return this.label;
    }

    /**
     * Styles the characters from match.length() to the end of query, judged only by length and not
     * by prefix. For example, with query "weather today" (13) and match "weather" (7), the span
     * covers " today". If query is not longer than match, the text is returned with no span.
     */
    @NonNull
    private static SpannableString buildLabel(String query, String match) {
        if (query == null) {
            return null;
        }
        SpannableString queryText = new SpannableString(query);
        if (match != null && query.length() > match.length()) {
            queryText.setSpan(new StyleSpan(1), match.length(), query.length(), 18);
        }

        return queryText;
    }

    @Override
    public Drawable getIcon() {
        return this.icon;
    }

    @Override
    public int getType() {
        return this.type;
    }

    public String getQuery() {
        return this.query;
    }

    public String getInfo() {
        return this.info;
    }

    public long getMrk() {
        return this.mrk;
    }

    public String getGprid() {
        return this.gprid;
    }

    public Ranking getRanking() {
        return this.ranking;
    }

    public int getAdapterPosition() {
        return this.adapterPosition;
    }

    public void setLabel(SpannableString label) {
        this.label = label;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMrk(long mrk) {
        this.mrk = mrk;
    }

    public void setGprid(String gprid) {
        this.gprid = gprid;
    }

    public void setRanking(Ranking ranking) {
        this.ranking = ranking;
    }

    public void setAdapterPosition(int adapterPosition) {
        this.adapterPosition = adapterPosition;
    }

    @Override
    public String getText() {
        return this.label.toString();
    }

    @Override
    public int compareTo(SearchAssistData searchAssistData) {
        // Null rankings sort before non-null ones: null vs null gives 0, null vs set gives -1, set
        // vs null gives 1. Only when both are set does it defer to Ranking.compareTo.
        return this.ranking == null ? searchAssistData.getRanking() == null ? 0 : -1 : (searchAssistData.getRanking() == null ? 1 : this.ranking.compareTo(searchAssistData.getRanking()));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || this.getClass() != o.getClass())
            return false;

        SearchAssistData that = (SearchAssistData) o;

        if (this.mrk != that.mrk)
            return false;
        if (this.type != that.type)
            return false;
        if (this.gprid != null ? !this.gprid.equals(that.gprid) : that.gprid != null)
            return false;
        if (this.icon != null ? !this.icon.equals(that.icon) : that.icon != null)
            return false;
        if (this.info != null ? !this.info.equals(that.info) : that.info != null)
            return false;
        if (this.label != null ? !this.label.equals(that.label) : that.label != null)
            return false;
        if (this.ranking != null ? !this.ranking.equals(that.ranking) : that.ranking != null)
            return false;
        return this.query != null ? this.query.equals(that.query) : that.query == null;

    }

    @Override
    public int hashCode() {

        int result = this.icon != null ? this.icon.hashCode() : 0;
        result = result * 31 + (this.label != null ? this.label.hashCode() : 0);
        result = result * 31 + (this.query != null ? this.query.hashCode() : 0);
        result = result * 31 + this.type;
        result = result * 31 + (this.gprid != null ? this.gprid.hashCode() : 0);
        // Folds the 64-bit mark into 32 bits by XOR-ing its high and low halves. For example,
        // (1L<<32)|5 gives 1 ^ 5 = 4.
        result = result * 31 + (int) (this.mrk ^ this.mrk >>> 32);
        result = result * 31 + (this.info != null ? this.info.hashCode() : 0);
        result = result * 31 + (this.ranking != null ? this.ranking.hashCode() : 0);

        return result;
    }
}
