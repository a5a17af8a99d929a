/*
 * Builds the VPN client's JSON config from the server, port and uuid that SelfBean holds now; its
 * shape, outbounds[0].settings.vnext[0], is what SimpleVpnService reads back.
 */
package com.dranetro.well.mycommon

import com.dranetro.well.entity.ConfigEntity
import com.dranetro.well.entity.ConfigEntity.OutboundsBean
import com.dranetro.well.entity.ConfigEntity.OutboundsBean.SettingsBean.VnextBean
import com.dranetro.well.mystorage.SelfBean
import com.google.gson.Gson

object ConstantUtil {
    /**
     * The VPN config for the preferred server: one vmess outbound to SelfBean's server, port and
     * user id.
     */
    fun getConfig(): String {
        // SelfBean is read on each call, so the JSON always follows its current values.
        val user = VnextBean.UsersBean().apply { id = SelfBean.instance.uuid }
        val server = VnextBean().apply {
            address = SelfBean.instance.preferServer
            port = SelfBean.instance.port
            users = listOf(user)
        }
        val outbound = OutboundsBean().apply {
            protocol = "vmess"
            tag = "proxy"
            settings = OutboundsBean.SettingsBean().apply { vnext = listOf(server) }
            streamSettings = OutboundsBean.StreamSettingsBean().apply { network = "tcp" }
        }
        val config = ConfigEntity().apply {
            dns = ConfigEntity.DnsBean().apply { servers = listOf("localhost") }
            outbounds = listOf(outbound)
        }
        // Gson leaves out null fields, so bean fields not set here don't appear in the JSON.
        return Gson().toJson(config)
    }
}
