/*
 * Runs a bound Android service through which an external app whose signing certificate matches one
 * fixed certificate can opt into an experiment bucket, opt out of it, or clear all opt-in data.
 * getAuthorizedCallingPackage does the check: it looks at every package sharing the caller's uid
 * and returns the first whose signature matches. onBind uses the same check to decide whether to
 * keep the caller's Messenger, which sendMessage later uses to send a variant map back.
 * OptInBinder.onTransact checks the caller again on each transaction, reads a Bundle command, and
 * queues opt-in and opt-out file changes on a single-thread executor, so they run in submission
 * order off the binder thread.
 */
package com.yahoo.android.yconfig;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;
import android.os.RemoteException;

import com.yahoo.android.yconfig.internal.ConfigManagerImpl;
import com.yahoo.android.yconfig.internal.data.IOUtils;
import com.yahoo.android.yconfig.internal.utils.Utils;
import com.yahoo.mobile.client.share.logging.Log;

import java.security.AccessController;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class OptInService extends Service {
    public static final int CERT_C = 0;
    /**
     * Assigned by onBind when the binding caller is authorized; while it is null, sendMessage
     * sends nothing.
     */
    public Messenger            messenger;
    private static final String TAG          = "OptInService";
    public final OptInBinder    binder       = new OptInBinder();
    /**
     * One worker thread, so queued persist and delete calls on bucket selections run one at a
     * time, in the order onTransact submitted them.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Called by the system on every service creation
     */
    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Called by the system when the service is destroyed
     */
    @Override
    public void onDestroy() {
        // After shutdown, any later execute call in onTransact throws RejectedExecutionException,
        // which is caught there and only logged.
        executor.shutdown();
        super.onDestroy();
    }

    /**
     * Called by the system on every service command request
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; the intent,
        // flags and startId are not used.
        return START_STICKY;
    }

    /**
     * Called by the system when some external App wants to bind to this service
     */
    @Override
    public IBinder onBind(Intent intent) {
        // A null intent gets a null binder, so that binding has no interface to call.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // Only an authorized caller's Messenger is kept; an unauthorized caller still receives
            // the binder, but onTransact refuses each of its transactions.
            if (!Utils.isEmpty(getAuthorizedCallingPackage())) {
                // Replaces any Messenger stored by an earlier bind, so sendMessage always targets
                // the most recent authorized binder.
                messenger = (Messenger) bundle.get("MESSENGER");
            }
            return binder;
        } else {
            return null; //no action for null intent
        }
    }

    /**
     * Copies every map entry into a Bundle as a string pair and sends that Bundle as Message.obj;
     * a null map or a missing messenger sends nothing, and a RemoteException is logged rather than
     * thrown.
     */
    public void sendMessage(Map<String, String> variantMap) {
        if (variantMap != null) {
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            for (Map.Entry<String, String> entry : variantMap.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
            message.obj = bundle;
            try {
                if (messenger != null) {
                    messenger.send(message);
                }
            } catch (RemoteException e) {
                Log.e(TAG, "Can not send message to data debugger");
            }
        }
    }

    //A very simple implementation to verify the caller of the service
    public final String getAuthorizedCallingPackage() {
        // Inside an incoming IPC this is the remote caller's uid; outside one, Binder returns this
        // process's own uid.
        int uid = Binder.getCallingUid();
        String[] certs;
        String requestPackage = null;
        if (AccessController.getContext() == null) {
            return null;
        }
        PackageManager pm = getBaseContext().getPackageManager();
        if (pm != null) {
            // Several packages can share one uid, so each is checked in turn and the first
            // matching package wins.
            String[] packages = pm.getPackagesForUid(uid);
            if (packages != null && packages.length > 0) {
                for (int i = 0; i < packages.length; i++) {
                    //extract the signatures
                    PackageInfo pi = null;
                    try {
                        // GET_SIGNATURES fills pi.signatures; if a package disappears between the
                        // two lookups, NameNotFoundException leaves pi null and that package is
                        // skipped.
                        pi = pm.getPackageInfo(packages[i], PackageManager.GET_SIGNATURES);
                    } catch (PackageManager.NameNotFoundException ne) {
                        Log.e(TAG, "Select action rejected");
                    }
                    if (pi != null) {
                        if (pi.signatures != null) {
                            if (pi.signatures.length > 0) {
                                certs = new String[pi.signatures.length];
                                for (int index = 0; index < pi.signatures.length; index++) {
                                    // toCharsString yields the certificate bytes as hex text, so
                                    // the check below is a plain string comparison.
                                    certs[index] = pi.signatures[index].toCharsString();
                                    // Exact, case-sensitive equality with one fixed certificate; a
                                    // match on any one of the package's signatures is enough.
                                    if ("30820333308202f102044b887daa300b06072a8648ce3804030500307f310b3009060355040613025553311330110603550408130a43616c69666f726e6961311230100603550407130953756e6e7976616c6531143012060355040a0c0b5961686f6f2120496e632e31163014060355040b0c0d5961686f6f21206d6f62696c653119301706035504030c105961686f6f21206d6f62696c65204341301e170d3130303232373032303432365a170d3430303232363032303432365a307f310b3009060355040613025553311330110603550408130a43616c69666f726e6961311230100603550407130953756e6e7976616c6531143012060355040a0c0b5961686f6f2120496e632e31163014060355040b0c0d5961686f6f21206d6f62696c653119301706035504030c105961686f6f21206d6f62696c65204341308201b83082012c06072a8648ce3804013082011f02818100fd7f53811d75122952df4a9c2eece4e7f611b7523cef4400c31e3f80b6512669455d402251fb593d8d58fabfc5f5ba30f6cb9b556cd7813b801d346ff26660b76b9950a5a49f9fe8047b1022c24fbba9d7feb7c61bf83b57e7c6a8a6150f04fb83f6d3c51ec3023554135a169132f675f3ae2b61d72aeff22203199dd14801c70215009760508f15230bccb292b982a2eb840bf0581cf502818100f7e1a085d69b3ddecbbcab5c36b857b97994afbbfa3aea82f9574c0b3d0782675159578ebad4594fe67107108180b449167123e84c281613b7cf09328cc8a6e13c167a8b547c8d28e0a3ae1e2bb3a675916ea37f0bfa213562f1fb627a01243bcca4f1bea8519089a883dfe15ae59f06928b665e807b552564014c3bfecf492a03818500028181009927bea77680905b22a0da8806087c8bc97332bac16527d0d6aaafcce7d0425db9ef357ef2a85cba985636a98b4364a052130913b3859787b416d06b87a0dd3e0b65c74b67876687439ed444a1f1d95f1d0acc64d6ac6598d59abd5495452660c0b273bbb26d15e52dd14295b414d49160a91aebc3ca6242d660e8905b10ad1b300b06072a8648ce3804030500032f00302c0214346ed096f5206e9ba969235f426676f100cf7eaf02141c1d9e87cab2b668cb0c16e5cf3096f3459f9b3b".equals(certs[index])) {
                                        requestPackage = packages[i];
                                        return requestPackage;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when there is no package manager, no package for the uid, or no matching
        // signature; callers test the result with Utils.isEmpty.
        return null;
    }

    /**
     * Gates every transaction on the caller check, then acts on the command stored in the incoming
     * Bundle.
     */
    public final class OptInBinder extends Binder {
        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            final Executor executor = OptInService.this.executor;
            // Returning false without reaching super.onTransact reports the transaction as not
            // handled.
            if (Utils.isEmpty(getAuthorizedCallingPackage())) {
               return false;
            }
            // The parcel payload must be a Bundle written at the current data position; the
            // command and its arguments are read from it by key.
            final Bundle bundle = data.readBundle();
            String command = bundle.getString("_yconfigoptincommand");
            // A missing or empty command is treated like "optin", using the same experiment and
            // bucket keys.
            if (Utils.isEmpty(command)) {
                // no command given: handled as an opt-in for older data debuggers
                final String exp = bundle.getString("_yconfigoptinexp");
                final String bucket = bundle.getString("_yconfigoptinbucket");
                try {
                    // Only queued here, so onTransact returns before the selection is written; the
                    // single-thread executor keeps the writes in arrival order.
                    executor.execute(new Runnable() {
                        @Override
                        public final void run() {
                            // make sure the SDK is loaded
                            ConfigManagerImpl configManager = (ConfigManagerImpl) ConfigManager.getInstance(getApplicationContext());
                            IOUtils.persistBucketSelection(exp, bucket); // persist the selection to file
                        }
                    });
                } catch (RejectedExecutionException e) {
                    Log.e(TAG, "Opt-in action rejected");
                }
                Log.e(TAG, "Please upgrade to the latest data debugger in dogfood"); //nudge customer to upgrade dogfood
             } else {
                // Switch on a String compares with equals; any unrecognised command does nothing
                // and falls through to the default handling below.
                switch (command) {
                    case "optin":
                        final String exp = bundle.getString("_yconfigoptinexp");
                        final String bucket = bundle.getString("_yconfigoptinbucket");
                        try {
                            executor.execute(new Runnable() {
                                @Override
                                public final void run() {
                                    // make sure the SDK is loaded
                                    ConfigManagerImpl configManager = (ConfigManagerImpl) ConfigManager.getInstance(getApplicationContext());
                                    IOUtils.persistBucketSelection(exp, bucket); // persist the selection to file
                                }
                            });
                        } catch (RejectedExecutionException e) {
                            Log.e(TAG, "Opt-in action rejected");
                        }
                        break;
                    // Mirrors "optin" with the same keys, but removes that experiment and bucket
                    // pair instead of storing it.
                    case "optout":
                        final String exp1 = bundle.getString("_yconfigoptinexp");
                        final String bucket1 = bundle.getString("_yconfigoptinbucket");
                        try {
                            executor.execute(new Runnable() {
                                @Override
                                public final void run() {
                                    // make sure the SDK is loaded
                                    ConfigManagerImpl configManager = (ConfigManagerImpl) ConfigManager.getInstance(getApplicationContext());
                                    IOUtils.deleteBucketSelection(exp1, bucket1); // remove the selection from file
                                }
                            });
                        } catch (RejectedExecutionException e) {
                            Log.e(TAG, "Opt-in action rejected");
                        }
                        break;
                    // Unlike the other two commands, these deletions run directly on the binder
                    // thread, not through the executor, so they are not ordered with queued opt-in
                    // or opt-out writes.
                    case "cleanup":
                        //get rid of all the opt in files
                        IOUtils.deleteFileByEtag("optin");
                        IOUtils.deleteBucketSelectionFile();
                        Log.e(TAG, "Opt in setup has been cleaned up");
                        break;
                    default:
                        break;
                }
            }
            // The value returned to the caller comes from Binder's default handling of the code,
            // whatever the command did.
            return super.onTransact(code, data, reply, flags);
        }
    }

}
