package com.syvatix.sdk

import android.app.ActivityManager
import android.content.Context
import com.syvatix.sdk.db.LTDBCipherHelper
import com.syvatix.sdk.im.LTIMManager
import com.syvatix.sdk.im.LTIMResponse
import com.syvatix.sdk.manager.AbstractManager
import com.syvatix.sdk.manager.ManagerCenter
import com.syvatix.sdk.manager.ManagerFactoryRegister
import com.syvatix.sdk.storage.LTStorageManager
import com.syvatix.sdk.user.LTUserManager
import com.syvatix.sdk.utils.DataObjectMapper
import com.syvatix.sdk.utils.LTLog

/**
 * The SDK's entry point: holds the app context and the signed-in user, and keeps one manager of
 * each kind (IM, storage) per user, made on first request from the user's entity.
 */
object LTSDK {
    private const val TAG = "LTSDK"

    /** Address of the account server; the system property "syvatix.aa.url" points it elsewhere. */
    @JvmField
    val LT_AA_URL: String = System.getProperty("syvatix.aa.url", "https://localhost/")

    @JvmField
    var context: Context? = null

    var LTuuID: String = ""

    private var ltUserID: String = ""

    private val onlineManagers = LinkedHashMap<String, MutableList<AbstractManager>>()

    val allOnlineManager: List<AbstractManager>
        get() = synchronized(onlineManagers) { onlineManagers.values.flatten() }

    fun getContext(): Context? = context

    fun getLTUserID(): String = ltUserID

    fun setLTUserID(userID: String) {
        ltUserID = userID
    }

    fun initDatabase(context: Context) {
        LTDBCipherHelper.init(context)
    }

    /** Registers a manager factory for each kind of manager the SDK has; absent kinds are skipped. */
    fun initManager() {
        synchronized(onlineManagers) { onlineManagers.clear() }
        for (name in ManagerCenter.getInstance().allManagerPageName) {
            try {
                ManagerFactoryRegister.getInstance().register(Class.forName(name).asSubclass(AbstractManager::class.java))
            } catch (e: ClassNotFoundException) {
                LTLog.d(TAG, "no manager $name")
            }
        }
    }

    fun getIMManager(userID: String): AbstractManager? = getIMManager<LTIMManager>(userID)

    @JvmName("getTypedIMManager")
    fun <T : AbstractManager> getIMManager(userID: String): T {
        @Suppress("UNCHECKED_CAST")
        return manager(LTIMManager::class.java, userID) { ctx, user -> LTIMManager(ctx, user) } as T
    }

    fun getStorageManager(userID: String): AbstractManager? =
        manager(LTStorageManager::class.java, userID) { ctx, user -> LTStorageManager(ctx, user) }

    @Throws(LTSDKNoInitializationException::class)
    fun getAllOnlineManagerByUserID(userID: String): List<AbstractManager>? {
        if (context == null) throw LTSDKNoInitializationException("LTSDK is not initialized")
        return synchronized(onlineManagers) { onlineManagers[userID]?.toList() }
    }

    /** Hands a push that the SDK parses itself on to every online manager as JSON. */
    fun parseIncomingPushWithMessage(roomId: String, response: LTIMResponse) {
        val data = DataObjectMapper.getInstance().writeValueAsString(response)
        allOnlineManager.forEach { it.parseNotifyMessage(roomId, data) }
    }

    /** True while one of the app's activities is in front. */
    fun isForeground(): Boolean {
        val info = ActivityManager.RunningAppProcessInfo()
        ActivityManager.getMyMemoryState(info)
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }

    private fun <T : AbstractManager> manager(
        managerClass: Class<T>,
        userID: String,
        create: (Context, com.syvatix.sdk.user.UserEntity) -> T,
    ): T? {
        val register = ManagerFactoryRegister.getInstance()
        register.register(managerClass)
        synchronized(onlineManagers) {
            register.getManager(managerClass, userID)?.let { return it }
            val ctx = context ?: return null
            val user = LTUserManager.getUserMap()[userID] ?: return null
            val manager = create(ctx, user)
            register.setManager(managerClass, userID, manager)
            onlineManagers.getOrPut(userID) { mutableListOf() } += manager
            return manager
        }
    }
}
