/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): it serves a blank ad.
 * Loads answer later on the main looper, as the real SDK does; an empty ad unit id fails the load.
 */
package com.google.android.gms.ads.initialization;

/**
 * An empty class, where the SDK's is an interface with getAdapterStatusMap.
 */
public class InitializationStatus {
}
