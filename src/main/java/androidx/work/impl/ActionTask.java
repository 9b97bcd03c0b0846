/*
 * Runs one of two tasks, chosen by kind. Kind 0 takes a scheduler list, a work id, a configuration
 * and a work database, cancels the id on every scheduler and then schedules again. Any other kind
 * takes an MraidExpand, a URL, a Context and a completion callback and tries to show an expanded
 * ad dialog. ScheduleExecutionListener posts kind 0 with its fields in exactly the order these
 * casts expect.
 */
package androidx.work.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.work.Configuration;
import androidx.work.impl.model.WorkGenerationalId;

import java.util.Iterator;
import java.util.List;

import org.prebid.mobile.LogUtil;
import org.prebid.mobile.rendering.interstitial.AdExpandedDialog;
import org.prebid.mobile.rendering.models.internal.MraidVariableContainer;
import org.prebid.mobile.rendering.mraid.methods.CompletedCallBack;
import org.prebid.mobile.rendering.mraid.methods.MraidExpand;
import org.prebid.mobile.rendering.views.webview.mraid.BaseJSInterface;

public final class ActionTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object first;
    public final Object second;
    public final Object third;
    public ActionTask(int kind, Object target, Object first, Object second, Object third) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
        this.third = third;
    }
    @Override
    public final void run() {
        int kind = this.kind;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        Object target = this.target;
        switch (kind) {
           case 0:
              List schedulers = (List) target;
              WorkGenerationalId id = (WorkGenerationalId) first;
              Configuration configuration = (Configuration) second;
              WorkDatabase database = (WorkDatabase) third;
              String gcmScheduler = Schedulers.GCM_SCHEDULER;
              // Every scheduler drops this work spec id before any rescheduling, so none still
              // holds it when Schedulers.schedule runs.
              Iterator<Scheduler> iterator = schedulers.iterator();
              while (iterator.hasNext()) {
                 iterator.next().cancel(id.getWorkSpecId());
              }
              Schedulers.schedule(configuration, database, schedulers);
              return;
           default:
              MraidExpand mraidExpand = (MraidExpand) target;
              String url = (String) first;
              Context context = (Context) second;
              CompletedCallBack expandCompletedCallBack = (CompletedCallBack) third;
              BaseJSInterface jsInterface = mraidExpand.b;
              try {
                 MraidVariableContainer mraidVariableContainer = jsInterface.getMraidVariableContainer();
                 String currentState = mraidVariableContainer.getCurrentState();
                 // TextUtils.isEmpty also covers null. A state that is null, empty, loading,
                 // hidden or expanded only logs and returns, so an ad already expanded is not
                 // expanded again; any other state goes on.
                 if (TextUtils.isEmpty(currentState) || currentState.equals("loading") || currentState.equals("hidden") || currentState.equals("expanded")) {
                    LogUtil.debug(MraidExpand.TAG, "handleExpand: Skipping. Wrong container state: " + currentState);
                    return;
                 }
                 jsInterface.setDefaultLayoutParams(mraidExpand.a.getLayoutParams());
                 // A null URL leaves the container's launching URL untouched.
                 if (url != null) {
                    mraidVariableContainer.setUrlForLaunching(url);
                 }
                 // Only a live Activity can host the dialog; a non-Activity context or a finishing
                 // Activity falls through to the error log below, and the callback is not called.
                 if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (!activity.isFinishing()) {
                       AdExpandedDialog adExpandedDialog = new AdExpandedDialog(context, mraidExpand.a, mraidExpand.c);
                       // The new dialog is stored in mraidExpand.e before show(), and a non-null
                       // callback is told only after show() returns.
                       mraidExpand.e = adExpandedDialog;
                       adExpandedDialog.show();
                       if (expandCompletedCallBack != null) {
                          expandCompletedCallBack.expandDialogShown();
                          return;
                       }
                       return;
                    }
                 }
                 LogUtil.error(MraidExpand.TAG, "Context is not activity or activity is finishing, can not show expand dialog");
                 return;
              } catch (Exception e) {

                 // Any exception from the steps above ends here, so run returns normally instead
                 // of throwing.
                 androidx.compose.material.icons.automirrored.filled.i.f(e, new StringBuilder("Expand failed: "), MraidExpand.TAG);
                 return;
              }
        }
    }
}
