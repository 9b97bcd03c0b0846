package com.yahoo.mobile.android.broadway.interfaces;

import com.yahoo.mobile.android.broadway.instrumentation.BWAnalytics;

/**
 * Represents a piece of injected dependencies.
 */
public interface IInjectionProvider {

    /**
     * Method used to provide an instance of IActionService
     * @return can return null
     */
    public IActionService provideActionService();

    /**
     * Method used for providing analytics
     * @return can return null
     */
    public BWAnalytics provideAnalytics();

    /**
     * Method used for a card provider
     *
     * @return can return null
     */
    public ICardProvider provideCardProvider();

    /**
     * Method used for a card server environment
     * @return can return null
     */
    public ICardsServerEnvironment provideCardsServerEnvironment();

    /**
     * Method used for a layout provider
     * @return can return null
     */
    public ILayoutProvider provideLayoutProvider();

    /**
     * Method used for a layout work environment
     * @return can return null
     */
    public ILayoutsEnvironment provideLayoutsEnvironment();

    /**
     * Method used for a style provider
     * @return can return null
     */
    public IStyleProvider provideStyleProvider();

    /**
     * Method used for a styles work environment
     * @return can return null
     */
    public IStylesEnvironment provideStylesEnvironment();

    /**
     * Method used for a video box service
     * @return can return null
     */
    public IVideoBoxInlineService provideVideoBoxInlineService();
}
