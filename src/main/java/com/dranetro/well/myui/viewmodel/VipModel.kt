/*
 * Loads the goods list and places orders through the remote service, publishing results as
 * LiveData for the UI to observe. requestGoods wraps the list call in a Result, success or
 * failure, and posts it to goodsListData. The private saveOrder builds a JSON body from productId,
 * a fixed pay channel and the member id from SelfBean. It then hands that body to the public
 * overload, which raises showLoading, sends the request and on a "200" code clears loading and
 * sets the saveOrder flag.
 */
package com.dranetro.well.myui.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dranetro.well.base.BaseResult
import com.dranetro.well.entity.GoodsEntity
import com.dranetro.well.mystorage.SelfBean
import com.dranetro.well.xiecheng.MainService
import com.google.gson.JsonObject
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.http.Body

class VipModel : ViewModel() {
    val goodsListData = MutableLiveData<Result<BaseResult<GoodsEntity>>>()
    var saveOrder = MutableLiveData<Boolean>().apply { value = false }
    val productId = MutableLiveData<String>()
    var showLoading = MutableLiveData<Boolean>().apply { value = false }

    private fun saveOrder() {
        val paramsJson = JsonObject()
        // productId should be set before this runs; Gson writes a null value as JSON null.
        paramsJson.addProperty("goodsId", productId.value)
        paramsJson.addProperty("payChannel", "3")
        paramsJson.addProperty("userId", SelfBean.instance.memberIdAll)
        val requestBody: RequestBody =
            paramsJson.toString().toRequestBody("application/json".toMediaTypeOrNull())
        // Resolves to the public overload because the argument is a RequestBody.
        saveOrder(requestBody)
    }


    fun requestGoods() {
        viewModelScope.launch {
            val result = try {
                // 获取接口返回来的结果、他这里会写入
                Result.success(MainService.api.getGoodsList())
            } catch (e: Exception) {
                Result.failure(e)
            }
            // Observers get every outcome, and a failure carries the exception thrown by the call.
            goodsListData.value = result
        }
    }


    fun saveOrder(@Body body: RequestBody) {
        viewModelScope.launch {
            showLoading.value = true
            var rsResult: Result<BaseResult<*>>

            rsResult = try {
                Result.success(MainService.api.saveOrder(body))
            } catch (e: Exception) {
                Log.d("Exception----",e.toString())
                Result.failure(e)
            }

            // 统一处理结果
            rsResult.getOrNull()?.let { result ->
                if (result.code == "200") {
                    showLoading.value = false
                    saveOrder.value = true
                }
            }
        }
    }
}
