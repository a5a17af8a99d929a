/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): it serves a blank ad.
 * Loads answer later on the main looper, as the real SDK does; an empty ad unit id fails the load.
 */
package com.google.android.gms.ads;

/**
 * Lacks the SDK's getCode, getMessage and getDomain getters.
 */
public class AdError {
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message=" + message + ", domain=" + domain + "}";
    }
}
