/*
 * Sends user feedback to the backend on viewModelScope and publishes the outcome through
 * resultData while driving the isShowLoading flag. Any exception from the call becomes a
 * Result.failure, so observers get both outcomes through the same LiveData.
 */
package com.dranetro.well.xiecheng

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dranetro.well.base.BaseResult
import kotlinx.coroutines.launch
import okhttp3.RequestBody
import retrofit2.http.Body

class FeedbackViewModel : ViewModel() {
    val resultData = MutableLiveData<Result<BaseResult<String>>>()
    var isShowLoading = MutableLiveData<Boolean>().apply { value = false }
    var starting = MutableLiveData<Boolean>().apply { value = false }
    var stopping = MutableLiveData<Boolean>().apply { value = false }
    var configString = MutableLiveData<String>().apply { value = "" }
    var serverId = MutableLiveData<Int>().apply { value = -1 }
    var proxyType = MutableLiveData<Boolean>().apply { value = false }
    //提交反馈意见
    fun submitFeedback(@Body body: RequestBody) {
        viewModelScope.launch {
            isShowLoading.value = true
            // The suspend call's exception is caught here and wrapped, so the coroutine completes
            // normally and the failure still reaches resultData.
            val results = try {
                Result.success(MainService.api.submitFeedback(body))
            } catch (e: Exception) {
                Log.d("Exception----" , "$e")
                isShowLoading.value = false
                Result.failure(e)
            }
            resultData.value = results
            // On success the loading flag is cleared only after resultData is set, so observers
            // see the result before loading turns off.
            results.getOrNull()?.let {
                isShowLoading.value = false
            }
        }
    }
}
