/*
 * A Kotlin property delegate that maps a property to one key of the "user" file. It picks the
 * SharedPreferences getter by the default's type and the setter by the written value's type.
 * Writes go through apply, so they reach disk later but read back at once.
 */
package com.dranetro.well.utils

import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property stored under key in the SharedPreferences file "user". The default's type (String,
 * Int, Long or Boolean) is the stored type.
 */
class AutoPreference<T>(private val key: String, private val default: T) : ReadWriteProperty<Any?, T> {

    private val prefs: SharedPreferences
        get() = AppContext.getContext().getSharedPreferences("user", Context.MODE_PRIVATE)

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = with(prefs) {
        // A null default matches no branch and throws IllegalArgumentException.
        when (default) {
            is String -> getString(key, default)
            is Int -> getInt(key, default)
            is Long -> getLong(key, default)
            is Boolean -> getBoolean(key, default)
            else -> throw IllegalArgumentException("Unsupported preference type for $key")
        } as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val editor = prefs.edit()
        // Write values of the default's type only, because the read side goes by the default
        // alone; for example, a property declared with default 0 is always read through getInt.
        when (value) {
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Boolean -> editor.putBoolean(key, value)
            else -> throw IllegalArgumentException("Unsupported preference type for $key")
        }
        editor.apply()
    }
}
