/*
 * Receives bcookie data read from the disk cache and applies it on the actor in two queued steps.
 * The first copies the cached values into the shared ResultWrapper; the second fills in missing
 * device identifiers on the BCookie, runs the update task and reports the resulting identifiers to
 * an optional force-refresh callback. Both are queued on mActor so the second reads mResult as the
 * first left it, provided the actor runs them in submission order.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import com.yahoo.data.bcookieprovider.internal.InternalCallback;
import com.yahoo.data.bcookieprovider.internal.ResultWrapper;
import com.yahoo.data.bcookieprovider.util.Utils;

public final class BCookieStuffCallback implements InternalCallback.DiskCacheBCookieStuffRetrivalCallback
{
    public final ResultWrapper mResult;
    public final BCookieUpdateTask mUpdateTask;
    public final BCookie mBCookie;
    public final InternalCallback.BCookieForceRefreshCallback mRefreshCallback;
    public final BCookie mActor;

    public BCookieStuffCallback(BCookie bcookie, BCookie actor, ResultWrapper result, BCookieUpdateTask updateTask, InternalCallback.BCookieForceRefreshCallback refreshCallback)
    {
        mBCookie = bcookie;
        mActor = actor;
        mResult = result;
        mUpdateTask = updateTask;
        mRefreshCallback = refreshCallback;
    }

    @Override
    public final void onCompleted(int bcResponseCode, final String bCookieValue, final int bCookieSource, final String deviceIdentifier, final String deviceIdSource, final String adId, final String amazonAdId)
    {
        // Run the following on Actor
        mActor.runAsync(new Runnable()
        {
            @Override
            public void run()
            {
                // Copies each cached field into the shared result; bcResponseCode is not used.
                mResult.mAdId = adId;
                mResult.mBCookieValue = bCookieValue;
                mResult.mDI = deviceIdentifier;
                mResult.mDeviceIdSource = deviceIdSource;
                mResult.mBCookieSource = bCookieSource;
                mResult.mAmazonAdId = amazonAdId;
            }
        });

        // Run the following on Actor
        mActor.runAsync(new Runnable()
        {
            @Override
            public void run()
            {
                // Device identifiers are rebuilt only when the mac hash or the hashed Android id
                // is still null; otherwise the current values stand.
                if((mBCookie.macAddressHash == null) || (mBCookie.hashedAndroidId == null))
                {
                    // macAddressHash receives the Android id, and deviceIdHash its SHA-1, or an
                    // empty string when that id is empty.
                    mBCookie.macAddressHash = BCookie.getAndroidID(mBCookie.context);
                    mBCookie.deviceIdHash = Utils.isEmpty(mBCookie.macAddressHash) ? "" : Utils.toSHA1(mBCookie.macAddressHash);
                    String di = mResult.mDI;
                    String diSrc = mResult.mDeviceIdSource;
                    int bCookieSrc = mResult.mBCookieSource;

                    // A cached device id is reused together with its source only when both are
                    // non-empty; missing either one forces a fresh initialization.
                    if (Utils.isEmpty(di) || Utils.isEmpty(diSrc))
                    {
                        // Initialize the device identifiers from scratch
                        BCookie.initDeviceIdentifiers(mBCookie);
                    }
                    else
                    {
                        mBCookie.hashedAndroidId = di;
                        mBCookie.bCookieSource = bCookieSrc;
                        mBCookie.deviceIdSource = diSrc;
                    }
                }

                // Runs inline on the actor so the callback below reads the BCookie fields as the
                // update task left them.
                mUpdateTask.run();

                // Report the result to the force refresh callback, if any.
                if (mRefreshCallback != null)
                {
                    String currentAdId = mBCookie.advertiserId;
                    String currentADI = mBCookie.hashedAndroidId;
                    String currentADISrc = mBCookie.deviceIdSource;
                    String currentAMI =  mBCookie.macAddressHash;
                    String currentAPrefDir = mBCookie.deviceIdHash;
                    int currentBCSrc = mBCookie.bCookieSource;

                    // When the result is flagged end-of-life, the reported ad id and source are
                    // replaced with fixed values, source 7, instead of the BCookie's own.
                    if(mResult.mBCookieEOL)
                    {
                        currentAdId = "7eb1i0f3dl5i6";
                        currentBCSrc = 7;
                    }

                    // Reports response code 0 regardless of bcResponseCode.
                    mRefreshCallback.onCompleted(0, currentAdId, currentADI, currentADISrc, currentAMI, currentAPrefDir, currentBCSrc);
                }
            }
        });
    }
}
