/*
 * Represents one search assist item: a display label with optional bolding, the query it matched,
 * a numeric type, and optional icon, entity, subtitle, URL, parameter and ranking data.
 * Constructors fill different subsets of fields, and the text-plus-query ones pass through
 * buildLabel to bold the part of the label beyond the query's length. equals and hashCode use the
 * same eight fields, getTypeString maps type codes to names, and compareTo orders by ranking with
 * unranked items first.
 */
package com.yahoo.search.yhssdk.data;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import androidx.annotation.NonNull;

import com.yahoo.search.yhssdk.interfaces.ISearchAssistData;
import com.yahoo.search.yhssdk.interfaces.IRanking;

import java.util.Map;

public class SearchAssistData implements Comparable<SearchAssistData>, ISearchAssistData {
    public Drawable icon;

    public int type;

    public int parentType;

    public String query;

    public SpannableString label;

    private String info;

    private String gprid;

    private Map<String, String> params;

    private String subEntity;

    /**
     * Stays 0 unless set by the twelve-argument constructor or setMrk; it takes part in equals and
     * hashCode.
     */
    private long mrk = 0;

    private String subTitle1;

    private Drawable subTitleIcon;

    private String subTitle2;

    private String url;

    private String ykId;

    private IRanking ranking;

    private int adapterPosition;

    private String entity;

    /**
     * The label is kept as plain text with no bold span, and query stays null.
     */
    public SearchAssistData(Drawable icon, String label, int type, int parentType, String info) {
        this.icon = icon;
        this.label = new SpannableString(label);
        this.type = type;
        this.parentType = parentType;
        this.info = info;
    }

    /**
     * The label gets its bold suffix from buildLabel, and icon and info stay null.
     */
    public SearchAssistData(String text, String query, int type) {
        this.label = buildLabel(text, query);
        this.query = query;
        this.type = type;
        // parentType mirrors type here, while the twelve-argument constructor leaves parentType at
        // 0.
        this.parentType = type;
    }

    /**
     * Delegates to the five-argument constructor with type as parentType, then adds the query; the
     * label is not bolded.
     */
    public SearchAssistData(Drawable icon, String label, int type, String info, String query) {
        this(icon, label, type, type, info);
        this.query = query;
    }

    /**
     * Builds the richer item; the params map is stored by reference, so later changes by the
     * caller show through getParams.
     */
    public SearchAssistData(String text, String query, int mrk, String gprid, String subTitle1, Drawable subTitleIcon, String subTitle2, String entity, String subEntity, String ykId, String url, Map<String, String> params) {
        this.label = buildLabel(text, query);
        this.query = query;
        this.mrk = mrk;
        // An mrk of 13 gives type 100, which getTypeString reports as Recent Search; any other mrk
        // gives 300, which getTypeString has no name for and maps to null.
        this.type = (mrk == 13) ? 100 : 300;
        this.gprid = gprid;
        this.subTitle1 = subTitle1;
        this.subTitleIcon = subTitleIcon;
        this.subTitle2 = subTitle2;
        this.entity = entity;
        this.subEntity = subEntity;
        this.ykId = ykId;
        this.url = url;
        this.params = params;
    }

    /**
     * This builds the label that appears for each item.
     * It bolds only the part of the text after the query length.
     *
     * @param text  label of the item
     * @param query query used to match the item
     * @return SpannableString with the bold in the right place.
     */

    @NonNull
    private static SpannableString buildLabel(String text, String query) {

        if (text == null)
            return null;

        SpannableString formattedText = new SpannableString(text);

        // Bolding is by length only: the code does not check that text starts with query. For text
        // "weather today" and query "weather", the span covers indexes 7 to 13, so " today" is
        // bold; if text is no longer than query, nothing is bolded.
        if (query != null && text.length() > query.length()) {
            formattedText.setSpan(new StyleSpan(Typeface.BOLD),
                    query.length(),
                    text.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return formattedText;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        SearchAssistData that = (SearchAssistData) o;

        // Compares mrk, type, gprid, icon, info, label, ranking and query; entity, URL, subtitles,
        // params, adapter position and parentType are ignored, so items differing only there are
        // equal.
        if (mrk != that.mrk)
            return false;
        if (type != that.type)
            return false;
        if (gprid != null ? !gprid.equals(that.gprid) : that.gprid != null)
            return false;
        if (icon != null ? !icon.equals(that.icon) : that.icon != null)
            return false;
        if (info != null ? !info.equals(that.info) : that.info != null)
            return false;
        if (label != null ? !label.equals(that.label) : that.label != null)
            return false;
        if (ranking != null ? !ranking.equals(that.ranking) : that.ranking != null)
            return false;
        return query != null ? query.equals(that.query) : that.query == null;
    }

    public int getAdapterPosition() {
        return adapterPosition;
    }

    public String getEntity() {
        return entity;
    }

    public String getGprid() {
        return gprid;
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }

    public String getInfo() {
        return info;
    }

    public long getMrk() {
        return mrk;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getQuery() {
        return query;
    }

    public IRanking getRanking() {
        return ranking;
    }

    public String getSubEntity() {
        return subEntity;
    }

    public String getSubTitle1() {
        return subTitle1;
    }

    public String getSubTitle2() {
        return subTitle2;
    }

    public Drawable getSubTitleIcon() {
        return subTitleIcon;
    }

    @Override
    public String getText() {
        // Returns the label's plain characters, dropping any spans.
        return label.toString();
    }

    @Override
    public int getType() {
        return type;
    }

    public String getTypeString() {
        String result = null;
        // Any type code not listed in this chain leaves the result null.
        if (type == 330) {
            result = "Movie";
        } else if (type == 340) {
            result = "TV";
        } else if (type == 350) {
            result = "Game";
        } else if (type == 360) {
            result = "Music";
        } else if (type == 310) {
            result = "Local";
        } else if (type == 320) {
            result = "Restaurant";
        } else if (type == 230) {
            result = "Web";
        } else if (type == 210) {
            result = "Location";
        } else if (type == 200) {
            result = "Contact";
        } else if (type == 0) {
            result = "App";
        } else if (type == 100) {
            result = "Recent Search";
        } else if (type == 500) {
            result = "Trending";
        }

        return result;
    }

    public String getUrl() {
        return url;
    }

    public String getYkId() {
        return ykId;
    }

    @Override
    public int hashCode() {
        // Combines the same eight fields equals checks, keeping equal objects on equal hash codes.
        int result = icon != null ? icon.hashCode() : 0;
        result = 31 * result + (label != null ? label.hashCode() : 0);
        result = 31 * result + (query != null ? query.hashCode() : 0);
        result = 31 * result + type;
        result = 31 * result + (gprid != null ? gprid.hashCode() : 0);
        // Folds the 64-bit mrk into 32 bits by XOR of its high and low halves.
        result = 31 * result + (int) (mrk ^ (mrk >>> 32));
        result = 31 * result + (info != null ? info.hashCode() : 0);
        result = 31 * result + (ranking != null ? ranking.hashCode() : 0);
        return result;
    }

    /**
     * Plain per-item state; nothing in this class reads it except the getter.
     */
    public void setAdapterPosition(int adapterPosition) {
        this.adapterPosition = adapterPosition;
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setLabel(String label) {
        // Replaces the label with plain text, dropping any bold span buildLabel added.
        this.label = new SpannableString(label);
    }

    public void setMrk(long mrk) {
        this.mrk = mrk;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setRanking(IRanking ranking) {
        this.ranking = ranking;
    }

    public void setSubEntity(String subEntity) {
        this.subEntity = subEntity;
    }

    public void setSubTitle1(String subTitle1) {
        this.subTitle1 = subTitle1;
    }

    public void setSubTitle2(String subTitle2) {
        this.subTitle2 = subTitle2;
    }

    public void setSubTitleIcon(Drawable subTitleIcon) {
        this.subTitleIcon = subTitleIcon;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setYkId(String ykId) {
        this.ykId = ykId;
    }

    @Override
    public int compareTo(SearchAssistData o) {
        // negative bias things without rankings
        if (ranking == null) {
            // An unranked item sorts before a ranked one and ties with another unranked one; only
            // when both are ranked does IRanking.compareTo decide.
            if (o.getRanking() != null) {
                return -1;
            } else {
                return 0;
            }
        } else if (o.getRanking() != null) {
            return ranking.compareTo(o.getRanking());
        } else {
            return 1;
        }
    }
}
