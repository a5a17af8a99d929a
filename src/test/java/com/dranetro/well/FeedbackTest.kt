/*
 * Robolectric tests of the feedback form: its checks run in order on each submit, a valid form
 * reaches the backend and closes the screen, a failed submit brings the form back with an error
 * toast, and the question field has a length limit. The tests compare the backend's stored
 * feedback count before and after a submit. The last test calls EmailValidator directly with
 * addresses that should pass and addresses that should fail.
 */
package com.dranetro.well

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.dranetro.well.mystorage.SelfBean
import com.dranetro.well.myui.WellFeedbackActivity
import com.dranetro.well.myui.WellSettingActivity
import com.dranetro.well.utils.EmailValidator
import com.dranetro.well.xiecheng.FeedbackViewModel
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {

    @Before
    fun setUp() {
        // Called for its effect before each test; the result is not kept.
        Host.backend()
    }

    /** J8: opened from settings; each input mistake gives its toast; a good form is stored and the screen closes. */
    @Test
    fun feedbackChecksTheFormThenStoresItAndCloses() {
        val main = MainScreen.open()
        val settings = MainScreen.open(main, MainScreen.navigation(main), WellSettingActivity::class.java)
        // Reached as the user does: main screen, then settings through the toolbar's navigation
        // button, then the feedback entry.
        val activity = MainScreen.open(settings, R.id.tv_feedback, WellFeedbackActivity::class.java)

        val question = activity.findViewById<EditText>(R.id.content)
        val email = activity.findViewById<EditText>(R.id.et_email)
        // Clicks submit and checks that the latest toast is the given string, so each call proves
        // which check stopped the form.
        fun submitGives(toast: Int) {
            activity.findViewById<View>(R.id.btn_submit).performClick()
            assertEquals(activity.getString(toast), ShadowToast.getTextOfLatestToast())
        }
        // With both fields empty, the question is checked first.
        submitGives(R.string.toast_input_que_please)
        question.setText("Tokyo is slow")
        // The counter shows length over limit: "Tokyo is slow" has 13 characters, giving 13/500.
        assertEquals("13/500", activity.findViewById<TextView>(R.id.textCount).text.toString())
        submitGives(R.string.hint_email)
        email.setText("me@example")
        // "me@example" has no dot suffix after the @, so the email check refuses it, and the
        // screen stays open.
        submitGives(R.string.tip_check_email)
        assertFalse(activity.isFinishing)

        // Spaces around the address are accepted, and the stored email below is trimmed.
        email.setText(" me@example.com ")
        val stored = Host.backend().feedbacks().size
        activity.findViewById<View>(R.id.btn_submit).performClick()
        // Submission is asynchronous, so the test waits for the screen to finish before reading
        // the toast and the backend.
        Host.waitFor { activity.isFinishing }
        assertEquals(activity.getString(R.string.submit_suc), ShadowToast.getTextOfLatestToast())
        assertEquals(stored + 1, Host.backend().feedbacks().size)
        val feedback = Host.backend().feedbacks().last()
        // The member id sent with the feedback has 11 characters and equals the one in SelfBean.
        assertEquals(11, SelfBean.instance.memberId.length)
        assertEquals(SelfBean.instance.memberId, feedback["memberId"].asString)
        assertEquals("me@example.com", feedback["email"].asString)
        assertEquals("Tokyo is slow", feedback["feedbackContent"].asString)
    }

    /** A failed submission (backend down, or a question of spaces it refuses) gives the error toast and the form again. */
    @Test
    fun failedSubmitGivesErrorToastAndTheFormAgain() {
        val activity = Robolectric.buildActivity(WellFeedbackActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.et_email).setText("me@example.com")
        val stored = Host.backend().feedbacks().size
        // Each failure must leave the form attached, show submit_error, keep the screen open and
        // turn the view model's loading flag back to false.
        fun submitFails(question: String) {
            activity.findViewById<EditText>(R.id.content).setText(question)
            activity.findViewById<View>(R.id.btn_submit).performClick()
            // The form container being attached again is how the test knows that the failed call
            // has come back.
            Host.waitFor { activity.findViewById<View>(R.id.ly_contain)?.parent != null }
            assertEquals(activity.getString(R.string.submit_error), ShadowToast.getTextOfLatestToast())
            assertFalse(activity.isFinishing)
            assertEquals(false, ViewModelProvider(activity)[FeedbackViewModel::class.java].isShowLoading.value)
        }
        val backend = Host.backend()
        // The backend is stopped to make the call fail, and it is restarted in finally so that an
        // assertion failure does not leave it down for later tests.
        backend.stop()
        try {
            submitFails("Tokyo is slow")
        } finally {
            backend.start()
        }
        // A question of three spaces passes the screen's empty check but is refused by the
        // backend, which takes the same error path.
        submitFails("   ")
        // Neither failed submission added a feedback to the backend.
        assertEquals(stored, Host.backend().feedbacks().size)
    }

    /** The question field stops at its limit of 500 characters, and its count says so. */
    @Test
    fun questionStopsAtItsLimit() {
        val activity = Robolectric.buildActivity(WellFeedbackActivity::class.java).setup().get()
        val question = activity.findViewById<EditText>(R.id.content)
        // Setting 600 characters keeps the first 500, and the counter reads 500/500.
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
