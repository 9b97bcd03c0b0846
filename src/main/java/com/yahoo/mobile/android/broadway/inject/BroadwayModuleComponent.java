/*
 * Dagger component over BroadwayModule, scoped @Singleton so that the module's @Singleton bindings
 * live as long as one component instance. The getter methods let code outside injection pull
 * objects from the graph. Each inject method fills the @Inject members of an object the caller has
 * already created. The component must be built with a BroadwayModule instance, because that module
 * has no no-argument constructor.
 */
package com.yahoo.mobile.android.broadway.inject;

import android.content.Context;

import com.yahoo.mobile.android.broadway.action.ReloadCardAction;
import com.yahoo.mobile.android.broadway.instrumentation.BWAnalytics;
import com.yahoo.mobile.android.broadway.interfaces.IActionService;
import com.yahoo.mobile.android.broadway.interfaces.IExecutorUtils;
import com.yahoo.mobile.android.broadway.interfaces.ILayoutProvider;
import com.yahoo.mobile.android.broadway.interfaces.ILayoutService;
import com.yahoo.mobile.android.broadway.interfaces.ILayoutsEnvironment;
import com.yahoo.mobile.android.broadway.interfaces.IMethodInvocationService;
import com.yahoo.mobile.android.broadway.interfaces.IRankingService;
import com.yahoo.mobile.android.broadway.interfaces.IStylesEnvironment;
import com.yahoo.mobile.android.broadway.interfaces.IUnitFeatureCalculator;
import com.yahoo.mobile.android.broadway.layout.ListNode;
import com.yahoo.mobile.android.broadway.provider.StyleProvider;
import com.yahoo.mobile.android.broadway.rank.PassthruRankingService;
import com.yahoo.mobile.android.broadway.render.BroadwayCardRenderingEngine;
import com.yahoo.mobile.android.broadway.render.BwCardsStreamAutoLoader;
import com.yahoo.mobile.android.broadway.render.CardsRecyclerAdapter;
import com.yahoo.mobile.android.broadway.render.CardsRecyclerView;
import com.yahoo.mobile.android.broadway.render.CardsStreamManager;
import com.yahoo.mobile.android.broadway.render.FlexViewFactory;
import com.yahoo.mobile.android.broadway.service.CardService;
import com.yahoo.mobile.android.broadway.service.CardUpdateHelper;
import com.yahoo.mobile.android.broadway.service.LayoutService;
import com.yahoo.mobile.android.broadway.service.RenderingService;
import com.yahoo.mobile.android.broadway.util.BroadwayCalendar;
import com.yahoo.mobile.android.broadway.video.VideoBoxActivity;
import com.yahoo.mobile.android.broadway.video.VideoBoxFragment;
import com.yahoo.mobile.android.broadway.video.VideoBoxPagerAdapter;
import com.yahoo.sideburns.Sideburns;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = BroadwayModule.class)
public interface BroadwayModuleComponent {

    /**
     * Each getter goes through the module's binding. So calendar(), sideburns() or actionService()
     * return the same instance on every call, while analytics() or layoutService() run their
     * provider again each time.
     */
    Context context();
    Sideburns sideburns();
    BWAnalytics analytics();
    BroadwayCalendar calendar();
    IActionService actionService();
    ILayoutProvider layoutProvider();
    IMethodInvocationService methodInvocationService();
    IStylesEnvironment stylesEnvironment();
    ILayoutsEnvironment layoutEnvironment();
    IExecutorUtils executorUtils();
    FlexViewFactory flexViewFactory();
    CardUpdateHelper cardUpdateHelper();
    ILayoutService layoutService();

    // Injects
    void inject(ReloadCardAction target);
    void inject(ILayoutProvider target);
    void inject(PassthruRankingService target);
    void inject(IRankingService target);
    void inject(CardService target);
    void inject(CardUpdateHelper target);
    void inject(StyleProvider target);
    void inject(BroadwayStyleFetcherManager target);
    void inject(RenderingService target);
    void inject(IUnitFeatureCalculator iUnitFeatureCalculator);
    void inject(LayoutService target);
    /**
     * Views, adapters, activities and fragments are created outside Dagger. They must call their
     * inject method before using injected fields, which stay null until then.
     */
    void inject(CardsStreamManager cardsStreamManager);
    void inject(CardsRecyclerAdapter recyclerAdapter);
    void inject(CardsRecyclerView cardsRecyclerView);
    void inject(BroadwayCardRenderingEngine target);
    void inject(BwCardsStreamAutoLoader target);
    void inject(ListNode listNode);
    void inject(VideoBoxPagerAdapter target);
    void inject(VideoBoxActivity target);
    void inject(VideoBoxFragment target);
}
