/*
 * Keeps challenge progress and the daily reminder. ChallengeManager stores a count of finished
 * days in a private preferences file and treats 30 as complete. NotificationScheduler sets one
 * repeating RTC_WAKEUP alarm whose broadcast reaches ReminderReceiver, which posts a notification
 * on the "reminder" channel that opens HomeActivity. The reminder time is read from the private
 * file, while the on/off switch lives in the default preferences. ActivityUtils colours the action
 * bar and status bar and logs screen views.
 */
package com.calrera.abschallenge.helpers

import android.app.*
import android.content.*
import android.graphics.drawable.ColorDrawable
import android.support.v7.app.AppCompatActivity
import com.calrera.abschallenge.*
import com.calrera.abschallenge.helpers.analytics.Analytics
import com.calrera.abschallenge.util.*
import java.util.Calendar.*

private fun prefs(context: Context) = AppUtils.getPrefs(context, "com.calrera.abschallenge.PREFS")

object ChallengeManager {

  // This is 0 when nothing has been written yet.
  fun currentDay(context: Context) = Prefs.get(prefs(context), "daysDone", 0)

  // Each call adds one with no upper bound, which is why isCompleted tests >= rather than ==.
  fun completeDay(context: Context) = Prefs.put(prefs(context), "daysDone", currentDay(context) + 1)

  fun isCompleted(context: Context) = currentDay(context) >= 30

  // Clears both the count and the completion flag, then re-arms the reminder only if the switch is
  // on, which is the default when it was never set.
  fun reset(context: Context) {
    Prefs.put(prefs(context), "daysDone", 0)
    Prefs.put(prefs(context), "workoutChallengeCompleted", false)
    if (NotificationScheduler.isEnabled(context)) {
      NotificationScheduler.scheduleAtStoredTime(context)
    }
  }
}

object NotificationScheduler {

  fun schedule(context: Context, hourOfDay: Int, minute: Int) {
    val calendar = AppUtils.calendar().apply { set(HOUR_OF_DAY, hourOfDay); set(MINUTE, minute); set(SECOND, 0) }
    // If today's time has already passed, the first alarm moves to tomorrow: at 10:00 with a
    // stored 9:00, it first fires at 9:00 the next day. Seconds are zeroed, but milliseconds are
    // kept from the current time.
    if (calendar.before(AppUtils.calendar())) calendar.add(DATE, 1)
    // setRepeating replaces any alarm that has an equal PendingIntent, so a second call moves the
    // one reminder rather than adding another.
    alarmManager(context).setRepeating(AlarmManager.RTC_WAKEUP, calendar.timeInMillis,
        AlarmManager.INTERVAL_DAY, alarmIntent(context))
  }

  /**
   * When the switch has never been saved, it counts as on.
   */
  fun isEnabled(context: Context) =
      AppUtils.getDefaultPrefs(context).getBoolean(context.getString(R.string.prefKeyNotification), true)

  /**
   * Cancelling works because alarmIntent builds an equal PendingIntent each time: the same request
   * code 0 and the same component Intent.
   */
  fun cancel(context: Context) = alarmManager(context).cancel(alarmIntent(context))

  fun scheduleAtStoredTime(context: Context) {
    // With no stored time, the reminder falls back to 9:00.
    schedule(context, Prefs.get(prefs(context), "reminder-hourOfDay", 9), Prefs.get(prefs(context), "reminder-minute", 0))
  }

  private fun alarmManager(context: Context) = context.getSystemService(AlarmManager::class.java)

  private fun alarmIntent(context: Context) =
      PendingIntent.getBroadcast(context, 0, Intent(context, ReminderReceiver::class.java), 0)
}

class ReminderReceiver : BroadcastReceiver() {

  override fun onReceive(context: Context, intent: Intent) {
    val home = PendingIntent.getActivity(context, 0, Intent(context, HomeActivity::class.java), 0)
    // The fixed id 1 makes a new reminder replace the previous one. The "reminder" channel must
    // already exist for it to show.
    AppUtils.getNotificationManager(context).notify(1, Notification.Builder(context, "reminder")
        .setSmallIcon(android.R.drawable.ic_popup_reminder)
        .setContentText(context.getString(R.string.reminder_text))
        .setContentIntent(home)
        .build())
  }
}

object ActivityUtils {

  fun applyTheme(activity: AppCompatActivity) =
      activity.supportActionBar?.setBackgroundDrawable(ColorDrawable(activity.getColor(R.color.colorPrimary)))

  fun setupStatusBar(activity: Activity) {
    activity.window.statusBarColor = activity.getColor(R.color.colorPrimaryDark)
  }

  fun setupWindow(activity: Activity) = setupStatusBar(activity)

  /**
   * Logs the simple class name, for example "screen HomeActivity".
   */
  fun trackScreen(activity: Activity) = Analytics.logScreen(activity.javaClass.simpleName)
}
