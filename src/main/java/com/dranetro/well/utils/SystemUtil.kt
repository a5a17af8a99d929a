/*
 * Read-only getters for the default locale's country and language codes and for the device's
 * brand, model and OS release; the country can be empty.
 */
package com.dranetro.well.utils

import android.os.Build
import java.util.Locale

object SystemUtil {
    fun getSystemCountry(): String = Locale.getDefault().country

    fun getSystemLanguage(): String = Locale.getDefault().language

    fun getDeviceBrand(): String = Build.BRAND

    fun getSystemModel(): String = Build.MODEL

    fun getSystemVersion(): String = Build.VERSION.RELEASE
}
