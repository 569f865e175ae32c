package com.calrera.abschallenge.helpers

import android.app.*
import android.content.*
import com.calrera.abschallenge.*
import com.calrera.abschallenge.util.*
import java.util.Calendar

/** The daily reminder: a repeating alarm that ReminderReceiver turns into a notification. */
object NotificationScheduler {

  fun schedule(context: Context, hourOfDay: Int, minute: Int) {
    val calendar = AppUtils.calendar()
    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
    calendar.set(Calendar.MINUTE, minute)
    calendar.set(Calendar.SECOND, 0)
    if (calendar.before(AppUtils.calendar())) calendar.add(Calendar.DATE, 1)
    alarmManager(context).setRepeating(AlarmManager.RTC_WAKEUP, calendar.timeInMillis,
        AlarmManager.INTERVAL_DAY, alarmIntent(context))
  }

  fun cancel(context: Context) = alarmManager(context).cancel(alarmIntent(context))

  /** At the time HomeActivity stores, 9:00 if unset. */
  fun scheduleAtStoredTime(context: Context) {
    val prefs = AppUtils.getPrefs(context, "com.calrera.abschallenge.PREFS")
    schedule(context, Prefs.get(prefs, "reminder-hourOfDay", 9), Prefs.get(prefs, "reminder-minute", 0))
  }

  private fun alarmManager(context: Context) = context.getSystemService(AlarmManager::class.java)

  private fun alarmIntent(context: Context) =
      PendingIntent.getBroadcast(context, 0, Intent(context, ReminderReceiver::class.java), 0)
}

class ReminderReceiver : BroadcastReceiver() {

  override fun onReceive(context: Context, intent: Intent) {
    val home = Intent(context, HomeActivity::class.java)
    AppUtils.getNotificationManager(context).notify(1, Notification.Builder(context, "reminder")
        .setSmallIcon(android.R.drawable.ic_popup_reminder)
        .setContentTitle(context.getString(R.string.app_name))
        .setContentText(context.getString(R.string.reminder_text))
        .setContentIntent(PendingIntent.getActivity(context, 0, home, 0))
        .build())
  }
}
