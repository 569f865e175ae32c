package com.calrera.abschallenge.util

import android.app.NotificationManager
import android.content.Context
import android.preference.PreferenceManager
import java.util.Calendar

object AppUtils {

  fun getPrefs(context: Context, name: String) = context.getSharedPreferences(name, 0)

  fun getDefaultPrefs(context: Context) = PreferenceManager.getDefaultSharedPreferences(context)

  fun getString(context: Context, resId: Int) = context.getString(resId)

  fun getNotificationManager(context: Context) = context.getSystemService(NotificationManager::class.java)

  fun calendar() = Calendar.getInstance()
}
