package com.calrera.abschallenge.helpers

import android.content.Context
import com.calrera.abschallenge.R
import com.calrera.abschallenge.util.*

/** The challenge is 30 workout days; its progress is the number of days done. */
object ChallengeManager {

  private fun prefs(context: Context) = AppUtils.getPrefs(context, "com.calrera.abschallenge.PREFS")

  /** The day to do next, counted from 0. */
  fun currentDay(context: Context) = Prefs.get(prefs(context), "daysDone", 0)

  fun completeDay(context: Context) = Prefs.put(prefs(context), "daysDone", currentDay(context) + 1)

  fun isCompleted(context: Context) = currentDay(context) >= 30

  fun reset(context: Context) {
    Prefs.put(prefs(context), "daysDone", 0)
    Prefs.put(prefs(context), "workoutChallengeCompleted", false)
    if (AppUtils.getDefaultPrefs(context).getBoolean(context.getString(R.string.prefKeyNotification), true)) {
      NotificationScheduler.scheduleAtStoredTime(context)
    }
  }
}
