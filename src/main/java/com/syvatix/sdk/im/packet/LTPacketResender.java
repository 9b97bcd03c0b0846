/*
 * Tracks sent stanzas that still await a reply, keyed by stanza ID, and resends them on a timer
 * until a reply arrives or their wait window runs out. addJob registers a job and starts a
 * 3-second interval timer, and each tick calls resendJobs. resendJobs reconnects, fails expired
 * jobs with NO_RESPONSE and resends the rest. removeJob, checkToRemoveSendindPacketJob and
 * packetSendFail drop jobs, and removeJob stops the timer once the ordered ID list is empty. The
 * map's monitor guards that list and the timer field, while startStramingPacket registers
 * streaming jobs that PacketReceiver later finds through getJob.
 */
package com.syvatix.sdk.im.packet;

import com.syvatix.sdk.im.LTIMManager;
import com.syvatix.sdk.im.StreamingComplete;
import com.syvatix.sdk.listener.LTCallbackObserverListener;
import com.syvatix.sdk.listener.LTCallbackResultListener;
import com.syvatix.sdk.listener.LTErrorInfo;
import com.syvatix.sdk.utils.LTLog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.jivesoftware.smack.packet.Stanza;

public class LTPacketResender {
    private static final String TAG = LTPacketResender.class.getSimpleName();
    /**
     * Taken with tryLock in resendJobs, so a tick that arrives while a previous pass still holds
     * it is skipped rather than queued.
     */
    private final ReentrantLock lock = new ReentrantLock();
    private final ConcurrentHashMap<String, SendPacketJob> sendingPacketJobMap = new ConcurrentHashMap<String, SendPacketJob>();
    /**
     * Stanza IDs in the order they were added, which sets resend order; read and changed only
     * inside synchronized blocks on sendingPacketJobMap.
     */
    private final List<String> orderedSendtimeToTransID = new ArrayList<>();
    /**
     * Non-null while the interval timer runs; it is created and disposed only under the map's
     * monitor.
     */
    private Disposable disposableTimerInterval;
    private LTIMManager imManager;

    public LTPacketResender(LTIMManager imManager) {
        this.imManager = imManager;
    }

    /**
     * Stores nothing when maxWaitSeconds is zero or negative, so such stanzas are never resent.
     * timeout is in seconds and is multiplied by 1000 when the job is resent.
     */
    public void addJob(Stanza packet, LTCallbackResultListener<?> listener, long timeout, long maxWaitSeconds) {
        if (maxWaitSeconds <= 0)
            return;

        SendPacketJob oldJob = sendingPacketJobMap.get(packet.getStanzaId());
        if (oldJob == null) {
            long nowTime = System.currentTimeMillis();

            synchronized (sendingPacketJobMap) {
                // The unsynchronized get above is only a quick check; putIfAbsent decides a race
                // on the same ID, and the loser returns before its ID reaches the ordered list, so
                // the list holds no duplicates from here.
                if (sendingPacketJobMap.putIfAbsent(packet.getStanzaId(), new SendPacketJob(packet, listener, nowTime, timeout, maxWaitSeconds)) != null) {
                    return;
                }

            // The ordered list is a plain ArrayList guarded by the map's monitor, so add and
            // remove calls are serialized against each other.
            orderedSendtimeToTransID.add(packet.getStanzaId());

            // Starts a timer only when none is running; it ticks every 3 seconds and runs
            // resendJobs on a new thread.
            if (disposableTimerInterval == null) {
                disposableTimerInterval = Observable.interval(3, TimeUnit.SECONDS)
                        .observeOn(Schedulers.newThread())
                        .subscribe(aLong -> resendJobs());
            }
            }
        }
    }

    public void checkToRemoveSendindPacketJob(String transID) {
        SendPacketJob jobss = sendingPacketJobMap.get(transID);
        if (jobss != null) {
            // Removes the job only once its window has passed or it has no window. With
            // maxWaitSeconds 10 and 12,000 ms elapsed, 10000 < 12000 and the job goes; at 5,000 ms
            // it stays. Unlike removeJob, this does not stop the timer.
            if (jobss.getMaxWaitSeconds() == 0 || (jobss.getMaxWaitSeconds() * 1000) < (System.currentTimeMillis() - jobss.getSendtime())) { // wait time == 0 mean don't need resend
                synchronized (sendingPacketJobMap) {
                    sendingPacketJobMap.remove(transID);
                    orderedSendtimeToTransID.remove(transID);
                }
            }
        }
    }

    public SendPacketJob getJob(String transID) {
        return sendingPacketJobMap.get(transID);
    }

    /**
     * Returns false while a job with a positive wait is still inside its window, meaning the timer
     * will retry it. Otherwise it removes any job and returns true, which includes IDs that were
     * never registered.
     */
    public boolean packetSendFail(Stanza stanza) {
        String transID = stanza.getStanzaId();
        SendPacketJob sendPacketJob = sendingPacketJobMap.get(transID);

        if (sendPacketJob != null) {
            if (sendPacketJob.getMaxWaitSeconds() > 0 && System.currentTimeMillis() - sendPacketJob.getSendtime() < sendPacketJob.getMaxWaitSeconds() * 1000) {
                return false; // still wait for resend
            } else {
                this.removeJob(transID);
            }
        }
        return true;
    }

    public void removeJob(String transID) {
        SendPacketJob jobss = sendingPacketJobMap.get(transID);

        // Jobs that carry a streaming response packet are left in the map by this method.
        if (jobss != null && jobss.getStreamingResponsePacket() == null) {
            synchronized (sendingPacketJobMap) {
                sendingPacketJobMap.remove(transID);

            orderedSendtimeToTransID.remove(transID);
            // Stopping the timer when the last ID leaves lets a later addJob start a fresh one.
            if (orderedSendtimeToTransID.size() == 0) {
                if (disposableTimerInterval != null) {
                    disposableTimerInterval.dispose();
                    disposableTimerInterval = null;
                }
            }
            }
        }
    }

    public void resendJobs() {
        // If another thread holds the lock, this call returns without doing anything.
        if (lock.tryLock()) {
            try {
                if (imManager != null && imManager.getConnectionManager() != null && imManager.getConnectionManager().getConnection() != null) {
                    LTLog.d(TAG, "resendJobs:" + imManager.getConnectionManager().getUserID());

                    // Each LTErrorInfo emitted by startConnection drives one pass over the pending
                    // jobs.
                    imManager.getConnectionManager().startConnection(null).subscribeOn(Schedulers.io()).subscribe(new Observer<LTErrorInfo>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(LTErrorInfo info) {
                            LTLog.d(TAG, "resendJobs LTErrorInfo:" + info.toString());

                            Collection<String> list;
                            // A copy of the ordered IDs is taken under the monitor, so removals
                            // made during the loop cannot disturb iteration. An empty list instead
                            // stops the timer.
                            synchronized (sendingPacketJobMap) {
                            if (orderedSendtimeToTransID.size() == 0) {
                                list = new ArrayList<>();
                                if (disposableTimerInterval != null) {
                                    disposableTimerInterval.dispose();
                                    disposableTimerInterval = null;
                                }
                            } else {
                                list = new ArrayList<>(orderedSendtimeToTransID);
                            }
                            }

                            for (String transID : list) {
                                SendPacketJob job = sendingPacketJobMap.get(transID);
                                if (job == null) {
                                    continue;
                                }

                                // Expiry is checked before the connection result, so expired jobs
                                // still get NO_RESPONSE when reconnecting failed. With
                                // maxWaitSeconds 30 and 31,000 ms elapsed, the job is removed and
                                // its listener notified.
                                if (job.getMaxWaitSeconds() * 1000 < System.currentTimeMillis() - job.getSendtime()) {
                                    removeJob(transID);
                                    if (job.getListener() != null) {
                                        job.getListener().onError(new LTErrorInfo(LTErrorInfo.ErrorCode.NO_RESPONSE, "no response after waiting for " + job.getMaxWaitSeconds() + "seconds"));
                                    }
                                    continue;
                                }

                                // If the connection is not OK, jobs that have not expired are kept
                                // for the next tick.
                                if (info.getErrorCode() != LTErrorInfo.ErrorCode.OK) {
                                    continue;
                                }

                                if (imManager != null && imManager.getConnectionManager() != null && imManager.getConnectionManager().getConnection() != null) {
                                    imManager.getConnectionManager().getConnection();

                                    Stanza stanza = job.getStanza();

                                    LTLog.d(TAG, "resend packet, transID:" + stanza.getStanzaId());
                                    // The filter accepts replies whose ID starts with this job's
                                    // ID. A failed resend is only logged, and the job stays until
                                    // a later tick succeeds or it expires.
                                    imManager.getConnectionManager().sendAsync(stanza, new PacketTransIDReceiverFilter(stanza.getStanzaId()), job.getTimeout() * 1000, new LTCallbackResultListener<Stanza>() {
                                        @Override
                                        public void onError(LTErrorInfo info) {
                                            LTLog.e(TAG, info.toString());
                                        }

                                        @Override
                                        public void onResult(Stanza result) {
                                            // The job is removed before the original listener sees
                                            // the result, so a later tick cannot resend it.
                                            removeJob(transID);

                                            if (job.getListener() != null) {
                                                job.getListener().onResult(result);
                                            }
                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                } else {
                    // Thrown only to reach the catch below, which logs it; no jobs are touched on
                    // this path.
                    throw new Exception("resendJobs: imManager/connectionManager/connection is null");
                }
            } catch (Exception e) {
                LTLog.e(TAG, e.toString());
            } finally {
                if (lock.isHeldByCurrentThread()) {
                    lock.unlock();
                }
            }
        }
    }

    /**
     * Registers a job with no result listener whose replies go to a new StreamingResponsePacket,
     * or reuses the packet of an existing job with the same ID. A plain addJob entry has no
     * packet, so null is returned and nothing starts. These jobs never enter the ordered list, so
     * the timer does not resend them.
     */
    public StreamingResponsePacket startStramingPacket(Stanza packet, long timeout, long maxWaitSeconds, LTCallbackObserverListener<?> listener, StreamingComplete complete) {
        StreamingResponsePacket sMsg;

        SendPacketJob oldJob = sendingPacketJobMap.get(packet.getStanzaId());
        if (oldJob == null) {
            sMsg = new StreamingResponsePacket(imManager, packet.getStanzaId(), timeout, listener, complete);

            long nowTime = System.currentTimeMillis();
            synchronized (sendingPacketJobMap) {
                sendingPacketJobMap.putIfAbsent(packet.getStanzaId(), new SendPacketJob(packet, null, nowTime, timeout, maxWaitSeconds, sMsg));
            }
        } else {
            sMsg = oldJob.getStreamingResponsePacket();
        }

        if (sMsg != null) {
            sMsg.start();
        }

        return sMsg;
    }
}
