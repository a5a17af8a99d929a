/*
 * Each start runs startVpn on a new thread, which ends either by broadcasting vpn_started or by
 * calling fail; fail closes any tunnel, broadcasts the error and stops the service. That thread
 * shares the tun field with stopVpn, which also runs from onRevoke. The service hears ping and
 * stop_vpn only between onCreate and onDestroy.
 */
package com.dranetro.well.myservice

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.VpnService
import android.os.ParcelFileDescriptor
import android.util.Log
import androidx.core.content.ContextCompat
import com.dranetro.well.R
import com.dranetro.well.entity.ConfigEntity
import com.dranetro.well.mycommon.Constants
import com.dranetro.well.mystorage.Preferences
import com.dranetro.well.mystorage.SelfBean
import com.google.gson.Gson
import java.net.InetAddress
import kotlin.concurrent.thread
import tunnel.TunnelEngine

/**
 * The VPN: started with the config stored under PREFERENCE_CONFIG_KEY, it builds the tunnel (in
 * smart mode only for the apps of the per-app list) and hands it to the tunnel engine. It answers
 * the screens by broadcast: "pong" to "ping", "vpn_stopped" after "stop_vpn", and "vpn_started" or
 * one of the "vpn_start_err*" actions after a start.
 */
class SimpleVpnService : VpnService() {

    private var tun: ParcelFileDescriptor? = null

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "ping" -> answer("pong")
                "stop_vpn" -> stopVpn()
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        val filter = IntentFilter("ping").apply { addAction("stop_vpn") }
        // RECEIVER_NOT_EXPORTED keeps other apps from sending ping or stop_vpn to this receiver.
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The server name is resolved off the main thread.
        thread { startVpn() }
        // START_NOT_STICKY means the system does not restart the service by itself if the process
        // dies.
        return START_NOT_STICKY
    }

    private fun startVpn() {
        val config = Preferences.getString(this, Constants.PREFERENCE_CONFIG_KEY, "")
        val server = try {
            // An empty or malformed config, or one without outbounds[0] or vnext[0], throws here
            // and so becomes the config error.
            Gson().fromJson(config, ConfigEntity::class.java).outbounds[0].settings.vnext[0]
        } catch (e: Exception) {
            null
        }
        if (server?.address.isNullOrEmpty() || server?.port == null) {
            return fail("vpn_start_err_config")
        }
        try {
            // Only checks that the name resolves; the address it finds is not kept.
            InetAddress.getByName(server!!.address)
        } catch (e: Exception) {
            return fail("vpn_start_err_dns")
        }
        val builder = Builder().setSession(getString(R.string.app_name)).setMtu(1500)
            .addAddress("10.0.0.2", 32).addRoute("0.0.0.0", 0)
        if (Preferences.getBool(this, getString(R.string.is_enable_per_app_vpn), false)) {
            // Entries are comma-separated package names; "a,,b" gives a and b, because blank
            // entries are dropped.
            SelfBean.instance.perAppAllowedAppList.split(",").filter { it.isNotBlank() }.forEach {
                try {
                    builder.addAllowedApplication(it)
                } catch (e: PackageManager.NameNotFoundException) {
                    // A listed app that is not installed is skipped, so the other listed apps
                    // still get the tunnel.
                    Log.d(TAG, "not installed: $it")
                }
            }
        }
        tun = try {
            builder.establish()
        } catch (e: Exception) {
            // A thrown error leaves tun null, as does a null from establish; in both cases the
            // outcome rests on what TunnelEngine.start answers.
            null
        }
        if (!TunnelEngine.start(tun, config)) {
            return fail("vpn_start_err")
        }
        answer("vpn_started")
    }

    private fun fail(action: String) {
        tun?.close()
        tun = null
        answer(action)
        stopSelf()
    }

    private fun stopVpn() {
        TunnelEngine.stop()
        tun?.close()
        tun = null
        answer("vpn_stopped")
        stopSelf()
    }

    private fun answer(action: String) {
        // setPackage limits the broadcast to this app's own receivers.
        sendBroadcast(Intent(action).setPackage(packageName))
    }

    override fun onRevoke() {
        // Runs when the system revokes the VPN, and tears it down as stop_vpn does.
        stopVpn()
    }

    override fun onDestroy() {
        // Undoes the registration made in onCreate.
        unregisterReceiver(receiver)
        super.onDestroy()
    }

    companion object {
        private const val TAG = "SimpleVpnService"
    }
}
