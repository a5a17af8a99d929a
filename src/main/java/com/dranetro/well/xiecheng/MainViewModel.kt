/*
 * Holds state for the main screen and runs network calls on MainService.api inside viewModelScope,
 * so pending calls end when the ViewModel is cleared. The goods, login and server requests wrap
 * their outcome, success or thrown error, in a Result and publish it to a LiveData for observers
 * to unwrap. The two report calls ignore their responses and only log failures. The flag, config
 * and server id fields are not changed by any method here.
 */
package com.dranetro.well.xiecheng

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dranetro.well.R
import com.dranetro.well.base.BaseResult
import com.dranetro.well.entity.GoodsEntity
import com.dranetro.well.entity.LoginEntity
import com.dranetro.well.entity.ServerEntity
import com.dranetro.well.mystorage.Preferences
import com.dranetro.well.utils.AppContext
import kotlinx.coroutines.launch
import okhttp3.RequestBody
import retrofit2.http.Body

class MainViewModel : ViewModel() {
    val loginLiveData = MutableLiveData<Result<BaseResult<LoginEntity>>>()
    val goodsListData = MutableLiveData<Result<BaseResult<GoodsEntity>>?>()
    val serverData = MutableLiveData<Result<BaseResult<ServerEntity>>?>()
    var running: MutableLiveData<Boolean> = MutableLiveData(false)
    var loadingAd: MutableLiveData<Boolean> = MutableLiveData(false)
    var starting: MutableLiveData<Boolean> = MutableLiveData(false)
    var stopping: MutableLiveData<Boolean> = MutableLiveData(false)
    var configString: MutableLiveData<String> = MutableLiveData("")
    var serverId: MutableLiveData<Int> = MutableLiveData(-1)
    /**
     * Read once at construction from stored preferences, defaulting to false when nothing is
     * saved; later preference changes do not update it.
     */
    var proxyType: MutableLiveData<Boolean> = MutableLiveData(Preferences.getBool(AppContext.getContext(), AppContext.getContext().getString(R.string.is_enable_per_app_vpn), false))

    /**
     * Fire-and-forget report: any exception is logged and dropped, so callers get no success or
     * failure signal.
     */
    fun lastTimeUseSuc(@Body body: RequestBody) {
        viewModelScope.launch {
            try {
                MainService.api.lastTimeUseSuc(body)
            } catch (e: Exception) {
                Log.d("Exception----", e.toString())
            }
        }
    }

    fun loadingAdSuc(@Body body: RequestBody) {
        viewModelScope.launch {
            try {
                MainService.api.loadingAdSuc(body)
            } catch (e: Exception) {
                Log.d("Exception----", e.toString())
            }
        }
    }


    fun requestGoods() {
        viewModelScope.launch {
            kotlin.runCatching {
                MainService.api.getGoodsList()
            }.also {
                // Setting .value directly is allowed here because viewModelScope launches on the
                // main dispatcher.
                goodsListData.value = it
            }
        }
    }

    fun silentLogin(@Body body: RequestBody) {
        viewModelScope.launch {
            val silentLoginResult = runCatching {
                MainService.api.silentLogin(body)
            }.onFailure {
                Log.d("Exception----", it.toString())
            }
            Log.d("silentLogin", "======silentLoginResult====$silentLoginResult")
            loginLiveData.value = silentLoginResult
        }
    }


    /*
    * 获取需要连接的服务器地址
    ***/
    fun requestServerData() {
        viewModelScope.launch {
            val result = kotlin.runCatching {
                MainService.api.getServersList()
            }
            // A failed request replaces any earlier successful list held in serverData.
            serverData.value = result
        }
    }


}
