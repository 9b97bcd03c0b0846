/*
 * Splits an event's fields between two stores while it is built and joins them when it is read.
 * Each builder method writes either a slot of an NSInstrumentationData.Builder or a key of a plain
 * extras map. build() turns the slots into an NSInstrumentationData and takes a snapshot of the
 * extras. Each get*Params call then asks the data object for one screen's map and adds the extras
 * on top, so a field must be set before build() to appear in any map.
 */
package com.yahoo.search.nativesearch.instrumentation;

import java.util.HashMap;
import java.util.Map;

/**
 * One instrumentation event as NSInstrumentationManager and NSOathAnalytics build it: the builder takes the
 * event's fields under their long names (screenName, section, itemType, ...) or as setX calls, and each
 * get*Params returns the parameter map of one screen or click. The fields that NSInstrumentationData holds go
 * through its Builder, so the maps are the ones NSInstrumentationData builds; the few fields it has no slot for
 * (input mode, phone, price, rating, view name, category, interaction, gesture, level, media type, item position)
 * are added to every map.
 */
public class InstrumentationEvent {

    /**
     * The built event data; every getter reads one of its maps.
     */
    private final NSInstrumentationData data;
    /**
     * A snapshot of the builder's extras, fixed at build time; its keys are merged into each map a
     * getter returns.
     */
    private final Map<String, Object> extras;

    /**
     * Package-private, so events are created by InstrumentationEventBuilder.build or by other code
     * in this package.
     */
    InstrumentationEvent(NSInstrumentationData data, Map<String, Object> extras) {
        this.data = data;
        this.extras = extras;
    }

    /**
     * Returns the data object itself, so a caller that reads its maps directly gets them without
     * the extras.
     */
    public NSInstrumentationData getData() {
        return data;
    }

    /**
     * Copies every extras entry into the given map and returns that same map, changed in place.
     * putAll overwrites a key the data map already holds, so an extra with the same name as a data
     * parameter wins.
     */
    private Map<String, Object> withExtras(Map<String, Object> params) {
        params.putAll(extras);
        return params;
    }

    /**
     * Each Click getter passes one of the data object's ClickInfo maps, and each plain getter
     * passes its matching params map, with the extras added to both.
     */
    public Map<String, Object> getAdsClickParams() {
        return withExtras(data.getAdsClickInfo());
    }

    public Map<String, Object> getAdsParams() {
        return withExtras(data.getAdsParams());
    }

    public Map<String, Object> getFinanceClickParams() {
        return withExtras(data.getFinanceClickInfo());
    }

    public Map<String, Object> getFinanceParams() {
        return withExtras(data.getFinanceParams());
    }

    public Map<String, Object> getHomePageClickParams() {
        return withExtras(data.getHomePageClickInfo());
    }

    public Map<String, Object> getHomePageParams() {
        return withExtras(data.getHomePageParams());
    }

    public Map<String, Object> getKgBrowseClickParams() {
        return withExtras(data.getKgBrowseClickInfo());
    }

    public Map<String, Object> getKgBrowseParams() {
        return withExtras(data.getKgBrowseParams());
    }

    /**
     * The Kg pair reads the data object's company maps, while the KgBrowse pair above reads its
     * browse maps.
     */
    public Map<String, Object> getKgClickParams() {
        return withExtras(data.getKgCompanyClickInfo());
    }

    public Map<String, Object> getKgParams() {
        return withExtras(data.getKgCompanyParams());
    }

    public Map<String, Object> getLightBoxClickParams() {
        return withExtras(data.getLightBoxClickInfo());
    }

    public Map<String, Object> getLightBoxParams() {
        return withExtras(data.getLightBoxParams());
    }

    public Map<String, Object> getLocalFilterClickParams() {
        return withExtras(data.getLocalFilterClickInfo());
    }

    public Map<String, Object> getLocalFilterParams() {
        return withExtras(data.getLocalFilterParams());
    }

    public Map<String, Object> getLocalListClickParams() {
        return withExtras(data.getLocalListClickInfo());
    }

    public Map<String, Object> getLocalListParams() {
        return withExtras(data.getLocalListParams());
    }

    public Map<String, Object> getLocalMapClickParams() {
        return withExtras(data.getLocalMapClickInfo());
    }

    public Map<String, Object> getLocalMapParams() {
        return withExtras(data.getLocalMapParams());
    }

    public Map<String, Object> getOnboardClickParams() {
        return withExtras(data.getOnboardClickInfo());
    }

    public Map<String, Object> getOnboardParams() {
        return withExtras(data.getOnboardParams());
    }

    /**
     * Page view reads the common view map; getScreenViewParams further down reads the plain view
     * map.
     */
    public Map<String, Object> getPageViewParams() {
        return withExtras(data.getCommonViewParams());
    }

    public Map<String, Object> getRecipeClickParams() {
        return withExtras(data.getRecipeClickInfo());
    }

    public Map<String, Object> getRecipeParams() {
        return withExtras(data.getRecipeParams());
    }

    public Map<String, Object> getScreenViewParams() {
        return withExtras(data.getViewParams());
    }

    public Map<String, Object> getSearchAssistClickParams() {
        return withExtras(data.getSearchAssistClickInfo());
    }

    /**
     * Search assist reads the page info map, not a Params map.
     */
    public Map<String, Object> getSearchAssistParams() {
        return withExtras(data.getSearchAssistPageInfo());
    }

    /**
     * The search bar pair and the Srp pair further down call the same two SRP methods of the data
     * object.
     */
    public Map<String, Object> getSearchBarClickParams() {
        return withExtras(data.getSRPClickInfo());
    }

    public Map<String, Object> getSearchBarParams() {
        return withExtras(data.getSRPParams());
    }

    /**
     * Search result reads the Tap maps.
     */
    public Map<String, Object> getSearchResultClickParams() {
        return withExtras(data.getSearchResultTapClickInfo());
    }

    public Map<String, Object> getSearchResultParams() {
        return withExtras(data.getSearchResultTapParams());
    }

    public Map<String, Object> getSettingClickParams() {
        return withExtras(data.getSettingsClickInfo());
    }

    public Map<String, Object> getSettingParams() {
        return withExtras(data.getSettingParams());
    }

    public Map<String, Object> getSingleLocalClickParams() {
        return withExtras(data.getSingleLocalClickInfo());
    }

    public Map<String, Object> getSingleLocalParams() {
        return withExtras(data.getSingleLocalParams());
    }

    public Map<String, Object> getSingleMovieClickParams() {
        return withExtras(data.getSingleMovieClickInfo());
    }

    public Map<String, Object> getSingleMovieParams() {
        return withExtras(data.getSingleMovieParams());
    }

    public Map<String, Object> getSpellSuggestionClickParams() {
        return withExtras(data.getSpellSuggestionClickInfo());
    }

    public Map<String, Object> getSpellSuggestionParams() {
        return withExtras(data.getSpellSuggestionParams());
    }

    public Map<String, Object> getSrpClickParams() {
        return withExtras(data.getSRPClickInfo());
    }

    public Map<String, Object> getSrpParams() {
        return withExtras(data.getSRPParams());
    }

    public Map<String, Object> getTrendingNewsClickParams() {
        return withExtras(data.getTrendingClickInfo());
    }

    public Map<String, Object> getTrendingNewsParams() {
        return withExtras(data.getTrendingParams());
    }

    /**
     * Scroll reads the trending view map, which is separate from the trending params and click
     * maps above.
     */
    public Map<String, Object> getTrendingNewsScrollParams() {
        return withExtras(data.getTrendingViewParams());
    }

    public Map<String, Object> getUnregisteredEventParams() {
        return withExtras(data.getAdsParams());
    }

    public Map<String, Object> getVideoClickParams() {
        return withExtras(data.getVideoClickInfo());
    }

    public Map<String, Object> getVideoParams() {
        return withExtras(data.getVideoParams());
    }

    public Map<String, Object> getWeatherClickParams() {
        return withExtras(data.getWeatherClickInfo());
    }

    /**
     * Weather reads the weather params map, matching the click variant above.
     */
    public Map<String, Object> getWeatherParams() {
        return withExtras(data.getWeatherParams());
    }

    /**
     * Collects fields across chained calls. Many fields have two or three methods that write the
     * same slot, and the last call made for a slot wins.
     */
    public static class InstrumentationEventBuilder {

        /**
         * Receives every field that NSInstrumentationData has a slot for; build() turns it into
         * the event's data.
         */
        private final NSInstrumentationData.Builder builder = new NSInstrumentationData.Builder();
        /**
         * Receives the fields that have no slot; build() copies it, so later calls on this builder
         * never reach events already built.
         */
        private final HashMap<String, Object> extras = new HashMap<>();

        /**
         * screenName and setPage both write the screen slot: screenName("a").setPage("b") leaves
         * "b".
         */
        public InstrumentationEventBuilder screenName(String value) {
            builder.setScreen(value);
            return this;
        }

        public InstrumentationEventBuilder setPage(String value) {
            builder.setScreen(value);
            return this;
        }

        public InstrumentationEventBuilder eventName(String value) {
            builder.setEvent(value);
            return this;
        }

        /**
         * section, setSec and setSection all write sec.
         */
        public InstrumentationEventBuilder section(String value) {
            builder.setSec(value);
            return this;
        }

        public InstrumentationEventBuilder setSec(String value) {
            builder.setSec(value);
            return this;
        }

        /**
         * itemType and setIt both write it.
         */
        public InstrumentationEventBuilder itemType(String value) {
            builder.setIt(value);
            return this;
        }

        public InstrumentationEventBuilder setIt(String value) {
            builder.setIt(value);
            return this;
        }

        /**
         * selectedLink and setSlk both write slk.
         */
        public InstrumentationEventBuilder selectedLink(String value) {
            builder.setSlk(value);
            return this;
        }

        public InstrumentationEventBuilder setSlk(String value) {
            builder.setSlk(value);
            return this;
        }

        /**
         * concept is the only method that writes cncpt.
         */
        public InstrumentationEventBuilder concept(String value) {
            builder.setCncpt(value);
            return this;
        }

        /**
         * response and setRspns both write rspns.
         */
        public InstrumentationEventBuilder response(String value) {
            builder.setRspns(value);
            return this;
        }

        public InstrumentationEventBuilder setRspns(String value) {
            builder.setRspns(value);
            return this;
        }

        /**
         * setAction is the only method that writes actn.
         */
        public InstrumentationEventBuilder setAction(String value) {
            builder.setActn(value);
            return this;
        }

        /**
         * position, setPos and setPosition all write pos; globalPosition and bidPosition write the
         * separate slots gpos and bidpos.
         */
        public InstrumentationEventBuilder position(int value) {
            builder.setPos(value);
            return this;
        }

        public InstrumentationEventBuilder setPos(int value) {
            builder.setPos(value);
            return this;
        }

        public InstrumentationEventBuilder globalPosition(int value) {
            builder.setGpos(value);
            return this;
        }

        public InstrumentationEventBuilder setGpos(int value) {
            builder.setGpos(value);
            return this;
        }

        public InstrumentationEventBuilder bidPosition(int value) {
            builder.setBidpos(value);
            return this;
        }

        /**
         * t1 to t6 write the slots of the same names; setT1 to setT4 repeat the first four, and no
         * setT5 or setT6 exists.
         */
        public InstrumentationEventBuilder t1(String value) {
            builder.setT1(value);
            return this;
        }

        public InstrumentationEventBuilder t2(String value) {
            builder.setT2(value);
            return this;
        }

        public InstrumentationEventBuilder t3(String value) {
            builder.setT3(value);
            return this;
        }

        public InstrumentationEventBuilder t4(String value) {
            builder.setT4(value);
            return this;
        }

        public InstrumentationEventBuilder t5(String value) {
            builder.setT5(value);
            return this;
        }

        public InstrumentationEventBuilder t6(String value) {
            builder.setT6(value);
            return this;
        }

        public InstrumentationEventBuilder setT1(String value) {
            builder.setT1(value);
            return this;
        }

        public InstrumentationEventBuilder setT2(String value) {
            builder.setT2(value);
            return this;
        }

        public InstrumentationEventBuilder setT3(String value) {
            builder.setT3(value);
            return this;
        }

        public InstrumentationEventBuilder setT4(String value) {
            builder.setT4(value);
            return this;
        }

        /**
         * The position setters take different types depending on the slot: t1Pos and t3Pos take a
         * String, while t2Pos, t4Pos, t5Pos and t6Pos take an int.
         */
        public InstrumentationEventBuilder t1Pos(String value) {
            builder.setT1Pos(value);
            return this;
        }

        /**
         * setT1pos, setT2pos and setT3pos write the same slots as t1Pos, t2Pos and t3Pos.
         */
        public InstrumentationEventBuilder setT1pos(String value) {
            builder.setT1Pos(value);
            return this;
        }

        public InstrumentationEventBuilder t2Pos(int value) {
            builder.setT2Pos(value);
            return this;
        }

        public InstrumentationEventBuilder setT2pos(int value) {
            builder.setT2Pos(value);
            return this;
        }

        public InstrumentationEventBuilder t3Pos(String value) {
            builder.setT3Pos(value);
            return this;
        }

        public InstrumentationEventBuilder setT3pos(String value) {
            builder.setT3Pos(value);
            return this;
        }

        public InstrumentationEventBuilder t4Pos(int value) {
            builder.setT4Pos(value);
            return this;
        }

        public InstrumentationEventBuilder t5Pos(int value) {
            builder.setT5Pos(value);
            return this;
        }

        public InstrumentationEventBuilder t6Pos(int value) {
            builder.setT6Pos(value);
            return this;
        }

        /**
         * t2Id writes the T2Id slot, which is separate from t2 and t2Pos.
         */
        public InstrumentationEventBuilder t2Id(String value) {
            builder.setT2Id(value);
            return this;
        }

        /**
         * linkText, setLinkText and setLabel all write ltxt, so one event carries only one of
         * these values.
         */
        public InstrumentationEventBuilder linkText(String value) {
            builder.setLtxt(value);
            return this;
        }

        public InstrumentationEventBuilder setLinkText(String value) {
            builder.setLtxt(value);
            return this;
        }

        public InstrumentationEventBuilder setLabel(String value) {
            builder.setLtxt(value);
            return this;
        }

        /**
         * targetUrl and setTargetUrl both write targurl.
         */
        public InstrumentationEventBuilder targetUrl(String value) {
            builder.setTargurl(value);
            return this;
        }

        public InstrumentationEventBuilder setTargetUrl(String value) {
            builder.setTargurl(value);
            return this;
        }

        public InstrumentationEventBuilder setOutcome(String value) {
            builder.setOutcm(value);
            return this;
        }

        /**
         * setSid writes the asid slot; no slot named sid is written.
         */
        public InstrumentationEventBuilder setSid(String value) {
            builder.setAsid(value);
            return this;
        }

        /**
         * source writes the contsrc slot.
         */
        public InstrumentationEventBuilder source(String value) {
            builder.setContsrc(value);
            return this;
        }

        /**
         * searchOrigin writes the fr2 slot.
         */
        public InstrumentationEventBuilder searchOrigin(String value) {
            builder.setFr2(value);
            return this;
        }

        /**
         * cost writes cost and distance writes dist, both as Strings.
         */
        public InstrumentationEventBuilder cost(String value) {
            builder.setCost(value);
            return this;
        }

        public InstrumentationEventBuilder distance(String value) {
            builder.setDist(value);
            return this;
        }

        /**
         * targetDomain writes domain and targetPath writes subdomain, so a path value reaches the
         * data object in the subdomain slot.
         */
        public InstrumentationEventBuilder targetDomain(String value) {
            builder.setDomain(value);
            return this;
        }

        public InstrumentationEventBuilder targetPath(String value) {
            builder.setSubdomain(value);
            return this;
        }

        /**
         * category and setCategory put the same extras key, so the later call wins.
         */
        public InstrumentationEventBuilder category(String value) {
            extras.put("category", value);
            return this;
        }

        /**
         * groupId writes the gprId slot.
         */
        public InstrumentationEventBuilder groupId(String value) {
            builder.setGprId(value);
            return this;
        }

        public InstrumentationEventBuilder setCategory(String value) {
            extras.put("category", value);
            return this;
        }

        public InstrumentationEventBuilder setInteraction(String value) {
            extras.put("interaction", value);
            return this;
        }

        /**
         * setQuery and query both write the query slot; queryLength is set on its own and is never
         * derived from the query text here.
         */
        public InstrumentationEventBuilder setQuery(String value) {
            builder.setQuery(value);
            return this;
        }

        public InstrumentationEventBuilder setSection(String value) {
            builder.setSec(value);
            return this;
        }

        public InstrumentationEventBuilder setPosition(int value) {
            builder.setPos(value);
            return this;
        }

        /**
         * setFilters writes the locfltr slot.
         */
        public InstrumentationEventBuilder setFilters(String value) {
            builder.setLocfltr(value);
            return this;
        }

        /**
         * content and setContentInfo both write the content slot.
         */
        public InstrumentationEventBuilder content(String value) {
            builder.setContent(value);
            return this;
        }

        public InstrumentationEventBuilder setContentInfo(String value) {
            builder.setContent(value);
            return this;
        }

        public InstrumentationEventBuilder hint(String value) {
            builder.setHint(value);
            return this;
        }

        public InstrumentationEventBuilder ddb(String value) {
            builder.setDdb(value);
            return this;
        }

        /**
         * pageNumber and setPageNum both write pageNum.
         */
        public InstrumentationEventBuilder pageNumber(int value) {
            builder.setPageNum(value);
            return this;
        }

        public InstrumentationEventBuilder setPageNum(int value) {
            builder.setPageNum(value);
            return this;
        }

        /**
         * pvid and setPvid both write the pvid slot.
         */
        public InstrumentationEventBuilder pvid(String value) {
            builder.setPvid(value);
            return this;
        }

        public InstrumentationEventBuilder setPvid(String value) {
            builder.setPvid(value);
            return this;
        }

        /**
         * sri, spq, spnt, spnb and iguid each write the slot of the same name, with one method
         * each.
         */
        public InstrumentationEventBuilder sri(int value) {
            builder.setSri(value);
            return this;
        }

        public InstrumentationEventBuilder spq(String value) {
            builder.setSpq(value);
            return this;
        }

        public InstrumentationEventBuilder spnt(int value) {
            builder.setSpnt(value);
            return this;
        }

        public InstrumentationEventBuilder spnb(int value) {
            builder.setSpnb(value);
            return this;
        }

        public InstrumentationEventBuilder iguid(String value) {
            builder.setIguid(value);
            return this;
        }

        /**
         * adPositions takes the positions as a single String and writes it to ispo.
         */
        public InstrumentationEventBuilder adPositions(String value) {
            builder.setIspo(value);
            return this;
        }

        /**
         * resultCount writes nsr, and itemCount below writes numOfSugg.
         */
        public InstrumentationEventBuilder resultCount(int value) {
            builder.setNsr(value);
            return this;
        }

        public InstrumentationEventBuilder query(String value) {
            builder.setQuery(value);
            return this;
        }

        public InstrumentationEventBuilder queryLength(int value) {
            builder.setPqstrl(value);
            return this;
        }

        public InstrumentationEventBuilder itemCount(int value) {
            builder.setNumOfSugg(value);
            return this;
        }

        /**
         * From here to setItemPosition, every method puts an extras key instead of writing a data
         * slot. A null value is stored as a key with a null value, since HashMap allows nulls.
         */
        public InstrumentationEventBuilder inputMode(String value) {
            extras.put("inputMode", value);
            return this;
        }

        public InstrumentationEventBuilder phone(String value) {
            extras.put("phone", value);
            return this;
        }

        public InstrumentationEventBuilder price(String value) {
            extras.put("price", value);
            return this;
        }

        public InstrumentationEventBuilder rating(String value) {
            extras.put("rating", value);
            return this;
        }

        public InstrumentationEventBuilder viewName(String value) {
            extras.put("viewName", value);
            return this;
        }

        public InstrumentationEventBuilder setGesture(String value) {
            extras.put("gesture", value);
            return this;
        }

        /**
         * setLevel and setItemPosition box their int, so the maps carry Integer values under those
         * keys.
         */
        public InstrumentationEventBuilder setLevel(int value) {
            extras.put("level", value);
            return this;
        }

        public InstrumentationEventBuilder setMediaType(String value) {
            extras.put("mediaType", value);
            return this;
        }

        public InstrumentationEventBuilder setItemPosition(int value) {
            extras.put("itemPosition", value);
            return this;
        }

        /**
         * Copies the extras into a new HashMap, so this builder can go on being changed or reused.
         * Each call also asks the data builder to build from the slots as they are at that moment.
         */
        public InstrumentationEvent build() {
            return new InstrumentationEvent(builder.build(), new HashMap<>(extras));
        }
    }
}
