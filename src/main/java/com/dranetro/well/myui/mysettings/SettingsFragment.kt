/*
 * Shows the settings screen from the preferences XML and keeps every value in a private
 * shared-preferences file named by a string resource.
 */
package com.dranetro.well.myui.mysettings

import android.content.Context
import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat
import com.dranetro.well.R

class SettingsFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        preferenceManager.sharedPreferencesName = getString(R.string.config_preference)
        preferenceManager.sharedPreferencesMode = Context.MODE_PRIVATE
        // Runs after the file name and mode are set, so the widgets read and write that file.
        setPreferencesFromResource(R.xml.preferences, rootKey)
    }
}
