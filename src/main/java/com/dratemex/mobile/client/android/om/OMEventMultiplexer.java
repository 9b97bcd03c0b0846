package com.dratemex.mobile.client.android.om;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.mediaitemprovider.data.OMCustomReferenceData;
import com.dratemex.mobile.client.android.om.common.OMFactory;
import com.dratemex.mobile.client.android.player.VDMSPlayer;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Acts as the proxy handler for a publisher list; list order decides which publisher's exception
 * is forwarded and thrown.
 */
@InternalApi
public class OMEventMultiplexer implements InvocationHandler {

    public final List<OMEventPublisher> publishers;
    public final BATSErrorLogger logger;

    public OMEventMultiplexer(List<OMEventPublisher> publishers, VDMSPlayer player,
                              OMCustomReferenceData referenceData, OMFactory factory) {
        this.publishers = publishers;
        logger = factory.createBatsLogger(player, referenceData);
    }

    public final void logException(Throwable exceptionToLog) {
        logger.logException(exceptionToLog);
    }

    @Override
    public Object invoke(Object o, Method method, Object[] args) throws IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        // Only the first publisher's failure is kept; it is handed to every later publisher and
        // then rethrown once all publishers have run.
        Throwable deferredForwardedToFirstException = null;
        OMEventPublisher firstPublisher = null;
        if (publishers.size() > 0) {
            firstPublisher = publishers.get(0);
        }
        for (OMEventPublisher publisher : publishers) {
            try {
                // attach last caught exception in the set OM processing chain (individual failures are isolated
                // from one another)
                publisher.setOMException(deferredForwardedToFirstException);

                // The proxy argument is never the target; each call goes to every publisher in
                // list order, with the same arguments.
                try {
                    //TODO why is o not used?
                    method.invoke(publisher, args);
                } finally {
                    // reset state for next call
                    publisher.clearOmException();
                }
            } catch (InvocationTargetException ite) {
                // save the first target exception
                if (publisher == firstPublisher) {
                    // A reflective failure is unwrapped so the publisher's own exception is what
                    // later publishers see and what the caller gets.
                    deferredForwardedToFirstException = ite.getTargetException();
                } else {
                    // Failures after the first publisher are only logged, so one bad publisher
                    // never stops the others or reaches the caller.
                    logException(ite.getCause());
                }
            } catch (Exception ex) {
                // save the first target exception
                if (publisher == firstPublisher) {
                    deferredForwardedToFirstException = ex;
                } else {
                    logException(ex);
                }
            }
        }

        // Rethrowing after the loop means every publisher still got the event even when the first
        // one failed.
        if (deferredForwardedToFirstException != null) {
            // if the target exception was a runtime exception, throw
            if (deferredForwardedToFirstException instanceof RuntimeException) {
                throw (RuntimeException)deferredForwardedToFirstException;
            } else { // throw the non runtime exception wrapped into a runtime exception
                // Checked exceptions are wrapped because the proxied interface methods declare
                // none.
                throw new RuntimeException(deferredForwardedToFirstException);
            }
        }

        // Every interface method returns void, so null is the only result the proxy needs.
        return null;
    }
}
