/*
 * Fetches the server list and exposes the outcome as LiveData. requestServerData launches on
 * viewModelScope and wraps the response, or any thrown Exception, in a Result. That Result is set
 * on serverData.
 */
package com.dranetro.well.myui.fragment.well.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dranetro.well.base.BaseResult
import com.dranetro.well.entity.ServerEntity
import com.dranetro.well.xiecheng.MainService
import kotlinx.coroutines.launch

class ServerListModel : ViewModel() {

    private val serverData = MutableLiveData<Result<BaseResult<ServerEntity>>>()

    /**
     * This starts at -1, and nothing in this class changes it.
     */
    var serverId = MutableLiveData<Int>().apply {
        value = -1
    }

    /**
     * Returns the mutable holder itself, so callers can both observe it and set it.
     */
    fun getServerData(): MutableLiveData<Result<BaseResult<ServerEntity>>> {
        return serverData
    }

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
