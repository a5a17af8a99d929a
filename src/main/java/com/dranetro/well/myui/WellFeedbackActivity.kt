/*
 * Provides the feedback screen. Submitting checks the question text and the email, builds a JSON
 * body with the member id and posts it through FeedbackViewModel. The result comes back on
 * resultData and is handled by the observer set up in onCreate. StatusLayoutManager wraps
 * lyContain to show a loading layout while the request runs and the success layout afterwards.
 */
package com.dranetro.well.myui

import android.content.pm.ActivityInfo
import android.graphics.Paint
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.dranetro.well.R
import com.dranetro.well.mystorage.SelfBean
import com.dranetro.well.utils.AppUtils
import com.dranetro.well.utils.EmailValidator
import com.dranetro.well.utils.StatusBarUtil
import com.dranetro.well.widget.LimitScrollEditText
import com.dranetro.well.xiecheng.FeedbackViewModel
import com.google.gson.JsonObject
import me.bakumon.statuslayoutmanager.library.DefaultOnStatusChildClickListener
import me.bakumon.statuslayoutmanager.library.StatusLayoutManager
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class WellFeedbackActivity : AppCompatActivity() {

    private lateinit var btnSubmit: Button
    private lateinit var limitScrollEditText: LimitScrollEditText
    private lateinit var lyContain: LinearLayout
    private lateinit var toolbar: Toolbar
    private lateinit var toGooglePlay: TextView
    private lateinit var etEmail: EditText

    private val feedbackViewModel: FeedbackViewModel by viewModels()

    private lateinit var statusLayoutManager: StatusLayoutManager

    /**
     * This must run after lyContain is assigned in onCreate, because the lateinit view is passed
     * to the builder. Clicking the customer or error child only shows the loading layout again and
     * sends no new request.
     */
    private fun initStatusLayoutManager() {
        statusLayoutManager = StatusLayoutManager.Builder(lyContain)
            .setOnStatusChildClickListener(object : DefaultOnStatusChildClickListener() {
                override fun onCustomerChildClick(view: View) {
                    statusLayoutManager.showLoadingLayout()
                }

                override fun onErrorChildClick(view: View) {
                    statusLayoutManager.showLoadingLayout()
                }

                override fun onEmptyChildClick(view: View) {

                }
            })
            .setDefaultLoadingText(resources.getString(R.string.status_layout_manager_submitting))
            .build()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_well_feedback)
        btnSubmit = findViewById(R.id.btn_submit)

        limitScrollEditText = findViewById(R.id.et_ques)
        lyContain = findViewById(R.id.ly_contain)
        toolbar = findViewById(R.id.toolbar)
        toGooglePlay = findViewById(R.id.tv_to_google_play)

        // Assigning flags replaces every paint flag already set, leaving only the underline.
        toGooglePlay.paint.flags = Paint.UNDERLINE_TEXT_FLAG

        etEmail = findViewById(R.id.et_email)

        StatusBarUtil.setColorNoTranslucent(this, resources.getColor(R.color.white))
        // 屏幕方向，固定竖屏
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        initStatusLayoutManager()

        toolbar.setNavigationOnClickListener {
            finish()
        }
        btnSubmit.setOnClickListener {
            // The text comes from the EditText with id content inside LimitScrollEditText. Only an
            // empty string is rejected, so text made only of spaces still passes.
            val length = limitScrollEditText.findViewById<EditText>(R.id.content).text.toString().length
            if (length <= 0) {
                Toast.makeText(this, getString(R.string.toast_input_que_please), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The email is trimmed before the empty check, so input made only of spaces counts as
            // empty. The trimmed value is the one checked and sent.
            val email = etEmail.text.trim().toString()
            if (email.isEmpty()) {
                Toast.makeText(this, getString(R.string.hint_email), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // Format checking is left to EmailValidator.checkEmail. A failure shows a toast and
            // stops before the loading layout appears.
            if (!EmailValidator.checkEmail(email)) {
                Toast.makeText(this, getString(R.string.tip_check_email), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // Loading is shown before the request; the observer below moves off it either way.
            statusLayoutManager.showLoadingLayout()
            // The body has the keys memberId, email and feedbackContent. The feedback text is read
            // from the view again here and sent untrimmed.
            val paramsJson = JsonObject()

            paramsJson.addProperty("memberId", SelfBean.instance.memberId)
            paramsJson.addProperty("email", email)
            paramsJson.addProperty("feedbackContent", limitScrollEditText.findViewById<EditText>(R.id.content).text.toString())
            // The content type is application/json, and the JSON object is written out as the raw
            // request string.
            val body: RequestBody = RequestBody.create("application/json".toMediaTypeOrNull(), paramsJson.toString())

            feedbackViewModel.submitFeedback(body)
        }

        // The observer is bound to this activity's lifecycle. On success (code "200") the activity
        // finishes right after showing the success layout; on failure a toast is shown and the
        // form comes back for another try.
        feedbackViewModel.resultData.observe(this) {
            // A failed result gives null from getOrNull and goes to the else branch. Any code
            // other than the exact string "200", for example "500", is also treated as a failure.
            if (it.getOrNull()?.code == "200") {
                Toast.makeText(this, getString(R.string.submit_suc), Toast.LENGTH_SHORT).show()
                // The layout is switched before finish, so no loading view remains while the
                // activity closes.
                statusLayoutManager.showSuccessLayout()
                finish()
            } else {
                Toast.makeText(this, getString(R.string.submit_error), Toast.LENGTH_SHORT).show()
                statusLayoutManager.showSuccessLayout()
            }
        }

        toGooglePlay.setOnClickListener {
            // The app context behind this activity is passed rather than the activity itself.
            AppUtils.openGooglePlay(baseContext)
        }
    }

    /**
     * This only passes touches on to the default handling, unchanged.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return super.onTouchEvent(event)
    }
}
