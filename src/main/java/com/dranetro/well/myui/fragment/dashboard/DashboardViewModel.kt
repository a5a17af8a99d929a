/*
 * Holds two LiveData values set at construction: a fixed "setting" label exposed read-only, and a
 * device number taken from AppUtils.getDeviceId().
 */
package com.dranetro.well.myui.fragment.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dranetro.well.utils.AppUtils

class DashboardViewModel : ViewModel() {

    private val _text = MutableLiveData<String>().apply {
        value = "setting"
    }
    val text: LiveData<String> = _text

    /**
     * Because this is a public var of mutable type, callers can either post new values or replace
     * the holder entirely.
     */
    var deviceNo = MutableLiveData<String>().apply {
        value = AppUtils.getDeviceId()
    }
}
