package com.calrera.abschallenge.util

import android.content.SharedPreferences

object Prefs {

  fun get(prefs: SharedPreferences, key: String, default: Boolean) = prefs.getBoolean(key, default)

  fun get(prefs: SharedPreferences, key: String, default: Int) = prefs.getInt(key, default)

  fun get(prefs: SharedPreferences, key: String, default: String?) = prefs.getString(key, default)

  fun put(prefs: SharedPreferences, key: String, value: Any) = prefs.edit().apply {
    if (value is Int) putInt(key, value) else putBoolean(key, value as Boolean)
  }.apply()
}
