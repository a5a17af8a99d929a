/*
 * Robolectric tests of small pieces of the app that the screen tests only touch in passing:
 * view-binding inflation, a list swap, SelfBean's preference-backed fields and JSON
 * pretty-printing. Each test stands alone after setUp calls Host.backend(). The SelfBean test also
 * reads the "user" shared-preferences file directly, to see what the bean actually wrote.
 */
package com.dranetro.well

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.dranetro.well.databinding.*
import com.dranetro.well.mystorage.SelfBean
import com.dranetro.well.myui.TabLayoutActivity
import com.dranetro.well.myui.WellProAgainActivity
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SmallCallsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Host.backend()
    }

    /** J20: every *Binding.inflate finds all its views in its layout (a missing one throws). */
    @Test
    fun everyBindingFindsItsViews() {
        // The layouts are inflated under R.style.AppTheme so that theme attributes they refer to
        // can resolve during inflation.
        val context = ContextThemeWrapper(app, R.style.AppTheme)
        val inflater = LayoutInflater.from(context)
        ActivityWellFeedbackBinding.inflate(inflater)
        ActivityWellQnaBinding.inflate(inflater)
        AppListItemBinding.inflate(inflater)
        ContentMainBinding.inflate(inflater)
        FragmentDashboardBinding.inflate(inflater)
        FragmentWellBinding.inflate(inflater)
        FragmentWellProBinding.inflate(inflater)
        ItemServerBinding.inflate(inflater)
        ItemVipBinding.inflate(inflater)
        ProxyLogRecordBinding.inflate(inflater)
        ViewPopupBinding.inflate(inflater)
        val parent = FrameLayout(context)
        // This binding is inflated into a given parent, and its root is that FrameLayout itself,
        // so the check shows its views went into the parent passed in.
        assertEquals(parent, LayoutLimitScrollEdittextBinding.inflate(inflater, parent).root)
    }

    /** J21: MutableList.swap, as TabLayoutActivity.mutableSwap uses it. */
    @Test
    fun swapExchangesTwoElements() {
        // The activity's mutableSwap() runs first, then the extension is checked on a fresh list:
        // swapping indices 0 and 2 of [a, b, c] gives [c, b, a], with the middle untouched.
        TabLayoutActivity().mutableSwap()
        val list = mutableListOf("a", "b", "c")
        list.swap(0, 2)
        assertEquals(listOf("c", "b", "a"), list)
    }

    /** J21 and AutoPreference: String/Int/Long/Boolean values round-trip through SelfBean; clear wipes the "user" file. */
    @Test
    fun selfBeanValuesRoundTripAndClearRestoresDefaults() {
        val bean = SelfBean.instance
        bean.memberId = "m-1"
        bean.port = 443
        // 5_000_000_000 is larger than Int.MAX_VALUE, so the round trip and the raw read from
        // "user" show that the Long field keeps its full width.
        bean.installAppTimestamp = 5_000_000_000L
        bean.isFirstOpen = false
        assertEquals(listOf<Any>("m-1", 443, 5_000_000_000L, false), listOf(bean.memberId, bean.port, bean.installAppTimestamp, bean.isFirstOpen))
        assertEquals(5_000_000_000L, app.getSharedPreferences("user", Context.MODE_PRIVATE).all["installAppTimestamp"])

        // Once clear() has emptied the file, every getter falls back to its default: "", 0, 0L and
        // true.
        bean.clear()
        assertEquals(listOf<Any>("", 0, 0L, true), listOf(bean.memberId, bean.port, bean.installAppTimestamp, bean.isFirstOpen))
        assertEquals(0, app.getSharedPreferences("user", Context.MODE_PRIVATE).all.size)
    }

    /** J21: formatJsonString indents valid JSON by two spaces; invalid JSON gives null and an "Invalid JSON" toast. */
    @Test
    fun formatJsonStringIndentsOrAlerts() {
        // get() without create() is enough, because formatJsonString is called directly and its
        // toast is read through ShadowToast.
        val main = Robolectric.buildActivity(WellProAgainActivity::class.java).get()
        assertEquals("{\n  \"a\": {\n    \"b\": 1\n  }\n}", main.formatJsonString("{\"a\":{\"b\":1}}"))
        assertNull(ShadowToast.getLatestToast())
        assertNull(main.formatJsonString("not json"))
        assertEquals("Invalid JSON", ShadowToast.getTextOfLatestToast())
    }
}
