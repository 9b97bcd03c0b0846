package servers

import org.junit.rules.ExternalResource
import java.lang.reflect.InvocationTargetException
import java.net.BindException
import java.net.InetAddress

/**
 * A server replacement of stubs/servers (its main class) answering a test as it answers the start: on the loopback
 * address that the test JVM's hosts file (tools/build.py test-compile) gives [host]. It starts once and stays up.
 */
class StandInServer(private val mainClass: String, private val host: String) : ExternalResource() {
    override fun before() {
        synchronized(started) {
            if (!started.add(mainClass)) return
            System.setProperty("server.address", InetAddress.getByName(host).hostAddress)
            try {
                Class.forName(mainClass).getMethod("main", Array<String>::class.java).invoke(null, arrayOf<String>())
            } catch (e: InvocationTargetException) {
                // Up already, started from another test sandbox's class loader.
                if (e.cause !is BindException) throw e
            }
        }
    }

    private companion object {
        val started = HashSet<String>()
    }
}
