/*
 * Rendering engine for a progress row. Each card counts as one sub-card with view type 111, and
 * its holder is inflated from R.layout.autoscroll_layout with nothing bound to it. It never asks
 * for a card update, and its processing, instrumentation and clearing hooks either do nothing or
 * return null. Callers of preProcessCard, requestCardUpdate or buildInstrumentationMap therefore
 * get null back.
 */
package com.yahoo.mobile.android.broadway.render;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.android.broadway.R;
import com.yahoo.mobile.android.broadway.instrumentation.ParamsMap;
import com.yahoo.mobile.android.broadway.interfaces.IRenderingEngine;
import com.yahoo.mobile.android.broadway.model.Card;
import com.yahoo.mobile.android.broadway.model.CardInfo;
import com.yahoo.mobile.android.broadway.model.CardResponse;

import java.util.List;
import java.util.Set;

import rx.Observable;

public class ProgressCardRenderEngine implements IRenderingEngine<ProgressCardRenderEngine.ProgressViewHolder> {

    public static final String ENGINE_ID = "ProgressRenderEngine";

    public static class ProgressViewHolder extends BroadwayViewHolder {

        public ProgressViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public String getId() {
        return ENGINE_ID;
    }

    @Override
    public int getSubCardCount(Card card) {
        return 1;
    }

    @Override
    public int getItemViewType(Card card, int subCardPosition) {
        // Returned for every card and sub-card position, so all rows from this engine share one
        // view type.
        return 111;
    }

    @Override
    public boolean doesSupportSubCardLevelRendering() {
        return true;
    }

    @Override
    public boolean isCardUpdateRequired(Card card) {
        return false;
    }

    @Override
    public Observable<Card> requestCardUpdate(final Card card, int subCardPosition) {
        return null;
    }

    @Override
    public Observable<Card> preProcessCard(CardResponse cardResponse, List<CardInfo> cardInfo) {
        return null;
    }

    @Override
    public void postProcessCard(Card card) {

    }

    @Override
    public ProgressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the item view itself; the parent
        // only supplies layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.autoscroll_layout, parent, false);
        return new ProgressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProgressViewHolder progressViewHolder, Card card, int subCardPosition) {

    }

    @Override
    public ParamsMap buildInstrumentationMap(Card card, int subCardPosition) {
        return null;
    }

    @Override
    public void clearCards(Set<String> etpIds) {

    }
}
