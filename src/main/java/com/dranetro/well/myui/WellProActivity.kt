/*
 * Runs the main VPN screen: it logs in silently, loads the preferred server, starts or stops the
 * VPN service and shows ads after connections. On create, silentLogin posts device details; the
 * login observer stores the token and key in SelfBean and then requests server data, whose
 * observer passes the preferred server to initServerData. That method decrypts the server fields
 * with the stored RSA key, writes them to SelfBean and rebuilds the config string kept in
 * Preferences and MainViewModel. A tap goes through checkConnectClick and startVpn to VPN consent
 * and onActivityResult, which starts SimpleVpnService. broadcastReceiver reacts to the service's
 * state broadcasts by updating the running, starting and stopping flags, the labels and the ad
 * counters.
 */
package com.dranetro.well.myui

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.net.VpnService
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.blankj.utilcode.util.NetworkUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.dranetro.well.R
import com.dranetro.well.entity.LoginEntity
import com.dranetro.well.entity.ServerEntity
import com.dranetro.well.mycommon.ConstantUtil
import com.dranetro.well.mycommon.Constants
import com.dranetro.well.mycommon.showAlert
import com.dranetro.well.myservice.SimpleVpnService
import com.dranetro.well.mystorage.Preferences
import com.dranetro.well.mystorage.SelfBean
import com.dranetro.well.myui.fragment.well.viewmodel.ServerListModel
import com.dranetro.well.utils.AppUtils
import com.dranetro.well.utils.StatusBarUtil
import com.dranetro.well.utils.SystemUtil
import com.dranetro.well.utils.rsa.RSAUtil
import com.dranetro.well.xiecheng.MainViewModel
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.gson.JsonObject

import me.bakumon.statuslayoutmanager.library.DefaultOnStatusChildClickListener
import me.bakumon.statuslayoutmanager.library.StatusLayoutManager

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONException
import org.json.JSONObject

import java.nio.charset.Charset

/**
 * Reads and writes shared state in the SelfBean singleton and in MainViewModel LiveData; many
 * reads use !!, so each flag must already hold a value when it is read.
 */
class WellProActivity : AppCompatActivity() {
    var mainActivity: TabLayoutActivity? = null
    private lateinit var statusLayoutManager: StatusLayoutManager
    private val TAG: String = WellProActivity::class.java.simpleName
    private lateinit var serverListModel: ServerListModel
    /**
     * Time in milliseconds of the last vpn_started broadcast. A success report is sent only when
     * more than 10 seconds have passed since then. Starts at 0, so the first connection always
     * reports. Example: connections at 0 s, 5 s and 12 s report only at 0 s, because the stamp
     * moves on every connection (12 − 5 = 7 s).
     */
    var lastTimeSuc = 0L
    private lateinit var toolbar: Toolbar
    private lateinit var tvBg: TextView
    private lateinit var ivRocket: ImageView
    private lateinit var tvState: TextView
    private lateinit var tvTip: TextView
    private lateinit var ivPoint: ImageView
    private lateinit var ivCountry: ImageView
    private lateinit var tvCountry: TextView
    private lateinit var rlCountry: RelativeLayout
    private lateinit var ivSign: ImageView
    private lateinit var tvProxyType: TextView
    private lateinit var lyContain: LinearLayout
    private lateinit var rlContain: RelativeLayout
    /**
     * Holds a loaded interstitial until it is shown. It is reset to null after a show, a dismiss,
     * a failed show or a failed load, so a null value makes vpn_started load a new ad instead of
     * showing one.
     */
    var mInterstitialAd: InterstitialAd? = null
    lateinit var mAdView: AdView
    private lateinit var rewardedAd: RewardedAd
    /**
     * Shared LiveData flags: running, starting, stopping, loadingAd, proxyType, serverId and
     * configString.
     */
    private val viewModel by viewModels<MainViewModel>()

    /**
     * Order matters here: views are bound after setContentView, and initStatusLayoutManager must
     * run before silentLogin, because silentLogin shows the loading layout at once and the
     * lateinit statusLayoutManager would throw otherwise.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_well_pro)
        StatusBarUtil.setColorNoTranslucent(this, resources.getColor(R.color.white))
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        initGoogleAd()
        // The companion reference is replaced on every onCreate, so it points to the newest
        // instance.
        wellProActivity = this
        initAdmob()
        toolbar = findViewById(R.id.toolbar)
        tvBg = findViewById(R.id.tv_bg)
        ivRocket = findViewById(R.id.iv_rocket)
        tvState = findViewById(R.id.tv_state)
        tvTip = findViewById(R.id.tv_tip)
        ivPoint = findViewById(R.id.iv_right)
        ivCountry = findViewById(R.id.iv_country)
        tvCountry = findViewById(R.id.tv_country)
        rlCountry = findViewById(R.id.rl_country)
        ivSign = findViewById(R.id.iv_sign)
        tvProxyType = findViewById(R.id.iv_proxy_type)
        lyContain = findViewById(R.id.ly_contain)
        rlContain = findViewById(R.id.rl_contain)
        mAdView = findViewById(R.id.adView)
        initStatusLayoutManager()
        // The navigation icon opens the settings screen.
        toolbar.setNavigationOnClickListener {
            startActivity(Intent(baseContext, WellSettingActivity::class.java))
        }
        // Both the background text and the rocket icon route taps to the same connect/disconnect
        // check.
        tvBg.setOnClickListener {
            checkConnectClick()
        }

        ivRocket.setOnClickListener {
            checkConnectClick()
        }
        // Opens the server list with the current serverId under request code 110. The chosen
        // server comes back through onActivityResult as result code 110.
        rlCountry.setOnClickListener {
            val intent = Intent(baseContext, ServerListActivity::class.java)
            intent.putExtra("serverId", viewModel.serverId.value)
            startActivityForResult(intent, 110)
        }
        // Restores the saved per-app mode. It defaults to false, which shows the global label.
        viewModel.proxyType.value = Preferences.getBool(
            applicationContext,
            getString(R.string.is_enable_per_app_vpn),
            false
        )
        // Flips the mode and saves it at once. The running VPN is not told about the change here;
        // the only feedback is the toast shown while running is true.
        tvProxyType.setOnClickListener {
            viewModel.proxyType.value = !viewModel.proxyType.value!!
            Preferences.putBool(
                applicationContext,
                getString(R.string.is_enable_per_app_vpn),
                viewModel.proxyType.value!!
            )
            if (viewModel.running.value!!) {
                Toast.makeText(baseContext, getString(R.string.toast_reconnect_work), Toast.LENGTH_SHORT).show()

            }
        }
        // True shows the smart_type text and false shows global_type, for both the restored value
        // and every toggle.
        viewModel.proxyType.observe(this){
            if (it) {
                tvProxyType.text =getString(R.string.smart_type)

            } else {
                tvProxyType.text =getString(R.string.global_type)

            }
        }
        serverListModel = ViewModelProvider(this).get(ServerListModel::class.java)
        silentLogin()
        // A failed result only logs. A successful result without data changes nothing. With data,
        // the preferred server updates the country label, the serverId, the circular flag image
        // and the decrypted SelfBean fields.
        serverListModel.getServerData().observe(this) { it ->
            val result = it.getOrNull()
            if (result == null) {
                Log.d("server", "--fail")
                return@observe
            }
            val serverEntity: ServerEntity? = result.data
            if (serverEntity != null) {
                tvCountry.text = serverEntity.preferServer.country
                viewModel.serverId.value = serverEntity.preferServer.id
                ivSign.visibility = View.VISIBLE
                Glide.with(this)
                    .load(serverEntity.preferServer.countryFlag)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into(ivCountry)
                Log.d("serverData", serverEntity.preferServer.countryFlag + "=========")
                initServerData(serverEntity.preferServer)
            }
        }
        // The loading layout started by silentLogin stays up until this observer leads to
        // initServerData, which shows the success layout.
        viewModel.loginLiveData.observe(this) { it ->

            val result = it.getOrNull()

            if (result == null) {
                Log.d("login", "--fail")
                return@observe
            }
            val loginEntity: LoginEntity? = result.data
            // Credentials are replaced only while the VPN is not running, so a live connection
            // keeps the values it started with.
            if(loginEntity!=null && viewModel.running.value==false){
                SelfBean.instance.token = loginEntity.token;//更新原来的token
                SelfBean.instance.authorization = "Bearer " + loginEntity.token;//更新原来的authorization
                // memberId keeps the first 11 characters of the id. An id shorter than 11
                // characters makes substring throw, and a non-numeric type makes toInt throw.
                SelfBean.instance.memberId = loginEntity.id.substring(0, 11)
                SelfBean.instance.memberIdAll =  loginEntity.id
                SelfBean.instance.memberType =  loginEntity.type.toInt()
                SelfBean.instance.pKy = loginEntity.key
            }
            // Server data is requested only after pKy is stored, since initServerData needs it
            // to decrypt every server field; while the VPN runs, the key it started with is used.
            if (loginEntity != null) getServerData()
        }

        // The same receiver object is registered once per action, six times in all. A single
        // unregister in onDestroy removes all six.
        registerStateReceiver(IntentFilter("vpn_stopped"))
        registerStateReceiver(IntentFilter("vpn_started"))
        registerStateReceiver(IntentFilter("vpn_start_err"))
        registerStateReceiver(
            IntentFilter("vpn_start_err_dns")
        )
        registerStateReceiver(
            IntentFilter("vpn_start_err_config")
        )
        registerStateReceiver(IntentFilter("pong"))
        // Sends ping at start-up. If a pong comes back, the receiver marks the VPN as running,
        // which lets the screen reflect a connection made before it opened.
        applicationContext?.sendBroadcast(Intent("ping"))

    }

    private fun registerStateReceiver(filter: IntentFilter) {
        applicationContext?.let {
            // RECEIVER_NOT_EXPORTED limits these actions to broadcasts sent from inside this app.
            // Registered on the application context, the receiver is released in onDestroy.
            ContextCompat.registerReceiver(
                it,
                broadcastReceiver,
                filter,
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }
    }

    /**
     * Taps are ignored while loadingAd is true. Otherwise startVpn decides whether to start, stop
     * or do nothing.
     */
    private fun checkConnectClick() {
        if (!viewModel.loadingAd.value!!) {
            startVpn()
        }
    }

    /**
     * The server list arrives asynchronously through the getServerData() observer set up in
     * onCreate.
     */
    private fun getServerData() {
        runOnUiThread {
            if (!NetworkUtils.isConnected()) {

            }
        }
        serverListModel.requestServerData()

    }

    /**
     * Loads the AdView ad only while this period's load count is below the server cap. Example:
     * cap 3 and count 2 allow a load; onAdLoaded raises the count to 3, so the next call skips.
     * Clicks are counted separately in clickHFAdTimesIn24Hour.
     */
    private fun hengFu() {
        if (SelfBean.instance.adBannerTimesIn24Hour < SelfBean.instance.adBannerTimesIn24HourFromServer) {
            val adRequest = AdRequest.Builder().build()
            mAdView.loadAd(adRequest)
            val adListener: AdListener = object : AdListener() {
                override fun onAdClicked() {
                    Log.d(TAG, "===========banner==onAdClicked")
                    SelfBean.instance.clickHFAdTimesIn24Hour += 1
                }

                override fun onAdClosed() {
                    Log.d(TAG, "===========banner==onAdClosed")

                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // Code to be executed when an ad request fails.
                    Log.d(TAG, "===========banner==LoadAdError")

                }

                override fun onAdImpression() {
                    Log.d(TAG, "===========banner==onAdOpened")

                }

                override fun onAdLoaded() {
                    Log.d(TAG, "===========banner==onAdLoaded")
                    SelfBean.instance.adBannerTimesIn24Hour += 1
                    // Each successful load is also reported to the backend through loadingAdSuc.
                    loadingAdSuc()
                }

                override fun onAdOpened() {
                    Log.d(TAG, "===========banner==onAdOpened")

                }

            }
            mAdView.adListener = adListener
        }

    }

    /**
     * Starts the Mobile Ads SDK with an empty completion callback before any ad is requested.
     */
    private fun initAdmob() {
        MobileAds.initialize(this) {}
    }

    /**
     * Each encrypted field is Base64-decoded and decrypted with the private key parsed from
     * SelfBean.pKy, so pKy must be set before this runs. The decrypted bytes are read as UTF-8
     * strings. The port must decode to digits, or toInt throws. Both the server observer and the
     * server-list result call this.
     */
    private fun initServerData(item: ServerEntity.ServersBean) {
        val privateKey = RSAUtil.string2PrivateKey(SelfBean.instance.pKy)
        val addressByte = RSAUtil.base642Byte(item.address)
        val portByte = RSAUtil.base642Byte(item.port)
        val uuidByte = RSAUtil.base642Byte(item.uuid)
        val adIdByte = RSAUtil.base642Byte(item.adId)
        val adChaYeIdByte = RSAUtil.base642Byte(item.adChaYeId)
        val adBannerIdByte = RSAUtil.base642Byte(item.adBannerId)
        val address = RSAUtil.privateDecrypt(addressByte, privateKey)
        val port = RSAUtil.privateDecrypt(portByte, privateKey)
        val uuid = RSAUtil.privateDecrypt(uuidByte, privateKey)
        val adId = RSAUtil.privateDecrypt(adIdByte, privateKey)
        val adChaYeId = RSAUtil.privateDecrypt(adChaYeIdByte, privateKey)
        val adBannerId = RSAUtil.privateDecrypt(adBannerIdByte, privateKey)
        SelfBean.instance.preferServer = String(address, Charset.forName("utf-8"))
        SelfBean.instance.port = String(port, Charset.forName("utf-8")).toInt()
        SelfBean.instance.uuid = String(uuid, Charset.forName("utf-8"))
        SelfBean.instance.adId = String(adId, Charset.forName("utf-8"))
        // These limits and intervals arrive unencrypted and are copied as they are.
        SelfBean.instance.freeAdTime = item.freeAdTime
        SelfBean.instance.lastAdInterval = item.lastAdInterval
        SelfBean.instance.adChaYeTimesIn24HourFromServer = item.adChaYeTimesIn24HourFromServer
        SelfBean.instance.lastChaYeAdInterval = item.lastChaYeAdInterval
        SelfBean.instance.adBannerTimesIn24HourFromServer = item.adBannerTimesIn24HourFromServer
        // When the server sends no id, the value already in SelfBean is kept.
        if (item.adChaYeId != null) {
            SelfBean.instance.adChaYeId = String(adChaYeId, Charset.forName("utf-8"))
        }
        if (item.adBannerId != null) {
            SelfBean.instance.adBannerId = String(adBannerId, Charset.forName("utf-8"))
        }
        // The config is rebuilt only after every SelfBean field above has been written. Showing
        // the success layout then hides the loading layout.
        updateConfig()

        statusLayoutManager.showSuccessLayout()
    }

    /**
     * Wraps rlContain in loading, empty, error and success states. Clicks on the error or custom
     * child return to the loading state, and clicks on the empty child do nothing.
     */
    private fun initStatusLayoutManager() {
        statusLayoutManager = StatusLayoutManager.Builder(rlContain)
            .setOnStatusChildClickListener(object : DefaultOnStatusChildClickListener() {

                override fun onCustomerChildClick(view: View) {
                    statusLayoutManager.showLoadingLayout();
                }

                override fun onEmptyChildClick(view: View) {
                }

                override fun onErrorChildClick(view: View) {
                    statusLayoutManager.showLoadingLayout();
                }
            })
            .setDefaultLoadingText(resources.getString(R.string.status_layout_manager_initializing)).build()
    }


    /**
     * A single receiver handles every state action from the VPN service. stop and the three start
     * errors all reset the screen to not connected; they differ only in whether stopping or
     * starting is cleared.
     */
    val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {

            when (intent?.action) {
                "vpn_started" -> {
                    // Connection succeeded: running is set and starting is cleared, so a later tap
                    // in startVpn takes the stop branch.
                    viewModel.running.value = true
                    viewModel.starting.value = false
                    // Ads begin only after the free connections are used up. Example: with
                    // freeAdTime 3, connections one to three see freeTimes 0, 1 and 2 and show no
                    // ads; the fourth sees 3 and loads them. The counter rises only after this
                    // check.
                    if (SelfBean.instance.freeTimes >= SelfBean.instance.freeAdTime) {
                        hengFu()
                        // With no interstitial ready, one is loaded for later. A ready one goes
                        // through showChaYeAd, which applies the daily cap and the interval.
                        if (mInterstitialAd == null) {
                            chaYeAd()
                        } else {
                            showChaYeAd()
                        }
                    }

                    SelfBean.instance.freeTimes += 1
                    if (System.currentTimeMillis() - lastTimeSuc > 10 * 1000) {
                        lastTimeUseSuc()
                    }
                    lastTimeSuc = System.currentTimeMillis()
                    // Receivers registered without a handler run on the main thread, so this block
                    // runs at once and updates the rocket icon and labels.
                    runOnUiThread {
                        ivRocket.setImageDrawable(context?.resources?.getDrawable(R.mipmap.stop_index))
                        tvState.text = getString(R.string.Connected)
                        tvTip.text = getString(R.string.click_disconnected)

                    }


                    // These logs only print the ad counters and per-app settings; they change no
                    // state.
                    Log.d(
                        TAG,
                        "默认安装后的免加载广告的次数freeAdTime=" + SelfBean.instance.freeAdTime + "已经连接的次数=" + SelfBean.instance.freeTimes
                    )
                    Log.d(TAG, "控制间隔多少分钟可以再加载广告lastAdInterval=" + SelfBean.instance.lastAdInterval)
                    Log.d(TAG, "24小时内成功加载广告的次数adTimesIn24Hour=" + SelfBean.instance.adTimesIn24Hour)
                    Log.d(
                        TAG,
                        "首次成功加载了广告的时间戳firstAdLoadTimestamp=" + SelfBean.instance.firstAdLoadTimestamp
                    )

                    Log.d(TAG, "" + viewModel.proxyType.value)
                    Log.d(
                        TAG, "is_enable_per_app_vpn=" + Preferences.getBool(
                            applicationContext,
                            getString(R.string.is_enable_per_app_vpn),
                            false
                        )
                    )
                    Log.d(
                        TAG, "per_app_mode=" + Preferences.getString(
                            applicationContext,
                            getString(R.string.per_app_mode), null
                        )
                    )
                    Log.d(
                        TAG, "per_app_allowed_app_list=" + SelfBean.instance.perAppAllowedAppList
                    )
                    Log.d(
                        TAG,
                        "per_app_disallowed_app_list=" + Preferences.getString(
                            applicationContext,
                            getString(R.string.per_app_disallowed_app_list),
                            null
                        )
                    )
                    Log.d(
                        TAG,
                        "allowed_list=" + Preferences.getString(
                            applicationContext,
                            getString(R.string.allowed_list),
                            null
                        )
                    )
                    Log.d(
                        TAG,
                        "disallowed_list=" + Preferences.getString(
                            applicationContext,
                            getString(R.string.disallowed_list),
                            null
                        )
                    )

                    Log.d(
                        TAG,
                        "=============================================================================================")
                }
                "vpn_stopped" -> {
                    // Clearing both running and stopping lets the next tap start the VPN again and
                    // lets a later stop be sent.
                    viewModel.running.value = false
                    viewModel.stopping.value = false
                    runOnUiThread {
                        ivRocket.setImageDrawable(context?.resources?.getDrawable(R.mipmap.rocket_index))
                        tvState.text = getString(R.string.tip_not_connected)
                        tvTip.text = getString(R.string.tip_click_connect)
                    }
                }
                "pong" -> {
                    // Only the running flag changes; the icon and texts stay as they are.
                    viewModel.running.value = true
                }
                "vpn_start_err" -> {
                    // Any start error clears starting, so startVpn can try again on the next tap.
                    viewModel.running.value = false
                    viewModel.starting.value = false
                    runOnUiThread {
                        ivRocket.setImageDrawable(context?.resources?.getDrawable(R.mipmap.rocket_index))
                        tvState.text = getString(R.string.tip_not_connected)
                        tvTip.text = getString(R.string.tip_click_connect)
                    }
                }
                "vpn_start_err_dns" -> {
                    viewModel.running.value = false
                    viewModel.starting.value = false
                    runOnUiThread {
                        ivRocket.setImageDrawable(context?.resources?.getDrawable(R.mipmap.rocket_index))
                        tvState.text = getString(R.string.tip_not_connected)
                        tvTip.text = getString(R.string.tip_click_connect)
                    }
                }
                "vpn_start_err_config" -> {
                    viewModel.running.value = false
                    viewModel.starting.value = false
                    runOnUiThread {
                        ivRocket.setImageDrawable(context?.resources?.getDrawable(R.mipmap.rocket_index))
                        tvState.text = getString(R.string.tip_not_connected)
                        tvTip.text = getString(R.string.tip_click_connect)
                    }
                }
            }
        }
    }

    /**
     * Requests an interstitial for the unit id in SelfBean.adChaYeId. On success it stores the ad
     * and attaches callbacks that count clicks and clear the reference once the ad is dismissed or
     * fails to show.
     */
    private fun chaYeAd() {
        var adRequest = AdRequest.Builder().build()
        InterstitialAd.load(this, SelfBean.instance.adChaYeId,
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d(TAG, adError.toString())
                    mInterstitialAd = null
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    Log.d(TAG, "Ad was loaded.")
                    mInterstitialAd = interstitialAd
                    if (mInterstitialAd != null) {
                        mInterstitialAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                            override fun onAdClicked() {
                                // Called when a click is recorded for an ad.
                                Log.d(TAG, "Ad was clicked.")
                                SelfBean.instance.clickChaYeAdTimesIn24Hour += 1

                            }

                            override fun onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                Log.d(TAG, "Ad dismissed fullscreen content.")
                                mInterstitialAd = null
                            }

                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                // Called when ad fails to show.
                                Log.e(TAG, "Ad failed to show fullscreen content.")
                                mInterstitialAd = null
                            }

                            override fun onAdImpression() {
                                // Called when an impression is recorded for an ad.
                                Log.d(TAG, "Ad recorded an impression.")
                            }

                            override fun onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                                Log.d(TAG, "Ad showed fullscreen content.")
                            }
                        }
                    }
                }
            })
    }

    /**
     * Shows the ready interstitial only when the daily count is below the server cap and more than
     * lastChaYeAdInterval minutes have passed since the stored show time. Example: an interval of
     * 5 gives 5 × 60 × 1000 = 300000 ms. onResume also calls this, so returning to the screen can
     * show an ad.
     */
    private fun showChaYeAd() {

        Log.d(TAG, "=====mInterstitialAd===" + mInterstitialAd)

        if (SelfBean.instance.adChaYeTimesIn24Hour < SelfBean.instance.adChaYeTimesIn24HourFromServer
            && System.currentTimeMillis() - SelfBean.instance.adChaYeInterval >
            SelfBean.instance.lastChaYeAdInterval * 60 * 1000
        ) {
            if (mInterstitialAd != null) {
                // The show time and the daily count are updated right after show is called. The
                // reference is then dropped so the same ad is never shown twice, and the show is
                // reported through loadingAdSuc.
                mInterstitialAd?.show(this)
                SelfBean.instance.adChaYeInterval = System.currentTimeMillis()
                SelfBean.instance.adChaYeTimesIn24Hour += 1
                mInterstitialAd = null
                loadingAdSuc()
            } else {
                // When no ad is ready, a new one is requested only after the free connections are
                // used up.
                if (SelfBean.instance.freeTimes >= SelfBean.instance.freeAdTime) {
                    chaYeAd()
                }
                Log.d("TAG", "The interstitial ad wasn't ready yet.")

            }
        }

    }


    /**
     * Back sends the user to the home screen instead of finishing, so the activity and its
     * registered receiver stay alive.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val intent = Intent(Intent.ACTION_MAIN)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.addCategory(Intent.CATEGORY_HOME)
            startActivity(intent)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The branch depends only on resultCode. RESULT_OK comes from the VPN consent screen, or from
     * startVpn directly when consent is already granted, and starts SimpleVpnService. Result 110
     * carries the chosen server as the serializable extra serverItem; if that extra is missing,
     * the cast throws.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            tvTip.text = getString(R.string.tip_conncting)
            startService(Intent(baseContext, SimpleVpnService::class.java))
        } else if (resultCode == 110) {
            val server: ServerEntity.ServersBean =
                data?.getSerializableExtra("serverItem") as ServerEntity.ServersBean
            viewModel.serverId.value = server.id
            // Re-derives the SelfBean fields and the config for the new server. A running
            // connection keeps its old server, which is why the toast is shown when running is
            // true.
            initServerData(server)
            runOnUiThread {
                tvCountry.text = server.country
                Log.d("serverEntity===", "=======" + server.countryFlag)
                if (viewModel.running.value!!) {
                    Toast.makeText(baseContext, getString(R.string.toast_reconnect_work), Toast.LENGTH_SHORT).show()
                }
                Glide.with(this)
                    .load(server.countryFlag)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into(ivCountry)
            }
        }
    }

    companion object {
        /**
         * Reading this before any onCreate has run throws UninitializedPropertyAccessException.
         */
        lateinit var wellProActivity: WellProActivity
    }

    fun initGoogleAd() {
    }


    fun loadGoogleAd() {
    }

    /**
     * Asks whether to watch an ad. Cancel dismisses the dialog, and the positive button calls
     * loadGoogleAd.
     */
    fun showDialog() {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.ratting_tip))
            .setMessage(
                getString(R.string.dialog_ad_tip)
            )
            .setNegativeButton(
                getString(R.string.tip_cancel)
            ) { dialog, _ -> dialog.dismiss() }
            .setPositiveButton(
                getString(R.string.tip_watch_ad)
            ) { _, _ ->
                loadGoogleAd()
            }
            .create()
            .show()
    }

    fun showGoogleAd() {
    }

    /**
     * Three cases: idle, starting or running. When idle, the current configString is saved first,
     * because the service start follows; VpnService.prepare returns an intent when the user still
     * has to consent, and null when consent is already granted. A null configString makes !!
     * throw. While starting but not yet running, taps do nothing.
     */
    fun startVpn() {
        if (!viewModel.running.value!! && !viewModel.starting.value!!) {
            Preferences.putString(
                baseContext,
                Constants.PREFERENCE_CONFIG_KEY,
                viewModel.configString.value!!
            )
            val intent = VpnService.prepare(baseContext)
            if (intent != null) {
                startActivityForResult(intent, 1)
            } else {
                onActivityResult(1, RESULT_OK, null)
            }
            return
        }
        // The stopping flag makes sure only one stop_vpn broadcast is sent until vpn_stopped
        // clears it, so repeated taps do not send it again.
        if (viewModel.running.value!!) {
            if (!viewModel.stopping.value!!) {
                viewModel.stopping.value = true
                applicationContext?.sendBroadcast(Intent("stop_vpn"))
            }
            return
        }
    }

    /**
     * Reports a successful connection with a JSON body of device, locale and app details. When
     * offline it only shows a toast and sends nothing, with no retry.
     */
    private fun lastTimeUseSuc() {

        if (!NetworkUtils.isConnected()) {

            runOnUiThread {
                Toast.makeText(baseContext, getString(R.string.toast_network_error), Toast.LENGTH_SHORT)
                    .show()
            }

        } else {
            val jsonObject = JsonObject()
            jsonObject.addProperty("country", SystemUtil.getSystemCountry())
            jsonObject.addProperty("deviceId", AppUtils.getDeviceId())
            jsonObject.addProperty("deviceType", "1")
            jsonObject.addProperty("language", SystemUtil.getSystemLanguage())
            jsonObject.addProperty("mobileBrand", SystemUtil.getDeviceBrand())
            jsonObject.addProperty("model", SystemUtil.getSystemModel())
            jsonObject.addProperty("packageName", packageName)
            jsonObject.addProperty("systemVersion", SystemUtil.getSystemVersion())
            jsonObject.addProperty("versionCode", AppUtils.getVersion(baseContext))
            jsonObject.addProperty("versionName", AppUtils.getVersion(baseContext))
            val requestBody = jsonObject.toString().toRequestBody("application/json".toMediaType())
            viewModel.lastTimeUseSuc(requestBody)
        }
    }

    /**
     * Sends the same device JSON as lastTimeUseSuc, but to the ad-load report. When offline it
     * shows a toast and the report is dropped.
     */
    private fun loadingAdSuc() {

        if (!NetworkUtils.isConnected()) {

            runOnUiThread {
                Toast.makeText(baseContext, getString(R.string.toast_network_error), Toast.LENGTH_SHORT)
                    .show()
            }

        } else {
            val jsonObject = JsonObject()
            jsonObject.addProperty("country", SystemUtil.getSystemCountry())
            jsonObject.addProperty("deviceId", AppUtils.getDeviceId())
            jsonObject.addProperty("deviceType", "1")
            jsonObject.addProperty("language", SystemUtil.getSystemLanguage())
            jsonObject.addProperty("mobileBrand", SystemUtil.getDeviceBrand())
            jsonObject.addProperty("model", SystemUtil.getSystemModel())
            jsonObject.addProperty("packageName", packageName)
            jsonObject.addProperty("systemVersion", SystemUtil.getSystemVersion())
            jsonObject.addProperty("versionCode", AppUtils.getVersion(baseContext))
            jsonObject.addProperty("versionName", AppUtils.getVersion(baseContext))
            val requestBody = jsonObject.toString().toRequestBody("application/json".toMediaType())
            viewModel.loadingAdSuc(requestBody)
        }
    }

    /**
     * Shows the loading layout, then posts the device JSON to log in. When offline, only a toast
     * appears and the loading layout stays until an error-child click or later server data.
     */
    private fun silentLogin() {
        statusLayoutManager.showLoadingLayout();
        if (!NetworkUtils.isConnected()) {
            runOnUiThread {
                Toast.makeText(baseContext, getString(R.string.toast_network_error), Toast.LENGTH_SHORT)
                    .show()
            }

        } else {
            val jsonObject = JsonObject()
            jsonObject.addProperty("country", SystemUtil.getSystemCountry())
            jsonObject.addProperty("deviceId", AppUtils.getDeviceId())
            jsonObject.addProperty("deviceType", "1")
            jsonObject.addProperty("language", SystemUtil.getSystemLanguage())
            jsonObject.addProperty("mobileBrand", SystemUtil.getDeviceBrand())
            jsonObject.addProperty("model", SystemUtil.getSystemModel())
            jsonObject.addProperty("packageName", packageName)
            jsonObject.addProperty("systemVersion", SystemUtil.getSystemVersion())
            jsonObject.addProperty("versionCode", AppUtils.getVersion(baseContext))
            jsonObject.addProperty("versionName", AppUtils.getVersion(baseContext))
            val requestBody = jsonObject.toString().toRequestBody("application/json".toMediaType())
            viewModel.silentLogin(requestBody)
        }
    }

    /**
     * Writes the freshly built config to Preferences and then reads it back into configString.
     * Because the fallback is the same getConfig() value, configString always ends up holding the
     * new config.
     */
    private fun updateConfig() {
        Preferences.putString(baseContext, Constants.PREFERENCE_CONFIG_KEY, ConstantUtil.getConfig())
        Log.e(
            "configString----3-",
            Preferences.getString(
                baseContext,
                Constants.PREFERENCE_CONFIG_KEY,
                ConstantUtil.getConfig()
            )
        )
        viewModel.configString.value = Preferences.getString(
            baseContext,
            Constants.PREFERENCE_CONFIG_KEY,
            ConstantUtil.getConfig()
        )
    }

    /**
     * Every return to the screen may show an interstitial, within the cap and interval checks in
     * showChaYeAd.
     */
    override fun onResume() {
        super.onResume()
        showChaYeAd()
    }

    /**
     * One unregister call removes all six action registrations, because they share this single
     * receiver object.
     */
    override fun onDestroy() {
        super.onDestroy()
        // The receivers were registered on the application context, which outlives this activity.
        applicationContext.unregisterReceiver(broadcastReceiver)
    }

    /**
     * Returns the JSON re-serialized with two-space indentation. Input that is not a JSON object
     * shows an alert and returns null.
     */
    fun formatJsonString(json: String): String? {
        return try {
            val jsonObject = JSONObject(json)
            jsonObject.toString(2) // 2 代表缩进的空格数
        } catch (e: JSONException) {
            showAlert(baseContext, "Invalid JSON")
            null
        }
    }
}
