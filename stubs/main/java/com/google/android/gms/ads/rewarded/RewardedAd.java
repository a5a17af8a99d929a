/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): it serves a blank ad.
 * Loads answer later on the main looper, as the real SDK does; an empty ad unit id fails the load.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.BlankAd;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private FullScreenContentCallback fullScreenContentCallback;

    private RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        BlankAd.load(adUnitId, () -> callback.onAdLoaded(new RewardedAd()), callback::onAdFailedToLoad);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    /**
     * Grants the reward on every show, always amount 1 of type reward, with nothing watched.
     */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        BlankAd.show(fullScreenContentCallback, () -> listener.onUserEarnedReward(new RewardItem(1, "reward")));
    }
}
