/*
 * Inflates the dashboard layout and shows the member id from the shared SelfBean instance in
 * tv_device_no. It also obtains a DashboardViewModel scoped to this fragment but reads no value
 * from it.
 */
package com.dranetro.well.myui.fragment.dashboard

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.dranetro.well.R
import com.dranetro.well.mystorage.SelfBean

class DashboardFragment() : Fragment() {
    private lateinit var dashboardViewModel : DashboardViewModel
    companion object {
        fun newInstance(): DashboardFragment {
            val fragment = DashboardFragment()
            return fragment
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.d("MyFragment--", "dashboard")
        // ViewModelProvider(this) scopes the view model to this fragment, so the same instance is
        // returned after a configuration change.
        dashboardViewModel = ViewModelProvider(this)[DashboardViewModel::class.java]
        val root = inflater.inflate(R.layout.fragment_dashboard, container, false)
        // The text is set once per view creation, so later changes to memberId do not show until
        // the view is rebuilt.
        root.findViewById<TextView>(R.id.tv_device_no).text = SelfBean.instance.memberId

        return root
    }
}
