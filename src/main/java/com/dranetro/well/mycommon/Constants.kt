/*
 * Keeps preference keys in one place so the code that writes a value and the code that reads it
 * agree.
 */
package com.dranetro.well.mycommon

object Constants {
    /** The VPN config JSON that SimpleVpnService starts with. */
    const val PREFERENCE_CONFIG_KEY = "preference_config"
    /** The URL SubscribeConfigActivity downloads the config from. */
    const val SUBSCRIBE_CONFIG_URL_KEY = "subscribe_config_url"
}
