/*
 * Hosts the main tabbed screen in portrait and keeps one fragment per tab inside fl_content,
 * hiding the old one and showing the new one as tabs change. mCurrentPos records which fragment is
 * visible, and switchFragmentIndex is the only method that changes it. onCreate must fill
 * mFragments before the first switch. Two helpers gather device and app details through SystemUtil
 * and AppUtils, and pass requests to MainViewModel. The back key sends the user to the home screen
 * instead of closing this activity.
 */
package com.dranetro.well.myui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.dranetro.well.R
import com.dranetro.well.swap
import com.dranetro.well.mystorage.SelfBean
import com.dranetro.well.myui.fragment.dashboard.DashboardFragment
import com.dranetro.well.utils.AppUtils
import com.dranetro.well.utils.SystemUtil
import com.dranetro.well.xiecheng.MainViewModel
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.gson.JsonObject
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import java.util.Arrays

class TabLayoutActivity : AppCompatActivity(), OnTabSelectListener {

    private var mRewardedAd: RewardedAd? = null

    /**
     * -1 means no fragment has been shown yet, so the first switch has nothing to hide.
     */
    private var mCurrentPos = -1

    private var mTabEntities = ArrayList<CustomTabEntity>()
    private var mFragments: List<Fragment> = ArrayList()
    private val mIconUnSelectIds = intArrayOf(
        R.drawable.ic_home_black_24dp,
        R.drawable.ic_dashboard_black_24dp
    )
    private val mIconSelectIds = intArrayOf(
        R.drawable.ic_home_black_24dp,
        R.drawable.ic_dashboard_black_24dp
    )
    private var TAG = "MainActivity"


    private val viewModel: MainViewModel by viewModels()

    /**
     * Fills a map with ten device and app fields, with versionCode and versionName both taken from
     * AppUtils.getVersion, then calls requestServerData with no arguments.
     */
    private fun getServerData() {
        val map = hashMapOf<String, String>()
        map.put("country", SystemUtil.getSystemCountry())
        map.put("deviceId", AppUtils.getDeviceId())
        map.put("deviceType", "1")
        map.put("language", SystemUtil.getSystemLanguage())
        map.put("mobileBrand", SystemUtil.getDeviceBrand())
        map.put("model", SystemUtil.getSystemModel())
        map.put("packageName", this.packageName)
        map.put("systemVersion", SystemUtil.getSystemVersion())
        map.put("versionCode", AppUtils.getVersion(this))
        map.put("versionName", AppUtils.getVersion(this))

        viewModel.requestServerData()
    }

    /**
     * Builds the same ten fields as a JSON object, serialises it into an application/json request
     * body and hands that body to the view model's silentLogin.
     */
    private fun silentLogin() {

        val paramsJson = JsonObject()

        paramsJson.addProperty("country", SystemUtil.getSystemCountry())
        paramsJson.addProperty("deviceId", AppUtils.getDeviceId())
        paramsJson.addProperty("deviceType", "1")
        paramsJson.addProperty("language", SystemUtil.getSystemLanguage())
        paramsJson.addProperty("mobileBrand", SystemUtil.getDeviceBrand())
        paramsJson.addProperty("model", SystemUtil.getSystemModel())
        paramsJson.addProperty("packageName", getPackageName())
        paramsJson.addProperty("systemVersion", SystemUtil.getSystemVersion())
        paramsJson.addProperty("versionCode", AppUtils.getVersion(this))
        paramsJson.addProperty("versionName", AppUtils.getVersion(this))

        val contentType = "application/json".toMediaTypeOrNull()
        val requestBody = RequestBody.create(contentType, paramsJson.toString())
        viewModel.silentLogin(requestBody)
    }


    /**
     * index must be a valid position in mFragments. On the first call, with mCurrentPos at -1 and
     * index 0, nothing is hidden, fragment 0 is added and shown, and mCurrentPos becomes 0. On a
     * later call with index 0 nothing is hidden or added; the fragment is just shown again.
     */
    private fun switchFragmentIndex(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        if (mCurrentPos != -1 && index != mCurrentPos) {
            transaction.hide(mFragments[mCurrentPos])
        }
        if (!mFragments[index].isAdded) {
            transaction.add(R.id.fl_content, mFragments[index])
        }
        // Committing while allowing state loss lets this run after the state is saved, but the
        // change may then be lost if the activity is recreated.
        transaction.show(mFragments[index]).commitAllowingStateLoss()
        mCurrentPos = index
    }


    /**
     * Calls swap(0, 2) on a three-element Int list and a three-element String list, both local to
     * this method.
     */
    fun mutableSwap() {
        val list = mutableListOf(1, 2, 3)
        list.swap(0, 2)

        val names = mutableListOf("1", "2", "3")
        names.swap(0, 2)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tablayout)

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // The list holds a single DashboardFragment, so only tab position 0 is in range for
        // switchFragmentIndex.
        mFragments = Arrays.asList<Fragment>(DashboardFragment.newInstance())
        switchFragmentIndex(0)


        Log.d("token------", SelfBean.instance.token)
    }


    override fun onTabSelect(position: Int) {
        switchFragmentIndex(position)
    }

    /**
     * Reselecting passes the current position, so no fragment is hidden and the visible one is
     * shown again.
     */
    override fun onTabReselect(position: Int) {
        switchFragmentIndex(position)
    }


    /**
     * 重写onKeyDown方法
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        //判断是否按返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // An ACTION_MAIN intent with CATEGORY_HOME brings up the home screen, which moves this
            // app to the background.
            val intent = Intent(Intent.ACTION_MAIN)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.addCategory(Intent.CATEGORY_HOME)
            startActivity(intent)
            // Returning true consumes the back press, so super never sees it and this activity is
            // not finished.
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

}
