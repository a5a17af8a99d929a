/*
 * Stand-in for the tunnel engine that carries the VPN's packets to the proxy server (no registry
 * serves one). It takes the TUN descriptor and the config, and keeps them while it runs; it moves
 * no packets.
 */
package tunnel;

import android.os.ParcelFileDescriptor;

public final class TunnelEngine {
    private static ParcelFileDescriptor tun;
    private static String config;

    private TunnelEngine() {
    }

    /** Starts the engine on the TUN descriptor with the JSON config; false when either is missing. */
    public static synchronized boolean start(ParcelFileDescriptor tunDescriptor, String configJson) {
        if (tunDescriptor == null || configJson == null || configJson.isEmpty()) {
            return false;
        }
        tun = tunDescriptor;
        config = configJson;
        return true;
    }

    public static synchronized void stop() {
        tun = null;
        config = null;
    }

    public static synchronized boolean isRunning() {
        return tun != null;
    }

    /** The config the engine runs with, or null when stopped. */
    public static synchronized String getConfig() {
        return config;
    }
}
