/*
 * Robolectric tests that drive the main screen through the MainScreen helpers against the Host
 * test backend and check SelfBean's ad counters. setUp saves the backend before a test edits its
 * server or settings JSON, and tearDown puts it back, so every test starts from the same backend.
 * VpnService.prepare is made to report the app as already prepared, so no consent step comes up.
 */
package com.dranetro.well

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.dranetro.well.MainScreen.app
import com.dranetro.well.MainScreen.tap
import com.dranetro.well.MainScreen.text
import com.dranetro.well.myui.WellProAgainActivity
import com.dranetro.well.mystorage.SelfBean
import host.Host
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowVpnService

/** J3: ads on WellProAgainActivity once the free connections are used, with the server's ad settings. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    /**
     * The backend state copied in setUp and handed back in tearDown.
     */
    private lateinit var saved: Pair<com.google.gson.JsonObject, com.google.gson.JsonObject>
    private val bean get() = SelfBean.instance
    /**
     * A getter, so each use reads the backend's current first server.
     */
    private val server get() = Host.backend().servers()[0]

    @Before
    fun setUp() {
        Host.backend()
        saved = MainScreen.saveBackend()
        app.packageManager.setInstallerPackageName(app.packageName, "com.android.vending") // a Play install
        ShadowVpnService.setPrepareResult(null)
    }

    @After
    fun tearDown() = MainScreen.restore(saved)

    /** Opens the main screen with the free connections (fromServerFreeAdTimes = 2) used up. */
    private fun openPastFree(): WellProAgainActivity {
        val a = MainScreen.open()
        bean.connectSucTimes = 3
        return a
    }

    /**
     * The newest dialog; after a rocket tap in these tests, this is the reward dialog.
     */
    private fun rewardDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * The last free connection has no ad; then type 1: the interstitial loads and shows, the VPN
     * starts, the banner loads; a second start in the cool-down loads none.
     */
    @Test
    fun interstitialBannerAndCoolDown() {
        val a = MainScreen.open()
        // At 2 this is the last free connection: it connects without an ad, and the count rises to
        // 3.
        bean.connectSucTimes = 2
        MainScreen.connect(a)
        MainScreen.disconnect(a)
        assertEquals(3, bean.connectSucTimes)
        assertEquals(0, bean.loadChaYeAdSucIn24hr + bean.loadHFAdSucIn24hr)

        tap(a, R.id.iv_rocket)
        assertEquals(app.getString(R.string.tip_getting_resources), text(a, R.id.tv_tip))
        MainScreen.runService(a)
        Host.waitFor { bean.chaYeAdImpressionTimes == 1 && bean.loadHFAdSucIn24hr == 1 }
        assertEquals(1, bean.loadChaYeAdSucIn24hr)
        assertEquals(1, bean.adBannerTimesIn24Hour)
        assertNull(a.mInterstitialAd) // dismissed ads are dropped

        MainScreen.disconnect(a)
        // Reconnecting right away falls inside the cool-down, so both counters stay at 1.
        MainScreen.connect(a)
        assertEquals(1, bean.loadChaYeAdSucIn24hr)
        assertEquals(1, bean.chaYeAdImpressionTimes)
        MainScreen.disconnect(a)
    }

    /** Type 2: the reward dialog; its exit button starts nothing, watching the ad earns the reward and starts the VPN. */
    @Test
    fun rewardDialogOnType2() {
        server.addProperty("fromServerLoadAdType", 2)
        val a = openPastFree()
        tap(a, R.id.iv_rocket)
        // The negative button closes the dialog without starting anything.
        rewardDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        Host.waitFor { !rewardDialog().isShowing }
        // A null result means no service start reached the application.
        assertNull(shadowOf(app).peekNextStartedService())

        tap(a, R.id.iv_rocket)
        rewardDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        MainScreen.runService(a)
        assertEquals(1, bean.loadJiLiAdSucIn24hr)
        assertEquals(1, bean.jiLiAdImpressionTimes)
        MainScreen.disconnect(a)
    }

    /** The login's showRewardAd sends a type 1 start to the reward dialog instead of the interstitial. */
    @Test
    fun showRewardAdFromLoginOverridesType1() {
        // The flag is set in the backend's settings JSON, not on the server.
        Host.backend().settings().addProperty("showRewardAd", true)
        val a = openPastFree()
        tap(a, R.id.iv_rocket)
        rewardDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        MainScreen.runService(a)
        assertEquals(1, bean.loadJiLiAdSucIn24hr)
        // loadChaYeAdSucIn24hr stays at 0 because the reward path replaced the type 1 path.
        assertEquals(0, bean.loadChaYeAdSucIn24hr)
        MainScreen.disconnect(a)
    }

    /** An interstitial that fails to load (empty ad unit id from the server) still lets the VPN start. */
    @Test
    fun failedAdLoadStillStartsVpn() {
        // An empty id on the first server; tearDown restores it afterwards.
        server.addProperty("adChaYeId", "")
        val a = openPastFree()
        MainScreen.connect(a)
        assertEquals(0, bean.loadChaYeAdSucIn24hr)
        assertEquals(0, bean.chaYeAdImpressionTimes)
        MainScreen.disconnect(a)
    }

    /** Past the 24h load cap the VPN starts without loading an ad (cool-down off, so only the cap stops it). */
    @Test
    fun loadCapReachedStartsWithoutAd() {
        server.addProperty("fromServerCanLoadChaYeAdTimesIn24hr", 0)
        server.addProperty("fromServerCanLoadChaYeAdFromLastTimeMinutes", 0)
        val a = openPastFree()
        MainScreen.connect(a)
        Host.waitFor { bean.chaYeAdImpressionTimes == 1 }
        MainScreen.disconnect(a)

        // The first connection still loaded and showed one ad; with loadChaYeAdSucIn24hr at 1,
        // this second connection loads nothing more.
        MainScreen.connect(a)
        assertEquals(1, bean.loadChaYeAdSucIn24hr)
        assertEquals(1, bean.chaYeAdImpressionTimes)
        MainScreen.disconnect(a)
    }
}
