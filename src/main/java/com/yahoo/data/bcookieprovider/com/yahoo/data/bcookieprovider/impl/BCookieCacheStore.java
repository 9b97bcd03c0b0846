/*
 * Wraps an in-memory java.net cookie store behind an actor so cookie operations run on the actor's
 * executor queue instead of the caller's thread. add posts asynchronously, while get runs
 * synchronously on the actor and, unless useLocalStore is set, builds its answer from the
 * ACookieProvider plus configured cookies instead of the local store. getCookies, getURIs, remove
 * and removeAll go through the deferred queue, wait for it, and copy results into fresh lists or a
 * one-slot array. The constructor queues an AllTldCookieLoader run when a provider instance is
 * available.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import android.content.Context;
import android.os.ConditionVariable;

import com.evnolin.mobile.acookieprovider.ACookieData;
import com.evnolin.mobile.acookieprovider.ACookieProvider;
import com.yahoo.actorkit.Actor;
import com.yahoo.actorkit.ExecutorQueue;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class BCookieCacheStore extends Actor implements CookieStore
{
    public static final int INITIAL_STATE = 0;

    /**
     * When true, get answers from mCookieStore alone; while false, get never reads mCookieStore
     * and uses the provider's A-cookie data and the configured cookies. It is volatile because it
     * is read inside the runnable that get hands to runSync.
     */
    public volatile boolean useLocalStore = false;
    public final CookieStore mCookieStore;
    public final Actor.DeferredQueue mDeferredQueue;
    public final HttpCookie mFirstCookie;
    public final HttpCookie mSecondCookie;
    public final List<HttpCookie> mExtraCookies;

    public final ACookieProvider mACookieProvider;

    public BCookieCacheStore(
        final Context context,
        final HttpCookie firstCookie,
        final HttpCookie secondCookie,
        final List<HttpCookie> extraCookies)
    {
        super("BCookieCacheStore Actor", new ExecutorQueue("Executor queue for BCookieCacheStore", 30));
        this.mFirstCookie = firstCookie;
        this.mSecondCookie = secondCookie;
        this.mExtraCookies = extraCookies;
        this.mDeferredQueue = createDeferredQueue("BCookieCacheStore deferred queue");
        // A fresh CookieManager's store, so cookies added through this class live only in this
        // instance's memory.
        this.mCookieStore = new CookieManager().getCookieStore();
        this.mACookieProvider = ACookieProvider.getInstance(context);

        // getInstance can return null, in which case the initial load is not queued.
        if (null != mACookieProvider)
        {
            runAsync(new AllTldCookieLoader(this, this));
        }
    }

    @Override
    public void add(final URI uri, final HttpCookie cookie)
    {
        // Posted asynchronously, so add returns before the cookie reaches mCookieStore.
        runAsync(new Runnable()
        {
            @Override
            public void run()
            {
                mCookieStore.add(uri, cookie);
            }
        });
    }

    @Override
    public List<HttpCookie> get(final URI requestUri)
    {
        final ArrayList<HttpCookie> cookies = new ArrayList<>();

        // A null URI, or one without a host, returns an empty list without touching the actor.
        if (requestUri != null && requestUri.getHost() != null)
        {
            runSync(new Runnable()
            {
                @Override
                public void run()
                {

                    if (useLocalStore)
                    {
                        cookies.addAll(mCookieStore.get(requestUri));
                    }
                    else
                    {
                        ACookieData acookieData = null;

                        // The provider answers through a callback, so the actor thread waits on
                        // this condition until the waiter is done.
                        ConditionVariable waitCond = new ConditionVariable();

                        // One-element array so the callback can hand a value back through a final
                        // captured local.
                        final ACookieData[] cookieDataWrapper = {null};

                        mACookieProvider.getACookieByUrl(requestUri.toString(), new CookieReadyWaiter(cookieDataWrapper, waitCond));

                        // block() has no timeout, so get waits for as long as the provider takes
                        // to call back; the result is read from slot 0 only after this returns.
                        waitCond.block();

                        acookieData = cookieDataWrapper[0];
                        if (null != acookieData)
                        {
                            HttpCookie a1Cookie = acookieData.getA1CookieHttpCookie();
                            HttpCookie a3Cookie = acookieData.getA3CookieHttpCookie();
                            // A1 and A3 cookies are each added only when the data holds them.
                            if (null != a1Cookie)
                            {
                                cookies.add(a1Cookie);
                            }
                            if (null != a3Cookie)
                            {
                                cookies.add(a3Cookie);
                            }

                            String a1sCookieString = acookieData.getA1sCookieString();
                            // The A1S string may be null or malformed; HttpCookie.parse then
                            // throws and the catch keeps the cookies gathered so far. Only the
                            // first parsed cookie is kept, so a string holding two cookies adds
                            // just the first.
                            try
                            {
                                List<HttpCookie> a1scookies = HttpCookie.parse(a1sCookieString);
                                if (!a1scookies.isEmpty())
                                {
                                    cookies.add(a1scookies.get(0));
                                }
                            }
                            catch (IllegalArgumentException | NullPointerException e)
                            {
                                // do nothing will continue sending other cookies
                            }
                        }

                        // The configured cookies go only to hosts ending in ".yahoo.com". Expired
                        // first and second cookies are skipped, while extra cookies are added
                        // without an expiry check.
                        if (requestUri.getHost().endsWith(".yahoo.com"))
                        {
                            // Result order for a matching host is A1, A3, A1S, first, second, then
                            // the extra cookies.
                            if (mFirstCookie != null && !mFirstCookie.hasExpired())
                            {
                                cookies.add(mFirstCookie);
                            }
                            if (mSecondCookie != null && !mSecondCookie.hasExpired())
                            {
                                cookies.add(mSecondCookie);
                            }
                            if (mExtraCookies != null)
                            {
                                cookies.addAll(mExtraCookies);
                            }
                        }
                    }


                }
            });
        }

        // Filled by runSync before this return; for a local-store lookup it holds a copy of the
        // store's result.
        return cookies;
    }

    @Override
    public List<HttpCookie> getCookies()
    {
        final ArrayList<HttpCookie> cookies = new ArrayList<>();
        Runnable r = new Runnable()
        {
            @Override
            public void run()
            {
                List<HttpCookie> c = mCookieStore.getCookies();
                cookies.addAll(c);
            }
        };
        // Runs on the deferred queue rather than through the actor's own runSync, and waits for
        // it; copying keeps the caller's list apart from the store's.
        mDeferredQueue.runSync(r);
        return cookies;
    }

    @Override
    public List<URI> getURIs()
    {
        final ArrayList<URI> uris = new ArrayList<>();
        Runnable r = new Runnable()
        {
            @Override
            public void run()
            {
                List<URI> c = mCookieStore.getURIs();
                uris.addAll(c);
            }
        };
        mDeferredQueue.runSync(r);
        return uris;
    }

    @Override
    public boolean remove(final URI uri, final HttpCookie cookie)
    {
        // One-slot array carries the runnable's result out; INITIAL_STATE, zero, serves as the
        // index.
        final boolean[] returnValue = new boolean[1];
        Runnable r = new Runnable()
        {
            @Override
            public void run()
            {
                boolean value = mCookieStore.remove(uri, cookie);
                returnValue[INITIAL_STATE] = value;
            }
        };
        mDeferredQueue.runSync(r);

        // Read after runSync has returned, so it holds the store's answer.
        return returnValue[INITIAL_STATE];
    }

    @Override
    public boolean removeAll()
    {
        final boolean[] returnValue = new boolean[1];
        Runnable r = new Runnable()
        {
            @Override
            public void run()
            {
                boolean value = mCookieStore.removeAll();
                returnValue[INITIAL_STATE] = value;
            }
        };
        // Waits for the clear to finish before reporting whether anything was removed.
        mDeferredQueue.runSync(r);

        return returnValue[INITIAL_STATE];
    }
}
