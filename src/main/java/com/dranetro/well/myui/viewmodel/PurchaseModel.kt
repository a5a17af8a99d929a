/*
 * Sends an order body to the remote service in the view model's coroutine scope and flips a
 * LiveData flag to true when the reply code is "200". An exception is logged and produces a failed
 * Result, which the code after it skips, so the flag keeps its value.
 */
package com.dranetro.well.myui.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dranetro.well.base.BaseResult
import com.dranetro.well.xiecheng.MainService
import kotlinx.coroutines.launch
import okhttp3.RequestBody
import retrofit2.http.Body

class PurchaseModel : ViewModel() {

    /**
     * Starts false, and this class only ever sets it to true.
     */
    var saveOrder = MutableLiveData<Boolean>().apply { value = false }

    fun saveOrder(@Body body: RequestBody) {
        viewModelScope.launch {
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
                    // Setting value directly works because viewModelScope runs on the main thread.
                    saveOrder.value = true
                }
            }
        }
    }
}
