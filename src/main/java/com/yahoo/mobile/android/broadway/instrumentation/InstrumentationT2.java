/*
 * Level-two module instrumentation info: a template name, an id and a position, which addToParams
 * writes as t2, t2id and t2pos into the given map. setLevel is ignored and getLevel always answers
 * 2, so in buildInstrumentationContext this info keeps its t2 keys even when it is not the second
 * module from the root. getName reports the template, which that method tests for emptiness on
 * modules deeper than two.
 */
package com.yahoo.mobile.android.broadway.instrumentation;

import com.yahoo.mobile.android.broadway.interfaces.IInstrumentationInfo;

/**
 * Info module for level 2 instrumentation. For example, if card templates are "news_text" inside a template module
 * named fullbleed in a row, then
 * <p/>
 * t1: news_text t1pos: 1 t2: fullbleed t2pos: 0 t2id: will be added to instrumentation
 */
public class InstrumentationT2 implements IInstrumentationInfo {

    public static final int MODULE_INSTRUMENTATION_LEVEL = 2;
    public static final String T2 = "t2";
    public static final String T2_ID = "t2id";
    public static final String T2_POS = "t2pos";

    public String moduleId;
    public int modulePosition;
    public String moduleTemplate;

    public InstrumentationT2(final String moduleTemplate, final String moduleId, final int modulePosition) {
        this.moduleTemplate = moduleTemplate;
        this.moduleId = moduleId;
        this.modulePosition = modulePosition;
    }

    public InstrumentationT2(final InstrumentationT2 module) {
        // A null source leaves both strings null and the position 0 rather than throwing.
        if (module == null) return;
        this.moduleTemplate = module.moduleTemplate;
        this.moduleId = module.moduleId;
        this.modulePosition = module.modulePosition;
    }


    @Override
    public ParamsMap addToParams(final ParamsMap params) {

        // A null map yields null, matching the other info types.
        if (params == null) return null;

        params.put(T2, moduleTemplate);
        // A null moduleId is still stored, because ParamsMap is a HashMap and accepts null values.
        params.put(T2_ID, moduleId);
        // Stored as text, so a position of 0 becomes "0".
        params.put(T2_POS, Integer.toString(modulePosition));

        return params;
    }

    @Override
    public IInstrumentationInfo createCopy() {
        return new InstrumentationT2(this);
    }

    @Override
    public int getLevel() {
        return MODULE_INSTRUMENTATION_LEVEL;
    }

    @Override
    public String getName() {
        return moduleTemplate;
    }

    @Override
    public int getPosition() {
        return modulePosition;
    }

    @Override
    public void setLevel(final int level) {
        // This level is already set to 2.
    }

    @Override
    public void setName(final String name) {
        this.moduleTemplate = name;
    }

    @Override
    public void setPosition(final int position) {
        this.modulePosition = position;
    }

    @Override
    public String toString() {
        return "{" +
                "level: " + MODULE_INSTRUMENTATION_LEVEL +
                ", modulePosition: " + modulePosition +
                ", moduleId: " + moduleId +
                ", moduleTemplate: " + moduleTemplate +
                "}";
    }
}
