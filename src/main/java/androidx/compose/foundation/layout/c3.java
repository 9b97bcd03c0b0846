/*
 * Supplies defaults for composition and modifier locals, a coil fetcher list and two app-level
 * factories, chosen by the int passed to the constructor. Several kinds read a static value and
 * then return a fixed constant. No state is kept between calls.
 */
package androidx.compose.foundation.layout;

import androidx.compose.material.InteractiveComponentSizeKt;
import androidx.compose.material3.AppBarKt;
import androidx.compose.material3.DefaultSingleRowTopAppBarOverride;
import androidx.compose.material3.DefaultWideNavigationRailOverride;
import androidx.compose.material3.MaterialThemeKt;
import androidx.compose.material3.WideNavigationRailKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.ui.modifier.ProvidableModifierLocal;

import coil3.util.Collections_jvmCommonKt;
import coil3.util.FetcherServiceLoaderTarget;
import coil3.util.ServiceLoaderComponentRegistry;

import com.yahoo.mobile.client.android.oldpilot.settings.my.MySettingFragment;
import com.yahoo.mobile.client.android.traffic.data.TrafficApiClient;

import java.util.ServiceLoader;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.sequences.SequencesKt__SequencesKt;
import kotlin.sequences.SequencesKt___SequencesKt;

import kotlinx.serialization.SerializationException;

public final class c3 implements Function0 {
    /**
     * Kinds 0 to 8 have cases, and any other value always throws.
     */
    public final int a;

    public c3(int kind) {
        this.a = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.a) {
            case 0:
                ProvidableModifierLocal<WindowInsets> insetsLocal = WindowInsetsPaddingKt.a;
                // Zero on all four sides, so code reading this default gets no padding from
                // insets.
                return WindowInsetsKt.WindowInsets(0, 0, 0, 0);

            case 1:
                ProvidableCompositionLocal<Boolean> interactiveSizeLocal = InteractiveComponentSizeKt.a;
                // Kind 1 yields TRUE and kind 3 yields FALSE as the local defaults.
                return Boolean.TRUE;

            case 2:
                float appBarValue = AppBarKt.a;
                return DefaultSingleRowTopAppBarOverride.INSTANCE;

            case 3:
                ProvidableCompositionLocal<Boolean> themeLocal = MaterialThemeKt.a;
                return Boolean.FALSE;

            case 4:
                return Unit.INSTANCE;

            case 5:
                float railValue = WideNavigationRailKt.a;
                return DefaultWideNavigationRailOverride.INSTANCE;

            case 6:
                ServiceLoaderComponentRegistry registry = ServiceLoaderComponentRegistry.INSTANCE;
                // Creates a fresh ServiceLoader on each call and drains its lazy iterator into a
                // list. Every registered FetcherServiceLoaderTarget is therefore instantiated now,
                // and a faulty provider entry throws ServiceConfigurationError here. The list is
                // then wrapped as immutable.
                return Collections_jvmCommonKt.toImmutableList(SequencesKt___SequencesKt.toList(
                        SequencesKt__SequencesKt.asSequence(
                                ServiceLoader.load(
                                        FetcherServiceLoaderTarget.class,
                                        FetcherServiceLoaderTarget.class.getClassLoader()
                                ).iterator()
                        )
                ));

            case 7:
                return MySettingFragment.resolveSettingTitle();

            case 8:
                return TrafficApiClient.createPreferenceHostClient();

            default:
                // Array serializers cannot be found from a KClass alone, so kinds outside 0 to 8
                // fail with this exception instead of returning a value.
                throw new SerializationException("It is not possible to retrieve an array serializer using KClass alone, use KType instead or ArraySerializer factory");
        }
    }
}
