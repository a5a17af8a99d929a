/*
 * Robolectric tests of the rating popup on the main screen: the entry icon opens it, its buttons
 * close it or start the store page, and the backend's first server controls whether the icon is
 * shown and how many minutes must pass before a connection shows the popup. Because a test changes
 * that server, setUp saves the backend's first server and settings and tearDown restores them.
 * Consent is preset so that connecting needs no consent screen.
 */
package com.dranetro.well

import android.content.Intent
import android.net.Uri
import android.view.View
import com.dranetro.well.MainScreen.app
import com.dranetro.well.MainScreen.tap
import com.dranetro.well.mystorage.SelfBean
import host.Host
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService

/** J11: the rating popup (pop_view) on the main screen. */
@RunWith(RobolectricTestRunner::class)
class RatingPopupTest {
    /**
     * Copies taken before each test and written back after it.
     */
    private lateinit var saved: Pair<com.google.gson.JsonObject, com.google.gson.JsonObject>

    @Before
    fun setUp() {
        Host.backend()
        saved = MainScreen.saveBackend()
        ShadowVpnService.setPrepareResult(null)
    }

    /**
     * Runs even when a test fails, so later tests see the backend's server and settings unchanged.
     */
    @After
    fun tearDown() = MainScreen.restore(saved)

    /** iv_right shows it, the close icon hides it, the store button opens the store page. */
    @Test
    fun ivRightShowsPopupWithCloseAndStoreButtons() {
        val a = MainScreen.open()
        val popup = a.findViewById<View>(R.id.pop_view)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.iv_right).visibility)
        assertEquals(View.GONE, popup.visibility)
        tap(a, R.id.iv_right)
        assertEquals(View.VISIBLE, popup.visibility)
        tap(a, R.id.iv_popup_bottom_close)
        assertEquals(View.GONE, popup.visibility)

        tap(a, R.id.iv_right)
        // The popup is reopened first, since the close icon hid it.
        tap(a, R.id.btn_to_google_play)
        val store = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The store button starts a VIEW intent for the store URI.
        assertEquals(Uri.parse("market://details?id=com.rabbitvpn"), store.data)
        // Leaving for the store also hides the popup.
        assertEquals(View.GONE, popup.visibility)
    }

    /** Shown once after connecting when the server's minutes (0) have passed; not on the next connect. */
    @Test
    fun shownOnceAfterConnecting() {
        val a = MainScreen.open()
        val popup = a.findViewById<View>(R.id.pop_view)
        MainScreen.connect(a)
        // With the server's delay of 0 minutes, the first connection shows the popup at once.
        assertEquals(View.VISIBLE, popup.visibility)
        tap(a, R.id.iv_popup_bottom_close)
        MainScreen.disconnect(a)
        MainScreen.connect(a)
        // Once shown, the popup does not appear on the next connection.
        assertEquals(View.GONE, popup.visibility)
        MainScreen.disconnect(a)
    }

    /** The server can hide iv_right, and before its minutes have passed connecting shows no popup. */
    @Test
    fun serverHidesEntryAndDelaysPopup() {
        // These backend fields turn off the entry icon and set a delay of 60 minutes, which has
        // not passed during the test.
        Host.backend().servers()[0].addProperty("fromServerShowRateOnIndexOrNot", false)
        Host.backend().servers()[0].addProperty("fromServerCanShowRateDialogMinutes", 60)
        val a = MainScreen.open()
        assertEquals(View.GONE, a.findViewById<View>(R.id.iv_right).visibility)
        MainScreen.connect(a)
        assertEquals(View.GONE, a.findViewById<View>(R.id.pop_view).visibility)
        // No popup was shown, so the user is not marked as having rated.
        assertFalse(SelfBean.instance.isRate)
        MainScreen.disconnect(a)
    }
}
