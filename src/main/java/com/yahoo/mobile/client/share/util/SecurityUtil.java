/*
 * Decides whether the process on the other end of the current Binder call is allowed in, by
 * checking the signing certificates of each package under its UID with TrustedSignatures.
 * ensureTrustedClientPackage turns a false result into a SecurityException.
 */
package com.yahoo.mobile.client.share.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

import com.yahoo.mobile.client.TrustedSignatures;

/**
 * Provides helper functions to enforce security model
 *
 */
public class SecurityUtil {
    
    /**
     * Throw an exception if the the client package does not belong to the white list
     */
    public static final void ensureTrustedClientPackage(Context context) throws SecurityException {
        if (!isTrustedClientPackage(context)) {
            throw new SecurityException("This operation is not allowed.");
        }
    }
    
    public static final boolean isTrustedClientPackage(Context context) {
        // Read before anything else; outside an incoming Binder call this is the calling process's
        // own UID.
        int callingUid = Binder.getCallingUid();
        if (context == null) return false;
        
        PackageManager pm = context.getPackageManager();
        if (pm == null) return false;
        
        String[] packagesForUid = pm.getPackagesForUid(callingUid);
        // As with a null context or package manager, a UID with no packages counts as untrusted.
        if (packagesForUid == null || packagesForUid.length <= 0) {
            return false;
        }
        
        for (int i = 0; i < packagesForUid.length; i++) {
            PackageInfo clientPackageInfo = null;
            try {
                // Several packages can share one UID; a package that is not found by this lookup
                // is skipped and the loop goes on.
                clientPackageInfo = pm.getPackageInfo(packagesForUid[i], PackageManager.GET_SIGNATURES);
                
            } catch (PackageManager.NameNotFoundException e) {
                // Ignore
            }

            if ((clientPackageInfo != null) && (clientPackageInfo.signatures != null)) {
                for (int j=0; j < clientPackageInfo.signatures.length; j++) {
                    String clientSigStr = clientPackageInfo.signatures[j].toCharsString();
                    // One trusted signature on any package of the UID is enough to return true.
                    if (TrustedSignatures.isTrusted(clientSigStr)) {
                        return true;
                    }
                    
                }
            }
        }
        
        return false;
    }
    
}
