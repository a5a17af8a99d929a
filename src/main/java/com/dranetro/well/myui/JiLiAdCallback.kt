/*
 * Handles the full-screen events of the rewarded ad shown from WellProAgainActivity. Clicks and
 * impressions are counted in SelfBean. A dismissed or failed ad clears the activity's rewardedAd.
 * Unlike the interstitial callback, an impression never starts the VPN.
 */
package com.dranetro.well.myui

import android.util.Log
import com.dranetro.well.mystorage.SelfBean
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class JiLiAdCallback(private val activity: WellProAgainActivity) :
    FullScreenContentCallback() {

    override fun onAdClicked() {
        Log.d(activity.TAG, "JiLi Ad was clicked.")
        // The timestamp is stored only when the click counter is still 0, so it marks the first
        // click of the tracked period.
        if (SelfBean.instance.clickJiLiAdTimesIn24hr == 0) {
            SelfBean.instance.firstClickJiLiAdTimestamp = System.currentTimeMillis()
        }
        SelfBean.instance.clickJiLiAdTimesIn24hr++
    }

    override fun onAdDismissedFullScreenContent() {
        Log.d(activity.TAG, "Ad dismissed fullscreen content.")
        // The used ad is dropped so the activity no longer shows it again.
        activity.rewardedAd = null
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        // Called when fullscreen content failed to show.
        Log.e(activity.TAG, "Ad failed to show fullscreen content.")
        activity.rewardedAd = null
    }

    override fun onAdImpression() {
        Log.d(activity.TAG, "Ad recorded an impression.")
        SelfBean.instance.jiLiAdImpressionTimes++
    }

    override fun onAdShowedFullScreenContent() {
        Log.d(activity.TAG, "Ad showed fullscreen content.")
    }
}
