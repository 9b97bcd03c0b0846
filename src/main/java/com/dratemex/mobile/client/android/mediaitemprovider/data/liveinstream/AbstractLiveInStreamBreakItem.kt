/*
 * Gives live in-stream break items lazy parsing of their payload into VAST verification entries,
 * either on a background thread or on the caller's thread when visited. Subclasses supply the
 * identity fields, the payload and parsePayload, and the update methods keep only the first error,
 * throwable or list recorded. visitVastInfos reports any recorded error to the visitor; otherwise
 * it parses on the spot if the parsed flag is still false and then passes each entry's script URL,
 * vendor key and parameters to the visitor. Two companion counters are shared by every instance
 * and throttle background parser threads.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream

import android.os.Process

import com.dratemex.mobile.client.android.SafeRunnable
import com.dratemex.mobile.client.android.log.TinyLogger
import com.dratemex.mobile.client.android.mediaitemprovider.data.Source

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

abstract class AbstractLiveInStreamBreakItem : LiveInStreamBreakItem {
    companion object {
        const val TAG: String = "LiveInStreamBreakItem"
        /**
         * Both limits are checked with a strict greater-than, so with 3 threads counted a fourth
         * may still start, and background parsing stops only once the not-finished count reaches
         * 6.
         */
        private const val BACKGROUND_THREAD_LIMIT = 3
        private const val BACKGROUND_NOT_FINISHED_LIMIT = 5
        private const val BACKGROUND_NOT_FINISHED_LIMIT_EXCEEDED =
            "BackgroundNotFinishedLimitExceeded "
        private val BACKGROUND_THREADS_STARTED = AtomicInteger()
        private val BACKGROUND_THREAD_NOT_FINISHED_IN_TIME_COUNT = AtomicInteger()
    }

    private var logErrorOrWarnListener: LiveInStreamBreakItem.LogErrorOrWarnListener? = null
    abstract val _customInfo: Map<String, String?>
    abstract val _durationMs: Long
    abstract val _type: String
    abstract val _source: Source<*>
    abstract val _id: String
    abstract val tinyLogger: TinyLogger
    abstract override val jsonCdataPayload: String?
    abstract fun parsePayload()
    /**
     * Converts milliseconds to seconds; for example, 2500 ms becomes 2.5f.
     */
    private val durationAsFloat: Float
        get() = (_durationMs / 1000.toDouble()).toFloat()

    override val duration: Float
        get() = durationAsFloat

    override val id: String
        get() = _id

    override var creativeId: String? = null
    private var vastInfos: List<VastInfo>? = null
    private var startedBackgroundParser = false
    val parsed = AtomicBoolean(false)
    var parseError: String? = null
    var parseErrorThrowable: Throwable? = null

    override var adId: String? = null
    override var omAdId: String? = null
    override var omCreativeId: String? = null

    /**
     * First value wins: later errors are ignored, so the visitor always sees the earliest message,
     * and the lock keeps the background thread and the caller from interleaving.
     */
    @Synchronized
    fun updateParseError(parseError: String) {
        if (this.parseError == null) {
            this.parseError = parseError
        }
    }

    @Synchronized
    fun updateParseErrorThrowable(throwable: Throwable) {
        if (parseErrorThrowable == null) {
            parseErrorThrowable = throwable
        }
    }

    /**
     * A null argument leaves the field null, so a later call can still store a list.
     */
    @Synchronized
    fun updateVastInfos(vastInfos: List<VastInfo>?) {
        if (this.vastInfos == null) {
            this.vastInfos = vastInfos
        }
    }

    /**
     * Built only to be handed to the visitor alongside the error message; it is never thrown here.
     */
    private fun createParsingException(): RuntimeException {
        return RuntimeException(
            "GSON parseError=$parseErrorThrowable. event.id=" +
                " $id creativeId = $creativeId JSON source= $jsonCdataPayload"
        )
    }

    override fun visitVastInfos(vastVisitor: VastVisitor) {
        parseError?.let {
            vastVisitor.parseError(it, id, createParsingException())
            return
        }
        // If the background parser has not finished yet, parsing runs again here on the calling
        // thread rather than waiting for it.
        if (!parsed.get()) {
            if (startedBackgroundParser) {
                // Counts each visit that arrived before a started background parse had finished;
                // once the count is above 5, every such visit logs a warning and no instance
                // launches new parser threads.
                BACKGROUND_THREAD_NOT_FINISHED_IN_TIME_COUNT.andIncrement
                val backgroundNotFinishedInTimeCount =
                    BACKGROUND_THREAD_NOT_FINISHED_IN_TIME_COUNT.get()
                if (backgroundNotFinishedInTimeCount > BACKGROUND_NOT_FINISHED_LIMIT) {
                    logErrorOrWarnListener?.logWarn(
                        BACKGROUND_NOT_FINISHED_LIMIT_EXCEEDED +
                            "BACKGROUND_NOT_FINISHED_LIMIT$BACKGROUND_NOT_FINISHED_LIMIT"
                    )
                }
            }
            id
            parsePayload()
        }
        // Checked again because the parse just run may have recorded an error.
        parseError?.let {
            vastVisitor.parseError(it, id, createParsingException())
            return
        }
        // If no list was ever stored, the visitor receives no accept calls.
        vastInfos?.forEach {
            vastVisitor.accept(
                it.verificationScriptURL,
                it.vendorKey,
                it.verificationParameters
            )
        }
    }

    override fun setLogErrorOrWarnListener(
        logErrorOrWarnListener: LiveInStreamBreakItem.LogErrorOrWarnListener?
    ) {
        this.logErrorOrWarnListener = logErrorOrWarnListener
    }

    /**
     * Returns without starting a thread if parsing is already done, if too many parsers were slow,
     * or if too many threads are running; in the last case a warning is logged.
     */
    fun startParsingPayloadInBackground() {
        if (parsed.get()) {
            return
        }
        if (BACKGROUND_THREAD_NOT_FINISHED_IN_TIME_COUNT.get() > BACKGROUND_NOT_FINISHED_LIMIT) {
            return
        }
        if (BACKGROUND_THREADS_STARTED.get() > BACKGROUND_THREAD_LIMIT) {
            logErrorOrWarnListener?.logWarn(
                "EXCESSIVE_PARSING_THREAD_RUNNING" +
                    " BACKGROUND_THREAD_LIMIT $BACKGROUND_THREAD_LIMIT"
            )
            return
        }
        // A second call on the same instance throws only when none of the earlier guards returned
        // first.
        if (startedBackgroundParser) {
            throw IllegalStateException("asked to startParsingMessageDataInBackground twice")
        } else {
            val runnable =
                object : SafeRunnable() {
                    override fun safeRun() {
                        // The slot is counted only once the thread actually runs, and it is
                        // released in finally so that a throwing parsePayload does not hold it.
                        BACKGROUND_THREADS_STARTED.andIncrement
                        try {
                            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
                            id
                            parsePayload()
                        } finally {
                            BACKGROUND_THREADS_STARTED.andDecrement
                            id
                        }
                    }
                }
            val thread = Thread(runnable)
            // Set on the calling thread before the start, so a visit that follows this call sees
            // that a background parse was requested.
            startedBackgroundParser = true
            thread.start()
        }
    }

    /**
     * The output includes the full payload and the listener, so it can be long.
     */
    override fun toString(): String {
        return "AbstractLiveInStreamBreakItem(" +
            "_customInfo=$_customInfo, \n" +
            "            _durationMs=$_durationMs," +
            " _type='$_type', _source=$_source, \n" +
            "            _id='$_id', tinyLogger=$tinyLogger," +
            " \n" +
            "            jsonCdataPayload=$jsonCdataPayload," +
            " creativeId=$creativeId, \n" +
            "            vastInfos=$vastInfos," +
            " startedBackgroundParser=\n" +
            "            $startedBackgroundParser," +
            " parsed=$parsed, parseError=$parseError, \n" +
            "            parseErrorThrowable=$parseErrorThrowable," +
            "  adId=$adId, \n" +
            "            logErrorOrWarnListener=$logErrorOrWarnListener," +
            " \n" +
            "            durationAsFloat=$durationAsFloat)\n            "
    }
}
