/*
 * Robolectric tests that drive the app from its launcher intent through its pages, settings,
 * reminders and completion flow. They check shown text, started intents, scheduled alarms,
 * notifications and Analytics log lines. launch builds HomeActivity through start, which turns any
 * intent that names a component into a set-up activity. AppTest's helpers click views or menu
 * items, drain the main looper and read the next started activity. Each test seeds preferences to
 * reach one state, such as legacy keys or 29 finished days.
 */
package com.calrera.abschallenge

import android.app.*
import android.content.*
import android.content.Intent.*
import android.view.View
import android.widget.*
import com.calrera.abschallenge.helpers.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class StartApp {

  @Test
  fun start() = println(ShadowView.innerText(launch().window.decorView))
}

/**
 * The intent must name a component; its class is loaded by name and taken through create, start
 * and resume.
 */
fun start(intent: Intent) = Robolectric.buildActivity(
    Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup()

fun launch() = RuntimeEnvironment.getApplication().run {
  start(packageManager.getLaunchIntentForPackage(packageName)!!).get() as HomeActivity
}

@RunWith(RobolectricTestRunner::class)
class AppTest {

  private val app = RuntimeEnvironment.getApplication()
  private val prefs = app.getSharedPreferences("com.calrera.abschallenge.PREFS", Context.MODE_PRIVATE)
  private val link = "https://play.google.com/store/apps/details?id=com.example.app"

  private fun <T : Activity> T.click(id: Int) = apply {
    // performClick returns a Boolean, so null means only that no view has this id; the id is then
    // clicked as a menu item instead.
    if (findViewById<View>(id)?.performClick() == null) shadowOf(this).clickMenuItem(id)
    // Drains the looper so that work posted by the click runs before the caller checks anything.
    idle()
  }

  private fun idle() = shadowOf(app.mainLooper).idle()

  private fun Activity.next() = shadowOf(this).nextStartedActivity

  private fun Activity.shared() = next().getParcelableExtra<Intent>(EXTRA_INTENT)!!.getStringExtra(EXTRA_TEXT)

  private fun alarm() = shadowOf(app.getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm()

  /**
   * Gives the trigger time as 24-hour HH:MM, or null when there is no alarm or it lies in the
   * past.
   */
  private fun alarmTime() = alarm()?.triggerAtTime?.takeIf { it > System.currentTimeMillis() }?.let { "%tR".format(it) }

  private fun logged(line: String) = ShadowLog.getLogsForTag("Analytics").any { it.msg == line }

  @Test
  fun startShowsTheFourButtonsAndShareSendsTheAppLink() {
    val home = launch()
    assertEquals("Workout Exercises Follow us Settings Abs Challenge", ShadowView.innerText(home.window.decorView))
    assertEquals(app.getString(R.string.msg_share) + link, home.click(R.id.action_share).shared())
    // Launch alone must log the screen and arm the default 09:00 reminder.
    assertTrue(logged("screen HomeActivity") && logged("event APP_SHARE") && alarmTime() == "09:00")
  }

  @Test
  fun pagesShowAndUpGoesBackOnePage() {
    val home = launch().click(R.id.btnExercises)
    assertEquals("Crunches", home.findViewById<ListView>(android.R.id.list).adapter.getItem(0))
    home.click(R.id.btnFollowUs).findViewById<FrameLayout>(R.id.fragmentContainer).getChildAt(0).performClick()
    assertEquals(ACTION_VIEW, home.next().action)
    home.click(android.R.id.home)
    assertTrue(home.findViewById<View>(android.R.id.list).isShown && home.supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0)
  }

  @Test
  fun legacyReminderOffStaysOffAndTheRecreatedSettingsSwitchTurnsItOnAndOff() {
    // Writes the legacy key as false and an hour of 6; no alarm is expected at launch, and turning
    // the switch on must give 06:00 with the default minute 0.
    prefs.edit().putBoolean("com.calrera.abschallenge.SHW_CANCEL_BTN", false).putInt("reminder-hourOfDay", 6).commit()
    val home = launch()
    assertNull(alarm())
    // The settings activity is recreated so that the switch is tested after recreation, and the
    // container must still hold a single child.
    val settings = start(home.click(R.id.btnSettings).next()).recreate().get()
    val switch = settings.findViewById<ListView>(android.R.id.list)
    // The first list row is the reminder switch, and each click toggles it.
    switch.performItemClick(null, 0, 0)
    assertEquals("06:00", alarmTime())
    switch.performItemClick(null, 0, 0)
    assertTrue(alarm() == null && settings.findViewById<FrameLayout>(R.id.settingsContainer).childCount == 1)
    assertTrue(settings.click(android.R.id.home).isFinishing && logged("screen SettingsActivity"))
  }

  @Test
  fun legacyReminderIsMigratedOnceAndItsNotificationOpensTheApp() {
    // The legacy 12-hour text "07:30 PM" must become a 19:30 alarm.
    prefs.edit().putString("com.calrera.abschallenge.TXTV_MSG", "07:30 PM").commit()
    launch()
    assertEquals("19:30", alarmTime())
    // Fires the alarm's PendingIntent by hand; idle lets ReminderReceiver run and post the
    // notification.
    alarm()!!.operation!!.send()
    idle()
    val open = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications[0].contentIntent
    assertTrue(start(shadowOf(open).savedIntent).get() is HomeActivity)
    NotificationScheduler.cancel(app)
    // After a cancel, a second launch must not re-arm the alarm, so the migration runs only once.
    launch()
    assertNull(alarm())
  }

  @Test
  fun completedChallengeEndsWithNoReminderAndTheNextStartOffersAReset() {
    repeat(30) { ChallengeManager.completeDay(app) }
    launch()
    // This is null only when there is neither an alarm nor a dialog.
    assertNull(alarm() ?: ShadowAlertDialog.getLatestAlertDialog())
    launch()
    // The second launch offers a reset; accepting it clears the count and flag and re-arms 09:00.
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    idle()
    assertFalse(ChallengeManager.isCompleted(app) || prefs.getBoolean("workoutChallengeCompleted", true))
    assertEquals("09:00", alarmTime())
  }

  @Test
  fun aWorkoutDayLeadsToTheCongratulationsScreenAndHome() {
    repeat(29) { ChallengeManager.completeDay(app) }
    val home = launch().click(R.id.btnWorkout)
    assertEquals("Day 30 of 30", home.findViewById<TextView>(R.id.txtDay).text)
    val day = home.click(R.id.btnDayDone).next()
    // Each way out of the congratulations screen (done button, done menu item, or back when way is
    // 0) runs on a fresh activity. Each must finish it and start an activity with exactly
    // CLEAR_TOP and CLEAR_TASK.
    for (way in listOf(R.id.btnDone, R.id.action_done, 0)) start(day).get().run {
      if (way == 0) onBackPressed() else click(way)
      assertTrue(isFinishing && next().flags == FLAG_ACTIVITY_CLEAR_TOP or FLAG_ACTIVITY_CLEAR_TASK)
    }
    assertTrue(prefs.getBoolean("workoutChallengeCompleted", false) && alarm() == null)
    // The shared text is the completion template filled with 30 and the store link.
    assertEquals(app.getString(R.string.completion_share_template, 30, link), start(day).get().click(R.id.btnShare).shared())
    assertTrue(logged("event DAY_SHARE"))
    // Returning to the workout page after completion leaves the done button disabled.
    assertFalse(home.click(R.id.btnWorkout).findViewById<View>(R.id.btnDayDone).isEnabled)
  }
}
