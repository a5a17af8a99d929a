/*
 * Lists the device's installed apps so the user can switch each one into or out of a stored
 * per-app list, with a search box and a letter sidebar for moving through the list. getAppList
 * reads packages on a worker thread, keeps those whose label matches the search text, sorts them
 * and loads the stored selection for the current mode. It then swaps both into appStringList and
 * selectedList on the main thread. The adapter, the sidebar and the scroll listener all read
 * appStringList in place. Each row tap toggles a package in selectedList and calls save, which
 * writes the selection back at once.
 */
package com.dranetro.well.myui.mypreapp

import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.NavUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.dranetro.well.R
import com.dranetro.well.entity.SortEntity
import com.dranetro.well.mystorage.Preferences
import com.dranetro.well.mystorage.SelfBean
import com.dranetro.well.utils.AnimationUtils
import com.dranetro.well.utils.AppContext
import com.dranetro.well.utils.SortComparator
import com.dranetro.well.utils.StatusBarUtil
import com.lzj.sidebar.SideBarLayout

import java.util.Collections
import java.util.Locale

import kotlin.concurrent.thread

class AppListActivity : AppCompatActivity() {

    /**
     * Letter index bar: connectData makes a tapped letter scroll the list, and scrolling update
     * the highlighted letter.
     */
    private lateinit var sideBarLayout: SideBarLayout
    // -1 means no scroll is currently being tracked
    private var mScrollState = -1

    /**
     * Chooses which stored list is edited: 0 uses SelfBean.perAppAllowedAppList, 1 the preference
     * under per_app_disallowed_app_list; getAppList finishes the activity for any other value.
     */
    private var perAppMode = 0
    private lateinit var toolbar: Toolbar

    private lateinit var recyclerView: RecyclerView
    private lateinit var viewAdapter: RecyclerView.Adapter<*>
    private lateinit var viewManager: RecyclerView.LayoutManager

    /**
     * Cleared by getAppList and filtered in place by searchAppName; the adapter never reads it.
     */
    private lateinit var appList: ArrayList<PackageInfo>
    /**
     * Rows shown by the adapter; AppAdapter holds this same instance, so it is changed with
     * clear/addAll and never reassigned.
     */
    private lateinit var appStringList: ArrayList<SortEntity>
    /**
     * Package names whose switch is on; bind reads it for each row and save joins it with commas.
     */
    private lateinit var selectedList: ArrayList<String>

    /**
     * Needs recyclerView and sideBarLayout already assigned, so onCreate calls it after both are
     * found.
     */
    private fun connectData() {
        // Scrolls to the first row in list order whose word equals the tapped letter, e.g. with
        // words A, A, B a tap on B goes to index 2; no matching row means no scroll.
        sideBarLayout.setSideBarLayout { hitNumber ->
            appStringList.forEachIndexed { index, sortEntity ->
                if (sortEntity.word == hitNumber) {
                    recyclerView.smoothScrollToPosition(index)
                    (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index, 0)
                    // Stops at the first match so later rows with the same letter are ignored.
                    return@setSideBarLayout
                }
            }
        }

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Stored so onScrolled can tell real scrolls from the onScrolled call RecyclerView
                // makes after a layout with no state change.
                this@AppListActivity.mScrollState = newState
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // No state change seen yet, as after a plain layout, so the sidebar keeps its
                // letter.
                if (this@AppListActivity.mScrollState == -1) {
                    return
                }

                // A layout manager that is not linear falls back to row 0.
                val firstVisibleItemPosition = when (val layoutManager = recyclerView.layoutManager) {
                    is LinearLayoutManager -> layoutManager.findFirstVisibleItemPosition()
                    else -> 0
                }

                sideBarLayout.OnItemScrollUpdateText(appStringList[firstVisibleItemPosition].word)

                // Once the scroll settles, tracking is reset, so later layout-only onScrolled
                // calls are ignored until the next drag or fling.
                if (this@AppListActivity.mScrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    this@AppListActivity.mScrollState = -1
                }
            }
        })
    }

    /**
     * The lock covers only reading the query and starting the worker; the worker body runs after
     * this returns, so workers from quick edits can overlap, which the query check on the main
     * thread handles.
     */
    @Synchronized
    private fun getAppList(isUpdate: Boolean) {
        // The list shows only apps whose lowercased label contains the search text.
        val query = findViewById<EditText>(R.id.et_search).text.toString().trim()
        thread(start = true) {
            // Rows are gathered here and put into the adapter's list on the main thread, so a
            // layout never reads that list while this worker changes it.
            val rows = ArrayList<SortEntity>()

            // GET_PERMISSIONS also fills each PackageInfo's requested permissions.
            var lAppList = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS)
            // Only the lambda's last expression decides what is kept, so every package passes
            // except the one compared on that line.
            lAppList = ArrayList(lAppList.filter {
                it.packageName.equals("com.google.android.gsf")
                it.packageName.equals("com.google.android.gms")
                it.packageName.equals("com.android.vending")
                !it.packageName.equals("com.rabbitvpn")
            })

            for (i in lAppList.indices) {
                val strPackage = lAppList[i].packageName
                // Icon is loaded here, off the main thread; bind later hands the drawable to
                // Glide.
                val icon = packageManager.getApplicationIcon(lAppList[i].applicationInfo)
                val name =
                    packageManager.getApplicationLabel(lAppList[i].applicationInfo).toString()
                        .lowercase(Locale.getDefault())
                // contains on the lowercased label, e.g. label Maps becomes maps and matches query
                // ma; an empty query matches every app.
                if (!name.contains(query)) continue
                rows.add(SortEntity(strPackage, icon, name))
            }

            // Gathered here like rows and put into selectedList on the main thread, where the rows
            // and their switches read it.
            val selected = ArrayList<String>()
            // The stored selection is one comma-separated string, e.g. a.b,c.d splits into two
            // package names.
            when (perAppMode) {
                0 -> {
                    selected.addAll(
                        SelfBean.instance.perAppAllowedAppList.split(",")
                    )
                }
                1 -> {
                    val key = getString(R.string.per_app_disallowed_app_list)
                    val disallowedAppString =
                        Preferences.getString(applicationContext, key, null)
                    selected.addAll(disallowedAppString.split(","))
                }
                else -> {
                    // Finishing must happen on the main thread, and returning skips the list
                    // update.
                    runOnUiThread { finish() }
                    return@thread
                }
            }

            if (appList.size != 0)
                appList.clear()


            // Order comes from SortComparator(1) and is fixed before the rows reach the main
            // thread.
            Collections.sort(rows, SortComparator(1))

            // View changes must run on the main thread, not this worker. The first load and each
            // search reload pass isUpdate true, so the list is redrawn with the new rows.
            runOnUiThread({
                // Workers of earlier edits may finish later; only the current search's rows show.
                val current = findViewById<EditText>(R.id.et_search).text.toString().trim()
                if (query != current) return@runOnUiThread
                // Cleared first because this runs on every search edit. Without it, each rebuild
                // would append duplicate rows. The adapter holds this same list.
                appStringList.clear()
                appStringList.addAll(rows)
                selectedList.clear()
                selectedList.addAll(selected)
                if(isUpdate){
                    viewAdapter.notifyDataSetChanged()
                }

                // Sidebar is shown only once the first rows are in place.
                sideBarLayout.visibility = View.VISIBLE

                hideLoading()
            })
        }

    }

    /**
     * Narrows appList in place, so each call filters what earlier calls left; no match empties it.
     * onTextChanged calls it before afterTextChanged reloads through getAppList.
     */
    private fun searchAppName(appName: String) {
        val searchAppList = ArrayList<PackageInfo>()
        appList.forEach {
            val name =
                packageManager.getApplicationLabel(it.applicationInfo).toString().lowercase(Locale.getDefault())
            if (name.contains(appName)) {
                searchAppList.add(it)
            }
        }

        if (searchAppList.isNotEmpty()) {
            appList.clear()
            appList.addAll(searchAppList)
            viewAdapter.notifyDataSetChanged()
        } else {
            appList.clear()
            viewAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Lists must exist before the adapter is built on appStringList and before connectData and
     * getAppList read them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        StatusBarUtil.setColorNoTranslucent(this, resources.getColor(R.color.white))
        // Screen is locked to portrait.
        this.requestedOrientation = (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)

        when (perAppMode) {
            0 -> {
                setTitle(R.string.allowed_list)
            }
            1 -> {
                setTitle(R.string.disallowed_list)
            }
        }


        setContentView(R.layout.activity_app_list)

        toolbar = findViewById(R.id.toolbar)
        sideBarLayout = findViewById(R.id.sideBarLayout)

        toolbar.setNavigationOnClickListener {
            finish()
        }

        // Hidden again by getAppList's main-thread step once rows are shown, or in onDestroy.
        showLoading()

        appList = ArrayList()
        appStringList = ArrayList()
        selectedList = ArrayList()

        viewManager = LinearLayoutManager(this@AppListActivity)
        // Gets appStringList itself, so the main-thread clear/addAll in getAppList changes what it
        // shows.
        viewAdapter = AppAdapter(appStringList)
        recyclerView = findViewById<RecyclerView>(R.id.app_list_recycler_view).apply {
            // use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            setHasFixedSize(true)

            layoutManager = viewManager

            adapter = viewAdapter

        }
        // With nested scrolling off, the list scrolls on its own rather than passing scroll to a
        // parent.
        recyclerView.isNestedScrollingEnabled = false
        // Once, on the main thread; the sidebar lookup and scroll listener read the list as it is
        // at each event.
        connectData()

        getAppList(true)

        // Each edit runs searchAppName in onTextChanged, then starts a fresh worker load in
        // afterTextChanged; only the load matching the final text updates the rows.
        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                getAppList(true)

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                LogUtils.d("输入--$s")
                searchAppName(s.toString().trim())
            }

        })
    }

    /**
     * Adds the save_btn item handled in onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        menuInflater.inflate(R.menu.menu_app_list, menu)
        return true
    }

    /**
     * Hides the progress bar even if no load finished before the activity went away.
     */
    override fun onDestroy() {
        super.onDestroy()
        hideLoading()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // For save_btn, mode 1 stores selectedList joined with commas under the disallowed-list
        // key; then the activity goes up to its parent and the item counts as handled.
        return if (item.itemId == R.id.save_btn) {
            val s = selectedList.joinToString(",")
            when (perAppMode) {
                0 -> {
                    val b = SelfBean.instance
                        .perAppAllowedAppList
                }
                1 -> {
                    val key = getString(R.string.per_app_disallowed_app_list)
                    Preferences.putString(applicationContext, key, s)
                }
            }

            NavUtils.navigateUpFromSameTask(this)

            return true
        } else super.onOptionsItemSelected(item)
    }

    /**
     * Called after every row tap, so each toggle is stored at once, e.g. selection [a, b] is
     * written as a,b.
     */
    fun save() {
        val s = selectedList.joinToString(",")
        when (perAppMode) {
            0 -> {
                SelfBean.instance
                    .perAppAllowedAppList = s
            }
            1 -> {
                val key = getString(R.string.per_app_disallowed_app_list)
                Preferences.putString(applicationContext, key, s)
            }
        }
        LogUtils.d("selectedAppList=$s")
    }

    /**
     * Item count comes from myDataset while binding indexes appStringList; both are the same list.
     */
    inner class AppAdapter(private val myDataset: ArrayList<SortEntity>) :
        RecyclerView.Adapter<AppAdapter.AppViewHolder>() {


        inner class AppViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
            var appIcon: ImageView = view.findViewById(R.id.app_icon)
            var appLabel: TextView = view.findViewById(R.id.app_label)
            var appPackage: TextView = view.findViewById(R.id.app_package)
            var appSwitch: Switch = view.findViewById(R.id.app_switch)


            /**
             * The switch shows whether the row's package is in selectedList, so a redraw after a
             * toggle shows the new state.
             */
            fun bind(pkgInfo: SortEntity) {
                // Loaded through the application context, not this activity.
                Glide.with(AppContext.getContext()).load(pkgInfo.drawable).into(appIcon)
                appPackage.run {
                    text = pkgInfo.packageName
                    appSwitch.isChecked = selectedList.contains(pkgInfo.packageName)
                }
                appLabel.text = pkgInfo.appName
                appPackage.text = pkgInfo.packageName
                appSwitch.isChecked = selectedList.contains(pkgInfo.packageName)


            }

            fun clear() {

            }
        }

        // Create new views (invoked by the layout manager)
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
                AppViewHolder {
            val v =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.app_list_item, parent, false)

            // Each row view gets its own listener, which finds its row from the package text
            // shown.
            v.setOnClickListener(AppOnClickListener())

            return AppViewHolder(v)
        }

        // Replace the contents of a view (invoked by the layout manager)
        override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
            // - get element from your dataset at this position
            // - replace the contents of the view with that element
            holder.bind(appStringList[position])
        }

        // Return the size of your dataset (invoked by the layout manager)
        override fun getItemCount() = myDataset.size
    }

    inner class AppOnClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // single() throws unless exactly one row has this package; its index, e.g. 3, is the
            // row redrawn after the toggle.
            v.findViewById<TextView>(R.id.app_package).text.toString().let { pkg ->
                val pos = appStringList.indexOf(appStringList.filter { it.packageName == pkg }.single())
                // Adds an unselected package and removes a selected one, then redraws only that
                // row so its switch matches.
                if(!selectedList.contains(pkg)) {
                    selectedList.add(pkg)
                    viewAdapter.notifyItemChanged(pos)
                }else if(selectedList.contains(pkg)){
                    selectedList.remove(pkg)
                    viewAdapter.notifyItemChanged(pos)
                }
            }

            // Stores the new selection through save for the current mode.
            save()

            return
        }
    }

    /**
     * findViewById returns null when the layout has no such bar, so each step checks before use;
     * the bar is set GONE and then animated hidden.
     */
    fun hideLoading() {
        if (findViewById<ProgressBar>(R.id.loading_progress_bar) != null) {
            findViewById<ProgressBar>(R.id.loading_progress_bar).visibility = View.GONE
        }

        if (findViewById<ProgressBar>(R.id.loading_progress_bar) != null) {
            AnimationUtils.animateView(findViewById<ProgressBar>(R.id.loading_progress_bar), false, 0)
        }

    }

    /**
     * Makes the bar visible and then animates it in, with the same null checks as hideLoading.
     */
    fun showLoading() {
        if (findViewById<ProgressBar>(R.id.loading_progress_bar) != null) {
            findViewById<ProgressBar>(R.id.loading_progress_bar).visibility = View.VISIBLE
        }

        if (findViewById<ProgressBar>(R.id.loading_progress_bar) != null) {
            AnimationUtils.animateView(findViewById<ProgressBar>(R.id.loading_progress_bar), true, 400)
        }


    }
}
