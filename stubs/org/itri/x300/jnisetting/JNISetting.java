// Stand-in for the IM SDK's native settings library (libjnisetting, a JNI .so that no registry serves): it holds the hash number that salts the IM password hash and the message key.
package org.itri.x300.jnisetting;

/**
 * Holds the hash number and the message key that the native library compiled in. No native
 * library is here: they are taken from the system properties {@code jnisetting.hashNumber} ("0"
 * when unset) and {@code jnisetting.ltPassword} (empty when unset), so client and test server agree
 * on them.
 */
public final class JNISetting {
    private static final JNISetting INSTANCE = new JNISetting();

    private JNISetting() {
    }

    public static JNISetting getInstance() {
        return INSTANCE;
    }

    public String getHashNumber() {
        return System.getProperty("jnisetting.hashNumber", "0");
    }

    public String getLTPassword() {
        return System.getProperty("jnisetting.ltPassword", "");
    }
}
