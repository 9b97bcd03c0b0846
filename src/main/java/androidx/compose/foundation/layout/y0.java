/*
 * Packs fifteen one-argument callbacks into one Function1. The index fixed at construction picks
 * the branch, and the captured object supplies the context that branch needs. Branches 0 to 4
 * serve Compose code: building flow-row overflow content, driving window insets from an animated
 * value, creating a disposal object for text selection, and applying animated or progress values
 * to app bar and search bar state. Branch 5 refreshes a view model. The remaining branches forward
 * the captured object and the argument to static methods of app classes.
 */
package androidx.compose.foundation.layout;

import android.graphics.Insets;
import android.view.WindowInsetsAnimationController;
import android.widget.FrameLayout;

import androidx.compose.animation.core.Animatable;
import androidx.compose.animation.core.AnimationScope;
import androidx.compose.foundation.text.BasicTextFieldKt;
import androidx.compose.foundation.text.BasicTextFieldKt$BasicTextField$lambda$13$lambda$12$$inlined$onDispose$1;
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState;
import androidx.compose.material3.AppBarKt;
import androidx.compose.material3.BottomAppBarState;
import androidx.compose.material3.SearchBarState;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.graphics.GraphicsLayerScope;
import androidx.compose.ui.graphics.drawscope.DrawScope;

import com.quatador.mobile.ads.sponsoredmoments.ui.SMAdPlacement;
import com.valsatec.android.podcast.ui.discover.viewmodel.DiscoverPageFragmentViewModel;
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterEventHub;
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderConfiguration;
import com.yahoo.mobile.client.android.mcs.fragment.storefront.reward.MCSStoreFrontRewardFragment;
import com.yahoo.mobile.client.android.mcs.holder.reward.StoreFrontRewardCategoryViewHolder;
import com.yahoo.mobile.client.android.oldpilot.ads.taboola.TaboolaAdsTestFragment;
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.screens.BookCoverScreenKt;
import com.yahoo.mobile.client.android.oldpilot.cozyland.CozylandFragment;
import com.yahoo.mobile.client.android.oldpilot.cozyland.CozylandViewModel;
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation.RushBuyFragment;
import com.yahoo.mobile.client.android.oldpilot.livechat.LiveActivity;
import com.yahoo.mobile.client.android.oldpilot.livechat.LiveActivity$initPlayerView$1;
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.presets.PresetsSupplier;
import com.yahoo.mobile.client.android.oldpilot.notification.NotificationSubscriptionsManager;
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.adapter.VodStreamAdapter;

import java.util.List;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class y0 implements Function1 {

    /**
     * Branch selector; any value below 0 or above 13 reaches the default branch.
     */
    public final int a;
    public final Object b;

    /**
     * The constructor takes the captured object first and the index second, although the fields
     * store them in the opposite order, so callers must pass the object first.
     */
    public y0(Object captured, int index) {
        this.a = index;
        this.b = captured;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.a) {
            case 0:
                // Wraps the overflow state and the captured three-argument content in a
                // restartable composable lambda.
                return ComposableLambdaKt.composableLambdaInstance(-1862526094, true, new FlowRowOverflow$Companion$b((FlowLayoutOverflowState) arg, (Function3) this.b));
            case 1:
                WindowInsetsNestedScrollConnection connection = (WindowInsetsNestedScrollConnection) this.b;
                // Reads the Animatable's current value as a float; this is the height fed to the
                // insets adjustment.
                float currentHeight = ((Number) ((Animatable) arg).getValue()).floatValue();
                WindowInsetsAnimationController controller = connection.e;
                // With a null controller there is nothing to update, but the branch still returns
                // Unit.
                if (controller != null) {
                    Insets currentInsets = controller.getCurrentInsets();
                    // Math.round rounds half up to an int, so 12.5 becomes 13, 12.4 becomes 12 and
                    // -0.5 becomes 0. The adjusted insets are then applied at full alpha.
                    InsetsAnimationControllerSetter.d(controller, connection.c.adjustInsets(currentInsets, Math.round(currentHeight)));
                }

                return Unit.INSTANCE;
            case 2:
                TextFieldSelectionState this_using = (TextFieldSelectionState) this.b;
                DisposableEffectScope onDispose = (DisposableEffectScope) arg;
                int textFieldFlag = BasicTextFieldKt.b_3;

                // Returns a new object built around the captured selection state.
                return new BasicTextFieldKt$BasicTextField$lambda$13$lambda$12$$inlined$onDispose$1(this_using);
            case 3:
                BottomAppBarState this_animate = (BottomAppBarState) this.b;
                AnimationScope degrees = (AnimationScope) arg;
                float appBarValue = AppBarKt.a;
                // Each call copies the current animated value into the bar's height offset, so the
                // bar follows the animation step by step.
                this_animate.setHeightOffset(((Number) degrees.getValue()).floatValue());

                return Unit.INSTANCE;
            case 4:
                SearchBarState this_update = (SearchBarState) this.b;
                GraphicsLayerScope graphicsLayer = (GraphicsLayerScope) arg;
                // The layer alpha tracks the search bar's progress on every layer update.
                graphicsLayer.setAlpha(this_update.getProgress());

                return Unit.INSTANCE;
            case 5:
                DiscoverPageFragmentViewModel viewModel = (DiscoverPageFragmentViewModel) this.b;
                List list = (List) arg;
                DiscoverPageFragmentViewModel.Companion companion3 = DiscoverPageFragmentViewModel.Companion;
                // Every call triggers pourData, whatever the list contains.
                viewModel.pourData();
                return Unit.INSTANCE;

            case 6:
                // Cases 6 to 13 and the default pass the captured object as the first argument and
                // the call argument as the second. A wrong type fails with ClassCastException.
                return MCSStoreFrontRewardFragment.registerAdapterEvents((MCSStoreFrontRewardFragment) this.b, (AdapterEventHub) arg);
            case 7:
                // Applies a view holder configuration to the captured category view holder.
                return StoreFrontRewardCategoryViewHolder.applyConfiguration((StoreFrontRewardCategoryViewHolder) this.b, (ViewHolderConfiguration) arg);
            case 8:
                // Binds an ad placement into the captured frame layout.
                return TaboolaAdsTestFragment.AdsAdapter.AdViewHolder.bindAdPlacement((FrameLayout) this.b, (SMAdPlacement) arg);
            case 9:
                // Draws with the captured state in the given draw scope.
                return BookCoverScreenKt.drawCoverLayer((State) this.b, (DrawScope) arg);
            case 10:
                // Routes a view model state to the captured fragment.
                return CozylandFragment.handleState((CozylandFragment) this.b, (CozylandViewModel.State) arg);
            case 11:
                // Routes a Kotlin Result, which holds either a value or a failure, to the captured
                // fragment.
                return RushBuyFragment.handleResult((RushBuyFragment) this.b, (Result) arg);
            case 12:
                // Reports a Boolean player status change to the captured activity.
                return LiveActivity$initPlayerView$1.onPlayerStatusChanged((LiveActivity) this.b, (Boolean) arg);
            case 13:
                // Passes the captured presets supplier and the Boolean to the subscriptions
                // manager's static update method.
                return NotificationSubscriptionsManager.updateSubscription((PresetsSupplier) this.b, (Boolean) arg);
            default:
                // Any index not matched above lands here, with the captured adapter and an
                // Integer.
                return VodStreamAdapter.handleIndex((VodStreamAdapter) this.b, (Integer) arg);
        }
    }
}
