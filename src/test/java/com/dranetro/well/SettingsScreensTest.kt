/*
 * Robolectric tests of the settings screen and the screens it leads to: each entry starts its
 * activity, the rating entry shows a dialog whose positive button starts the store page, and the
 * about and Q&A screens show their content and close on navigation. settings() reaches the
 * settings screen the way the user does, from the main screen through the toolbar's navigation
 * button.
 */
package com.dranetro.well

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.dranetro.well.myui.WellAboutActivity
import com.dranetro.well.myui.WellFeedbackActivity
import com.dranetro.well.myui.WellQnaActivity
import com.dranetro.well.myui.WellSettingActivity
import com.dranetro.well.myui.mypreapp.AppListActivity
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {

    @Before
    fun setUp() {
        Host.backend()
    }

    /**
     * Opens the main screen with its wait for login, then follows the navigation button to the
     * settings screen.
     */
    private fun settings(): WellSettingActivity {
        val main = MainScreen.open()
        return MainScreen.open(main, MainScreen.navigation(main), WellSettingActivity::class.java)
    }

    /** J6: each settings entry opens its screen; the rating dialog's positive button opens the store page. */
    @Test
    fun settingsEntriesOpenTheirScreensAndStorePage() {
        val settings = settings()
        assertEquals(AppListActivity::class.java.name, MainScreen.started(settings, R.id.tv_app_switch))
        assertEquals(WellQnaActivity::class.java.name, MainScreen.started(settings, R.id.tv_qna))
        assertEquals(WellFeedbackActivity::class.java.name, MainScreen.started(settings, R.id.tv_feedback))
        assertEquals(WellAboutActivity::class.java.name, MainScreen.started(settings, R.id.tv_about))

        settings.findViewById<android.view.View>(R.id.tv_mark).performClick()
        // The rating entry shows an AlertDialog; the latest one is taken.
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(settings.getString(R.string.ratting_tip), shadowOf(dialog).title)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The button's work is posted to the main looper, so the looper is idled before looking
        // for the started activity.
        shadowOf(Looper.getMainLooper()).idle()
        // The store intent is looked up among the application's started activities, not the
        // settings screen's.
        val store = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.rabbitvpn", store.dataString)
    }

    /** J9: the about screen shows "V" + versionName; navigation closes it. */
    @Test
    fun aboutShowsVersionAndCloses() {
        val about = MainScreen.open(settings(), R.id.tv_about, WellAboutActivity::class.java)
        // "V" followed by versionName, which is 1.0 here.
        assertEquals("V1.0", about.findViewById<TextView>(R.id.tv_version).text.toString())
        MainScreen.navigation(about).performClick()
        assertTrue(about.isFinishing)
    }

    /** J10: the Q&A screen shows activity_well_qna; navigation closes it. */
    @Test
    fun qnaShowsItsLayoutAndCloses() {
        val qna = MainScreen.open(settings(), R.id.tv_qna, WellQnaActivity::class.java)
        assertEquals(qna.getString(R.string.setting_qna), qna.findViewById<TextView>(R.id.tv_title).text.toString())
        // The window's text includes the first question, so the Q&A layout is shown.
        assertTrue(shadowOf(qna.window.decorView).innerText().contains(qna.getString(R.string.qna_q1)))
        MainScreen.navigation(qna).performClick()
        assertTrue(qna.isFinishing)
    }
}
