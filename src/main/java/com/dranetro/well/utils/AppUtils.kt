/*
 * Static helpers for this install's identity and version and for opening its store listing.
 */
package com.dranetro.well.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.blankj.utilcode.util.DeviceUtils

object AppUtils {

    /**
     * A stable id for this install, kept by utilcode once made.
     */
    @JvmStatic
    fun getDeviceId(): String = DeviceUtils.getUniqueDeviceId()

    /**
     * The versionName of this app.
     */
    @JvmStatic
    fun getVersion(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    /**
     * Opens this app's store page in the store app, or in a browser when there is none.
     */
    @JvmStatic
    fun openGooglePlay(context: Context) {
        // Only an installed store app handles the market scheme; NEW_TASK lets the call work from
        // a non-activity context such as the application.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // The same intent, with its flags kept, now points at the store's web page so that a
            // browser can open it.
            context.startActivity(intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + context.packageName)))
        }
    }
}
