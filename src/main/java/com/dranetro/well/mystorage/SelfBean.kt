/*
 * Keeps the app's persisted settings in one shared object: account and session values, connection
 * fields, ad unit ids, ad counters and timestamps, limits and switches received from a server, and
 * rating and install flags. Every property except selectedList is delegated to AutoPreference with
 * a key string and a default, so callers read and assign them like plain fields on
 * SelfBean.instance. selectedList instead calls Preferences.putString while the object is being
 * built, so building the instance needs AppContext to already supply a context. clear() empties
 * the preferences file named user.
 */
package com.dranetro.well.mystorage

import android.content.Context
import com.dranetro.well.App
import com.dranetro.well.R
import com.dranetro.well.utils.AppContext
import com.dranetro.well.utils.AutoPreference
import kotlin.jvm.JvmStatic

/**
 * Each key string matches its property name except perAppAllowedAppList, so renaming a property
 * keeps its key, but editing a key string points the property at a different stored entry.
 */
class SelfBean {

    var memberId by AutoPreference("memberId", "")
    var memberIdAll by AutoPreference("memberIdAll", "")
    var token by AutoPreference("token", "")

    var authorization by AutoPreference("authorization", "")
    var preferServer by AutoPreference("preferServer", "")
    var privateKey by AutoPreference("privateKey", "")
    var port by AutoPreference("port", 0)
    var uuid by AutoPreference("uuid", "")
    var serverId by AutoPreference("serverId", 0)
    var memberType by AutoPreference("memberType", 0)
    var pKy by AutoPreference("pKy", "")
    var freeTimes by AutoPreference("freeTimes", 0)
    var adInterval by AutoPreference("adInterval", 0L)
    /**
     * adId and adRewardId start from the same default string, so until one is assigned both return
     * that value.
     */
    var adId by AutoPreference("adId", "ca-app-pub-3940256099942544/5224354917")
    var freeAdTime by AutoPreference("freeAdTime", 5)
    var lastAdInterval by AutoPreference("lastAdInterval", 60)
    var lastChaYeAdInterval by AutoPreference("lastChaYeAdInterval", 5)
    var adChaYeInterval by AutoPreference("adChaYeInterval", 0L)
    var adTimesIn24Hour by AutoPreference("adTimesIn24Hour", 0)
    var adChaYeTimesIn24Hour by AutoPreference("adChaYeTimesIn24Hour", 0)
    var adBannerTimesIn24Hour by AutoPreference("adBannerTimesIn24Hour", 0)
    /**
     * These keys differ from clickChaYeAdTimesIn24hr and clickHFAdTimesIn24hr further down only by
     * Hour versus hr, so they are separate stored entries and writing one leaves the other
     * unchanged.
     */
    var clickChaYeAdTimesIn24Hour by AutoPreference("clickChaYeAdTimesIn24Hour", 0)
    var clickHFAdTimesIn24Hour by AutoPreference("clickHFAdTimesIn24Hour", 0)

    var firstChaYeAdLoadTimestamp by AutoPreference("firstChaYeAdLoadTimestamp", 0L) // 记录第一次加载的时间戳
    var firstBannerAdLoadTimestamp by AutoPreference("firstBannerAdLoadTimestamp", 0L) // 记录第一次加载的时间戳

    /**
     * Both default to 10, as fromServerCanLoadChaYeAdTimesIn24hr and
     * fromServerCanLoadHFAdTimesIn24hr do, but they are distinct keys, so a value written under
     * one name is not seen through the other.
     */
    var adChaYeTimesIn24HourFromServer by AutoPreference("adChaYeTimesIn24HourFromServer", 10)
    var adBannerTimesIn24HourFromServer by AutoPreference("adBannerTimesIn24HourFromServer", 10)
    var adTimesIn24HourDecrement by AutoPreference("adTimesIn24HourDecrement", 2)


    var firstAdLoadTimestamp by AutoPreference("firstAdLoadTimestamp", 0L) // 记录第一次加载的时间戳


    /**
     * Stored under the key is_enable_per_app_vpn, not its property name, as one comma-separated
     * string of package names with no spaces; splitting the default on ',' gives 17 entries. The
     * same list is passed to Preferences.putString when selectedList is initialised, so the two
     * copies must be edited together.
     */
    var perAppAllowedAppList: String by AutoPreference("is_enable_per_app_vpn", "com.twitter.android,com.google.android.youtube,com.android.chrome,com.facebook.katana,com.whatsapp,org.telegram.messenger,com.google.android.gm,com.instagram.android,com.snapchat.android,com.zhiliaoapp.musically,com.linkedin.android,com.skype.raider,us.zoom.videomeetings,com.google.android.gsf,com.google.android.gms,com.android.vending,com.rabbitvpn")

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background. Only
     * the file named user is emptied.
     */
    fun clear() {
        App.getInstance().applicationContext.getSharedPreferences("user", Context.MODE_PRIVATE).edit().clear().apply()
    }

    companion object {
        @JvmStatic
        val instance: SelfBean = SelfBean()
    }


    var adChaYeId: String by AutoPreference("adChaYeId", "ca-app-pub-3940256099942544/1033173712")
    var adBannerId: String by AutoPreference("adBannerId", "ca-app-pub-3940256099942544/6300978111")

    var adRewardId: String by AutoPreference("adRewardId", "ca-app-pub-3940256099942544/5224354917")

    // 写入允许走 VPN 的应用列表
    var selectedList = Preferences.putString(
        AppContext.getContext(),
        AppContext.getContext().getString(R.string.per_app_allowed_app_list),
        "com.twitter.android,com.google.android.youtube,com.android.chrome,com.facebook.katana,com.whatsapp,org.telegram.messenger,com.google.android.gm,com.instagram.android,com.snapchat.android,com.zhiliaoapp.musically,com.linkedin.android,com.skype.raider,us.zoom.videomeetings,com.google.android.gsf,com.google.android.gms,com.android.vending,com.rabbitvpn"
    )


    var points by AutoPreference("points", 0)


    var connectSucTimes by AutoPreference("connectSucTimes", 0)
    var lastTimeConnectSucTimestamp by AutoPreference("lastTimeConnectSucTimestamp", 0L)
    /**
     * For each of ChaYe, HF and JiLi there is a matching set: a last-load timestamp, a
     * load-success count, a first-success timestamp, a first-click timestamp and a click count.
     * The counts default to 0 and the timestamps to 0L.
     */
    var lastTimeLoadChaYeAdTimestamp by AutoPreference("lastTimeLoadChaYeAdTimestamp", 0L)
    var lastTimeLoadHFAdTimestamp by AutoPreference("lastTimeLoadHFAdTimestamp", 0L)
    var lastTimeLoadJiLiAdTimestamp by AutoPreference("lastTimeLoadJiLiAdTimestamp", 0L)
    var loadChaYeAdSucIn24hr by AutoPreference("loadChaYeAdSucIn24hr", 0)
    var loadHFAdSucIn24hr by AutoPreference("loadHFAdSucIn24hr", 0)
    var loadJiLiAdSucIn24hr by AutoPreference("loadJiLiAdSucIn24hr", 0)
    var firstTimeLoadChaYeAdSucTimestamp by AutoPreference("firstTimeLoadChaYeAdSucTimestamp", 0L)
    var firstTimeLoadHFAdSucTimestamp by AutoPreference("firstTimeLoadHFAdSucTimestamp", 0L)
    var firstTimeLoadJiLiAdSucTimestamp by AutoPreference("firstTimeLoadJiLiAdSucTimestamp", 0L)
    var firstClickChaYeAdTimestamp by AutoPreference("firstClickChaYeAdTimestamp", 0L)
    var firstClickHFAdTimestamp by AutoPreference("firstClickHFAdTimestamp", 0L)
    var firstClickJiLiAdTimestamp by AutoPreference("firstClickJiLiAdTimestamp", 0L)
    var clickChaYeAdTimesIn24hr by AutoPreference("clickChaYeAdTimesIn24hr", 0)
    var clickHFAdTimesIn24hr by AutoPreference("clickHFAdTimesIn24hr", 0)
    var clickJiLiAdTimesIn24hr by AutoPreference("clickJiLiAdTimesIn24hr", 0)

    /**
     * This is a separate key from connectSucTimes, so the two counts are stored independently.
     */
    var connectSucTimesIn24hr by AutoPreference("connectSucTimesIn24hr", 0)


    // 服务器控制的数据
    var fromServerCanLoadChaYeAdFromLastTimeMinutes by AutoPreference("fromServerCanLoadChaYeAdFromLastTimeMinutes", 2)
    var fromServerCanLoadHFAdFromLastTimeMinutes by AutoPreference("fromServerCanLoadHFAdFromLastTimeMinutes", 2)
    var fromServerCanLoadJiLiAdFromLastTimeMinutes by AutoPreference("fromServerCanLoadJiLiAdFromLastTimeMinutes", 2)
    var fromServerFreeAdTimes by AutoPreference("fromServerFreeAdTimes", 2)
    var fromServerCanLoadChaYeAdAgainMinutes by AutoPreference("fromServerCanLoadChaYeAdAgainMinutes", 1)
    var fromServerCanLoadHFAdAgainMinutes by AutoPreference("fromServerCanLoadHFAdAgainMinutes", 1)
    var fromServerCanLoadJiLiAdAgainMinutes by AutoPreference("fromServerCanLoadJiLiAdAgainMinutes", 1)
    /**
     * The load counts in this group default to 10, while the clickable counts just below default
     * to 1 for each kind.
     */
    var fromServerCanLoadChaYeAdTimesIn24hr by AutoPreference("fromServerCanLoadChaYeAdTimesIn24hr", 10)
    var fromServerCanLoadHFAdTimesIn24hr by AutoPreference("fromServerCanLoadHFAdTimesIn24hr", 10)
    var fromServerCanLoadJiLiAdTimesIn24hr by AutoPreference("fromServerCanLoadJiLiAdTimesIn24hr", 10)

    var fromServerChaYeClickableTimesIn24hr by AutoPreference("fromServerChaYeClickableTimesIn24hr", 1)
    var fromServerHFClickableTimesIn24hr by AutoPreference("fromServerHFClickableTimesIn24hr", 1)
    var fromServerJiLiClickableTimesIn24hr by AutoPreference("fromServerJiLiClickableTimesIn24hr", 1)

    var fromServerLoadAdType by AutoPreference("fromServerLoadAdType", 1)

    var fromServerCanShowRateDialogMinutes by AutoPreference("fromServerCanShowRateDialogMinutes", 1440)
    var fromServerControlJiLiAdImpressionAfterVpn by AutoPreference("fromServerControlJiLiAdImpressionAfterVpn", false)
    var fromServerShowRateOnIndexOrNot by AutoPreference("fromServerShowRateOnIndexOrNot", false)//默认false不要展示评分系统
    var fromServerInstallFromGooglePlaySwitch by AutoPreference("fromServerInstallFromGooglePlaySwitch", false)
    /**
     * This is a separate entry from fromServerInstallFromGooglePlaySwitch above, so setting one
     * does not change the other.
     */
    var installFromGooglePlay by AutoPreference("installFromGooglePlay", false)

    /**
     * Unlike the other fromServer booleans, this one defaults to true.
     */
    var fromServerCanUseForNotInstallFromGooglePlayAndNotGoogleService by AutoPreference("fromServerCanUseForNotInstallFromGooglePlayAndNotGoogleService", true)


    /**
     * The HF key here starts with a lowercase h, unlike every other HF key in this class, so code
     * that builds or reads these keys by name must use that exact casing.
     */
    var chaYeAdImpressionTimes by AutoPreference("chaYeAdImpressionTimes", 0)
    var hFAdImpressionTimes by AutoPreference("hFAdImpressionTimes", 0)
    var jiLiAdImpressionTimes by AutoPreference("jiLiAdImpressionTimes", 0)
    var showRewardAd by AutoPreference("showRewardAd", false) // false 默认不用显示
    var isRate by AutoPreference("isRate", false)//默认不假设用户评价过
    var isFirstOpen by AutoPreference("isFirstOpen", true)//默认是第一次打开
    /**
     * This reads as 0L until something assigns it.
     */
    var installAppTimestamp by AutoPreference("installAppTimestamp", 0L)

    var isOpenGooglePlayRate by AutoPreference("isOpenGooglePlayRate", false)//默认不打开评分
    var isGooglePlayRate by AutoPreference("isGooglePlayRate", false)//默认未评分
}
