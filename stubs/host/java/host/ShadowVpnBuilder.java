/*
 * Stand-in for the device's TUN interface (the host's part): under Robolectric
 * VpnService.Builder.establish() has no device behind it and gives null. This shadow, registered in
 * robolectric.properties for the start command and the tests, keeps what the service asked for and
 * hands it a descriptor (one end of a pipe). Like a device, it refuses apps that are not installed.
 */
package host;

import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

@Implements(VpnService.Builder.class)
public class ShadowVpnBuilder {
    /** The apps admitted to the last tunnel built; empty admits all. */
    public static final List<String> allowedApps = new ArrayList<>();
    private static final List<String> pending = new ArrayList<>();
    /** The device's end of the last tunnel. */
    private static ParcelFileDescriptor deviceEnd;

    @RealObject
    private VpnService.Builder real;

    /**
     * Ignores both arguments, where Android throws IllegalArgumentException for an invalid address
     * or prefix length; addRoute likewise.
     */
    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        return real;
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) {
        return real;
    }

    @Implementation
    protected VpnService.Builder addAllowedApplication(String packageName) throws PackageManager.NameNotFoundException {
        RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(packageName, 0);
        pending.add(packageName);
        return real;
    }

    /**
     * Always hands back a pipe end, where Android gives null if the app has not been prepared.
     */
    @Implementation
    protected ParcelFileDescriptor establish() throws IOException {
        allowedApps.clear();
        allowedApps.addAll(pending);
        pending.clear();
        ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
        deviceEnd = pipe[1];
        return pipe[0];
    }

    @Resetter
    public static void reset() throws IOException {
        if (deviceEnd != null) {
            deviceEnd.close();
            deviceEnd = null;
        }
        allowedApps.clear();
        pending.clear();
    }
}
