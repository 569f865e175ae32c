package com.calrera.abschallenge.startup

import android.app.*
import android.content.Context
import com.calrera.abschallenge.R
import com.calrera.abschallenge.util.AppUtils

object AppInitializer {

  /** Creates the channel that the reminder is posted to. */
  fun initialize(context: Context) = AppUtils.getNotificationManager(context).createNotificationChannel(
      NotificationChannel("reminder", context.getString(R.string.reminder), NotificationManager.IMPORTANCE_DEFAULT))
}
