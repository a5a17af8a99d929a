/*
 * Home screen activity that binds views from the fragment_well layout and wires taps to the server
 * list, subscription and about screens. It gets ServerListModel from ViewModelProvider, asks it
 * for server data, and observes the result. On success, the preferred server's country and a
 * circle-cropped flag fill the header. A failure is only logged. The back key is intercepted so it
 * shows the launcher home screen instead of closing this activity.
 */
package com.dranetro.well.myui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.NetworkUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.dranetro.well.R
import com.dranetro.well.base.BaseResult
import com.dranetro.well.entity.ServerEntity
import com.dranetro.well.myui.fragment.well.viewmodel.ServerListModel
import com.dranetro.well.widget.RippleImageView
import com.dranetro.well.xiecheng.MainViewModel

class WellActivity : AppCompatActivity() {


    private lateinit var rippleImageView: RippleImageView
    private lateinit var tvLocation: TextView
    private lateinit var tvCurServer: TextView
    private lateinit var ivLocation: ImageView
    private lateinit var ivCountryFlag: ImageView
    private lateinit var rlUpgrade: RelativeLayout
    private lateinit var ivAbout: AppCompatImageView
    private lateinit var serverListModel: ServerListModel

    private val viewModel: MainViewModel by viewModels()
    private fun getServerData(){
        runOnUiThread {
            NetworkUtils.isConnected()
        }
        // The result is not returned here; it arrives through the observer registered in onCreate.
        serverListModel.requestServerData()

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_well)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        rippleImageView = findViewById(R.id.iv_switch)
        tvLocation = findViewById(R.id.tv_change_location)
        tvCurServer = findViewById(R.id.tv_server)
        ivLocation = findViewById(R.id.iv_location)
        ivCountryFlag = findViewById(R.id.iv_co_flag)
        rlUpgrade =  findViewById(R.id.rl_upgrade)
        ivAbout = findViewById(R.id.iv_about)
        // Tapping the switch only starts the ripple wave animation.
        rippleImageView.setOnClickListener {
            rippleImageView.startWaveAnimation()
        }
        tvLocation.setOnClickListener {
            // Both the location text and the location icon open the same server list screen.
            startActivity(Intent(baseContext, ServerListActivity::class.java))
        }
        rlUpgrade.setOnClickListener {
            startActivity(Intent(baseContext, SubscribeActivity::class.java))
        }
        ivLocation.setOnClickListener {
            startActivity(Intent(baseContext, ServerListActivity::class.java))
        }
        ivAbout.setOnClickListener {
            startActivity(Intent(baseContext, WellAboutActivity::class.java))
        }
        // This must run before getServerData(), because serverListModel is lateinit and reading it
        // earlier would throw.
        serverListModel = ViewModelProvider(this).get(ServerListModel::class.java)
        getServerData()
        serverListModel.getServerData().observe(this) {
            // A null value from getOrNull() is treated as a failed request: it is logged and the
            // views keep their previous content.
            val fgResult = it.getOrNull()
            if (null == fgResult) {
                Log.d("server", "--fail")
                return@observe
            }

            val data: ServerEntity? = fgResult.data
            // A successful result without a ServerEntity updates nothing.
            if (null != data) {
                // 初始化服务器信息
                tvCurServer.setText(data.preferServer.country)
                // Glide ties this load to the activity's lifecycle and crops the flag image into a
                // circle before showing it.
                Glide.with(this)
                    .load(data.preferServer.countryFlag)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into(ivCountryFlag)

                Log.d("serverData",data.preferServer.countryFlag.toString()+"=========")
            }
        }
    }

    /**
     * Returning true consumes the back key, so the activity is not finished and stays on its task.
     * Every other key goes to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        //屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //监控/拦截/屏蔽返回键
            val intent = Intent(Intent.ACTION_MAIN)
            // CLEAR_TOP is set together with the HOME category, so the launcher is brought forward
            // rather than this screen being popped.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP //注意本行的FLAG设置
            intent.addCategory(Intent.CATEGORY_HOME)
            startActivity(intent) //如果是服务里调用，必须加入new task标识
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

}
