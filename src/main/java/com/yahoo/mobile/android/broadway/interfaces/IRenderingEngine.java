package com.yahoo.mobile.android.broadway.interfaces;

import android.view.ViewGroup;

import com.yahoo.mobile.android.broadway.instrumentation.ParamsMap;
import com.yahoo.mobile.android.broadway.model.Card;
import com.yahoo.mobile.android.broadway.model.CardInfo;
import com.yahoo.mobile.android.broadway.model.CardResponse;
import com.yahoo.mobile.android.broadway.render.BroadwayViewHolder;

import java.util.List;
import java.util.Set;

import rx.Observable;

/**
 * Represents a base interface for rendering an engine that renders Cards.
 * <p>
 *     Note: A generic type VH was used for IRenderingEngine to enhance the specificity when
 *     implementing this interface. The type VH is meant to be an extension of
 *     BroadwayViewHolder.
 * </p>
 */
public interface IRenderingEngine<VH extends BroadwayViewHolder> {
    /**
     * Function used for building instrumentation info for the item at the position specified
     *
     * @param position the position of the item in the RecyclerView
     * @return returns a filled out IInstrumentationInfo given a card
     */
    public ParamsMap buildInstrumentationMap(final Card card, int position);

    /**
     * Removes the cards whose IDs are in the set from this engine's state.
     */
    public void clearCards(Set<String> cardsToClearSet);

    /**
     * Method used to determine if the current engine supports sub card
     * @return true if sub card level rendering is supported. False otherwise.
     */
    public boolean doesSupportSubCardLevelRendering();

    /**
     * Returns the ID of the rendering engine
     * @return The ID of the rendering engine
     */
    public String getId();

    /**
     * Delegate method to determine the layout to be shown given a position.
     * @param position The position of the data to be displayed
     * @return The layout type to be shown
     */
    public int getItemViewType(Card cardAt, int position);

    /**
     * Returns the number of sub cards associated with the card.
     * @param card to get sub card count for.
     * @return number of sub cards.
     */
    public int getSubCardCount(final Card card);

    /**
     * Delegate method to determine if a card needs updating.
     * @param cardAt The card at the position specific by position
     * @return whether an update is needed or not
     */
    public boolean isCardUpdateRequired(Card cardAt);

    /**
     * Binds the card to the holder at this position. VH is the holder type the engine declares, so
     * each engine binds its own holder subclass. onCreateViewHolder declares a separate type
     * parameter of its own that hides VH, so the caller's assignment fixes its return type and the
     * compiler cannot check that it matches the engine's VH. The type passed in comes from
     * getItemViewType, so the two methods have to agree on the view type codes. Otherwise a holder
     * may be bound to a card it cannot show.
     */
    public void onBindViewHolder(final VH holder, final Card cardAt, int position);

    /**
     * Returns the correct holder for the defined Card.
     * @param parent The view generating the card
     * @param type The type of card to return
     * @return The VH (view holder)
     */
    public <VH extends BroadwayViewHolder> VH onCreateViewHolder(final ViewGroup parent, final int type);

    /**
     * Method to be invoked after a card from the server has been fully processed by the rendering
     * engine.
     *
     * @param card the processed card
     */
    public void postProcessCard(final Card card);

    /**
     * Method to be invoked before a card from the server has been processed by the rendering engine.
     *
     * @param response the card server response
     * @return an observable emitting the pre-processed cards
     */
    public Observable<Card> preProcessCard(CardResponse response, List<CardInfo> cardInfoFilters);

    /**
     * Synchronously requests an update for the card and returns the result via the Observable
     * @param staleCard the card to update
     * @return updated card
     */
    public Observable<Card> requestCardUpdate(final Card staleCard, int position);
}
