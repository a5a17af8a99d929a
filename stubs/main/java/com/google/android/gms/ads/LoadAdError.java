/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): it serves a blank ad.
 * Loads answer later on the main looper, as the real SDK does; an empty ad unit id fails the load.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
