/*
 * Thin wrappers over Context for preferences, strings, the notification manager and the current
 * time. Prefs reads and writes single typed values in a given SharedPreferences file.
 */
package com.calrera.abschallenge.util

import android.app.NotificationManager
import android.content.*
import android.preference.PreferenceManager
import java.util.Calendar

object AppUtils {

  fun getPrefs(context: Context, name: String) = context.getSharedPreferences(name, Context.MODE_PRIVATE)

  fun getDefaultPrefs(context: Context) = PreferenceManager.getDefaultSharedPreferences(context)

  fun getString(context: Context, resId: Int) = context.getString(resId)

  fun getNotificationManager(context: Context) = context.getSystemService(NotificationManager::class.java)

  fun calendar() = Calendar.getInstance()
}

object Prefs {

  fun get(prefs: SharedPreferences, key: String, default: Boolean) = prefs.getBoolean(key, default)

  fun get(prefs: SharedPreferences, key: String, default: Int) = prefs.getInt(key, default)

  fun get(prefs: SharedPreferences, key: String, default: String?) = prefs.getString(key, default)

  /**
   * Only Int and Boolean values are written; any other type makes the cast throw
   * ClassCastException. apply() saves in the background, but later reads through the same
   * SharedPreferences object see the value at once.
   */
  fun put(prefs: SharedPreferences, key: String, value: Any) = prefs.edit().apply {
    if (value is Int) putInt(key, value) else putBoolean(key, value as Boolean)
  }.apply()
}
