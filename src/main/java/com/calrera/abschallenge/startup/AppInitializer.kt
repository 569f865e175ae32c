/*
 * Registers the "reminder" notification channel that ReminderReceiver posts to; this must run
 * before the first reminder is posted.
 */
package com.calrera.abschallenge.startup

import android.app.*
import android.content.Context
import com.calrera.abschallenge.R
import com.calrera.abschallenge.util.AppUtils

object AppInitializer {

  fun initialize(context: Context) = AppUtils.getNotificationManager(context).createNotificationChannel(
      NotificationChannel("reminder", context.getString(R.string.reminder), NotificationManager.IMPORTANCE_DEFAULT))
}
