/*
 * Wraps five no-argument factories behind one Function0 type and chooses among them by an integer
 * fixed at construction, so one class can stand in for several lambdas. Each invoke call runs the
 * chosen factory again, and nothing is cached here.
 */
package com.yahoo.mobile.client.android.abuwebbrowser;

import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.BookFlipperKt;
import com.yahoo.mobile.client.android.oldpilot.cozyland.discoverpage.CozyCategoryUiHelper;
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.stolensalary.salary.SalaryStealerViewKt;
import com.yahoo.mobile.client.android.traffic.location.LocationHelper;

import kotlin.jvm.functions.Function0;

public final class IndexedValueSupplier implements Function0 {
   /**
    * The selector for invoke is final, so an instance keeps running the same factory; any id
    * outside 0 to 3, negative ones included, falls to the default branch.
    */
   public final int id;

   public IndexedValueSupplier(int id) {
      this.id = id;
   }

   // Picks the value factory to run by the id given at construction.
   @Override
   public final Object invoke() {
      switch(this.id) {
      case 0:
         return AllowListConfigs.access$createLogInPatterns();
      case 1:
         return BookFlipperKt.emptyStartCallback();
      case 2:
         return CozyCategoryUiHelper.access$createCheckDrawable();
      case 3:
         return SalaryStealerViewKt.createInitialValue();
      default:
         return LocationHelper.createInitialValue();
      }
   }
}
