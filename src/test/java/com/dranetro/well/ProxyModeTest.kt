/*
 * A Robolectric test of proxy mode on the main screen: the mode button switches between Global and
 * Smart, stores the choice, and decides which apps the VPN builder admits when the next connection
 * starts. The shadow VPN builder records the allowed apps of the last build, and the test reads
 * them after each connect.
 */
package com.dranetro.well

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import com.dranetro.well.MainScreen.app
import com.dranetro.well.MainScreen.tap
import com.dranetro.well.MainScreen.text
import com.dranetro.well.mystorage.Preferences
import com.dranetro.well.mystorage.SelfBean
import host.Host
import host.ShadowVpnBuilder
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService

@RunWith(RobolectricTestRunner::class)
class ProxyModeTest {

    @Before
    fun setUp() {
        Host.backend()
        // A null prepare result means consent was already given, so connecting needs no consent
        // screen.
        ShadowVpnService.setPrepareResult(null)
    }

    /**
     * The stored per-app flag, read with a default of false: true is Smart and false is Global.
     */
    private fun stored() = Preferences.getBool(app, app.getString(R.string.is_enable_per_app_vpn), false)

    /** J4: smart mode admits only the per-app list's installed apps; global admits all. */
    @Test
    fun smartModeAdmitsListedAppsGlobalModeAll() {
        for (name in listOf("com.whatsapp", "org.telegram.messenger")) {
            // Only these two packages are installed, so listed packages that are not installed can
            // be seen being skipped.
            shadowOf(app.packageManager).installPackage(PackageInfo().apply {
                packageName = name
                applicationInfo = ApplicationInfo().apply { packageName = name }
            })
        }
        // The list includes a package that is not installed, between the two installed ones.
        SelfBean.instance.perAppAllowedAppList = "com.whatsapp,com.not.installed,org.telegram.messenger"
        val a = MainScreen.open()
        assertEquals("Global", text(a, R.id.iv_proxy_type))
        tap(a, R.id.iv_proxy_type)
        assertEquals("Smart", text(a, R.id.iv_proxy_type))
        assertEquals(true, stored())
        MainScreen.connect(a)
        // Smart mode admits the listed apps that are installed, in list order; the missing package
        // is dropped.
        assertEquals(listOf("com.whatsapp", "org.telegram.messenger"), ShadowVpnBuilder.allowedApps)

        // Switching while connected is stored and asks to reconnect; the running tunnel keeps its apps.
        tap(a, R.id.iv_proxy_type)
        assertEquals("Global", text(a, R.id.iv_proxy_type))
        assertEquals(false, stored())
        assertEquals(app.getString(R.string.toast_reconnect_work), ShadowToast.getTextOfLatestToast())
        // The running tunnel keeps the two apps it was built with.
        assertEquals(2, ShadowVpnBuilder.allowedApps.size)

        MainScreen.disconnect(a)
        MainScreen.connect(a)
        // After reconnecting in Global mode the builder was given no allowed apps, so all apps go
        // through the tunnel.
        assertEquals(emptyList<String>(), ShadowVpnBuilder.allowedApps)
        MainScreen.disconnect(a)
    }
}
