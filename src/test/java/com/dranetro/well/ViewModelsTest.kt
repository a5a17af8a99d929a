/*
 * Robolectric tests that drive the app's view models and the MainService API directly against the
 * backend, with no screen. Each view-model call runs in its viewModelScope and publishes to
 * LiveData. The tests poll that LiveData with Host.waitFor, then compare it with the backend's own
 * lists of servers, goods and orders. login() does the main screen's login so that calls needing a
 * bearer token can be made.
 */
package com.dranetro.well

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dranetro.well.entity.LoginEntity
import com.dranetro.well.mystorage.SelfBean
import com.dranetro.well.myui.fragment.dashboard.DashboardViewModel
import com.dranetro.well.myui.fragment.home.HomeViewModel
import com.dranetro.well.myui.viewmodel.PurchaseModel
import com.dranetro.well.myui.viewmodel.VipModel
import com.dranetro.well.utils.AppUtils
import com.dranetro.well.xiecheng.MainService
import com.google.gson.JsonObject
import host.Host
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViewModelsTest {

    @Before
    fun setUp() {
        Host.backend()
    }

    /**
     * Every value goes out as a JSON string through addProperty(String, String), so a goodsId of 3
     * is sent as "3" rather than 3.
     */
    private fun body(vararg fields: Pair<String, String>) = JsonObject().apply {
        fields.forEach { (k, v) -> addProperty(k, v) }
    }.toString().toRequestBody("application/json".toMediaType())

    /** Logs in as this device and stores the bearer token as the main screen does. */
    private fun login(): LoginEntity {
        val member = runBlocking { MainService.api.silentLogin(body("deviceId" to AppUtils.getDeviceId())) }.data
        // The token is stored with the "Bearer " prefix, the same form the authorization value has
        // in StartTest.
        SelfBean.instance.authorization = "Bearer " + member.token
        SelfBean.instance.memberIdAll = member.id
        return member
    }

    /**
     * payChannel is always "3"; the tests vary goodsId and userId, with userId normally the
     * logged-in member's id.
     */
    private fun order(goodsId: Int, userId: String) =
        body("goodsId" to goodsId.toString(), "payChannel" to "3", "userId" to userId)

    /**
     * A view model is idle once the Job of its viewModelScope has no child coroutines left. This
     * is used where no LiveData change marks the end, as with a refused order, whose saveOrder
     * value is false.
     */
    private fun waitUntilIdle(model: ViewModel) =
        Host.waitFor { model.viewModelScope.coroutineContext[Job]!!.children.none() }

    /** J19: HomeViewModel's login keeps 11 characters of the id; its server list is the backend's. */
    @Test
    fun homeViewModelLogsInKeepingElevenCharactersAndListsServers() {
        val home = HomeViewModel()
        home.silentLogin(body("deviceId" to AppUtils.getDeviceId()))
        Host.waitFor { home.loginLiveData.value != null }
        val member = home.loginLiveData.value!!.getOrThrow().data
        assertEquals(16, member.id.length)
        // The backend's id is 16 characters, and silentLogin keeps only its first 11 in
        // SelfBean.memberId.
        assertEquals(member.id.substring(0, 11), SelfBean.instance.memberId)
        // A new DashboardViewModel's deviceNo is the same AppUtils.getDeviceId() value the login
        // sent.
        assertEquals(AppUtils.getDeviceId(), DashboardViewModel().deviceNo.value)

        // The authorization is set by hand before requestServerData, because the server-list call
        // is made with a bearer token.
        SelfBean.instance.authorization = "Bearer " + member.token
        home.requestServerData()
        Host.waitFor { home.serverData.value != null }
        val servers = home.serverData.value!!.getOrThrow().data.servers
        assertEquals(Host.backend().servers().map { it["country"].asString }, servers.map { it.country })
    }

    /** J19: VipModel lists the backend's goods and saves an order the backend stores. */
    @Test
    fun vipModelListsGoodsAndSavesAnOrder() {
        val member = login()
        val vip = VipModel()
        vip.requestGoods()
        Host.waitFor { vip.goodsListData.value != null }
        val goods = vip.goodsListData.value!!.getOrThrow().data.goods
        assertEquals(Host.backend().goods().map { it["goodsName"].asString }, goods.map { it.goodsName })

        // The order count is read before saving, so the check holds whatever orders the backend
        // already holds.
        val stored = Host.backend().orders().size
        vip.saveOrder(order(goods[1].id, member.id))
        Host.waitFor { vip.saveOrder.value == true }
        // After a successful save, the loading flag is false again.
        assertEquals(false, vip.showLoading.value)
        assertEquals(stored + 1, Host.backend().orders().size)
        val saved = Host.backend().orders().last()
        assertEquals(goods[1].id, saved["goodsId"].asInt)
        assertEquals(member.id, saved["userId"].asString)
    }

    /** J19: PurchaseModel saves an order the backend stores. */
    @Test
    fun purchaseModelSavesAnOrder() {
        val member = login()
        val purchase = PurchaseModel()
        val stored = Host.backend().orders().size
        purchase.saveOrder(order(3, member.id))
        Host.waitFor { purchase.saveOrder.value == true }
        // orders()[stored] is the order this save added, at the index just past the earlier count.
        assertEquals(3, Host.backend().orders()[stored]["goodsId"].asInt)
    }

    /** Refused input: an order for unknown goods saves nothing; a login without device id keeps the stored id. */
    @Test
    fun refusedOrderAndLoginChangeNothing() {
        val member = login()
        val vip = VipModel()
        val stored = Host.backend().orders().size
        // The test takes goods id 99 to be unknown to the backend, so the save is refused,
        // saveOrder ends false, and no order is added.
        vip.saveOrder(order(99, member.id))
        waitUntilIdle(vip)
        assertEquals(false, vip.saveOrder.value)
        assertEquals(stored, Host.backend().orders().size)

        // memberId is set to a known 11-character value first, so the last assertion shows that a
        // refused login (code "400", null data) leaves it as it was.
        SelfBean.instance.memberId = "12345678901"
        val home = HomeViewModel()
        home.silentLogin(body())
        Host.waitFor { home.loginLiveData.value != null }
        val refused = home.loginLiveData.value!!.getOrThrow()
        assertEquals("400", refused.code)
        assertNull(refused.data)
        assertEquals("12345678901", SelfBean.instance.memberId)
    }

    /** J21: getUserProperty answers the member's property; an unknown one gives an error code. */
    @Test
    fun userPropertyAnswersTheMembersPropertyAndRefusesUnknownOnes() {
        val member = login()
        // Unlike StartTest's helper, this one returns the whole result, so the answer's code can
        // be checked as well as its data.
        fun property(name: String) = runBlocking { MainService.api.getUserProperty(hashMapOf("property" to name)) }
        val id = property("id")
        assertEquals("200", id.code)
        assertEquals(member.id, id.data)
        assertEquals(member.type, property("type").data)
        assertNotEquals("200", property("colour").code)
    }
}
