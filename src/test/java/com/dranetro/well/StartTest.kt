/*
 * Robolectric tests of the main screen's start-up. The launcher intent opens WellProAgainActivity,
 * which swaps in a loading layout, logs in against the backend and then restores its content. The
 * tests compare what the login leaves in SelfBean and preferences with the backend's own answers,
 * read back through getUserProperty. They also cover the error layout and its retry when there is
 * no network or the backend does not answer. The status layouts are reached by position: the first
 * child of android.R.id.content, whose second child is the message TextView or the retry Button.
 */
package com.dranetro.well

import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.dranetro.well.entity.ConfigEntity
import com.dranetro.well.mycommon.Constants
import com.dranetro.well.mystorage.Preferences
import com.dranetro.well.mystorage.SelfBean
import com.dranetro.well.myui.WellProAgainActivity
import com.dranetro.well.myui.fragment.well.viewmodel.ServerListModel
import com.dranetro.well.xiecheng.MainService
import com.google.gson.Gson
import host.Host
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Before
    fun setUp() {
        Host.backend()
    }

    @Test
    fun launcherShowsLoadingLayoutOfMainScreen() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The manifest's launcher entry must resolve to WellProAgainActivity, so the screen built
        // below is the one the user sees first.
        assertEquals(WellProAgainActivity::class.java.name, launch.component!!.className)
        // create() runs onCreate without idling the main looper, so the login's answer can't
        // have switched back to the content yet (setup() would race with the backend).
        val controller = Robolectric.buildActivity(WellProAgainActivity::class.java, launch).create()
        val activity = controller.get()
        // The content (rl_contain) is swapped out for the loading layout while logging in.
        assertNull(activity.findViewById<android.view.View>(R.id.rl_contain))
        val loading = activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.view.ViewGroup
        assertEquals(app.getString(R.string.status_layout_manager_initializing), (loading.getChildAt(1) as TextView).text)
        // The login ends here, not in a later test.
        controller.start().resume()
        // rl_contain having a parent again is the sign that the login's answer arrived and the
        // content layout came back.
        Host.waitFor { activity.findViewById<View>(R.id.rl_contain)?.parent != null }
    }

    /**
     * Returns the data of one property of the calling member; runBlocking waits for the suspend
     * call, so the value is ready when this returns.
     */
    private fun property(name: String) =
        runBlocking { MainService.api.getUserProperty(hashMapOf("property" to name)) }.data

    /** J1: login stored, preferred server decrypted and shown, its config stored, content back. */
    @Test
    fun startLogsInShowsPreferredServerAndStoresItsConfig() {
        val activity = MainScreen.open()
        val self = SelfBean.instance
        assertTrue(self.token.isNotEmpty())
        assertEquals("Bearer " + self.token, self.authorization)
        // The stored bearer token names the member whose full id and type were stored.
        assertEquals(self.memberIdAll, property("id"))
        // The backend's id has 16 characters; SelfBean keeps the whole id in memberIdAll and only
        // its first 11 characters in memberId.
        assertEquals(16, self.memberIdAll.length)
        assertEquals(self.memberIdAll.substring(0, 11), self.memberId)
        assertEquals(property("type").toInt(), self.memberType)
        assertTrue(self.pKy.isNotEmpty())
        // The backend prefers the member's last used server, else the first.
        val last = property("lastServerId")
        // With no last-used server, lastServerId is "" and the predicate matches the first server;
        // otherwise it picks the server whose id string equals it.
        val server = Host.backend().servers().first { last.isEmpty() || it["id"].asString == last }
        assertEquals(server["id"].asInt, self.serverId)
        assertEquals(server["address"].asString, self.preferServer)
        assertEquals(server["port"].asInt, self.port)
        assertEquals(server["uuid"].asString, self.uuid)
        assertEquals(server["country"].asString, activity.findViewById<TextView>(R.id.tv_country).text)
        // The flag drawable is polled for rather than asserted at once, since it can arrive after
        // the country text is set.
        Host.waitFor { activity.findViewById<ImageView>(R.id.iv_country).drawable != null }
        val app = RuntimeEnvironment.getApplication()
        val config = Gson().fromJson(Preferences.getString(app, Constants.PREFERENCE_CONFIG_KEY, null), ConfigEntity::class.java)
        // The stored config is JSON under PREFERENCE_CONFIG_KEY; its first outbound's first vnext
        // entry must carry the preferred server's address, port, and uuid as the user id.
        val vnext = config.outbounds[0].settings.vnext[0]
        assertEquals(server["address"].asString, vnext.address)
        assertEquals(server["port"].asInt, vnext.port)
        assertEquals(server["uuid"].asString, vnext.users[0].id)
    }

    /** J1: without network the login is not tried and the error layout shows; its retry logs in. */
    @Test
    fun noNetworkGivesErrorLayoutWhoseRetryLogsIn() {
        val app = RuntimeEnvironment.getApplication()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // The current network info is saved before it is cleared, so the retry step can put the
        // same network back.
        val network = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val activity = Robolectric.buildActivity(WellProAgainActivity::class.java).setup().get()
        Host.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.toast_network_error), ShadowToast.getTextOfLatestToast())
        val status = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        val retry = status.getChildAt(1) as Button
        // An empty authorization means no login answer reached SelfBean.
        assertEquals("", SelfBean.instance.authorization)

        shadowOf(connectivity).setActiveNetworkInfo(network)
        // The network is restored before the click so the retry's login can go through; success
        // again shows as rl_contain reattached and the stored id matching the backend's.
        retry.performClick()
        Host.waitFor { activity.findViewById<View>(R.id.rl_contain)?.parent != null }
        assertEquals(SelfBean.instance.memberIdAll, property("id"))
    }

    /** J1: a backend that does not answer fails the login into the error layout; retry logs in. */
    @Test
    fun backendDownGivesErrorLayoutWhoseRetryLogsIn() {
        val backend = Host.backend()
        // The backend is down only while the screen starts and reaches its error layout (second
        // child a Button). The finally block restarts it even if the wait fails, so the retry and
        // later tests have a backend.
        backend.stop()
        val activity = try {
            Robolectric.buildActivity(WellProAgainActivity::class.java).setup().get().also { activity ->
                Host.waitFor { (activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(1) is Button }
            }
        } finally {
            backend.start()
        }
        assertEquals("", SelfBean.instance.authorization)
        ((activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(1) as Button).performClick()
        Host.waitFor { activity.findViewById<View>(R.id.rl_contain)?.parent != null }
        assertEquals(SelfBean.instance.memberIdAll, property("id"))
    }

    /**
     * Server 2 has no ad ids: its absent fields decrypt to empty instead of throwing, and the ad
     * ids taken from an earlier server are kept while its address, port and uuid are used.
     */
    @Test
    fun serverWithoutAdIdsKeepsEarlierAdIds() {
        val activity = MainScreen.open()
        // The beans are taken from the activity's own ServerListModel data, so the result hands
        // back the data the app itself loaded.
        val servers = ViewModelProvider(activity)[ServerListModel::class.java].getServerData().value!!.getOrThrow().data.servers
        for (id in listOf(1, 2)) {
            // Each pass opens the country picker, takes the intent it started for a result, and
            // answers it with result code 110 and a serverItem extra. Server 1 goes first so its
            // ad ids are in SelfBean before server 2 arrives.
            activity.findViewById<View>(R.id.rl_country).performClick()
            val request = shadowOf(activity).nextStartedActivityForResult.intent
            shadowOf(activity).receiveResult(request, 110, Intent().putExtra("serverItem", servers.first { it.id == id }))
        }
        val self = SelfBean.instance
        // This is the entry at index 1, which the assertions below take to be server 2.
        val japan = Host.backend().servers()[1]
        assertEquals(2, self.serverId)
        assertEquals(japan["address"].asString, self.preferServer)
        assertEquals(japan["port"].asInt, self.port)
        assertEquals(japan["uuid"].asString, self.uuid)
        assertEquals("Japan", activity.findViewById<TextView>(R.id.tv_country).text)
        assertEquals("ad-unit/interstitial-1", self.adChaYeId)
        assertEquals("ad-unit/banner-1", self.adBannerId)
        assertEquals("ad-unit/reward-1", self.adRewardId)
    }
}
