/*
 * An OkHttp interceptor that logs each request's method and URL, then the response code and the
 * elapsed time in milliseconds.
 */
package com.dranetro.well.base

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs each request and the code of its response.
 */
class HttpLogInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        Log.d(TAG, "--> ${request.method} ${request.url}")
        val start = System.nanoTime()
        val response = chain.proceed(request)
        // Nanoseconds divided by 1_000_000 give whole milliseconds; for example, 2_500_000 ns logs
        // as 2ms.
        Log.d(TAG, "<-- ${response.code} ${request.url} (${(System.nanoTime() - start) / 1_000_000}ms)")
        return response
    }

    companion object {
        private const val TAG = "HttpLog"
    }
}
