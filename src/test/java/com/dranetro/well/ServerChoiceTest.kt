/*
 * A Robolectric test of picking a server: the main screen opens the server list for a result, the
 * list marks the current server, and the picked server's result is passed back by hand, after
 * which the main screen's name and stored config change. The test passes the started intent and
 * the list's result intent between the two activities itself.
 */
package com.dranetro.well

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dranetro.well.mycommon.Constants
import com.dranetro.well.mystorage.Preferences
import com.dranetro.well.myui.ServerListActivity
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ServerChoiceTest {

    @Before
    fun setUp() {
        Host.backend()
    }

    /** J5: rl_country lists the servers with the current one marked; the picked one reaches the main screen's config. */
    @Test
    fun pickedServerBecomesMainScreensServerAndConfig() {
        val main = MainScreen.open()
        main.findViewById<android.view.View>(R.id.rl_country).performClick()
        val started = shadowOf(main).nextStartedActivityForResult
        // The list is started under request code 110 and told the current server id, 1.
        assertEquals(110, started.requestCode)
        assertEquals(1, started.intent.getIntExtra("serverId", -1))
        val list = Robolectric.buildActivity(ServerListActivity::class.java, started.intent).setup().get()
        val rv = list.findViewById<RecyclerView>(R.id.rv_server)
        // Rows are bound asynchronously, so the test waits for all three.
        Host.waitFor { rv.childCount == 3 }
        val rows = (0 until 3).map(rv::getChildAt)
        assertEquals(listOf("United States", "Japan", "Germany"), rows.map { it.findViewById<TextView>(R.id.tv_country).text.toString() })
        assertEquals(listOf("Los Angeles", "Tokyo", "Frankfurt"), rows.map { it.findViewById<TextView>(R.id.tv_city).text.toString() })
        // The current server's row gets the half-transparent background; here that is the first
        // row.
        assertEquals(
            listOf(R.drawable.bg_half_transpaent, R.drawable.bg_transpaent, R.drawable.bg_transpaent),
            rows.map { shadowOf(it.findViewById<android.view.View>(R.id.container_server_item).background).createdFromResId }
        )

        // Clicking the second row picks Japan and finishes the list with result code 110.
        rows[1].performClick()
        assertTrue(list.isFinishing)
        assertEquals(110, shadowOf(list).resultCode)
        // The list's result is passed to the main screen under the same code, as the system would
        // do.
        shadowOf(main).receiveResult(started.intent, 110, shadowOf(list).resultIntent)
        Host.waitFor { main.findViewById<TextView>(R.id.tv_country).text == "Japan" }
        val config = Preferences.getString(main, Constants.PREFERENCE_CONFIG_KEY, "")
        // The stored config now holds Japan's port 10087 and the string expected for that server.
        assertTrue(config, config.contains("\"port\":10087") && config.contains("b81d4e07-52ac-4f9e-8d36-0c7a91e4b2f8"))
    }
}
