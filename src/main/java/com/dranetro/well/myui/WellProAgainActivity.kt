/*
 * Runs a one-screen VPN client: it logs in silently, fetches a preferred server, turns that
 * server's RSA-encrypted fields into plain settings in SelfBean.instance, and lets a tap start or
 * stop the VPN service. Data flows from silentLogin through loginLiveData to onCreateLoginResult,
 * which stores the decryption key pKy and calls getServerData; the reply reaches initServerData,
 * which writes ad limits and connection values and ends with updateConfig filling
 * viewModel.configString. A connect tap goes through checkConnectClick and startVpn into an ad
 * gate (interstitial, rewarded dialog, banner) that ends in realStartVPN, which saves the config,
 * asks for VPN permission and starts SimpleVpnService from onActivityResult. The service answers
 * with app-local broadcasts that one receiver turns into running, starting and stopping flags on
 * MainViewModel and into screen text. Order matters: the status layout must exist before
 * silentLogin, pKy before initServerData, and configString before realStartVPN.
 */
package com.dranetro.well.myui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.graphics.Paint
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
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.lifecycle.ViewModelProvider

import com.blankj.utilcode.util.NetworkUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.dranetro.well.R
import com.dranetro.well.base.BaseResult
import com.dranetro.well.entity.LoginEntity
import com.dranetro.well.entity.ServerEntity
import com.dranetro.well.entity.ServerEntity.ServersBean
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
import com.dranetro.well.widget.DemoPopupBottomView
import com.dranetro.well.widget.WaveView
import com.dranetro.well.xiecheng.MainViewModel
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.gson.JsonObject

import java.nio.charset.Charset

import me.bakumon.statuslayoutmanager.library.DefaultOnStatusChildClickListener
import me.bakumon.statuslayoutmanager.library.StatusLayoutManager

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

class WellProAgainActivity : AppCompatActivity() {
    /**
     * Shared UI state: running, starting, stopping, loadingAd, proxyType, serverId, configString
     * and loginLiveData. Clicks and broadcasts read running, starting, stopping and loadingAd with
     * !!, so each must hold a non-null value before the first tap or broadcast arrives.
     */
    private val viewModel: MainViewModel by viewModels()
    /**
     * Created in onCreate through ViewModelProvider just before silentLogin; requestServerData on
     * it delivers a Result to the getServerData observer registered in onCreate.
     */
    private lateinit var serverListModel: ServerListModel
    private lateinit var toolbar: Toolbar
    private lateinit var tvBg: TextView
    private lateinit var mWaveView: WaveView
    private lateinit var ivRocket: ImageView
    private lateinit var tvState: TextView
    private lateinit var tvTip: TextView
    private lateinit var ivPoint: ImageView
    private lateinit var mPopupBottomView: DemoPopupBottomView
    private lateinit var ivCountry: ImageView
    private lateinit var rlCountry: RelativeLayout
    private lateinit var tvProxyType: TextView
    private lateinit var rlContain: RelativeLayout
    private lateinit var lyContain: LinearLayout
    /**
     * Built by initStatusLayoutManager over rlContain. silentLogin calls showLoadingLayout on it,
     * so it has to be built before the first login attempt or the lateinit access throws.
     */
    private lateinit var statusLayoutManager: StatusLayoutManager

    /**
     * Set by showRateDialog. realShowRate needs both this and reviewInfo, and reviewInfo is only
     * assigned when the review request completes successfully.
     */
    private lateinit var manager: ReviewManager
    private lateinit var reviewInfo: ReviewInfo
    /**
     * Banner view filled by loadHFAd; its listener updates the banner load, click and impression
     * counters in SelfBean.
     */
    lateinit var mAdView: AdView

    private lateinit var ivSetting: ImageView
    private lateinit var ivSign: ImageView
    private lateinit var tvCountry: TextView
    val TAG = WellProAgainActivity::class.java.simpleName
    /**
     * Holds the last interstitial that loaded; loadChaYaAd sets it on success and nulls it on
     * failure, and showChaYeAd does nothing while it is null.
     */
    var mInterstitialAd: InterstitialAd? = null
    var mainActivity: TabLayoutActivity? = null
    /**
     * Same role for the rewarded ad: loadJiLiAd sets or clears it, and showJiLiAd only logs while
     * it is null.
     */
    internal var rewardedAd: RewardedAd? = null

    var lastTimeSuc: Long = 0

    companion object {
        /**
         * Assigned in onCreate to the most recently created instance; nothing in this class clears
         * it.
         */
        lateinit var wellProActivity: WellProAgainActivity
    }

    /**
     * Setup order: layout and status bar, first-open timestamp, installer check and ad SDK, view
     * lookups, status layout, banner, click handlers, proxy mode, then silentLogin followed by its
     * observers, and last the receiver registrations and the ping. The observers may attach after
     * the requests go out because LiveData hands a new observer the latest value it already holds.
     */
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_well_pro)
        StatusBarUtil.setColorNoTranslucent(this, resources.getColor(R.color.white))
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        wellProActivity = this

        // Only the first launch records installAppTimestamp; the vpn_started handler measures the
        // rate-popup delay from it.
        if (SelfBean.instance.isFirstOpen) {
            SelfBean.instance.isFirstOpen = false
            SelfBean.instance.installAppTimestamp = System.currentTimeMillis()
        }

        // Compares the installer package name with "com.android.vending", the Play Store. The
        // result is stored before initAdmob, which reads SelfBean.instance.installFromGooglePlay
        // to decide whether to initialize Mobile Ads.
        val installFromGooglePlay =
            "com.android.vending" == packageManager.getInstallerPackageName(packageName)
        SelfBean.instance.installFromGooglePlay = installFromGooglePlay
        initAdmob()

        toolbar = findViewById<Toolbar>(R.id.toolbar)
        tvBg = findViewById<TextView>(R.id.tv_bg)
        ivRocket = findViewById<ImageView>(R.id.iv_rocket)
        tvState = findViewById<TextView>(R.id.tv_state)
        tvTip = findViewById<TextView>(R.id.tv_tip)
        ivPoint = findViewById<ImageView>(R.id.iv_right)
        ivCountry = findViewById<ImageView>(R.id.iv_country)
        tvCountry = findViewById<TextView>(R.id.tv_country)
        rlCountry = findViewById<RelativeLayout>(R.id.rl_country)
        ivSign = findViewById<ImageView>(R.id.iv_sign)
        tvProxyType = findViewById<TextView>(R.id.iv_proxy_type)
        lyContain = findViewById<LinearLayout>(R.id.ly_contain)
        mPopupBottomView = findViewById<DemoPopupBottomView>(R.id.pop_view)
        mWaveView = findViewById<WaveView>(R.id.wave_view)
        // The wave runs with an 8000 ms cycle while disconnected; the vpn_started handler stops
        // and hides it and vpn_stopped restarts and shows it.
        mWaveView.setDuration(8000)
        mWaveView.setStyle(Paint.Style.FILL)
        mWaveView.setColor(resources.getColor(R.color.color_1196db))
        mWaveView.setInterpolator(LinearOutSlowInInterpolator())
        mWaveView.start()
        rlContain = findViewById<RelativeLayout>(R.id.rl_contain)
        mAdView = findViewById<AdView>(R.id.adView)

        // Must run before silentLogin below, since silentLogin shows the loading layout through
        // this manager.
        initStatusLayoutManager()

        // Banner attempt at startup. It returns at once while connectSucTimes is not above
        // fromServerFreeAdTimes, and it uses whatever limits SelfBean holds before this session's
        // server data arrives.
        loadHFAd()
        toolbar.setNavigationOnClickListener {
            startActivity(Intent(baseContext, WellSettingActivity::class.java))
        }

        ivPoint.setOnClickListener {
            mPopupBottomView.show()
        }


        // Both the circle behind the rocket and the rocket itself lead to the same
        // connect/disconnect path.
        tvBg.setOnClickListener {
            checkConnectClick()
        }

        ivRocket.setOnClickListener {
            checkConnectClick()
        }

        // Opens the server list with the current serverId. onActivityResult matches the reply on
        // its result code, so the picked server is applied when ServerListActivity returns result
        // code 110.
        rlCountry.setOnClickListener {
            val intent = Intent(baseContext, ServerListActivity::class.java)
            intent.putExtra("serverId", viewModel.serverId.value)
            startActivityForResult(intent, 110)
        }

        // Restores the proxy mode from the is_enable_per_app_vpn preference, false when unset; the
        // toggle below relies on this assignment so its !! reads find a value.
        val proxyType = viewModel.proxyType
        proxyType.value = Preferences.getBool(
            applicationContext,
            getString(R.string.is_enable_per_app_vpn),
            false
        )


        tvProxyType.setOnClickListener {
            // Flips the mode and saves it at once. A running VPN is not restarted here; the user
            // only gets the reconnect toast, so the new mode applies from the next connection.
            proxyType.value = !viewModel.proxyType.value!!
            // Main proxy mode preference.
            Preferences.putBool(
                applicationContext,
                getString(R.string.is_enable_per_app_vpn),
                viewModel.proxyType.value!!
            )
            if (viewModel.running.value!!) {
                Toast.makeText(
                    baseContext,
                    getString(R.string.toast_reconnect_work),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        // true shows the smart_type label and false the global_type label; the observer also fires
        // once for the value restored above.
        viewModel.proxyType.observe(this) {
            if (it) {
                tvProxyType.text = getString(R.string.smart_type)
            } else {
                tvProxyType.text = getString(R.string.global_type)
            }
        }

        serverListModel = ViewModelProvider(this).get(ServerListModel::class.java)
        silentLogin()
        // A failed or null result shows the error layout, whose retry runs silentLogin again. A
        // ServerEntity updates the country label, serverId and circular flag, then hands
        // preferServer to initServerData, which decodes it and switches to the success layout; any
        // other data type is ignored and the loading layout stays up.
        serverListModel.getServerData().observe(this) {
            val serverData = it.getOrNull()
            if (serverData == null) {
                Log.d("server", "--fail")
                statusLayoutManager.showErrorLayout()
            } else {
                when (val result = serverData.data) {
                    is ServerEntity -> {
                        tvCountry.text = result.preferServer.country
                        viewModel.serverId.value = result.preferServer.id
                        ivSign.visibility = View.VISIBLE
                        Glide.with(this).load(result.preferServer.countryFlag)
                            .apply(RequestOptions.bitmapTransform(CircleCrop()))
                            .into(ivCountry)
                        Log.d("serverData", result.preferServer.countryFlag + "=========")
                        initServerData(result.preferServer)
                    }

                    else -> {
                    }
                }
            }
            Unit
        }


        // Each login result goes to onCreateLoginResult, including the ones from retries started
        // on the error layout.
        viewModel.loginLiveData.observe(this) {
            onCreateLoginResult(it)
            Unit
        }

        // register vpn stop broadcast
        ContextCompat.registerReceiver(
            applicationContext,
            broadcastReceiver,
            IntentFilter("vpn_stopped"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        // register vpn start success broadcast
        ContextCompat.registerReceiver(
            applicationContext,
            broadcastReceiver,
            IntentFilter("vpn_started"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        // register vpn start fail broadcast
        ContextCompat.registerReceiver(
            applicationContext,
            broadcastReceiver,
            IntentFilter("vpn_start_err"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        // register vpn start fail broadcast
        ContextCompat.registerReceiver(
            applicationContext,
            broadcastReceiver,
            IntentFilter("vpn_start_err_dns"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        // All six actions share broadcastReceiver and are registered before the ping below, so a
        // pong from a service that is already running is caught and sets running to true.
        ContextCompat.registerReceiver(
            applicationContext,
            broadcastReceiver,
            IntentFilter("vpn_start_err_config"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        // register background service response
        ContextCompat.registerReceiver(
            applicationContext,
            broadcastReceiver,
            IntentFilter("pong"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        // is background service alive
        applicationContext?.sendBroadcast(Intent("ping"))
    }

    /**
     * Re-checks the installer on every tap, then enters the connect/disconnect logic only while
     * viewModel.loadingAd is false.
     */
    private fun checkConnectClick() {
        val installFromGooglePlay =
            "com.android.vending" == packageManager.getInstallerPackageName(packageName)
        SelfBean.instance.installFromGooglePlay = installFromGooglePlay
        debug()
        if (!viewModel.loadingAd.value!!) { // 如果没有目前已经加载广告
            startVpn()
        }
    }

    private fun getServerData() {
        runOnUiThread {
            if (!NetworkUtils.isConnected()) {
            }
        }
        // The reply arrives through serverListModel.getServerData(), observed in onCreate.
        serverListModel.requestServerData()
    }


    /**
     * Returns the JSON re-indented by two spaces, so {"a":1} becomes "{\n  \"a\": 1\n}"; for text
     * that is not a JSON object it shows an alert and returns null.
     */
    fun formatJsonString(json: String): String? {
        try {
            val jsonObject = JSONObject(json)
            return jsonObject.toString(2)
        } catch (e: JSONException) {
            showAlert(baseContext, "Invalid JSON")
        }
        return null
    }

    /**
     * One receiver handles all six service actions. It is registered on applicationContext and
     * released in onDestroy. RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
     */
    val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {

        // Runs on the main thread, which receivers registered without a Handler use, so the
        // LiveData values can be set directly. Actions not listed fall through the when with no
        // effect.
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                // vpn start err
                "vpn_start_err" -> {
                    // The three start-error branches (this one, vpn_start_err_dns and
                    // vpn_start_err_config) each clear running and starting and restore the rocket
                    // and its texts; the background circle and the wave are left as they are.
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

                "pong" -> {
                    // Reply to the ping sent from onCreate: the service is alive, so the screen
                    // treats the VPN as running; starting and stopping are not changed.
                    viewModel.running.value = true
                }

                "vpn_started" -> {
                    // Rate popup: shown once, after at least fromServerCanShowRateDialogMinutes
                    // have passed since installAppTimestamp, and isRate then blocks it for good.
                    runOnUiThread {
                        tvBg.setBackgroundResource(R.drawable.circle_index_on)

                        mWaveView.stop()
                        mWaveView.visibility = View.INVISIBLE
                        var currentTimeMillis = System.currentTimeMillis()
                        // Example: with 30 minutes the limit is 30 * 60 * 1000 = 1,800,000 ms, so
                        // a start 20 minutes after install shows nothing and one 40 minutes after
                        // shows the popup if isRate is still false.
                        if ((currentTimeMillis - SelfBean.instance.installAppTimestamp) > SelfBean.instance.fromServerCanShowRateDialogMinutes * 60 * 1000L) {
                            if (!SelfBean.instance.isRate) {
                                mPopupBottomView.show()
                                SelfBean.instance.isRate = true
                            }
                        }
                    }
                    // This only requests a ReviewInfo; it does not open the review flow.
                    if (SelfBean.instance.isOpenGooglePlayRate && SelfBean.instance.isGooglePlayRate) {
                        showRateDialog()
                    }

                    // connectSucTimes grows by one per successful start and is what startVpn and
                    // loadHFAd compare with fromServerFreeAdTimes. Example: with
                    // fromServerFreeAdTimes = 3, taps made while the count is 0 to 3 connect
                    // without ads, and the tap after the fourth success takes the ad path.
                    viewModel.running.value = true
                    viewModel.starting.value = false
                    SelfBean.instance.connectSucTimes += 1
                    SelfBean.instance.freeTimes += 1
                    runOnUiThread {
                        ivRocket.setImageDrawable(context?.resources?.getDrawable(R.mipmap.stop_index))
                        tvState.text = getString(R.string.Connected)
                        tvTip.text = getString(R.string.click_disconnected)
                    }
                    // From here to the end of the branch the handler only logs the server-supplied
                    // limits and the per-app settings; no state changes.
                    Log.d(
                        TAG,
                        "=fromSerData==fromServerFreeAdTimes=" + SelfBean.instance.fromServerFreeAdTimes
                    )
                    Log.d(
                        TAG,
                        "=fromSerData==fromServerCanLoadChaYeAdAgainMinutes=" + SelfBean.instance.fromServerCanLoadChaYeAdAgainMinutes
                    )
                    Log.d(
                        TAG,
                        "=fromSerData==fromServerCanLoadHFAdAgainMinutes=" + SelfBean.instance.fromServerCanLoadHFAdAgainMinutes
                    )

                    Log.d(
                        TAG,
                        "=fromSerData==fromServerCanLoadChaYeAdTimesIn24hr=" + SelfBean.instance.fromServerCanLoadChaYeAdTimesIn24hr
                    )
                    Log.d(
                        TAG,
                        "=fromSerData==fromServerCanLoadHFAdTimesIn24hr=" + SelfBean.instance.fromServerCanLoadHFAdTimesIn24hr
                    )

                    Log.d(
                        TAG,
                        "=fromSerData==fromServerChaYeClickableTimesIn24hr=" + SelfBean.instance.fromServerChaYeClickableTimesIn24hr
                    )
                    Log.d(
                        TAG,
                        "=fromSerData==fromServerHFClickableTimesIn24hr=" + SelfBean.instance.fromServerHFClickableTimesIn24hr
                    )
                    Log.d(
                        TAG,
                        "=fromSerData==fromServerJiLiClickableTimesIn24hr=" + SelfBean.instance.fromServerJiLiClickableTimesIn24hr
                    )

                    Log.d(
                        TAG,
                        "=fromSerData==fromServerCanShowRateDialogMinutes=" + SelfBean.instance.fromServerCanShowRateDialogMinutes
                    )

                    Log.d(
                        TAG,
                        "=fromSerData==fromServerControlJiLiAdImpressionAfterVpn=" + SelfBean.instance.fromServerControlJiLiAdImpressionAfterVpn
                    )
                    Log.d(
                        TAG,
                        "=fromSerData==adChaYeId=" + SelfBean.instance.adChaYeId
                    )

                    Log.d(
                        TAG,
                        "=fromSerData==adBannerId=" + SelfBean.instance.adBannerId
                    )

                    Log.d(
                        TAG,
                        "=fromSerData==adRewardId=" + SelfBean.instance.adRewardId
                    )

                    Log.d(
                        TAG,
                        "=fromSerData==fromServerCanLoadChaYeAdFromLastTimeMinutes=" + SelfBean.instance.fromServerCanLoadChaYeAdFromLastTimeMinutes
                    )

                    Log.d(
                        TAG,
                        "=fromSerData==fromServerCanLoadHFAdFromLastTimeMinutes=" + SelfBean.instance.fromServerCanLoadHFAdFromLastTimeMinutes
                    )

                    Log.d(
                        TAG,
                        "=fromSerData==fromServerCanLoadJiLiAdFromLastTimeMinutes=" + SelfBean.instance.fromServerCanLoadJiLiAdFromLastTimeMinutes
                    )


                    Log.d(TAG, viewModel.proxyType.value.toString())
                    Log.d(
                        TAG, "is_enable_per_app_vpn=" + Preferences.getBool(
                            applicationContext,
                            getString(R.string.is_enable_per_app_vpn),
                            false
                        )
                    )
                    Log.d(TAG, "per_app_mode=" + Preferences.getString(applicationContext,getString(R.string.per_app_mode),null)
                    )

                    Log.d(TAG, "per_app_allowed_app_list=" +SelfBean.instance.perAppAllowedAppList)
                    Log.d(
                          TAG, "per_app_disallowed_app_list=" + Preferences.getString(
                            applicationContext,
                               getString(R.string.per_app_disallowed_app_list),
                              null
                            )
                    )
                    Log.d(
                        TAG, "allowed_list=" + Preferences.getString(
                            applicationContext,
                            getString(R.string.allowed_list),
                            null
                        )
                    )
                    Log.d(
                        TAG, "disallowed_list=" + Preferences.getString(
                            applicationContext,
                            getString(R.string.disallowed_list),
                            null
                        )
                    )

                    Log.d(TAG, "=============================================================================================")
                }
                // vpn stopped
                "vpn_stopped" -> {
                    // Clears running and stopping so the next tap can start again; starting is not
                    // touched here.
                    viewModel.running.value = false
                    viewModel.stopping.value = false
                    runOnUiThread {
                        tvBg.setBackgroundResource(R.drawable.circle_index)
                        ivRocket.setImageDrawable(context?.resources?.getDrawable(R.mipmap.rocket_index))
                        tvState.text = getString(R.string.tip_not_connected)
                        tvTip.text = getString(R.string.tip_click_connect)
                    }

                    // The wave that vpn_started stopped and hid is restarted and shown.
                    runOnUiThread {
                        mWaveView.start()
                        mWaveView.visibility = View.VISIBLE
                    }


                }

                // vpn start err
                "vpn_start_err_config" -> {
                    // Handled the same way as vpn_start_err.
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
     * Dispatches on resultCode, not requestCode. RESULT_OK comes from the VPN consent screen or
     * from realStartVPN's direct call when permission is already held, and starts
     * SimpleVpnService; the service then reports back with vpn_started or one of the error
     * actions.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> {
                tvTip.text = getString(R.string.tip_conncting)
                val intent: Intent = Intent(baseContext, SimpleVpnService::class.java)
                startService(intent)
            }

            // Result code 110 carries the picked server as the serializable "serverItem" extra,
            // which must be a ServersBean for the cast to succeed.
            110 -> {
                val serverEntity = data?.getSerializableExtra("serverItem") as ServersBean
                viewModel.serverId.value = serverEntity.id
                // Re-decodes the picked server with the current pKy and rewrites the config; a
                // running VPN keeps its old connection, which is why onActivityResultServer shows
                // the reconnect toast.
                initServerData(serverEntity)
                onActivityResultServer(serverEntity)
            }
        }
    }

    override fun onResume() {
        super.onResume()

    }

    /**
     * One unregisterReceiver call removes all six filters, since they were registered for the same
     * receiver object.
     */
    override fun onDestroy() {
        super.onDestroy()
        // The receiver was registered on the application context, which outlives this activity.
        applicationContext.unregisterReceiver(broadcastReceiver)
    }

    /**
     * Mobile Ads is initialized only when the installer check found the Play Store.
     */
    private fun initAdmob() {
        debug()
        if (SelfBean.instance.installFromGooglePlay) {
            MobileAds.initialize(this) { }
        }
    }

    /**
     * A null Result value shows the error layout, whose retry button runs silentLogin again.
     */
    private fun onCreateLoginResult(it: Result<BaseResult<LoginEntity>?>) {
        val loginRet = it.getOrNull()
        if (loginRet == null) {
            statusLayoutManager.showErrorLayout()
            Log.d("login", "--fail")
        } else {
            // When data is not a LoginEntity nothing happens, and the loading layout shown by
            // silentLogin stays up.
            when (loginRet.data) {
                is LoginEntity -> {
                    run {
                        when (val result = loginRet.data) {
                            is LoginEntity -> {
                                // Credentials and the decryption key are replaced only while the
                                // VPN is not running. Server data is then fetched either way, so
                                // initServerData sees the new pKy, or the one the VPN started with.
                                if (viewModel.running.value == false) {
                                    SelfBean.instance.token = result.token
                                    // Example: token "abc" gives authorization "Bearer abc".
                                    SelfBean.instance.authorization = "Bearer " + result.token
                                    // An id shorter than 11 characters makes substring throw;
                                    // memberIdAll keeps the full id.
                                    SelfBean.instance.memberId = result.id.substring(0, 11)
                                    SelfBean.instance.memberIdAll = result.id
                                    // type must be numeric text, or toInt throws
                                    // NumberFormatException.
                                    SelfBean.instance.memberType = result.type.toInt()
                                    SelfBean.instance.pKy = result.key
                                    SelfBean.instance.showRewardAd = result.isShowRewardAd
                                }
                                getServerData()
                            }

                            else -> {

                            }
                        }
                    }
                }

                else -> {

                }
            }
        }
    }

    private fun loadingAdSuc() {
    }

    /**
     * Banner gate, run at startup and after the ad step in startVpn. It does nothing during the
     * free connections, resets the click and load windows once they have lasted longer than
     * fromServerCanLoadHFAdAgainMinutes, stops once the load count exceeds its cap, and loads only
     * while clicks are under their cap.
     */
    private fun loadHFAd() {
        if (SelfBean.instance.connectSucTimes <= SelfBean.instance.fromServerFreeAdTimes) {
            return
        }
        // A zero first-click timestamp always counts as expired, since now minus 0 is the whole
        // epoch time, and the reset then changes nothing. Example: with 1440 minutes the window is
        // 86,400,000 ms, so a first click 25 hours ago clears the count.
        if ((System.currentTimeMillis() - SelfBean.instance.firstClickHFAdTimestamp) > SelfBean.instance.fromServerCanLoadHFAdAgainMinutes * 60 * 1000) {
            SelfBean.instance.clickHFAdTimesIn24hr = 0
            SelfBean.instance.firstClickHFAdTimestamp = 0L
            Log.d(TAG, "===click HF 时间戳和次数被清零了")
            Log.d(
                TAG,
                "====after=currentT==" + System.currentTimeMillis() + "====firCliHFTs=" + SelfBean.instance.firstClickHFAdTimestamp
            )
        }
        if ((System.currentTimeMillis() - SelfBean.instance.firstTimeLoadHFAdSucTimestamp) > SelfBean.instance.fromServerCanLoadHFAdAgainMinutes * 60 * 1000) {
            SelfBean.instance.loadHFAdSucIn24hr = 0
            SelfBean.instance.firstTimeLoadHFAdSucTimestamp = 0L
        }
        // The test is strictly greater, so with a cap of 5 a load is still tried while the count
        // is 5 and stops only at 6.
        if (SelfBean.instance.loadHFAdSucIn24hr > SelfBean.instance.fromServerCanLoadHFAdTimesIn24hr) {
            return
        }
        if (SelfBean.instance.clickHFAdTimesIn24hr < SelfBean.instance.fromServerHFClickableTimesIn24hr) {
            val adRequest = AdRequest.Builder().build()
            mAdView.loadAd(adRequest)
            mAdView.adListener = object : AdListener() {
                override fun onAdClicked() {
                    Log.d(TAG, "===========banner==onAdClicked")
                    // The first click of a window stamps its start; later clicks only raise the
                    // count.
                    if (SelfBean.instance.clickHFAdTimesIn24hr == 0) {
                        SelfBean.instance.firstClickHFAdTimestamp = System.currentTimeMillis()
                    }
                    SelfBean.instance.clickHFAdTimesIn24hr += 1
                }

                override fun onAdClosed() {
                    Log.d(TAG, "===========banner==onAdClosed")
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d(TAG, "===========banner==LoadAdError")
                }

                // Counted for the usage report built in lastTimeUseSuc.
                override fun onAdImpression() {
                    Log.d(TAG, "===========banner==onAdOpened")
                    SelfBean.instance.hFAdImpressionTimes += 1
                }

                // The first successful load of a window stamps its start, which the reset at the
                // top of loadHFAd measures from.
                override fun onAdLoaded() {
                    Log.d(TAG, "===========banner==onAdLoaded")
                    SelfBean.instance.adBannerTimesIn24Hour += 1
                    if (SelfBean.instance.loadHFAdSucIn24hr == 0) {
                        SelfBean.instance.firstTimeLoadHFAdSucTimestamp = System.currentTimeMillis()
                    }
                    SelfBean.instance.loadHFAdSucIn24hr += 1
                    loadingAdSuc()
                }

                override fun onAdOpened() {
                    Log.d(TAG, "===========banner==onAdOpened")
                }
            }
        }
    }

    /**
     * Usage report sent on each real start and when a blocked install taps connect. With no
     * network it only shows a toast; otherwise it posts device details, the last serverId, the
     * installer name and the three impression counters through viewModel.lastTimeUseSuc.
     */
    private fun lastTimeUseSuc() {
        if (!NetworkUtils.isConnected()) {
            runOnUiThread {
                Toast.makeText(
                    baseContext,
                    getString(R.string.toast_network_error),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            val installFromGooglePlay =
                "com.android.vending" == packageManager.getInstallerPackageName(packageName)
            SelfBean.instance.installFromGooglePlay = installFromGooglePlay
            debug()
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
            jsonObject.addProperty("lastServerId", SelfBean.instance.serverId)
            // Sent as the text "1" or "0", not as a boolean.
            jsonObject.addProperty(
                "installFromGooglePlay",
                if (!SelfBean.instance.installFromGooglePlay) "0" else "1"
            )
            jsonObject.addProperty("installFromWhere", packageManager.getInstallerPackageName(packageName))
            jsonObject.addProperty("chaYeAdImpressionTimes", SelfBean.instance.chaYeAdImpressionTimes)
            jsonObject.addProperty("hFAdImpressionTimes", SelfBean.instance.hFAdImpressionTimes)
            jsonObject.addProperty("jiLiAdImpressionTimes", SelfBean.instance.jiLiAdImpressionTimes)
            val requestBody =
                RequestBody.create("application/json".toMediaTypeOrNull(), jsonObject.toString())
            viewModel.lastTimeUseSuc(requestBody)
        }
    }

    /**
     * Back goes to the home screen instead of finishing, so the activity and its registered
     * receiver stay alive; returning true stops the default back handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val home = Intent(Intent.ACTION_MAIN)
            home.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            home.addCategory(Intent.CATEGORY_HOME)
            startActivity(home)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Starts an asynchronous request for ReviewInfo and stores it on success; a failed request
     * leaves reviewInfo unset and is not reported.
     */
    private fun showRateDialog() {
        // 使用ReviewManager显示请求，需要Google 官方框架
        manager = ReviewManagerFactory.create(baseContext)
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // We got the ReviewInfo object
                reviewInfo = task.result
                Log.d(TAG, "loadReviewInfo Suc")
            }
        }
    }

    /**
     * Requires manager and reviewInfo from a successful showRateDialog request, otherwise the
     * lateinit reads throw.
     */
    private fun realShowRate() {
        val flow = manager.launchReviewFlow(this, reviewInfo)
        flow.addOnCompleteListener { _ ->
        }
    }

    /**
     * Shows the loading layout, then either reports no network with a toast and the error layout,
     * or posts the device description to viewModel.silentLogin. The answer comes back through
     * loginLiveData.
     */
    private fun silentLogin() {
        statusLayoutManager.showLoadingLayout()
        if (!NetworkUtils.isConnected()) {
            runOnUiThread {
                Toast.makeText(
                    baseContext,
                    getString(R.string.toast_network_error),
                    Toast.LENGTH_SHORT
                ).show()
            }
            statusLayoutManager.showErrorLayout()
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

            val requestBody =
                RequestBody.create("application/json".toMediaTypeOrNull(), jsonObject.toString())
            viewModel.silentLogin(requestBody)
        }
    }

    /**
     * Interstitial step; isStartVpn says whether the VPN should start when the ad step ends. With
     * it true, a reached click cap, a load too recent or a failed load each start the VPN
     * directly, and a loaded ad starts it as the comment in onAdLoaded describes.
     */
    private fun loadChaYaAd(isStartVpn: Boolean) {
        if (SelfBean.instance.clickChaYeAdTimesIn24hr < SelfBean.instance.fromServerChaYeClickableTimesIn24hr) {
            // Spacing check: with fromServerCanLoadChaYeAdFromLastTimeMinutes = 10, a last load 5
            // minutes ago gives 300,000 <= 600,000, so no ad is loaded and the VPN starts
            // directly. A zeroed timestamp always fails this test.
            if ((System.currentTimeMillis() - SelfBean.instance.lastTimeLoadChaYeAdTimestamp) <= SelfBean.instance.fromServerCanLoadChaYeAdFromLastTimeMinutes * 60 * 1000) {
                if (isStartVpn)
                    realStartVPN()
                return
            }
            val adRequest = AdRequest.Builder().build()
            InterstitialAd.load(this,
                SelfBean.instance.adChaYeId,
                adRequest,
                object : InterstitialAdLoadCallback() {
                    // A failed load does not hold the user back; the start goes ahead without an
                    // ad.
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        Log.d(TAG, adError.toString())
                        mInterstitialAd = null
                        if (isStartVpn)
                            realStartVPN()
                    }

                    // Counts the load, stamping the window start on the first one, and records the
                    // load time that the spacing check above reads.
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        if (SelfBean.instance.loadChaYeAdSucIn24hr == 0) {
                            SelfBean.instance.firstTimeLoadChaYeAdSucTimestamp =
                                System.currentTimeMillis()
                        }
                        SelfBean.instance.loadChaYeAdSucIn24hr += 1
                        SelfBean.instance.lastTimeLoadChaYeAdTimestamp = System.currentTimeMillis()
                        Log.d(TAG, "Ad was loaded.")
                        mInterstitialAd = interstitialAd
                        mInterstitialAd?.setFullScreenContentCallback(
                            ChaYaAdCallback(
                                this@WellProAgainActivity,
                                isStartVpn
                            )
                        )
                        // Unless the server asks to hold the VPN back until after the ad, the VPN
                        // start is fired right away and runs alongside the interstitial. Otherwise
                        // this callback does not start it, and isStartVpn is passed on to
                        // ChaYaAdCallback.
                        if (!SelfBean.instance.fromServerControlJiLiAdImpressionAfterVpn) {
                            if (isStartVpn)
                                realStartVPN()
                        }
                        showChaYeAd()
                    }
                })
        } else {
            if (isStartVpn)
                realStartVPN()
        }
    }

    /**
     * Shows the stored interstitial; with no ad loaded the ?. call skips it.
     */
    private fun showChaYeAd() {
        mInterstitialAd?.show(this)
    }

    /**
     * Final step of every start path. It needs viewModel.configString already set, which
     * updateConfig does once server data is decoded, and saves it under PREFERENCE_CONFIG_KEY
     * before the service starts.
     */
    internal fun realStartVPN() {
        // store selected server configuration
        Preferences.putString(
            baseContext,
            Constants.PREFERENCE_CONFIG_KEY,
            viewModel.configString.value!!
        )

        // Sends the usage report before the permission check, so it goes out whether or not the
        // user grants permission.
        lastTimeUseSuc()
        // request vpn permission
        val intent: Intent? = VpnService.prepare(baseContext)
        if (intent != null) {
            startActivityForResult(intent, 1)
        } else {
            onActivityResult(1, AppCompatActivity.RESULT_OK, null)
        }
    }


    /**
     * Tap handler for both connect and disconnect. A running VPN is stopped by broadcast and a
     * start in progress ignores the tap; otherwise installer rules, window resets and the ad gate
     * decide how realStartVPN is reached.
     */
    private fun startVpn() {
        // whether is already running or not
        if (viewModel.running.value!! || viewModel.starting.value!!) {
            // notify background service stop server
            if (viewModel.running.value!! && !viewModel.stopping.value!!) {
                // stopping blocks repeated stop broadcasts from fast taps until the vpn_stopped
                // handler clears it.
                viewModel.stopping.value = true
                applicationContext?.sendBroadcast(Intent("stop_vpn"))
            }
            // Also reached while starting is true and running still false; that tap does nothing.
            return
        }
        // Non-Play installs: with the install switch off the tap only sends the usage report and
        // disables both connect views for the rest of this activity's life; with the other server
        // flag on, the VPN starts without any ad.
        if (!SelfBean.instance.installFromGooglePlay) {
            if (!SelfBean.instance.fromServerInstallFromGooglePlaySwitch) {
                lastTimeUseSuc()
                ivRocket.isClickable = false
                tvBg.isClickable = false
                return
            }
            if (SelfBean.instance.fromServerCanUseForNotInstallFromGooglePlayAndNotGoogleService) {
                realStartVPN()
                return
            }
        }
        Log.d(
            TAG,
            "====before=currentT==" + System.currentTimeMillis() + "====firCliCYTs=" + SelfBean.instance.firstClickChaYeAdTimestamp
        )
        // Window resets: each click or load counter is cleared once its window has run longer than
        // the matching AgainMinutes value. Example: with 60 minutes and a first click 61 minutes
        // ago, 3,660,000 > 3,600,000, so clickChaYeAdTimesIn24hr returns to 0.
        if ((System.currentTimeMillis() - SelfBean.instance.firstClickChaYeAdTimestamp) > SelfBean.instance.fromServerCanLoadChaYeAdAgainMinutes * 60 * 1000) {
            SelfBean.instance.clickChaYeAdTimesIn24hr = 0
            SelfBean.instance.firstClickChaYeAdTimestamp = 0L
            Log.d(TAG, "===click ChaYe 时间戳和次数被清零了")
            Log.d(
                TAG,
                "====after=currentT==" + System.currentTimeMillis() + "====firCliCYTs=" + SelfBean.instance.firstClickChaYeAdTimestamp
            )
        }
        if ((System.currentTimeMillis() - SelfBean.instance.firstTimeLoadChaYeAdSucTimestamp) > SelfBean.instance.fromServerCanLoadChaYeAdAgainMinutes * 60 * 1000) {
            SelfBean.instance.loadChaYeAdSucIn24hr = 0
            SelfBean.instance.firstTimeLoadChaYeAdSucTimestamp = 0L
        }

        if ((System.currentTimeMillis() - SelfBean.instance.firstClickJiLiAdTimestamp) > SelfBean.instance.fromServerCanLoadJiLiAdAgainMinutes * 60 * 1000) {
            SelfBean.instance.clickJiLiAdTimesIn24hr = 0
            SelfBean.instance.firstClickJiLiAdTimestamp = 0L
            Log.d(TAG, "===click ChaYe 时间戳和次数被清零了")
            Log.d(
                TAG,
                "====after=currentT==" + System.currentTimeMillis() + "====firCliCYTs=" + SelfBean.instance.firstClickJiLiAdTimestamp
            )
        }
        if ((System.currentTimeMillis() - SelfBean.instance.firstTimeLoadJiLiAdSucTimestamp) > SelfBean.instance.fromServerCanLoadJiLiAdAgainMinutes * 60 * 1000) {
            SelfBean.instance.loadJiLiAdSucIn24hr = 0
            SelfBean.instance.firstTimeLoadJiLiAdSucTimestamp = 0L
        }

        // Once the spacing time has passed, the last-load stamps are zeroed; a zero stamp always
        // fails the spacing tests in loadChaYaAd, loadJiLiAd and showDialog, so an ad may load
        // again.
        if ((System.currentTimeMillis() - SelfBean.instance.lastTimeLoadChaYeAdTimestamp) > SelfBean.instance.fromServerCanLoadChaYeAdFromLastTimeMinutes * 60 * 1000) {
            SelfBean.instance.lastTimeLoadChaYeAdTimestamp = 0L
        }

        if ((System.currentTimeMillis() - SelfBean.instance.lastTimeLoadJiLiAdTimestamp) > SelfBean.instance.fromServerCanLoadJiLiAdFromLastTimeMinutes * 60 * 1000) {
            SelfBean.instance.lastTimeLoadJiLiAdTimestamp = 0L
        }


        // Free starts: while connectSucTimes is not above fromServerFreeAdTimes the VPN starts
        // with no ad.
        if (SelfBean.instance.connectSucTimes > SelfBean.instance.fromServerFreeAdTimes) {
            // Type 1 checks the interstitial load cap and type 2 the rewarded one; any other value
            // matches neither branch, so the tap neither shows an ad nor starts the VPN. The inner
            // when reads the same type again, so branch 1 reaches only loadChaYaAd and branch 2
            // only showDialog, unless showRewardAd sends both to showDialog.
            when (SelfBean.instance.fromServerLoadAdType) {
                1 -> {
                    // Past the cap the VPN starts without an ad; since the test is strictly
                    // greater, with a cap of 4 loads continue until the count reaches 5.
                    if (SelfBean.instance.loadChaYeAdSucIn24hr > SelfBean.instance.fromServerCanLoadChaYeAdTimesIn24hr) {
                        realStartVPN()
                    } else {
                        if (SelfBean.instance.showRewardAd) {
                            showDialog()
                        } else {
                            when (SelfBean.instance.fromServerLoadAdType) {
                                1 -> {
                                    tvTip.text = getString(R.string.tip_getting_resources)
                                    loadChaYaAd(true)
                                }

                                2 -> showDialog()
                            }
                        }
                        // A banner attempt follows whichever ad step was chosen; it does not
                        // affect the start.
                        loadHFAd()
                    }
                }

                2 -> {
                    if (SelfBean.instance.loadJiLiAdSucIn24hr > SelfBean.instance.fromServerCanLoadJiLiAdTimesIn24hr) {
                        realStartVPN()
                    } else {
                        if (SelfBean.instance.showRewardAd) {
                            showDialog()
                        } else {
                            when (SelfBean.instance.fromServerLoadAdType) {
                                1 -> {
                                    tvTip.text = getString(R.string.tip_getting_resources)
                                    loadChaYaAd(true)
                                }

                                2 -> showDialog()
                            }
                        }
                        loadHFAd()
                    }
                }
            }
        } else {
            realStartVPN()
        }
    }

    /**
     * Here the VPN starts only from the earned-reward callback; a dismissal without a reward is
     * handled by JiLiAdCallback.
     */
    private fun showJiLiAd() {
        if (rewardedAd == null) {
            Log.d(TAG, "The rewarded ad wasn't ready yet.")
        } else {
            rewardedAd?.show(
                this,
                OnUserEarnedRewardListener {
                    var rewardAmount = it.amount
                    var rewardType = it.type
                    Log.d(TAG, "User earned the reward.")
                    realStartVPN()
                }
            )
        }
    }

    /**
     * Rewarded step with the same gates as loadChaYaAd: a reached click cap, a load within the
     * spacing time or a failed load start the VPN directly when isStartVpn is true. On success
     * isStartVpn is not consulted; the ad is shown at once and the start comes from the reward
     * listener in showJiLiAd.
     */
    private fun loadJiLiAd(isStartVpn: Boolean) {
        if (SelfBean.instance.clickJiLiAdTimesIn24hr < SelfBean.instance.fromServerJiLiClickableTimesIn24hr) {
            if ((System.currentTimeMillis() - SelfBean.instance.lastTimeLoadJiLiAdTimestamp) <= SelfBean.instance.fromServerCanLoadJiLiAdFromLastTimeMinutes * 60 * 1000) {
                if (isStartVpn)
                    realStartVPN()
                return
            }
            val adRequest = AdRequest.Builder().build()
            RewardedAd.load(
                this,
                SelfBean.instance.adRewardId,
                adRequest,
                object : RewardedAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        // Handle the error.
                        Log.d(TAG, adError.toString())
                        rewardedAd = null
                        if (isStartVpn)
                            realStartVPN()
                    }

                    // Records the load time for the spacing check and counts the load, stamping
                    // the window start on the first one.
                    override fun onAdLoaded(ad: RewardedAd) {
                        Log.d(TAG, "Ad was loaded.")
                        rewardedAd = ad
                        SelfBean.instance.lastTimeLoadJiLiAdTimestamp = System.currentTimeMillis()
                        if (SelfBean.instance.loadJiLiAdSucIn24hr == 0) {
                            SelfBean.instance.firstTimeLoadJiLiAdSucTimestamp =
                                System.currentTimeMillis()
                        }
                        SelfBean.instance.loadJiLiAdSucIn24hr += 1
                        rewardedAd?.setFullScreenContentCallback(
                            JiLiAdCallback(
                                this@WellProAgainActivity
                            )
                        )
                        showJiLiAd()
                    }
                })
        } else {
            if (isStartVpn)
                realStartVPN()
        }
    }

    /**
     * Asks before showing a rewarded ad. With the click cap reached or a load within the spacing
     * time, the VPN starts without asking; the negative button only closes the dialog and leaves
     * the VPN off, and the positive one loads the ad with the start tied to the reward.
     */
    private fun showDialog() {
        // Alert 打开提示
        if (SelfBean.instance.clickJiLiAdTimesIn24hr < SelfBean.instance.fromServerJiLiClickableTimesIn24hr) {
            // Same spacing test as in loadJiLiAd; a load within
            // fromServerCanLoadJiLiAdFromLastTimeMinutes skips the dialog.
            if ((System.currentTimeMillis() - SelfBean.instance.lastTimeLoadJiLiAdTimestamp) <= SelfBean.instance.fromServerCanLoadJiLiAdFromLastTimeMinutes * 60 * 1000) {
                realStartVPN()
                return
            }
            AlertDialog.Builder(this).setTitle(getString(R.string.ad_title))
                .setMessage(getString(R.string.ad_reminder_content))
                .setNegativeButton(
                    getString(R.string.ad_reminder_exit)
                ) { dialog, _ ->
                    dialog.dismiss()
                }.setPositiveButton(
                    getString(R.string.ad_watch_ad)
                ) { _, _ ->
                    tvTip.text = getString(R.string.ad_loading_tip)
                    loadJiLiAd(true)
                }.create().show()
        } else {
            realStartVPN()
        }

    }

    /**
     * Updates the country label and circular flag for the picked server on the UI thread, and
     * shows the reconnect toast when a VPN is already running, since the new server is used only
     * on the next connection.
     */
    private fun onActivityResultServer(data: ServersBean) {
        runOnUiThread {
            tvCountry.text = data.country
            Log.d("serverEntity===", "=======" + data.countryFlag)
            if (viewModel.running.value!!) {
                Toast.makeText(
                    baseContext,
                    getString(R.string.toast_reconnect_work),
                    Toast.LENGTH_SHORT
                ).show()
            }

            Glide.with(this).load(data.countryFlag)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(ivCountry)
        }
    }

    /**
     * Turns a server record into plain settings: each encrypted field is Base64-decoded, decrypted
     * with the RSA private key built from SelfBean.instance.pKy and read as UTF-8; port and id
     * must be numeric text, as toInt throws otherwise. The server limits are copied as they are,
     * and updateConfig plus the success layout come last, after every SelfBean field is set.
     */
    private fun initServerData(data: ServersBean) {
        // pKy comes from onCreateLoginResult, which is why server data is requested only after a
        // login result.
        val privateKey = RSAUtil.string2PrivateKey(SelfBean.instance.pKy);
        val addressBase64Byte =
            RSAUtil.base642Byte(data.address)
        val portBase64Byte = RSAUtil.base642Byte(data.port)
        val uuidBase64Byte = RSAUtil.base642Byte(data.uuid)
        val adIdBase64Byte = RSAUtil.base642Byte(data.adId)
        val adChaYeIdBase64Byte = RSAUtil.base642Byte(data.adChaYeId)
        val adBannerIdBase64Byte = RSAUtil.base642Byte(data.adBannerId)
        val adRewardIdBase64Byte = RSAUtil.base642Byte(data.adId)
        val addressBytes = RSAUtil.privateDecrypt(addressBase64Byte, privateKey)
        val portBytes = RSAUtil.privateDecrypt(portBase64Byte, privateKey)
        val uuidBytes = RSAUtil.privateDecrypt(uuidBase64Byte, privateKey)
        val adIdBytes = RSAUtil.privateDecrypt(adIdBase64Byte, privateKey)
        val adChaYeIdBytes = RSAUtil.privateDecrypt(adChaYeIdBase64Byte, privateKey)
        val adBannerIdBytes = RSAUtil.privateDecrypt(adBannerIdBase64Byte, privateKey)
        val adRewardIdBytes = RSAUtil.privateDecrypt(adRewardIdBase64Byte, privateKey)
        val preferServer = String(addressBytes, Charset.forName("utf-8"))
        val port = String(portBytes, Charset.forName("utf-8"))
        val uuid = String(uuidBytes, Charset.forName("utf-8"))
        val adId = String(adIdBytes, Charset.forName("utf-8"))
        val adChaYeId = String(adChaYeIdBytes, Charset.forName("utf-8"))
        val adBannerId = String(adBannerIdBytes, Charset.forName("utf-8"))
        val adRewardId = String(adRewardIdBytes, Charset.forName("utf-8"))
        SelfBean.instance.preferServer = preferServer
        SelfBean.instance.port = port.toInt()
        SelfBean.instance.uuid = uuid
        SelfBean.instance.serverId = data.id.toInt()
        SelfBean.instance.adId = adId
        SelfBean.instance.freeAdTime = data.freeAdTime
        SelfBean.instance.lastAdInterval = data.lastAdInterval
        SelfBean.instance.adChaYeTimesIn24HourFromServer = data.adChaYeTimesIn24HourFromServer
        SelfBean.instance.lastChaYeAdInterval = data.lastChaYeAdInterval
        SelfBean.instance.adBannerTimesIn24HourFromServer = data.adBannerTimesIn24HourFromServer
        // A null ad-id field leaves the id stored from an earlier record in place.
        if (data.adChaYeId != null) {
            SelfBean.instance.adChaYeId = adChaYeId
        }
        if (data.adBannerId != null) {
            SelfBean.instance.adBannerId = adBannerId
        }
        if (data.adId != null) {
            SelfBean.instance.adRewardId = adRewardId
        }

        SelfBean.instance.fromServerFreeAdTimes = data.fromServerFreeAdTimes
        SelfBean.instance.fromServerCanLoadChaYeAdAgainMinutes =
            data.fromServerCanLoadChaYeAdAgainMinutes
        SelfBean.instance.fromServerCanLoadHFAdAgainMinutes =
            data.fromServerCanLoadHFAdAgainMinutes
        SelfBean.instance.fromServerCanLoadJiLiAdAgainMinutes =
            data.fromServerCanLoadJiLiAdAgainMinutes

        SelfBean.instance.fromServerCanLoadChaYeAdTimesIn24hr =
            data.fromServerCanLoadChaYeAdTimesIn24hr
        SelfBean.instance.fromServerCanLoadHFAdTimesIn24hr =
            data.fromServerCanLoadHFAdTimesIn24hr
        SelfBean.instance.fromServerCanLoadJiLiAdTimesIn24hr =
            data.fromServerCanLoadJiLiAdTimesIn24hr

        SelfBean.instance.fromServerChaYeClickableTimesIn24hr =
            data.fromServerChaYeClickableTimesIn24hr
        SelfBean.instance.fromServerHFClickableTimesIn24hr =
            data.fromServerHFClickableTimesIn24hr
        SelfBean.instance.fromServerJiLiClickableTimesIn24hr =
            data.fromServerJiLiClickableTimesIn24hr

        SelfBean.instance.fromServerCanLoadChaYeAdFromLastTimeMinutes =
            data.fromServerCanLoadChaYeAdFromLastTimeMinutes
        SelfBean.instance.fromServerCanLoadHFAdFromLastTimeMinutes =
            data.fromServerCanLoadHFAdFromLastTimeMinutes
        SelfBean.instance.fromServerCanLoadJiLiAdFromLastTimeMinutes =
            data.fromServerCanLoadJiLiAdFromLastTimeMinutes
        SelfBean.instance.fromServerLoadAdType =
            data.fromServerLoadAdType
        Log.d(TAG, "===fromServerLoadType====" + data.fromServerLoadAdType)
        SelfBean.instance.fromServerCanShowRateDialogMinutes =
            data.fromServerCanShowRateDialogMinutes
        SelfBean.instance.fromServerControlJiLiAdImpressionAfterVpn =
            data.isFromServerControlJiLiAdImpressionAfterVpn
        SelfBean.instance.fromServerShowRateOnIndexOrNot = data.isFromServerShowRateOnIndexOrNot
        SelfBean.instance.fromServerInstallFromGooglePlaySwitch =
            data.isFromServerInstallFromGooglePlaySwitch
        SelfBean.instance.fromServerCanUseForNotInstallFromGooglePlayAndNotGoogleService =
            data.isFromServerCanUseForNotInstallFromGooglePlayAndNotGoogleService

        // The flag decides whether the icon that opens the rate popup is shown.
        if (SelfBean.instance.fromServerShowRateOnIndexOrNot) {
            ivPoint.visibility = View.VISIBLE
        } else {
            ivPoint.visibility = View.GONE
        }

        // Writes the new config and fills viewModel.configString, which realStartVPN needs.
        updateConfig()
        statusLayoutManager.showSuccessLayout()
    }

    private fun debug() {

    }

    /**
     * Wraps rlContain with loading, error and success states. The error view's click runs
     * silentLogin again; the custom view only shows loading and the empty view does nothing.
     */
    private fun initStatusLayoutManager() {
        //init StatusLayoutManager
        statusLayoutManager = StatusLayoutManager.Builder(rlContain).setOnStatusChildClickListener(
            object : DefaultOnStatusChildClickListener() {
                override fun onCustomerChildClick(view: View) {
                    statusLayoutManager.showLoadingLayout()
                }

                override fun onErrorChildClick(view: View) {
                    statusLayoutManager.showLoadingLayout()
                    // request server again
                    silentLogin()
                }

                override fun onEmptyChildClick(view: View) {

                }
            }
        ).setDefaultLoadingText(resources.getString(R.string.status_layout_manager_initializing))
            .build()
    }


    /**
     * Stores ConstantUtil.getConfig() under PREFERENCE_CONFIG_KEY and reads the stored value back,
     * with the same call as default, into viewModel.configString; realStartVPN later writes that
     * value under the same key before starting.
     */
    private fun updateConfig() {
        Preferences.putString(
            baseContext,
            Constants.PREFERENCE_CONFIG_KEY,
            ConstantUtil.getConfig()
        )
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

}
