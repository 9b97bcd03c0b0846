/*
 * Wraps one of two two-argument calls chosen by the int kind, with b and c holding the two
 * captured objects. Kind 0 passes both Integer arguments, with the captured scope, to a cache
 * window logic call and returns Unit. Any other kind calls a composable content function with a
 * captured callback and theme, passing the composer and changed flags.
 */
package androidx.compose.foundation.lazy.layout;

import androidx.compose.runtime.Composer;

import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.stolensalary.salary.SalaryStealerViewKt;
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.stolensalary.ui.theme.SalaryStealerColorTheme;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class b implements Function2 {
    /**
     * Branch selector; b and c are cast differently in each branch, so they must match the kind.
     */
    public final int a;
    public final Object b;
    public final Object c;

    public b(int i, Object obj, Object obj2) {
        this.a = i;
        this.b = obj;
        this.c = obj2;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        switch (this.a) {
            case 0:
                ((CacheWindowLogic) this.b).b((CacheWindowScope) this.c, (Integer) arg1, (Integer) arg2);
                // Returns Unit because the cache window call yields no result for the caller.
                return Unit.INSTANCE;
            default:
                return SalaryStealerViewKt.salaryStealerContent((Function0) this.b, (SalaryStealerColorTheme) this.c, (Composer) arg1, (Integer) arg2);
        }
    }
}
