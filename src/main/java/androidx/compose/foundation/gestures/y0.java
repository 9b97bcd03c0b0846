/*
 * Adapts many one-argument callbacks to a single Function1. The constructor fixes an integer kind
 * and a captured target, and each invoke casts the target and the argument to the types that kind
 * expects, then forwards them. Kinds 0 to 2 do small Compose work inline, kinds 3 to 12 pass both
 * values to a static helper, and every other kind formats a collection element for printing.
 * Pairing a kind with the wrong target or argument type fails with a ClassCastException on the
 * first call.
 */
package androidx.compose.foundation.gestures;

import android.content.Context;

import androidx.compose.foundation.text.contextmenu.internal.AndroidTextContextMenuToolbarProvider;
import androidx.compose.foundation.text.contextmenu.internal.AndroidTextContextMenuToolbarProvider_androidKt$platformTextContextMenuToolbarProvider$lambda$10$lambda$9$$inlined$onDispose$1;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.State;
import androidx.compose.ui.layout.LayoutInfo;
import androidx.compose.ui.tooling.ShadowViewInfo;

import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterEventHub;
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderConfiguration;
import com.yahoo.mobile.client.android.mcs.fragment.storefront.reward.MCSStoreFrontRewardFragment;
import com.yahoo.mobile.client.android.mcs.holder.reward.StoreFrontRewardDailyDealsViewHolder;
import com.yahoo.mobile.client.android.oldpilot.SuperApplication;
import com.yahoo.mobile.client.android.oldpilot.cozyland.entitylistpage.CozyEntityListFragment;
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.data.RushBuyAnnouncement;
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation.RushBuyFragment;
import com.yahoo.mobile.client.android.oldpilot.mysave.MySaveListFragment;
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.completion.CompletionScreenKt;
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.presets.PresetsSupplier;
import com.yahoo.mobile.client.android.oldpilot.notification.NotificationSubscriptionsManager;
import com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.SearchVideoControlFragment;
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.adapter.viewholder.VodStreamPlayerViewHolder;
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.adapter.viewholder.VodStreamPlayerViewHolder$3;

import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.AbstractCollection;
import kotlin.collections.CollectionsKt__CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class y0 implements Function1 {
    /**
     * Selects the branch in invoke. Values 0 to 12 have their own cases, and any other value falls
     * through to the default formatting branch.
     */
    public final int a;
    /**
     * Captured receiver whose runtime type depends on a. It may be a State, a toolbar provider, a
     * map, a Context, a screen object or a collection.
     */
    public final Object b;

    /**
     * Takes the target first and the kind second, the reverse of the field order.
     */
    public y0(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final Object invoke(Object param) {
        switch (this.a) {
            case 0:
                // The callback is read from the State on every call rather than once at
                // construction. A callback replaced after this object was built is therefore still
                // the one that receives the delta.
                State state = (State) this.b;
                Float deltaPx = (Float) param;
                Function3 dragCallback = DraggableKt.a;
                ((Function1) state.getValue()).invoke(deltaPx);
                return Unit.INSTANCE;

            case 1:
                AndroidTextContextMenuToolbarProvider provider = (AndroidTextContextMenuToolbarProvider) this.b;
                DisposableEffectScope onDisposeEffectScope = (DisposableEffectScope) param;
                // Starts the provider when the effect is entered. The returned object, built
                // around the same provider, is what Compose keeps as this effect's dispose result.
                provider.start();
                return new AndroidTextContextMenuToolbarProvider_androidKt$platformTextContextMenuToolbarProvider$lambda$10$lambda$9$$inlined$onDispose$1(provider);

            case 2:
                LinkedHashMap childMap = (LinkedHashMap) this.b;
                Object rawLayoutInfo = ((ShadowViewInfo) param).b.getLayoutInfo();
                // getLayoutInfo may yield something that is not a LayoutInfo. That case is treated
                // like a missing parent, and the map is queried with a null key, which
                // LinkedHashMap accepts.
                LayoutInfo layoutInfo = rawLayoutInfo instanceof LayoutInfo ? (LayoutInfo) rawLayoutInfo : null;
                List list = (List) childMap.get(layoutInfo != null ? layoutInfo.getParentInfo() : null);
                // A parent with no recorded children gets an empty list instead of null, so
                // callers can iterate the result directly.
                if (list == null) {
                    list = CollectionsKt__CollectionsKt.emptyList();
                }
                return list;

            case 3:
                // Kinds 3 to 12 only cast and forward, and each helper's own return value becomes
                // the result of invoke.
                return MCSStoreFrontRewardFragment.registerTimeLimitedCampaignClickListener((MCSStoreFrontRewardFragment) this.b, (AdapterEventHub) param);

            case 4:
                return StoreFrontRewardDailyDealsViewHolder.onConfigure((StoreFrontRewardDailyDealsViewHolder) this.b, (ViewHolderConfiguration) param);

            case 5:
                return SuperApplication.runOpenPodcastDeepLink((SuperApplication) this.b, (String) param);

            case 6:
                return CozyEntityListFragment.submitEntities((CozyEntityListFragment) this.b, (List) param);

            case 7:
                return RushBuyFragment.onAnnouncementChanged((RushBuyFragment) this.b, (RushBuyAnnouncement) param);

            case 8:
                return MySaveListFragment.onListUpdated((MySaveListFragment) this.b, (List) param);

            case 9:
                return CompletionScreenKt.contextDisposableEffect((Context) this.b, (DisposableEffectScope) param);

            case 10:
                return NotificationSubscriptionsManager.handlePresetsToggle((PresetsSupplier) this.b, (Boolean) param);

            case 11:
                return SearchVideoControlFragment.onSearchSubmitted((SearchVideoControlFragment) this.b, (String) param);

            case 12:
                return VodStreamPlayerViewHolder$3.toggleFullscreen((VodStreamPlayerViewHolder) this.b, (Boolean) param);

            default:
                // Compares by identity, so a collection holding itself prints a placeholder
                // instead of calling its own toString again and recursing without end. Any other
                // element, null included, goes through String.valueOf.
                return param == (AbstractCollection) this.b ? "(this Collection)" : String.valueOf(param);
        }
    }
}
