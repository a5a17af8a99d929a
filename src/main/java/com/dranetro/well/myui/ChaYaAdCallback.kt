/*
 * Handles the full-screen events of the interstitial ad shown from WellProAgainActivity. Clicks
 * and impressions are counted in the shared SelfBean singleton. A dismissed or failed ad clears
 * the activity's mInterstitialAd. An impression can also start the VPN through the activity.
 */
package com.dranetro.well.myui

import android.util.Log
import com.dranetro.well.mystorage.SelfBean
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * 插页广告的响应事件
 */
class ChaYaAdCallback(private val activity: WellProAgainActivity, private val isStartVpn: Boolean) :
    FullScreenContentCallback() {

    override fun onAdClicked() {
        // The click time is saved only on the first counted click, while the counter is still 0,
        // so it marks the start of the tracked click period.
        if (SelfBean.instance.clickChaYeAdTimesIn24hr == 0) {
            SelfBean.instance.firstClickChaYeAdTimestamp = System.currentTimeMillis()
        }
        Log.d(activity.TAG, "Ad was clicked.")
        SelfBean.instance.clickChaYeAdTimesIn24hr++
    }

    override fun onAdDismissedFullScreenContent() {
        Log.d(activity.TAG, "Ad dismissed fullscreen content.")
        activity.mInterstitialAd = null
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        // Called when fullscreen content failed to show.
        Log.e(activity.TAG, "Ad failed to show fullscreen content.")
        activity.mInterstitialAd = null
    }

    override fun onAdImpression() {
        Log.d(activity.TAG, "Ad recorded an impression.")
        SelfBean.instance.chaYeAdImpressionTimes++

        if (SelfBean.instance.fromServerControlJiLiAdImpressionAfterVpn && isStartVpn) {
            activity.realStartVPN()
        }
    }

    override fun onAdShowedFullScreenContent() {
        Log.d(activity.TAG, "Ad showed fullscreen content.")
    }
}
