/*
 * Settings screen that locks itself to portrait, tints the status bar white and turns each row of
 * its layout into a click target. Four rows start other screens (app list, Q&A, feedback, about).
 * The toolbar's back arrow closes this screen, and the rating row opens the two-button dialog
 * built in showDialog. No state is kept between clicks, and every listener is attached once in
 * onCreate after its view is looked up.
 */
package com.dranetro.well.myui

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.dranetro.well.R
import com.dranetro.well.myui.mypreapp.AppListActivity
import com.dranetro.well.utils.AppUtils
import com.dranetro.well.utils.StatusBarUtil

class WellSettingActivity : AppCompatActivity() {
    private lateinit var tvAppSwitch: TextView
    private lateinit var tvQna: TextView
    private lateinit var tvFeedback: TextView
    private lateinit var tvMark: TextView
    private lateinit var tvAbout: TextView
    private lateinit var toolbar: Toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_well)
        // findViewById can only find these views after setContentView has inflated the layout, so
        // every lookup comes after it.
        toolbar = findViewById<Toolbar>(R.id.toolbar)
        StatusBarUtil.setColorNoTranslucent(this, resources.getColor(R.color.white))
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        tvAppSwitch = findViewById<TextView>(R.id.tv_app_switch)
        tvQna = findViewById<TextView>(R.id.tv_qna)
        tvFeedback = findViewById<TextView>(R.id.tv_feedback)
        tvMark = findViewById<TextView>(R.id.tv_mark)
        tvAbout = findViewById<TextView>(R.id.tv_about)
        // The back arrow only finishes this activity, which returns to whichever screen launched
        // it.
        toolbar.setNavigationOnClickListener{
            finish()
        }
        tvAppSwitch.setOnClickListener{
            startActivity(Intent(baseContext, AppListActivity::class.java))
        }
        tvQna.setOnClickListener{
            startActivity(Intent(baseContext, WellQnaActivity::class.java))
        }
        tvFeedback.setOnClickListener{
            startActivity(Intent(baseContext, WellFeedbackActivity::class.java))
        }
        // This row does not open a screen; it shows the rating dialog in place.
        tvMark.setOnClickListener{
            showDialog()
        }
        tvAbout.setOnClickListener{
            startActivity(Intent(baseContext, WellAboutActivity::class.java))
        }
    }

    /**
     * A new dialog is built and shown on each call, with the negative button dismissing it and the
     * positive one sending the user to the store.
     */
    fun showDialog(){
        val ad = AlertDialog.Builder(this)
            .setTitle(getString(R.string.ratting_tip))
            .setMessage(getString(R.string.five_star_tip))
            .setNegativeButton(getString(R.string.dialog_reject),
                DialogInterface.OnClickListener { dialog, which -> dialog!!.dismiss() })
            .setPositiveButton(getString(R.string.dialog_to_comment), object: DialogInterface.OnClickListener{
                // The positive button hands off to AppUtils.openGooglePlay with the base context,
                // and the standard AlertDialog button behaviour closes the dialog.
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    AppUtils.openGooglePlay(baseContext)
                }
            }).create()
        ad.show()
    }
}
