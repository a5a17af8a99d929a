/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): it serves a blank ad.
 * Loads answer later on the main looper, as the real SDK does; an empty ad unit id fails the load.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.BlankAd;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {
    private FullScreenContentCallback fullScreenContentCallback;

    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        BlankAd.load(adUnitId, () -> callback.onAdLoaded(new InterstitialAd()), callback::onAdFailedToLoad);
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    /**
     * Ignores the activity and draws nothing; the callbacks run as in BlankAd.show.
     */
    public void show(Activity activity) {
        BlankAd.show(fullScreenContentCallback, null);
    }
}
