/*
 * Holds the home screen's observable state and runs two network calls on viewModelScope: a silent
 * login and a server-list fetch. Each call wraps the response, or the exception it threw, in a
 * Result and sets it on its own LiveData. memberType and memberId are read from SelfBean once,
 * when the model is built. silentLogin writes an id back into SelfBean, but these LiveData do not
 * pick that change up. showRefresh() raises the refresh flag, and every finished login clears it.
 */
package com.dranetro.well.myui.fragment.home

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dranetro.well.base.BaseResult
import com.dranetro.well.entity.LoginEntity
import com.dranetro.well.entity.ServerEntity
import com.dranetro.well.mystorage.SelfBean
import com.dranetro.well.xiecheng.MainService
import kotlinx.coroutines.launch
import okhttp3.RequestBody
import retrofit2.http.Body

class HomeViewModel : ViewModel() {

    val serverData = MutableLiveData<Result<BaseResult<ServerEntity>>>()
    val loginLiveData = MutableLiveData<Result<BaseResult<LoginEntity>>>()

    private val _text = MutableLiveData<String>().apply {
        value = "eest"
    }
    val memberType = MutableLiveData<Int>().apply {
        value = SelfBean.instance.memberType
    }

    /**
     * This is set only at construction, so a later silentLogin does not change what observers see
     * here.
     */
    val memberId = MutableLiveData<String>().apply {
        value = "ID：" + SelfBean.instance.memberId
    }

    val text: LiveData<String> = _text

    var running = MutableLiveData<Boolean>().apply {
        value = false
    }

    var starting = MutableLiveData<Boolean>().apply {
        value = false
    }

    var stopping = MutableLiveData<Boolean>().apply {
        value = false
    }

    var configString = MutableLiveData<String>().apply {
        value = ""
    }

    var showRefresh = MutableLiveData<Boolean>().apply {
        value = false
    }

    fun showRefresh(){
        showRefresh.value = true
    }

    /** 静默登录 */
    fun silentLogin(@Body body: RequestBody){
        viewModelScope.launch {
            // Any Exception from the request becomes a failure Result, so it does not escape the
            // coroutine.
            val result = try {
                Result.success(MainService.api.silentLogin(body))
            }catch (e: Exception){
                Log.d("Exception----",e.toString());
                Result.failure(e)
            }

            // The flag is cleared before the result is posted, on success and failure alike.
            showRefresh.value = false

            loginLiveData.value = result

            // 只保存ID的前11位
            result.getOrNull()?.data?.id?.let { SelfBean.instance.memberId = it.substring(0, 11) }
        }

    }

    /** 服务器列表*/
    fun requestServerData() {
        viewModelScope.launch {
            val result = try {
                Result.success(MainService.api.getServersList())
            }catch (e: Exception){
                Result.failure(e)
            }
            serverData.value = result
        }
    }

}
