/*
 * Builds string-keyed parameter maps for search page views and clicks from one immutable record of
 * tracking values. Callers fill the nested Builder, call build(), and then ask the record for a
 * get...Params map (page view) or a get...ClickInfo map (click). Each of these starts from
 * buildParams. It writes the shared keys, adds query, fr and permission data read from
 * SearchGlobalCache, NSPreferences and NativeSearchSdk, and finally overlays every set field
 * through getDataMap. The put... helpers then add, null out or remove keys for one screen type,
 * and several page methods call putDefaults to pin some keys to fixed values. Unset values are
 * null for strings and Integer.MIN_VALUE for ints.
 */
package com.yahoo.search.nativesearch.instrumentation;

import com.yahoo.search.nativesearch.NativeSearchSdk;
import com.yahoo.search.nativesearch.data.SearchQuery;
import com.yahoo.search.nativesearch.preference.NSPreferences;
import com.yahoo.search.nativesearch.util.SearchGlobalCache;

import java.util.HashMap;
import java.util.Map;

/**
 * Immutable holder of one event's tracking values, together with the parameter key names they are
 * logged under. Instances are made by Builder.build(), and each getter returns a freshly built
 * HashMap that the caller may change without touching the record.
 */
@SuppressWarnings({"UnusedDeclaration", "FieldCanBeLocal"})
public class NSInstrumentationData {

    // Parameter keys of the emitted maps. Most pair with one field of this record and are written
    // by getDataMap. SCREEN and SCREEN_NAME both take the screen value.
    public static final String SCREEN = "screen";
    public static final String SEC = "sec";
    public static final String IT = "it";
    public static final String SLK = "slk";
    public static final String CNCPT = "cncpt";
    public static final String ACTN = "actn";
    public static final String RSPNS = "rspns";
    public static final String POS = "pos";
    public static final String GPOS = "gpos";
    public static final String BIDPOS = "bidpos";
    public static final String T1 = "t1";
    public static final String T2 = "t2";
    public static final String T3 = "t3";
    public static final String T4 = "t4";
    public static final String T5 = "t5";
    public static final String T6 = "t6";
    public static final String T7 = "t7";
    public static final String T1_POS = "t1pos";
    public static final String T2_POS = "t2pos";
    public static final String T3_POS = "t3pos";
    public static final String T4_POS = "t4pos";
    public static final String T5_POS = "t5pos";
    public static final String T6_POS = "t6pos";
    public static final String T7_POS = "t7pos";
    public static final String T2_ID = "t2id";
    public static final String LTXT = "ltxt";
    // VIEW_ID carries pvid. It is written unconditionally by buildParams and again by the overlay
    // when pvid is set.
    public static final String VIEW_ID = "_I";
    public static final String CONT_SRC = "contsrc";
    public static final String A_SID = "A_sid";
    public static final String TARG_URL = "targurl";
    public static final String TRIG_SRC = "trigSrc";
    public static final String OUTCM = "outcm";
    public static final String COST = "cost";
    // Key for screenName. It always ends up with the same value as SCREEN, because the constructor
    // makes the two fields equal.
    public static final String SCREEN_NAME = "_sn";
    public static final String THEATER_NAME = "thtrname";
    public static final String DISTANCE = "dist";
    public static final String THEATER_SCREEN = "thtrscrn";
    public static final String MPAA_RATING = "mrate";
    public static final String MOVIE_GENRE = "mgenre";
    public static final String MOVIE_LONG = "mlng";
    public static final String IMDB_SCORE = "imdbscr";
    public static final String TOMATOES_SCORE = "tscr";
    public static final String TSRC = "tsrc";
    public static final String DOMAIN = "domain";
    public static final String SUBDOMAIN = "subdomain";
    public static final String YK_ID = "ykid";
    public static final String ACTID = "actid";
    public static final String GID = "gid";
    public static final String LID = "lid";
    public static final String CHAINID = "chainid";
    public static final String LCCATID = "lccatid";
    public static final String GPR_ID = "gprid";
    public static final String I_SPO = "i_spo";
    public static final String IGUID = "iguid";
    public static final String SPNT = "spnt";
    public static final String SPNB = "spnb";
    public static final String N_SR = "n_sr";
    public static final String I_SPO_GV = "i_spo_gv";
    public static final String MTESTID = "mtestid";
    public static final String VTESTID = "vtestid";
    public static final String LOCFLTR = "locfltr";
    public static final String CONTENT = "content";
    public static final String HINT = "hint";
    public static final String PAGENUM = "pagenum";
    public static final String DDB = "ddb";
    public static final String DISPLAY_CONTEXT = "displayContext";
    // getDataMap writes the literal "n_sugg" rather than this constant, so renaming the key needs
    // both places changed.
    public static final String N_SUGG = "n_sugg";
    // As with N_SUGG, getDataMap uses the literal "pqstrl", so the constant and the literal must
    // stay equal.
    public static final String PQSTRL = "pqstrl";

    // The value under this key is NativeSearchSdk.getAppId(), read while the map is built. Page
    // maps get it inside the page block and click maps get it near the end of buildParams.
    public static final String HSPART = "hspart";

    // FR is read from NSPreferences using the SDK component's context on each build. FR2 comes
    // from the cached SearchQuery, and the fr2 field replaces it through the overlay when that
    // field is non-null.
    public static final String FR = "fr";
    public static final String FR2 = "fr2";
    public static final String QUERY = "query";

    public static final String SEARCH_ASSIST_CLICK = "search_assist_click";
    public static final String SEARCH_ASSIST_VIEW = "search_assist_view";

    // SRI holds an int field that uses the INVALID_INT sentinel. SPQ holds a string field that
    // uses null for unset.
    public static final String SRI = "sri";
    public static final String SPQ = "spq";

    // Fallback screen name. The constructor stores it in both screen and screenName when the
    // builder's screen is null, so neither field is ever null.
    private static final String SEC_SRP = "srp";

    // marks an int value that was never set
    private static final int OUT_POS = Integer.MIN_VALUE;
    // Same value as OUT_POS, so a builder position left at OUT_POS counts as unset in every
    // INVALID_INT check. Only this exact value is skipped: 0 or -1 are still emitted.
    private static final int INVALID_INT = Integer.MIN_VALUE;
    // Builder default for pageNum. A record therefore emits pagenum 1 unless the caller sets
    // another page, or sets Integer.MIN_VALUE to leave the key out.
    private static final int INIT_PAGE = 1;

    // Permission names. The emitted maps carry only the whole cached permission list, as text,
    // under PERMISSIONS.
    public static final String NOTIFICATION_PERMISSION = "notif";
    public static final String CONTACTS_PERMISSION = "contacts";
    public static final String LOCATION_PERMISSION = "loc";

    public static final String CAMERA_PERMISSION = "camera";
    public static final String VOICE_PERMISSION = "voice";


    public static long sSpaceId = 1197805705;

    // Written only when the event field is non-null. Both the page block of buildParams and the
    // overlay do so.
    public static final String EVENT = "event";

    // The value is the toString() of SearchGlobalCache's permission list, read again on every
    // buildParams call. It reflects the permissions when the map is built, not when the record was
    // created.
    public static final String PERMISSIONS = "prmssn";


    // Copies of the builder values, made final so a record never changes after build(). A null
    // string or an int equal to INVALID_INT means "not set", and the checks in buildParams,
    // getDataMap and the put helpers skip those.
    public final String sec;
    public final String it;
    public final String slk;
    public final String cncpt;
    public final String actn;
    public final String rspns;
    public final int pos;
    public final int gpos;
    public final int bidpos;
    public final String t1;
    public final String t2;
    public final String t3;
    public final String t4;
    public final String t5;
    public final String t6;
    public final String t7;
    // t1Pos and t3Pos are strings and use null for unset. t2Pos and t4Pos to t7Pos are ints and
    // use INVALID_INT. Each emit path tests the matching sentinel.
    public final String t1Pos;
    public final int t2Pos;
    public final String t3Pos;
    public final int t4Pos;
    public final int t5Pos;
    public final int t6Pos;
    public final int t7Pos;
    public final String t2Id;
    public final String ltxt;
    public final String asid;
    public final String contsrc;
    public final String targurl;
    public final String outcm;
    public final String trigSrc;
    public final String cost;
    public final String thtrname;
    public final String dist;
    public final String thtrscrn;
    public final String mrate;
    public final String mgenre;
    public final String mlng;
    public final String imdbscr;
    public final String tscr;
    public final String domain;
    public final String subdomain;
    public final String ykId;
    public final String actid;
    public final String gid;
    public final String lid;
    public final String chainid;
    public final String lccatid;
    public final String gprid;
    // Never null. The constructor substitutes "srp", and screenName always holds the same value as
    // screen.
    public final String screen;
    public final String screenName;
    // Query text supplied by the caller. When it is non-null, the overlay in buildParams replaces
    // the globally cached query string with it.
    public final String query;
    public final String ispo;
    public final String iguid;
    public final int spnt;
    public final int spnb;
    public final int nsr;
    public final int ispogv;
    public final String mtestid;
    public final String vtestid;
    public final String locfltr;
    public final String content;
    public final String hint;
    public final String ddb;
    // Defaults to 1 through the builder, so PAGENUM is present in every built map unless it was
    // explicitly set to Integer.MIN_VALUE.
    public final int pagenum;
    // Emitted under the "_I" key (VIEW_ID). buildParams writes it even when it is null.
    public final String pvid;

    // When set, it replaces the cached query's fr2 in built maps, because the overlay runs after
    // the cache is read.
    public final String fr2;

    public final int sri;

    public final String spq;

    public final String event;

    // numOfSugg and pqstrl use the INVALID_INT sentinel and are emitted only by the overlay, under
    // literal keys.
    public final int numOfSugg;
    public final int pqstrl;

    public static final String INSTRUMENTATION_DATA_KEY = "search_instrumentation_data";

    // Takes every field positionally, in exactly the order Builder.build() passes them. Many
    // neighbouring parameters share a type, so reordering either list still compiles but shifts
    // values into the wrong keys. Every value is stored as given except screen, which gets a
    // default.
    public NSInstrumentationData(String sec, String it, String slk, String cncpt,
                                  String actn, String rspns, int pos, int gpos, int bidpos,
                                  String t1, String t2, String t3, String t4, String t5, String t6, String t7,
                                  String t1Pos, int t2Pos, String t3Pos, int t4Pos, int t5Pos, int t6Pos, int t7Pos,
                                  String t2Id, String ltxt, String asid, String contsrc, String targurl, String outcm,
                                  String trigSrc, String cost, String thtrname, String dist, String thtrscrn, String mrate,
                                  String mgenre, String mlng, String imdbscr, String tscr, String domain, String subdomain,
                                  String ykId, String actid, String gid, String lid, String chainid, String lccatid, String gprid,
                                  String screen, String query, String ispo, String iguid, int spnt, int spnb, int nsr,
                                  int ispogv, String mtestid, String vtestid, String locfltr, String content, String hint,
                                  String ddb, int pagenum, String pvid, String fr2, int sri, String spq,
                                  String event, int pqstrl, int numOfSugg) {
        this.sec = sec;
        this.it = it;
        this.slk = slk;
        this.cncpt = cncpt;
        this.actn = actn;
        this.rspns = rspns;
        this.pos = pos;
        this.gpos = gpos;
        this.bidpos = bidpos;
        this.t1 = t1;
        this.t2 = t2;
        this.t3 = t3;
        this.t4 = t4;
        this.t5 = t5;
        this.t6 = t6;
        this.t7 = t7;
        this.t1Pos = t1Pos;
        this.t2Pos = t2Pos;
        this.t3Pos = t3Pos;
        this.t4Pos = t4Pos;
        this.t5Pos = t5Pos;
        this.t6Pos = t6Pos;
        this.t7Pos = t7Pos;
        this.t2Id = t2Id;
        this.ltxt = ltxt;
        this.asid = asid;
        this.contsrc = contsrc;
        this.targurl = targurl;
        this.outcm = outcm;
        this.trigSrc = trigSrc;
        this.cost = cost;
        this.thtrname = thtrname;
        this.dist = dist;
        this.thtrscrn = thtrscrn;
        this.mrate = mrate;
        this.mgenre = mgenre;
        this.mlng = mlng;
        this.imdbscr = imdbscr;
        this.tscr = tscr;
        this.domain = domain;
        this.subdomain = subdomain;
        this.ykId = ykId;
        this.actid = actid;
        this.gid = gid;
        this.lid = lid;
        this.chainid = chainid;
        this.lccatid = lccatid;
        this.gprid = gprid;

        // Both fields get the same value. A null screen makes both "srp"; a screen of "home" makes
        // both "home".
        this.screen = (screen == null) ? SEC_SRP : screen;
        this.screenName = (screen != null) ? screen : SEC_SRP;

        this.query = query;
        this.ispo = ispo;
        this.iguid = iguid;
        this.spnt = spnt;
        this.spnb = spnb;
        this.nsr = nsr;
        this.ispogv = ispogv;
        this.mtestid = mtestid;
        this.vtestid = vtestid;
        this.locfltr = locfltr;
        this.content = content;
        this.hint = hint;
        this.ddb = ddb;
        this.pagenum = pagenum;
        this.pvid = pvid;

        this.fr2 = fr2;

        this.sri = sri;
        this.spq = spq;

        this.event = event;

        this.pqstrl = pqstrl;

        this.numOfSugg = numOfSugg;

    }

    // Builds the base map that every page map (page true) and click map (page false) starts from,
    // as a new HashMap on each call. Keys are written in three stages: page-only keys, keys common
    // to both kinds, then the getDataMap overlay. Because the overlay comes last, every set field
    // has the final say over the same key written earlier from global state.
    public final HashMap<String, Object> buildParams(boolean page) {
        HashMap<String, Object> params = page ?
                new HashMap<>() : new HashMap<String, Object>();

        // Page-only block. Values from global state (query, fr, permissions, app id) are read on
        // each call, so two maps built from one record can differ if that state changed in
        // between.
        if (page) {
            params.put(IGUID, iguid);
            params.put(I_SPO, ispo);
            // ispogv is emitted only when set. For example, ispogv 2 puts i_spo_gv=2, while the
            // default sentinel leaves the key out.
            if (this.ispogv != INVALID_INT) {
                params.put(I_SPO_GV, this.ispogv);
            }
            params.put(MTESTID, mtestid);

            if (this.nsr != INVALID_INT) {
                params.put(N_SR, this.nsr);
            }

            if (this.pos != INVALID_INT) {
                params.put(POS, this.pos);
            }

            // Unless NSInstrumentationManager.skipQueryLog reports that this screen should not log
            // the query, the cached SearchQuery's text goes under QUERY. With no cached query, no
            // QUERY key is added here.
            if (!NSInstrumentationManager.skipQueryLog(screen)) {
                SearchQuery query = SearchGlobalCache.getInstance().getQuery();
                if (query != null) {
                    params.put(QUERY, query.getQueryString());
                }
            }


            // The fr preference and the cached query's fr2 are added unless
            // NSInstrumentationManager.skipFrLog reports that this screen skips them. FR is added
            // even when there is no cached query.
            if (!NSInstrumentationManager.skipFrLog(screen)) {
                params.put(NSInstrumentationData.FR, NSPreferences.getFr(NativeSearchSdk.getComponent().context()));
                SearchQuery query = SearchGlobalCache.getInstance().getQuery();
                if (query != null) {
                    params.put(NSInstrumentationData.FR2, query.getFr2());
                }
            }

            // rspns and slk are also written in the common block below with the same values.
            // Writing them here first keeps them at that value even if the common block changes.
            params.put(RSPNS, this.rspns);
            params.put(SLK, this.slk);

            // Always true, because the constructor never leaves screen null, so page maps always
            // carry SCREEN and SCREEN_NAME.
            if (this.screen != null) {
                params.put(SCREEN, this.screen);
                params.put(SCREEN_NAME, this.screenName);
            }

            if (this.event != null) {
                params.put(NSInstrumentationData.EVENT, this.event);
            }

            if (this.spnt != INVALID_INT) {
                params.put(SPNT, this.spnt);
            }

            if (this.spnb != INVALID_INT) {
                params.put(SPNB, this.spnb);
            }

            if (this.sri != INVALID_INT) {
                params.put(SRI, this.sri);
            }

            params.put(VTESTID, this.vtestid);

            // The permission list is turned into text with toString(), so its format depends on
            // the list type SearchGlobalCache returns.
            params.put(NSInstrumentationData.PERMISSIONS, SearchGlobalCache.getInstance().getPermissionsList().toString());

            // HSPART is added here for page maps. The !page branch near the end adds it for click
            // maps, so every built map carries it.
            params.put(HSPART, NativeSearchSdk.getAppId());
        }

        // Common block for both kinds of map. These keys are put even when the value is null, so
        // the map holds, for example, "it" mapped to null instead of lacking the key. The overlay
        // never removes such null entries.
        params.put(A_SID, asid);
        params.put(IT, this.it);
        params.put(LTXT, this.ltxt);

        // For page maps this repeats the put at the top of the page block with the same value. A
        // pos of 0 is emitted; only Integer.MIN_VALUE is skipped.
        if (this.pos != INVALID_INT) {
            params.put(POS, this.pos);
        }

        params.put(RSPNS, this.rspns);
        params.put(SLK, this.slk);
        params.put(SEC, this.sec);

        params.put(T1, this.t1);
        params.put(T2, this.t2);
        params.put(T3, this.t3);
        params.put(T4, this.t4);

        // t1Pos is a string, so it is written without a sentinel check and may be null.
        params.put(T1_POS, this.t1Pos);

        if (this.t2Pos != INVALID_INT) {
            params.put(T2_POS, this.t2Pos);
        }

        params.put(T3_POS, this.t3Pos);

        if (this.t4Pos != INVALID_INT) {
            params.put(T4_POS, this.t4Pos);
        }

        params.put(TARG_URL, this.targurl);

        params.put(VTESTID, this.vtestid);

        // With the builder default this is always 1, so PAGENUM appears unless it was set to
        // Integer.MIN_VALUE.
        if (this.pagenum != INVALID_INT) {
            params.put(PAGENUM, this.pagenum);
        }

        // pvid is written even when it is null. The overlay rewrites it only when it is non-null.
        params.put(VIEW_ID, this.pvid);

        // For page maps this repeats the fr block above under the same keys. The values are read
        // again, and the second read is the one that stays.
        if (!NSInstrumentationManager.skipFrLog(screen)) {
            params.put(NSInstrumentationData.FR, NSPreferences.getFr(NativeSearchSdk.getComponent().context()));
            SearchQuery query = SearchGlobalCache.getInstance().getQuery();
            if (query != null) {
                params.put(NSInstrumentationData.FR2, query.getFr2());
            }
        }

        // Click maps did not pass through the page block, so they get the permission list and app
        // id here. This keeps both kinds of map carrying the same global keys.
        if (!page) {
            params.put(NSInstrumentationData.PERMISSIONS, SearchGlobalCache.getInstance().getPermissionsList().toString());

            params.put(HSPART, NativeSearchSdk.getAppId());
        }

        // Overlay step. dataMap holds only set fields, so keys whose field is unset keep whatever
        // value the steps above wrote.
        Map<String, Object> dataMap = getDataMap();

        // values from the data map override those set above
        for (Map.Entry<String, Object> entry : dataMap.entrySet()) {
            String key = entry.getKey();

            // Each dataMap entry ends up as the value for its key. For example, with query "cats"
            // the QUERY key becomes "cats" even if the cached query says something else; with
            // query null the cached text stays.
            if (params.containsKey(key)) {
                params.remove(key);
            }

            params.put(key, entry.getValue());
        }

        return params;
    }

    // Strips the tab, tab position, target URL, A_sid, pos and rspns keys from a built map in
    // place, and skips any key that is absent. It is static so it works on any map. Keys outside
    // this set, such as t5 or t5pos from the overlay, are left in.
    public static void removeSettingsFields(HashMap<String, Object> params) {
        if (params.containsKey(T1)) {
            params.remove(T1);
        }
        if (params.containsKey(T2)) {
            params.remove(T2);
        }
        if (params.containsKey(T3)) {
            params.remove(T3);
        }
        if (params.containsKey(T4)) {
            params.remove(T4);
        }
        if (params.containsKey(NSInstrumentationData.T1_POS)) {
            params.remove(NSInstrumentationData.T1_POS);
        }
        if (params.containsKey(NSInstrumentationData.T2_POS)) {
            params.remove(NSInstrumentationData.T2_POS);
        }
        if (params.containsKey(NSInstrumentationData.T3_POS)) {
            params.remove(NSInstrumentationData.T3_POS);
        }
        if (params.containsKey(NSInstrumentationData.T4_POS)) {
            params.remove(NSInstrumentationData.T4_POS);
        }
        if (params.containsKey(NSInstrumentationData.TARG_URL)) {
            params.remove(NSInstrumentationData.TARG_URL);
        }
        if (params.containsKey(NSInstrumentationData.A_SID)) {
            params.remove(NSInstrumentationData.A_SID);
        }
        if (params.containsKey(NSInstrumentationData.POS)) {
            params.remove(NSInstrumentationData.POS);
        }

        if (params.containsKey(NSInstrumentationData.RSPNS)) {
            params.remove(NSInstrumentationData.RSPNS);
        }

        // QUERY is kept as a key with a null value rather than removed. A consumer of the map sees
        // the key present with no value.
        params.put(NSInstrumentationData.QUERY, null);
    }

    // Returns a new map holding only the fields that are set: non-null strings, and ints other
    // than INVALID_INT. It reads no global state, so the result depends on this record alone.
    // Because buildParams applies it last, every key here appears in every map this class builds.
    public Map<String, Object> getDataMap() {
        HashMap<String, Object> dataMap = new HashMap<>();
        if (sec != null) {
            dataMap.put(SEC, sec);
        }
        if (it != null) {
            dataMap.put(IT, it);
        }
        if (slk != null) {
            dataMap.put(SLK, slk);
        }
        if (cncpt != null) {
            dataMap.put(CNCPT, cncpt);
        }
        if (actn != null) {
            dataMap.put(ACTN, actn);
        }
        if (rspns != null) {
            dataMap.put(RSPNS, rspns);
        }
        // pos 0 or -5 is included. Only the sentinel Integer.MIN_VALUE, which is the builder's
        // OUT_POS default, is left out.
        if (this.pos != INVALID_INT) {
            dataMap.put(POS, pos);
        }
        if (this.gpos != INVALID_INT) {
            dataMap.put(GPOS, gpos);
        }
        if (this.bidpos != INVALID_INT) {
            dataMap.put(BIDPOS, bidpos);
        }
        if (t1 != null) {
            dataMap.put(T1, t1);
        }
        if (t2 != null) {
            dataMap.put(T2, t2);
        }
        if (t3 != null) {
            dataMap.put(T3, t3);
        }
        if (t4 != null) {
            dataMap.put(T4, t4);
        }
        if (t5 != null) {
            dataMap.put(T5, t5);
        }
        if (t6 != null) {
            dataMap.put(T6, t6);
        }
        if (t7 != null) {
            dataMap.put(T7, t7);
        }
        if (t1Pos != null) {
            dataMap.put(T1_POS, t1Pos);
        }
        if (t2Pos != INVALID_INT) {
            dataMap.put(T2_POS, t2Pos);
        }
        if (t3Pos != null) {
            dataMap.put(T3_POS, t3Pos);
        }
        if (t4Pos != INVALID_INT) {
            dataMap.put(T4_POS, t4Pos);
        }
        if (t5Pos != INVALID_INT) {
            dataMap.put(T5_POS, t5Pos);
        }
        if (t6Pos != INVALID_INT) {
            dataMap.put(T6_POS, t6Pos);
        }
        if (t7Pos != INVALID_INT) {
            dataMap.put(T7_POS, t7Pos);
        }
        if (t2Id != null) {
            dataMap.put(NSInstrumentationData.T2_ID, t2Id);
        }
        if (ltxt != null) {
            dataMap.put(NSInstrumentationData.LTXT, ltxt);
        }
        if (asid != null) {
            dataMap.put(NSInstrumentationData.A_SID, asid);
        }
        if (contsrc != null) {
            dataMap.put(NSInstrumentationData.CONT_SRC, contsrc);
        }
        if (targurl != null) {
            dataMap.put(NSInstrumentationData.TARG_URL, targurl);
        }
        if (outcm != null) {
            dataMap.put(NSInstrumentationData.OUTCM, outcm);
        }
        if (trigSrc != null) {
            dataMap.put(NSInstrumentationData.TRIG_SRC, trigSrc);
        }
        if (cost != null) {
            dataMap.put(NSInstrumentationData.COST, cost);
        }
        if (thtrname != null) {
            dataMap.put(NSInstrumentationData.THEATER_NAME, thtrname);
        }
        if (dist != null) {
            dataMap.put(NSInstrumentationData.DISTANCE, dist);
        }
        if (thtrscrn != null) {
            dataMap.put(NSInstrumentationData.THEATER_SCREEN, thtrscrn);
        }
        if (mrate != null) {
            dataMap.put(NSInstrumentationData.MPAA_RATING, mrate);
        }
        if (mgenre != null) {
            dataMap.put(NSInstrumentationData.MOVIE_GENRE, mgenre);
        }
        if (mlng != null) {
            dataMap.put(NSInstrumentationData.MOVIE_LONG, mlng);
        }
        if (imdbscr != null) {
            dataMap.put(NSInstrumentationData.IMDB_SCORE, imdbscr);
        }
        if (tscr != null) {
            dataMap.put(NSInstrumentationData.TOMATOES_SCORE, tscr);
        }
        if (domain != null) {
            dataMap.put(NSInstrumentationData.DOMAIN, domain);
        }
        if (subdomain != null) {
            dataMap.put(NSInstrumentationData.SUBDOMAIN, subdomain);
        }
        if (this.ykId != null) {
            dataMap.put(YK_ID, ykId);
        }
        if (actid != null) {
            dataMap.put(ACTID, actid);
        }
        if (gid != null) {
            dataMap.put(GID, gid);
        }
        if (lid != null) {
            dataMap.put(LID, lid);
        }
        if (chainid != null) {
            dataMap.put(CHAINID, chainid);
        }
        if (lccatid != null) {
            dataMap.put(LCCATID, lccatid);
        }
        if (gprid != null) {
            dataMap.put(GPR_ID, gprid);
        }
        // screen is never null after construction, so this entry and the SCREEN_NAME entry below
        // are always present.
        if (screen != null) {
            dataMap.put(SCREEN, screen);
        }
        // The value taken is screen, which always equals screenName here, so the entry matches the
        // screenName field.
        if (screenName != null) {
            dataMap.put(SCREEN_NAME, screen);
        }
        if (query != null) {
            dataMap.put(NSInstrumentationData.QUERY, query);
        }
        if (ispo != null) {
            dataMap.put(I_SPO, ispo);
        }
        if (iguid != null) {
            dataMap.put(IGUID, iguid);
        }
        if (this.spnt != INVALID_INT) {
            dataMap.put(NSInstrumentationData.SPNT, spnt);
        }
        if (this.spnb != INVALID_INT) {
            dataMap.put(NSInstrumentationData.SPNB, spnb);
        }
        if (this.nsr != INVALID_INT) {
            dataMap.put(N_SR, nsr);
        }
        if (this.ispogv != INVALID_INT) {
            dataMap.put(NSInstrumentationData.I_SPO_GV, ispogv);
        }
        if (this.mtestid != null) {
            dataMap.put(MTESTID, mtestid);
        }
        if (this.vtestid != null) {
            dataMap.put(NSInstrumentationData.VTESTID, vtestid);
        }
        if (this.locfltr != null) {
            dataMap.put(NSInstrumentationData.LOCFLTR, locfltr);
        }
        if (this.content != null) {
            dataMap.put(NSInstrumentationData.CONTENT, content);
        }
        if (this.hint != null) {
            dataMap.put(NSInstrumentationData.HINT, hint);
        }
        if (this.ddb != null) {
            dataMap.put(NSInstrumentationData.DDB, ddb);
        }

        // With the builder default of 1, the overlay always writes PAGENUM unless the page was set
        // to Integer.MIN_VALUE.
        if (this.pagenum != INVALID_INT) {
            dataMap.put(NSInstrumentationData.PAGENUM, pagenum);
        }

        if (this.pvid != null) {
            dataMap.put(NSInstrumentationData.VIEW_ID, pvid);
        }

        if (this.fr2 != null) {
            dataMap.put(NSInstrumentationData.FR2, fr2);
        }

        if (this.sri != INVALID_INT) {
            dataMap.put(SRI, sri);
        }

        if (this.spq != null) {
            dataMap.put(SPQ, spq);
        }

        if (this.event != null) {
            dataMap.put(NSInstrumentationData.EVENT, event);
        }

        // Uses the literal key strings, which equal N_SUGG and PQSTRL.
        if (this.numOfSugg != INVALID_INT) {
            dataMap.put("n_sugg", numOfSugg);
        }

        if (this.pqstrl != INVALID_INT) {
            dataMap.put("pqstrl", pqstrl);
        }

        return dataMap;
    }


    // Mutable collector for one record. Fields are public and can also be set through chained
    // setters that each return this. Strings start null and ints start at the unset sentinel,
    // except pageNum, which starts at 1. build() copies the current values, so one builder can
    // produce several independent records.
    public static class Builder {
        public String sec;
        public String it;
        public String slk;
        public String cncpt;
        public String actn;
        public String rspns;
        /**
         * pos, gpos and bidpos start at OUT_POS. It equals INVALID_INT, so a position that is
         * never set is left out of every map.
         */
        public int pos = OUT_POS;
        public int gpos = OUT_POS;
        public int bidpos = OUT_POS;
        public String t1;
        public String t2;
        public String t3;
        public String t4;
        public String t5;
        public String t6;
        public String t7;

        public String t1Pos;
        /**
         * Int tab positions start unset. The string positions t1Pos and t3Pos rely on their null
         * default instead.
         */
        public int t2Pos = INVALID_INT;
        public String t3Pos;
        public int t4Pos = INVALID_INT;
        public int t5Pos = INVALID_INT;
        public int t6Pos = INVALID_INT;
        public int t7Pos = INVALID_INT;

        public String t2Id;
        public String ltxt;
        public String asid;
        public String contsrc;
        public String targurl;
        public String outcm;
        public String trigSrc;
        public String cost;
        public String thtrname;
        public String dist;
        public String thtrscrn;
        public String mrate;
        public String mgenre;
        public String mlng;
        public String imdbscr;
        public String tscr;
        public String domain;
        public String subdomain;
        public String ykId;
        public String actid;
        public String gid;
        public String lid;
        public String chainid;
        public String lccatid;
        /**
         * Named gprId here but passed into the record's gprid field, which is logged under the
         * "gprid" key.
         */
        public String gprId;
        public String screen;
        public String query;

        public String ispo;
        public String iguid;
        public int spnt = INVALID_INT;
        public int spnb = INVALID_INT;
        public int nsr = INVALID_INT;
        public int ispogv = INVALID_INT;
        public String mtestid;
        public String vtestid;
        public String locfltr;
        public String content;
        public String hint;
        public String ddb;
        /**
         * Starts at 1, so a built record reports page 1 unless setPageNum changes it.
         */
        public int pageNum = INIT_PAGE;
        public String pvid;

        public String fr2;

        public int sri = INVALID_INT;
        public String spq;

        public String event;

        public int pqstrl = INVALID_INT;
        public int numOfSugg = INVALID_INT;

        public Builder setSec(String sec) {
            this.sec = sec;
            return this;
        }

        public Builder setIt(String it) {
            this.it = it;
            return this;
        }

        public Builder setSlk(String slk) {
            this.slk = slk;
            return this;
        }

        public Builder setCncpt(String cncpt) {
            this.cncpt = cncpt;
            return this;
        }

        public Builder setActn(String actn) {
            this.actn = actn;
            return this;
        }

        public Builder setRspns(String rspns) {
            this.rspns = rspns;
            return this;
        }

        /**
         * Passing Integer.MIN_VALUE marks pos as unset again. Any other value, including 0 or a
         * negative number, is logged.
         */
        public Builder setPos(int pos) {
            this.pos = pos;
            return this;
        }

        public Builder setGpos(int gpos) {
            this.gpos = gpos;
            return this;
        }

        public Builder setBidpos(int bidpos) {
            this.bidpos = bidpos;
            return this;
        }

        public Builder setT1(String t1) {
            this.t1 = t1;
            return this;
        }

        public Builder setT2(String t2) {
            this.t2 = t2;
            return this;
        }

        public Builder setT3(String t3) {
            this.t3 = t3;
            return this;
        }

        public Builder setT4(String t4) {
            this.t4 = t4;
            return this;
        }

        public Builder setT5(String t5) {
            this.t5 = t5;
            return this;
        }

        public Builder setT6(String t6) {
            this.t6 = t6;
            return this;
        }

        public Builder setT7(String t7) {
            this.t7 = t7;
            return this;
        }

        public Builder setT5Pos(int t5Pos) {
            this.t5Pos = t5Pos;
            return this;
        }

        public Builder setT6Pos(int t6Pos) {
            this.t6Pos = t6Pos;
            return this;
        }

        public Builder setT7Pos(int t7Pos) {
            this.t7Pos = t7Pos;
            return this;
        }

        public Builder setT1Pos(String t1Pos) {
            this.t1Pos = t1Pos;
            return this;
        }

        public Builder setT2Pos(int t2Pos) {
            this.t2Pos = t2Pos;
            return this;
        }

        public Builder setT3Pos(String t3Pos) {
            this.t3Pos = t3Pos;
            return this;
        }

        public Builder setT4Pos(int t4Pos) {
            this.t4Pos = t4Pos;
            return this;
        }

        public Builder setT2Id(String t2Id) {
            this.t2Id = t2Id;
            return this;
        }

        public Builder setLtxt(String ltxt) {
            this.ltxt = ltxt;
            return this;
        }

        public Builder setAsid(String asid) {
            this.asid = asid;
            return this;
        }

        public Builder setContsrc(String contsrc) {
            this.contsrc = contsrc;
            return this;
        }

        public Builder setTargurl(String targurl) {
            this.targurl = targurl;
            return this;
        }

        public Builder setOutcm(String outcm) {
            this.outcm = outcm;
            return this;
        }

        public Builder setTrigSrc(String trigSrc) {
            this.trigSrc = trigSrc;
            return this;
        }

        public Builder setCost(String cost) {
            this.cost = cost;
            return this;
        }

        public Builder setThtrname(String thtrname) {
            this.thtrname = thtrname;
            return this;
        }

        public Builder setDist(String dist) {
            this.dist = dist;
            return this;
        }

        public Builder setThtrscrn(String thtrscrn) {
            this.thtrscrn = thtrscrn;
            return this;
        }

        public Builder setMrate(String mrate) {
            this.mrate = mrate;
            return this;
        }

        public Builder setMgenre(String mgenre) {
            this.mgenre = mgenre;
            return this;
        }

        public Builder setMlng(String mlng) {
            this.mlng = mlng;
            return this;
        }

        public Builder setImdbscr(String imdbscr) {
            this.imdbscr = imdbscr;
            return this;
        }

        public Builder setTscr(String tscr) {
            this.tscr = tscr;
            return this;
        }

        public Builder setDomain(String domain) {
            this.domain = domain;
            return this;
        }

        public Builder setSubdomain(String subdomain) {
            this.subdomain = subdomain;
            return this;
        }

        public Builder setYkId(String ykId) {
            this.ykId = ykId;
            return this;
        }

        public Builder setActid(String actid) {
            this.actid = actid;
            return this;
        }

        public Builder setGid(String gid) {
            this.gid = gid;
            return this;
        }

        public Builder setLid(String lid) {
            this.lid = lid;
            return this;
        }

        public Builder setChainid(String chainid) {
            this.chainid = chainid;
            return this;
        }

        public Builder setLccatid(String lccatid) {
            this.lccatid = lccatid;
            return this;
        }

        public Builder setGprId(String gprId) {
            this.gprId = gprId;
            return this;
        }

        public Builder setScreen(String screen) {
            this.screen = screen;
            return this;
        }

        public Builder setQuery(String query) {
            this.query = query;
            return this;
        }


        public Builder setIspo(String ispo) {
            this.ispo = ispo;
            return this;
        }

        public Builder setIguid(String iguid) {
            this.iguid = iguid;
            return this;
        }

        public Builder setSpnt(int spnt) {
            this.spnt = spnt;
            return this;
        }

        public Builder setSpnb(int spnb) {
            this.spnb = spnb;
            return this;
        }

        public Builder setNsr(int nsr) {
            this.nsr = nsr;
            return this;
        }

        public Builder setIspogv(int ispogv) {
            this.ispogv = ispogv;
            return this;
        }

        public Builder setMtestid(String mtestid) {
            this.mtestid = mtestid;
            return this;
        }

        public Builder setVtestid(String vtestid) {
            this.vtestid = vtestid;
            return this;
        }

        public Builder setLocfltr(String locfltr) {
            this.locfltr = locfltr;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder setDdb(String ddb) {
            this.ddb = ddb;
            return this;
        }

        /**
         * Integer.MIN_VALUE removes PAGENUM from every built map. Any other value, including 0, is
         * emitted.
         */
        public Builder setPageNum(int pageNum) {
            this.pageNum = pageNum;
            return this;
        }

        public Builder setPvid(String pvid) {
            this.pvid = pvid;
            return this;
        }

        public Builder setFr2(String fr2) {
            this.fr2 = fr2;
            return this;
        }

        public Builder setSri(int sri) {
            this.sri = sri;
            return this;
        }

        public Builder setSpq(String spq) {
            this.spq = spq;
            return this;
        }

        public Builder setEvent(String event) {
            this.event = event;
            return this;
        }

        public Builder setPqstrl(int pqstrl) {
            this.pqstrl = pqstrl;
            return this;
        }

        public Builder setNumOfSugg(int numOfSugg) {
            this.numOfSugg = numOfSugg;
            return this;
        }

        /**
         * The argument order must match the constructor's parameter order exactly. Same-typed
         * neighbours, such as the run of int positions, would swap silently if the order drifted.
         */
        public NSInstrumentationData build() {
            return new NSInstrumentationData(sec, it, slk, cncpt, actn, rspns, pos, gpos, bidpos,
                    t1, t2, t3, t4, t5, t6, t7, t1Pos, t2Pos, t3Pos, t4Pos, t5Pos, t6Pos, t7Pos,
                    t2Id, ltxt, asid, contsrc, targurl, outcm, trigSrc, cost, thtrname,
                    dist, thtrscrn, mrate, mgenre, mlng, imdbscr, tscr, domain, subdomain, ykId,
                    actid, gid, lid, chainid, lccatid, gprId, screen, query, ispo, iguid, spnt, spnb,
                    nsr, ispogv, mtestid, vtestid, locfltr, content, hint, ddb, pageNum, pvid, fr2,
                            sri, spq, event, pqstrl, numOfSugg);
        }
    }

    // Click map plus t5 and t5Pos when set. content and hint are put even when null, leaving those
    // keys mapped to null.
    public Map<String, Object> getKgBrowseClickInfo() {
        HashMap<String, Object> clickParams = buildParams(false);

        putT5(clickParams);

        clickParams.put(CONTENT, content);
        clickParams.put(HINT, hint);

        return clickParams;
    }

    // Click map plus t5 and t5Pos when set. The overlay has usually already written these, so the
    // values are written twice.
    public Map<String, Object> getFinanceClickInfo() {
        HashMap<String, Object> clickParams = buildParams(false);
        putT5(clickParams);
        return clickParams;
    }

    // Adds t5 and t5Pos only when they are set, and is shared by many click and page builders.
    // When the field is unset the key is not added, unlike putSrpFields, which always writes T5.
    public final void putT5(HashMap<String, Object> clickParams) {
        if (t5 != null) {
            clickParams.put(T5, t5);
        }

        if (t5Pos != INVALID_INT) {
            clickParams.put(T5_POS, t5Pos);
        }
    }

    // Click map with the video fields. Because putVideoFields runs after the overlay, its
    // unconditional trigSrc and cost puts can add null-valued keys.
    public Map<String, Object> getVideoClickInfo() {
        HashMap<String, Object> clickParams = buildParams(false);

        putVideoFields(clickParams);

        return clickParams;
    }

    // Click map with actn, the optional positions, trigSrc and cost from putSearchResultTapFields.
    public Map<String, Object> getSearchResultTapClickInfo() {
        HashMap<String, Object> clickParams = buildParams(false);
        putSearchResultTapFields(clickParams);
        return clickParams;
    }

    // Click map with the single-local fields. Those fields are written even when null, so the
    // click map always has those keys.
    public Map<String, Object> getSingleLocalClickInfo() {
        HashMap<String, Object> clickParams = buildParams(false);
        putSingleLocalFields(clickParams);
        return clickParams;
    }

    // Click map with the movie fields. t6, t7 and the theater and movie keys are present even when
    // their fields are null.
    public Map<String, Object> getSingleMovieClickInfo() {
        HashMap<String, Object> clickParams = buildParams(false);

        putSingleMovieFields(clickParams);

        return clickParams;
    }

    // Click map with the lightbox fields; trigSrc and outcm may be null-valued keys.
    public Map<String, Object> getLightBoxClickInfo() {
        HashMap<String, Object> clickParams = buildParams(false);

        putLightBoxFields(clickParams);

        return clickParams;
    }

    // Click map with T4, T4_POS and TARG_URL removed, and QUERY set to null.
    public Map<String, Object> getOnboardClickInfo() {
        HashMap<String, Object> clickParams = buildParams(false);

        putOnboardFields(clickParams);

        return clickParams;
    }

    // Click map plus t5 and t5Pos when set.
    public Map<String, Object> getRecipeClickInfo() {
        HashMap<String, Object> clickParams = buildParams(false);

        putT5(clickParams);

        return clickParams;
    }

    // Same result shape as the onboard click map, since putHomePageFields does the same steps.
    public Map<String, Object> getHomePageClickInfo() {
        HashMap<String, Object> clickParams = buildParams(false);

        putHomePageFields(clickParams);

        return clickParams;
    }

    // Click map with the settings keys stripped. QUERY stays as a key with a null value.
    public Map<String, Object> getSettingsClickInfo() {
        HashMap<String, Object> clickParams = buildParams(false);

        removeSettingsFields(clickParams);

        return clickParams;
    }

    // Click map with the SRP fields. T5, TRIG_SRC and COST are always present as keys.
    public Map<String, Object> getSRPClickInfo() {
        HashMap<String, Object> clickParams = buildParams(false);

        putSrpFields(clickParams);

        return clickParams;
    }

    // Click map with the pivot fields; t5 only when set, while trigSrc and cost are always
    // written.
    public Map<String, Object> getPivotClickInfo() {
        HashMap<String, Object> clickParams = buildParams(false);

        putPivotFields(clickParams);

        return clickParams;
    }

    // Click map with gpos when set, t2Id always, and QUERY set to null.
    public Map<String, Object> getTrendingClickInfo() {
        HashMap<String, Object> clickParams = buildParams(false);

        putTrendingFields(clickParams);

        return clickParams;
    }

    // Click map with T3, T4, their positions and LTXT removed, and LOCFLTR added even when null.
    public Map<String, Object> getLocalFilterClickInfo() {
        HashMap<String, Object> clickParams = buildParams(false);

        putLocalFilterFields(clickParams);

        return clickParams;
    }

    // Click map plus t5 and t5Pos when set.
    public Map<String, Object> getKgCompanyClickInfo() {
        HashMap<String, Object> clickParams = buildParams(false);

        putT5(clickParams);

        return clickParams;
    }

    // Click map plus t5 and t5Pos when set.
    public Map<String, Object> getWeatherClickInfo() {
        HashMap<String, Object> clickParams = buildParams(false);

        putT5(clickParams);

        return clickParams;
    }

    // Click map with the local-map fields.
    public Map<String, Object> getLocalMapClickInfo() {
        HashMap<String, Object> clickParams = buildParams(false);

        putLocalMapFields(clickParams);

        return clickParams;
    }

    // Click map with the local-list fields; T5 is always present as a key, possibly null.
    public Map<String, Object> getLocalListClickInfo() {
        HashMap<String, Object> clickParams = buildParams(false);

        putLocalListFields(clickParams);

        return clickParams;
    }

    // Click map plus t5 and t5Pos when set.
    public Map<String, Object> getSpellSuggestionClickInfo() {
        HashMap<String, Object> clickParams = buildParams(false);

        putT5(clickParams);

        return clickParams;
    }


    // cost and spq are written even when null, giving keys mapped to null. bidpos is added only
    // when set.
    public Map<String, Object> getAdsClickInfo() {
        Map<String, Object> clickParams = buildParams(false);

        clickParams.put(COST, cost);
        clickParams.put(SPQ, spq);
        if (bidpos != INVALID_INT) {
            clickParams.put(BIDPOS, bidpos);
        }

        return clickParams;
    }

    // Click map with gpos when set, plus gprid, contsrc and outcm always written.
    public Map<String, Object> getSearchAssistClickInfo() {
        HashMap<String, Object> clickParams = buildParams(false);

        putSearchAssistFields(clickParams);

        return clickParams;
    }

    // Page map with the search-assist fields. Its QUERY is then taken from the previously cached
    // query, which runs after the overlay and so also beats the query field. If there is no
    // previous query, QUERY keeps the value from buildParams.
    public Map<String, Object> getSearchAssistPageInfo() {
        HashMap<String, Object> params = buildParams(true);

        putSearchAssistFields(params);

        // A null previous query leaves QUERY as it was, which may itself be absent if the screen
        // skips query logging and no query field was set.
        SearchQuery pq = SearchGlobalCache.getInstance().getPreviousQuery();
        if (pq != null) {
            params.put(QUERY, pq.getQueryString());
        }

        return params;
    }

    // putDefaults runs after buildParams, so i_spo, iguid, spnt, spnb, n_sr, mtestid and vtestid
    // get fixed defaults even when this record holds its own values. t5 and t5Pos follow when set.
    public Map<String, Object> getNavAddOnParams() {
        HashMap<String, Object> params = buildParams(true);

        putDefaults(params);

        if (t5 != null) {
            params.put(NSInstrumentationData.T5, t5);
        }

        if (t5Pos != INVALID_INT) {
            params.put(NSInstrumentationData.T5_POS, t5Pos);
        }

        return params;
    }

    // Page map with the defaults, then cncpt, t5 and t5Pos only when they are set.
    public Map<String, Object> getRealEstateParams() {
        HashMap<String, Object> params = buildParams(true);

        putDefaults(params);

        if (cncpt != null) {
            params.put(CNCPT, cncpt);
        }

        if (t5 != null) {
            params.put(NSInstrumentationData.T5, t5);
        }

        if (t5Pos != INVALID_INT) {
            params.put(NSInstrumentationData.T5_POS, t5Pos);
        }

        return params;
    }

    // Page map with the SRP fields. Unlike several other page maps, it does not call putDefaults,
    // so the record's own i_spo and similar values stay.
    public Map<String, Object> getSRPParams() {
        HashMap<String, Object> params = buildParams(true);

        putSrpFields(params);

        return params;
    }

    // Page map without T4, T4_POS and TARG_URL, and with QUERY set to null even when the query was
    // logged above.
    public Map<String, Object> getOnboardParams() {
        HashMap<String, Object> params = buildParams(true);

        putOnboardFields(params);

        return params;
    }

    // Page map with the settings keys stripped and QUERY set to null.
    public Map<String, Object> getSettingParams() {
        HashMap<String, Object> params = buildParams(true);

        removeSettingsFields(params);

        return params;
    }

    // Page map with the home-page adjustments; QUERY ends up null.
    public Map<String, Object> getHomePageParams() {
        HashMap<String, Object> params = buildParams(true);

        putHomePageFields(params);

        return params;
    }

    // Defaults first, then the pivot fields. The fields do not touch the default keys, so both
    // sets stay.
    public Map<String, Object> getPivotParams() {
        HashMap<String, Object> params = buildParams(true);

        // putDefaults must come after buildParams; called earlier, its values would be replaced by
        // the page block and the overlay.
        putDefaults(params);
        putPivotFields(params);

        return params;
    }

    // Defaults, then the trending fields, which set QUERY to null.
    public Map<String, Object> getTrendingParams() {
        HashMap<String, Object> params = buildParams(true);

        putDefaults(params);
        putTrendingFields(params);

        return params;
    }

    // View map without the tab keys, with QUERY forced to a null value.
    public Map<String, Object> getTrendingViewParams() {
        Map<String, Object> params = getViewParams();

        params.put(QUERY, null);

        return params;
    }

    // View map with ddb always written, possibly null. For the screens "tnewsArticle", "home" and
    // "setting", QUERY is also forced to null.
    public Map<String, Object> getCommonViewParams() {
        Map<String, Object> params = getViewParams();

        params.put(DDB, ddb);

        // Exact, case-sensitive matches on screen. Because screen defaults to "srp", a record
        // built without a screen keeps its query.
        if ("tnewsArticle".equals(screen) || "home".equals(screen) || "setting".equals(screen)) {
            params.put(QUERY, null);
        }
        return params;
    }

    // Page map with the local-filter removals; LOCFLTR is always present.
    public Map<String, Object> getLocalFilterParams() {
        HashMap<String, Object> params = buildParams(true);

        putLocalFilterFields(params);

        return params;
    }

    // Page map with only the defaults applied on top.
    public Map<String, Object> getKgCompanyParams() {
        HashMap<String, Object> params = buildParams(true);

        putDefaults(params);

        return params;
    }

    // Defaults, then t5 and t5Pos when set.
    public Map<String, Object> getWeatherParams() {
        HashMap<String, Object> params = buildParams(true);

        putDefaults(params);
        putT5(params);

        return params;
    }

    // Page map with the lightbox fields; no defaults are applied.
    public Map<String, Object> getLightBoxParams() {
        HashMap<String, Object> params = buildParams(true);

        putLightBoxFields(params);

        return params;
    }

    // Defaults first, then the local-map fields; the two write disjoint keys.
    public Map<String, Object> getLocalMapParams() {
        HashMap<String, Object> params = buildParams(true);

        putDefaults(params);
        putLocalMapFields(params);

        return params;
    }

    // Defaults first, then the local-list fields.
    public Map<String, Object> getLocalListParams() {
        HashMap<String, Object> params = buildParams(true);

        putDefaults(params);
        putLocalListFields(params);

        return params;
    }

    // Defaults, then t5 and t5Pos when set.
    public Map<String, Object> getSpellSuggestionParams() {
        HashMap<String, Object> params = buildParams(true);

        putDefaults(params);
        putT5(params);

        return params;
    }

    // Defaults, then t5 and t5Pos when set, written inline with the same checks as putT5.
    public Map<String, Object> getQlasAnswersParams() {
        HashMap<String, Object> params = buildParams(true);

        putDefaults(params);

        if (t5 != null) {
            params.put(NSInstrumentationData.T5, t5);
        }

        if (t5Pos != INVALID_INT) {
            params.put(NSInstrumentationData.T5_POS, t5Pos);
        }

        return params;
    }

    // Defaults, then t5 and t5Pos when set, with the same checks as putT5.
    public Map<String, Object> getDictionaryParams() {
        HashMap<String, Object> params = buildParams(true);

        putDefaults(params);

        if (t5 != null) {
            params.put(NSInstrumentationData.T5, t5);
        }

        if (t5Pos != INVALID_INT) {
            params.put(NSInstrumentationData.T5_POS, t5Pos);
        }

        return params;
    }

    // Page map with the search-result-tap fields and without defaults.
    public Map<String, Object> getSearchResultTapParams() {
        HashMap<String, Object> params = buildParams(true);
        putSearchResultTapFields(params);
        return params;
    }

    // Defaults, then t5 and t5Pos when set.
    public Map<String, Object> getFinanceParams() {
        HashMap<String, Object> params = buildParams(true);

        putDefaults(params);
        putT5(params);

        return params;
    }

    // Defaults, then t5 and t5Pos when set.
    public Map<String, Object> getRecipeParams() {
        HashMap<String, Object> params = buildParams(true);

        putDefaults(params);
        putT5(params);

        return params;
    }



    // Defaults, then content and hint, both written even when null.
    public Map<String, Object> getKgBrowseParams() {
        HashMap<String, Object> params = buildParams(true);

        putDefaults(params);

        params.put(CONTENT, content);
        params.put(HINT, hint);

        return params;
    }

    // Defaults, then t5 and t5Pos when set.
    public Map<String, Object> getPaginationParams() {
        HashMap<String, Object> params = buildParams(true);

        putDefaults(params);

        if (t5 != null) {
            params.put(NSInstrumentationData.T5, t5);
        }

        if (t5Pos != INVALID_INT) {
            params.put(NSInstrumentationData.T5_POS, t5Pos);
        }

        return params;
    }

    // Page map with the movie fields and without defaults.
    public Map<String, Object> getSingleMovieParams() {
        HashMap<String, Object> params = buildParams(true);

        putSingleMovieFields(params);

        return params;
    }

    // Page map with the video fields and without defaults.
    public Map<String, Object> getVideoParams() {
        HashMap<String, Object> params = buildParams(true);

        putVideoFields(params);

        return params;
    }

    // Page map with the single-local fields and without defaults.
    public Map<String, Object> getSingleLocalParams() {
        HashMap<String, Object> params = buildParams(true);

        putSingleLocalFields(params);

        return params;
    }

    // The plain page map from buildParams, with no further changes.
    public Map<String, Object> getAdsParams()  {
        Map<String, Object> params = buildParams(true);

        return params;
    }

    // Page map with the t1–t4 keys and their positions removed. These are the same tab keys
    // removeSettingsFields strips, but TARG_URL, A_sid, pos and rspns stay.
    public Map<String, Object> getViewParams() {
        Map<String, Object> params = buildParams(true);

        if (params.containsKey(T1)) {
            params.remove(T1);
        }
        if (params.containsKey(T2)) {
            params.remove(T2);
        }
        if (params.containsKey(T3)) {
            params.remove(T3);
        }
        if (params.containsKey(T4)) {
            params.remove(T4);
        }
        if (params.containsKey(T1_POS)) {
            params.remove(T1_POS);
        }
        if (params.containsKey(T2_POS)) {
            params.remove(T2_POS);
        }
        if (params.containsKey(T3_POS)) {
            params.remove(T3_POS);
        }
        if (params.containsKey(T4_POS)) {
            params.remove(T4_POS);
        }

        return params;
    }

    // Static, and it overwrites, so it must run after buildParams for the defaults to take effect.
    // For example, an ispo of "true" becomes "false" and spnt 7 becomes 0. Note the mixed value
    // types: strings for I_SPO, IGUID, MTESTID and VTESTID, and Integer 0 for the counters.
    public static void putDefaults(HashMap<String, Object> params) {
        params.put(I_SPO, "false");
        params.put(IGUID, "");
        params.put(SPNT, 0);
        params.put(SPNB, 0);
        params.put(N_SR, 0);
        params.put(MTESTID, "");
        params.put(VTESTID, "");
    }

    // gpos, bidpos and t5Pos are added only when set. T5, TRIG_SRC and COST are always written, so
    // they can be keys mapped to null.
    public final void putSrpFields(HashMap<String, Object> params) {
        if (gpos != INVALID_INT) {
            params.put(GPOS, gpos);
        }

        if (bidpos != INVALID_INT) {
            params.put(BIDPOS, bidpos);
        }

        params.put(T5, t5);

        if (t5Pos != INVALID_INT) {
            params.put(T5_POS, t5Pos);
        }

        params.put(TRIG_SRC, trigSrc);
        params.put(COST, cost);
    }

    // Removes T4, T4_POS and TARG_URL when present, adds gpos when set, and leaves QUERY as a key
    // with a null value.
    public final void putOnboardFields(HashMap<String, Object> params) {
        if (params.containsKey(T4)) {
            params.remove(T4);
        }
        if (params.containsKey(T4_POS)) {
            params.remove(T4_POS);
        }
        if (params.containsKey(TARG_URL)) {
            params.remove(TARG_URL);
        }
        if (gpos != INVALID_INT) {
            params.put(GPOS, gpos);
        }
        params.put(QUERY, null);
    }

    // gpos is added only when set. gprid, contsrc and outcm are always written, even when null.
    public final void putSearchAssistFields(HashMap<String, Object> params) {
        if (gpos != INVALID_INT) {
            params.put(GPOS, gpos);
        }

        params.put(GPR_ID, gprid);

        params.put(CONT_SRC, contsrc);
        params.put(OUTCM, outcm);
    }

    // Performs the same steps as putOnboardFields, so home and onboard maps have the same shape.
    public final void putHomePageFields(HashMap<String, Object> params) {
        if (params.containsKey(T4)) {
            params.remove(T4);
        }
        if (params.containsKey(T4_POS)) {
            params.remove(T4_POS);
        }
        if (params.containsKey(TARG_URL)) {
            params.remove(TARG_URL);
        }
        if (gpos != INVALID_INT) {
            params.put(GPOS, gpos);
        }
        params.put(QUERY, null);
    }

    // Removes the third and fourth tab keys, their positions and LTXT, then always writes LOCFLTR.
    // LOCFLTR may be null.
    public final void putLocalFilterFields(HashMap<String, Object> params) {
        if (params.containsKey(T3)) {
            params.remove(T3);
        }
        if (params.containsKey(T4)) {
            params.remove(T4);
        }
        if (params.containsKey(T3_POS)) {
           params.remove(T3_POS);
        }
        if (params.containsKey(T4_POS)) {
            params.remove(T4_POS);
        }
        if (params.containsKey(LTXT)) {
            params.remove(LTXT);
        }
        params.put(LOCFLTR, locfltr);
    }

    // t5 and t5Pos are added only when set, through putT5. The remaining keys are written
    // unconditionally and may be null.
    public final void putLocalMapFields(HashMap<String, Object> params) {
        putT5(params);

        params.put(NSInstrumentationData.ACTN, actn);
        params.put(NSInstrumentationData.OUTCM, outcm);
        params.put(NSInstrumentationData.CNCPT, cncpt);
        params.put(NSInstrumentationData.TRIG_SRC, trigSrc);
        params.put(NSInstrumentationData.CONT_SRC, contsrc);
        params.put(NSInstrumentationData.ACTID, actid);
        params.put(NSInstrumentationData.GID, gid);
        params.put(NSInstrumentationData.LID, lid);
        params.put(NSInstrumentationData.CHAINID, chainid);
        params.put(NSInstrumentationData.LCCATID, lccatid);
    }

    // Like putLocalMapFields, but T5 is always written rather than only when set.
    public final void putLocalListFields(HashMap<String, Object> params) {
        params.put(ACTN, actn);
        params.put(OUTCM, outcm);
        params.put(CNCPT, cncpt);
        params.put(T5, t5);
        if (t5Pos != INVALID_INT) {
            params.put(NSInstrumentationData.T5_POS, t5Pos);
        }
        params.put(TRIG_SRC, trigSrc);
        params.put(CONT_SRC, contsrc);
        params.put(NSInstrumentationData.ACTID, actid);
        params.put(NSInstrumentationData.GID, gid);
        params.put(NSInstrumentationData.LID, lid);
        params.put(NSInstrumentationData.CHAINID, chainid);
        params.put(NSInstrumentationData.LCCATID, lccatid);
    }

    // t5 and gpos are added only when set. trigSrc and cost are always written.
    public final void putPivotFields(HashMap<String, Object> params) {
        putT5(params);
        if (gpos != INVALID_INT) {
            params.put(NSInstrumentationData.GPOS, gpos);
        }
        params.put(TRIG_SRC, trigSrc);
        params.put(COST, cost);
    }

    // QUERY is forced to a null value after the overlay, so a set query field does not survive in
    // trending maps.
    public final void putTrendingFields(HashMap<String, Object> params) {
        if (gpos != INVALID_INT) {
            params.put(GPOS, gpos);
        }
        params.put(NSInstrumentationData.T2_ID, t2Id);
        params.put(QUERY, null);
    }

    // t5, gpos and bidpos are added only when set. trigSrc and outcm are always written.
    public final void putLightBoxFields(HashMap<String, Object> params) {
        putT5(params);

        if (gpos != INVALID_INT) {
            params.put(GPOS, gpos);
        }

        if (bidpos != INVALID_INT) {
            params.put(BIDPOS, bidpos);
        }

        params.put(TRIG_SRC, trigSrc);
        params.put(OUTCM, outcm);
    }

    // Same optional keys as putLightBoxFields, but writes COST where that method writes OUTCM.
    public final void putVideoFields(HashMap<String, Object> params) {
        putT5(params);

        if (gpos != INVALID_INT) {
            params.put(NSInstrumentationData.GPOS, gpos);
        }

        if (bidpos != INVALID_INT) {
            params.put(NSInstrumentationData.BIDPOS, bidpos);
        }

        params.put(NSInstrumentationData.TRIG_SRC, trigSrc);
        params.put(NSInstrumentationData.COST, cost);
    }

    // Adds actn on top of the video-style fields. actn is always written, so it may be null.
    public final void putSearchResultTapFields(HashMap<String, Object> params) {
        putT5(params);

        params.put(ACTN, actn);

        if (gpos != INVALID_INT) {
            params.put(GPOS, gpos);
        }

        if (bidpos != INVALID_INT) {
            params.put(BIDPOS, bidpos);
        }

        params.put(TRIG_SRC, trigSrc);
        params.put(COST, cost);
    }

    // Optional keys are checked against their sentinels. T6, T7 and the theater and movie keys are
    // written even when null.
    public final void putSingleMovieFields(HashMap<String, Object> params) {
        putT5(params);

        params.put(CNCPT, cncpt);
        params.put(ACTN, actn);

        if (gpos != INVALID_INT) {
            params.put(GPOS, gpos);
        }

        params.put(T6, t6);
        params.put(T7, t7);

        if (t6Pos != INVALID_INT) {
            params.put(NSInstrumentationData.T6_POS, t6Pos);
        }

        if (t7Pos != INVALID_INT) {
            params.put(NSInstrumentationData.T7_POS, t7Pos);
        }
        params.put(TRIG_SRC, trigSrc);
        params.put(CONT_SRC, contsrc);
        params.put(THEATER_NAME, thtrname);
        params.put(DISTANCE, dist);
        params.put(THEATER_SCREEN, thtrscrn);
        params.put(MPAA_RATING, mrate);
        params.put(MOVIE_GENRE, mgenre);
        params.put(MOVIE_LONG, mlng);
        params.put(IMDB_SCORE, imdbscr);
        params.put(TOMATOES_SCORE, tscr);
        // screen is never null, so this rewrites SCREEN with the value the overlay already put.
        params.put(SCREEN, screen);
    }

    // Same keys as putLocalListFields except OUTCM. T5 is always written.
    public final void putSingleLocalFields(HashMap<String, Object> params) {
        params.put(ACTN, actn);
        params.put(CNCPT, cncpt);
        params.put(T5, t5);
        if (t5Pos != INVALID_INT) {
            params.put(NSInstrumentationData.T5_POS, t5Pos);
        }
        params.put(TRIG_SRC, trigSrc);
        params.put(CONT_SRC, contsrc);
        params.put(NSInstrumentationData.ACTID, actid);
        params.put(NSInstrumentationData.GID, gid);
        params.put(NSInstrumentationData.LID, lid);
        params.put(NSInstrumentationData.CHAINID, chainid);
        params.put(NSInstrumentationData.LCCATID, lccatid);
    }



}
