/*
 * Declares the app's backend HTTP endpoints as Retrofit suspend functions, each returning a
 * BaseResult wrapper. The companion builds one shared implementation the first time api is read,
 * and reuses it afterwards. Its OkHttp client adds an Authorization header taken from SelfBean to
 * every request, then passes the request to HttpLogInterceptor. The base URL comes from the
 * well.backend.url system property when it is set, and from BASE_URL otherwise.
 */
package com.dranetro.well.xiecheng

import com.dranetro.well.base.BaseResult
import com.dranetro.well.base.HttpLogInterceptor
import com.dranetro.well.entity.GoodsEntity
import com.dranetro.well.entity.LoginEntity
import com.dranetro.well.entity.ServerEntity
import com.dranetro.well.mystorage.SelfBean
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface MainService {
    //获取服务器列表
    @GET("rabbit/server/list/v110")
    suspend fun getServersList(): BaseResult<ServerEntity>

    //获取商品列表
    @GET("rabbit/goods/list")
    suspend fun getGoodsList(): BaseResult<GoodsEntity>

    /**
     * Each map entry is sent as a form field. The leading slash makes Retrofit resolve this path
     * from the host root, ignoring any path in the base URL.
     */
    @FormUrlEncoded
    @POST("/api/user/u-property")
    suspend fun getUserProperty(@FieldMap data: HashMap<String, String>): BaseResult<String>

    //添加观看广告
    @POST("rabbit/member/loadingAdSuc")
    suspend fun loadingAdSuc(@Body body: RequestBody): BaseResult<String>

    @POST("rabbit/member/lastTimeUseSuc")
    suspend fun lastTimeUseSuc(@Body body: RequestBody): BaseResult<LoginEntity>

    @POST("rabbit/member/silentLogin")
    suspend fun silentLogin(@Body body: RequestBody): BaseResult<LoginEntity>

    //保存订单
    @POST("rabbit/order/save")
    suspend fun saveOrder(@Body body: RequestBody): BaseResult<String>

    //提交反馈意见
    @POST("rabbit/feedback/save")
    suspend fun submitFeedback(@Body body: RequestBody): BaseResult<String>

    companion object {
        // Stays null until the first read of api, which fills it.
        private var service: MainService? = null
        private const val BASE_URL = "https://api.vpnservice.example/"

        val api: MainService get() {
            if (service == null) {
                val logging = HttpLoggingInterceptor()
                logging.level = HttpLoggingInterceptor.Level.BASIC
                // Interceptors run in the order they are added, so HttpLogInterceptor sees the
                // request after the Authorization header is set. Connections time out after 10
                // seconds and reads after 20 seconds.
                val okHttpClient = OkHttpClient.Builder()
                    .addInterceptor(getHeaderInterceptor())
                    .addInterceptor(HttpLogInterceptor())
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS).build()
                // The system property well.backend.url, where set, points the app at another backend.
                val builder = Retrofit.Builder()
                    .baseUrl(System.getProperty("well.backend.url") ?: BASE_URL)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                service = builder.create(MainService::class.java)
            }
            // The block above assigns service whenever it was null, so the non-null assertion
            // holds here.
            return service!!
        }

        // The token is read from SelfBean on every request, so a changed authorization applies to
        // later calls without rebuilding the client. header() replaces any Authorization value the
        // request already carries.
        private fun getHeaderInterceptor(): Interceptor {
            return Interceptor { chain ->
                chain.proceed(chain.request()
                    .newBuilder()
                    .header("Authorization", SelfBean.instance.authorization)
                    .build())
            }
        }
    }
}
