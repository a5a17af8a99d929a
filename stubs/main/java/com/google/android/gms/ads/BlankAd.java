/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): it serves a blank ad.
 * Loads answer later on the main looper, as the real SDK does; an empty ad unit id fails the load.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/** The stand-in's own loading and showing, shared by its ad formats. */
public final class BlankAd {
    private BlankAd() {
    }

    /** Runs onLoaded, or hands onFailed the error of an empty ad unit id, later on the main looper. */
    public static void load(String adUnitId, Runnable onLoaded, java.util.function.Consumer<LoadAdError> onFailed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                onFailed.accept(new LoadAdError(LoadAdError.ERROR_CODE_INVALID_REQUEST, "Invalid ad unit id", "com.google.android.gms.ads"));
            } else {
                onLoaded.run();
            }
        });
    }

    /** Shows the blank ad: showed, impression, the reward where there is one, dismissed. */
    public static void show(FullScreenContentCallback callback, Runnable reward) {
        // Runs the whole sequence in one posted task, whereas with the SDK dismissal waits for the
        // user to close the ad.
        new Handler(Looper.getMainLooper()).post(() -> {
            FullScreenContentCallback c = callback != null ? callback : new FullScreenContentCallback() {
            };
            c.onAdShowedFullScreenContent();
            c.onAdImpression();
            if (reward != null) {
                reward.run();
            }
            c.onAdDismissedFullScreenContent();
        });
    }
}
