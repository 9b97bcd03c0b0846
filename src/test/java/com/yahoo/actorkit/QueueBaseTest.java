/*
 * Checks that an actor stays busy while a task from its deferred queue is still running, even
 * after that task's future is cancelled without interrupting it. Three latches order the steps:
 * the first task signals that it started and then blocks. The cancel and a second actor task
 * follow, and only releasing the first task lets the second one run.
 */
package com.yahoo.actorkit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class QueueBaseTest {

    @Test
    public void anActorRunsNothingElseWhileACancelledTaskOfItsQueueStillRuns() throws Exception {
        Actor actor = new Actor("actor", new ExecutorQueue("executor", 8));
        Actor.DeferredQueue deferred = actor.createDeferredQueue("deferred");
        deferred.resume();
        CountDownLatch firstStarted = new CountDownLatch(1);
        CountDownLatch releaseFirst = new CountDownLatch(1);
        CountDownLatch secondRan = new CountDownLatch(1);

        Future<Void> first = deferred.runAsync(() -> {
            firstStarted.countDown();
            try {
                releaseFirst.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
        });
        assertTrue(firstStarted.await(5, TimeUnit.SECONDS));
        // Passing false means no interrupt, so the task keeps waiting on releaseFirst.
        first.cancel(false);
        actor.runAsync(secondRan::countDown);

        assertFalse("the actor ran a second task beside the first", secondRan.await(300, TimeUnit.MILLISECONDS));
        releaseFirst.countDown();
        assertTrue("the actor never ran the second task", secondRan.await(5, TimeUnit.SECONDS));
    }
}
