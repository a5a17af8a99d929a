package com.dranetro.well

import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.dranetro.well.mystorage.SelfBean
import com.dranetro.well.myui.WellFeedbackActivity
import com.dranetro.well.myui.WellProAgainActivity
import com.dranetro.well.myui.WellSettingActivity
import com.dranetro.well.utils.EmailValidator
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {

    @Before
    fun setUp() {
        Host.backend()
    }

    /** J8: opened from settings; each input mistake gives its toast; a good form is stored and the screen closes. */
    @Test
    fun feedbackChecksTheFormThenStoresItAndCloses() {
        val main = Robolectric.buildActivity(WellProAgainActivity::class.java).setup().get()
        Host.waitFor { main.findViewById<View>(R.id.rl_contain)?.parent != null }
        val toolbar = main.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        val settings = Robolectric.buildActivity(WellSettingActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        settings.findViewById<View>(R.id.tv_feedback).performClick()
        val activity = Robolectric.buildActivity(WellFeedbackActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()

        val question = activity.findViewById<EditText>(R.id.content)
        val email = activity.findViewById<EditText>(R.id.et_email)
        fun submitGives(toast: Int) {
            activity.findViewById<View>(R.id.btn_submit).performClick()
            assertEquals(activity.getString(toast), ShadowToast.getTextOfLatestToast())
        }
        submitGives(R.string.toast_input_que_please)
        question.setText("Tokyo is slow")
        assertEquals("13/500", activity.findViewById<TextView>(R.id.textCount).text.toString())
        submitGives(R.string.hint_email)
        email.setText("me@example")
        submitGives(R.string.tip_check_email)
        assertFalse(activity.isFinishing)

        email.setText(" me@example.com ")
        val stored = Host.backend().feedbacks().size
        activity.findViewById<View>(R.id.btn_submit).performClick()
        Host.waitFor { activity.isFinishing }
        assertEquals(activity.getString(R.string.submit_suc), ShadowToast.getTextOfLatestToast())
        assertEquals(stored + 1, Host.backend().feedbacks().size)
        val feedback = Host.backend().feedbacks().last()
        assertEquals(11, SelfBean.instance.memberId.length)
        assertEquals(SelfBean.instance.memberId, feedback["memberId"].asString)
        assertEquals("me@example.com", feedback["email"].asString)
        assertEquals("Tokyo is slow", feedback["feedbackContent"].asString)
    }

    /** The question field stops at its limit of 500 characters, and its count says so. */
    @Test
    fun questionStopsAtItsLimit() {
        val activity = Robolectric.buildActivity(WellFeedbackActivity::class.java).setup().get()
        val question = activity.findViewById<EditText>(R.id.content)
        question.setText("x".repeat(600))
        assertEquals(500, question.text.length)
        assertEquals("500/500", activity.findViewById<TextView>(R.id.textCount).text.toString())
    }

    @Test
    fun emailValidatorAcceptsAddressesAndRejectsTheRest() {
        for (good in listOf("a@b.co", "first.last+tag@mail.example.org", "USER_1%x@host-name.io")) {
            assertTrue(good, EmailValidator.checkEmail(good))
        }
        for (bad in listOf("", "plain", "a@b", "a@b.c", "@b.com", "a@@b.com", "a b@c.com", "a@b.com ", "a@b.c0m")) {
            assertFalse(bad, EmailValidator.checkEmail(bad))
        }
    }
}
