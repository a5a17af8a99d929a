/*
 * Wires the server list: the view model's data fills ServerAdapter, the caller's serverId marks
 * the current row, and a tap ends the screen with the chosen server as its result.
 */
package com.dranetro.well.myui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dranetro.well.R
import com.dranetro.well.myui.adapter.ServerAdapter
import com.dranetro.well.myui.fragment.well.viewmodel.ServerListModel
import com.dranetro.well.utils.StatusBarUtil

/**
 * Lists the backend's servers with the current one ("serverId") highlighted. A tapped server is
 * returned with result code 110 as the ServersBean extra "serverItem".
 */
class ServerListActivity : AppCompatActivity() {

    private val serverListModel: ServerListModel by viewModels()
    private val serverAdapter = ServerAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_server_list)
        // Paints the status bar solid white, in the same way as the other screens shown here.
        StatusBarUtil.setColorNoTranslucent(this, resources.getColor(R.color.white))
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }

        // When the extra is missing, the id is -1.
        serverAdapter.setCurServerId(intent.getIntExtra("serverId", -1))
        // The result is set before finish so that the caller receives code 110 together with the
        // server.
        serverAdapter.onItemClick = { server ->
            setResult(110, Intent().putExtra("serverItem", server))
            finish()
        }
        findViewById<RecyclerView>(R.id.rv_server).apply {
            layoutManager = LinearLayoutManager(this@ServerListActivity)
            adapter = serverAdapter
        }
        serverListModel.getServerData().observe(this) {
            // A failed result, or one without data or servers, leaves the list as it was.
            it.getOrNull()?.data?.servers?.let { servers -> serverAdapter.setList(servers) }
        }
        serverListModel.requestServerData()
    }
}
