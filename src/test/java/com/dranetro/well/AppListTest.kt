/*
 * Robolectric tests for the per-app list. Installed packages are faked through the shadow
 * PackageManager, the screen is reached from the main screen through settings, and rows are read
 * back from the RecyclerView children that are laid out. A second test pins PinYinStringHelper's
 * initials and SortComparator's order on their own. The saved list is the comma-separated
 * perAppAllowedAppList that SimpleVpnService splits when per-app mode is on.
 */
package com.dranetro.well

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.core.app.NavUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dranetro.well.entity.SortEntity
import com.dranetro.well.mystorage.SelfBean
import com.dranetro.well.myui.WellSettingActivity
import com.dranetro.well.myui.mypreapp.AppListActivity
import com.dranetro.well.utils.PinYinStringHelper
import com.dranetro.well.utils.SortComparator
import com.lzj.sidebar.SideBarLayout
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppListTest {

    @Before
    fun setUp() {
        Host.backend()
    }

    /**
     * nonLocalizedLabel supplies the label without any string resource.
     */
    private fun install(pkg: String, label: String) {
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
        })
    }

    /**
     * Reads only the rows currently laid out, so the test scrolls before it reads the end of the
     * list.
     */
    private fun labels(rv: RecyclerView) = (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.app_label).text.toString() }

    /** J7: the sorted list without this app, letter jumps, search, switch toggles saved, save item goes up. */
    @Test
    fun perAppListSortsJumpsFiltersTogglesAndSaves() {
        val labels = listOf("Zulu", "1Password", "Echo", "微信", "Chrome", "alpha", "Delta", "Beta", "Golf", "Foxtrot", "Hotel")
        // Installed besides this app (com.rabbitvpn), which the list leaves out.
        labels.forEach { install(if (it == "Chrome") "com.android.chrome" else "app." + it.lowercase(), it) }
        val main = MainScreen.open()
        val settings = MainScreen.open(main, MainScreen.navigation(main), WellSettingActivity::class.java)
        val list = MainScreen.open(settings, R.id.tv_app_switch, AppListActivity::class.java)
        val rv = list.findViewById<RecyclerView>(R.id.app_list_recycler_view)
        val sideBar = list.findViewById<SideBarLayout>(R.id.sideBarLayout)
        Host.waitFor { rv.adapter!!.itemCount == labels.size && sideBar.visibility == View.VISIBLE }
        // Rows show labels in lower case, ordered by upper-case initial whatever each label's own
        // case: alpha is A, Beta is B, and so on.
        assertEquals(listOf("alpha", "beta", "chrome", "delta", "echo", "foxtrot"), labels(rv).take(6))

        // The letter bar jumps to the first row of a letter.
        val bar = sideBar.getChildAt(0) as ViewGroup
        val letterD = (0 until bar.childCount).map { bar.getChildAt(it) as TextView }.first { it.text == "D" }
        // Clicks again until the layout settles; delta is row 3, after alpha, beta and chrome.
        Host.waitFor { letterD.performClick(); (rv.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() == 3 }
        rv.scrollToPosition(labels.size - 1)
        // After hotel come the Chinese label (initial W, as the second test asserts), then zulu,
        // then 1password under "#", which sorts last.
        Host.waitFor { labels(rv).takeLast(3) == listOf("微信", "zulu", "1password") }

        // A tap toggles the row's switch and saves the list: chrome is in the default list, beta is not.
        rv.scrollToPosition(0)
        Host.waitFor { labels(rv).first() == "alpha" }
        // Reads the switch of a bound row, so rows 1 and 2 must be on screen.
        fun switchAt(position: Int) = rv.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<Switch>(R.id.app_switch)
        // Row 1 is beta, off by default; row 2 is chrome, on by default.
        assertEquals(listOf(false, true), listOf(switchAt(1).isChecked, switchAt(2).isChecked))
        rv.getChildAt(1).performClick()
        rv.getChildAt(2).performClick()
        Host.waitFor { switchAt(1).isChecked && !switchAt(2).isChecked }
        // The saved value is comma-separated package names, the same form that SimpleVpnService
        // splits.
        val saved = SelfBean.instance.perAppAllowedAppList.split(",")
        assertTrue(saved.contains("app.beta"))
        assertFalse(saved.contains("com.android.chrome"))

        // The search field filters by label.
        list.findViewById<EditText>(R.id.et_search).setText("ph")
        // Of the eleven labels, only alpha contains "ph".
        Host.waitFor { rv.adapter!!.itemCount == 1 && labels(rv) == listOf("alpha") }

        // The save item keeps the list and goes up to the settings screen (the parent in the manifest).
        assertTrue(shadowOf(list).clickMenuItem(R.id.save_btn))
        // The filter changed nothing that was saved: the value still equals the list read before
        // the search.
        assertEquals(saved.joinToString(","), SelfBean.instance.perAppAllowedAppList)
        assertEquals(WellSettingActivity::class.java.name, NavUtils.getParentActivityIntent(list)!!.component!!.className)
    }

    /** PinYinStringHelper's initials and SortComparator's order ("#" last), which the list and its letter bar rest on. */
    @Test
    fun initialsAndSortOrder() {
        // " Zed" trims to Z; digits, empty text and null all give "#".
        assertEquals(
            listOf("A", "Z", "W", "B", "#", "#", "#"),
            listOf("apple", " Zed", "微信", "北京", "1Password", "", null).map(PinYinStringHelper::getAlpha)
        )
        val entities = listOf(SortEntity("p1", "#"), SortEntity("p2", "B"), SortEntity("p3", "A"), SortEntity("p4", "B"))
        // The two B entries differ only in appName, which breaks their tie.
        entities[1].appName = "bz"
        entities[3].appName = "ba"
        // Ascending order gives A, then B with appName ba before bz, then "#".
        assertEquals(listOf("p3", "p4", "p2", "p1"), entities.sortedWith(SortComparator(1)).map { it.packageName })
        // Descending order reverses both the letters and the names but keeps "#" last.
        assertEquals(listOf("p2", "p4", "p3", "p1"), entities.sortedWith(SortComparator(0)).map { it.packageName })
    }
}
