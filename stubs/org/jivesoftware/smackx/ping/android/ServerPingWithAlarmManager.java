// Replacement for the Smack XMPP client library (the IM SDK was built on its own build of Smack, which no registry serves): only the members the SDK calls.
package org.jivesoftware.smackx.ping.android;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;

import java.util.Map;
import java.util.WeakHashMap;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.ping.PingManager;

/**
 * Wakes the device every half hour with an alarm and pings the server of each enabled
 * connection if no ping succeeded within its ping interval.
 */
public final class ServerPingWithAlarmManager {
    private static final String PING_ALARM_ACTION = "org.igniterealtime.smackx.ping.ACTION";
    private static final Map<XMPPConnection, ServerPingWithAlarmManager> INSTANCES = new WeakHashMap<>();
    private static Context context;
    private static PendingIntent pendingIntent;

    private final XMPPConnection connection;
    private volatile boolean enabled = true;

    private ServerPingWithAlarmManager(XMPPConnection connection) {
        this.connection = connection;
    }

    public static synchronized ServerPingWithAlarmManager getInstanceFor(XMPPConnection connection) {
        return INSTANCES.computeIfAbsent(connection, ServerPingWithAlarmManager::new);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    private static final BroadcastReceiver ALARM_RECEIVER = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            ServerPingWithAlarmManager[] managers;
            synchronized (ServerPingWithAlarmManager.class) {
                managers = INSTANCES.values().toArray(new ServerPingWithAlarmManager[0]);
            }
            for (ServerPingWithAlarmManager m : managers) {
                if (m.enabled && m.connection.isAuthenticated()) {
                    new Thread(() -> PingManager.getInstanceFor(m.connection).pingServerIfNecessary(), "Smack Alarm Ping").start();
                }
            }
        }
    };

    /** Registers the alarm; call once before enabling connections. */
    public static synchronized void onCreate(Context ctx) {
        // A second call returns at once and keeps the first context until onDestroy clears it, so
        // onCreate can then register again. Smack's own onCreate has no such check and registers
        // the receiver and the alarm once more on each call.
        if (context != null) return;
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        IntentFilter filter = new IntentFilter(PING_ALARM_ACTION);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(ALARM_RECEIVER, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(ALARM_RECEIVER, filter);
        }
        Intent intent = new Intent(PING_ALARM_ACTION).setPackage(context.getPackageName());
        pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HALF_HOUR, AlarmManager.INTERVAL_HALF_HOUR, pendingIntent);
        }
    }

    /** Cancels the alarm. */
    public static synchronized void onDestroy() {
        if (context == null) return;
        context.unregisterReceiver(ALARM_RECEIVER);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null && pendingIntent != null) alarmManager.cancel(pendingIntent);
        context = null;
    }
}
