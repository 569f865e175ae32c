package com.calrera.abschallenge

import android.app.*
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.*
import android.widget.*
import com.calrera.abschallenge.helpers.ChallengeManager
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.text.SimpleDateFormat

/** The app's start, out of `mvn test`: launches the launcher activity and prints its screen. */
@RunWith(RobolectricTestRunner::class)
class StartApp {

  @Test
  fun start() = print(launch().window.decorView)

  private fun print(view: View) {
    if (view is TextView && view.isShown) println(view.text)
    if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i))
  }
}

/** Starts the activity that an intent names, as Android does. */
fun start(intent: Intent): Activity = Robolectric.buildActivity(
    Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()

fun launch() = RuntimeEnvironment.getApplication().run {
  start(packageManager.getLaunchIntentForPackage(packageName)!!) as HomeActivity
}

@RunWith(RobolectricTestRunner::class)
class AppTest {

  private val app = RuntimeEnvironment.getApplication()
  private val prefs = app.getSharedPreferences("com.calrera.abschallenge.PREFS", 0)
  private val link = "https://play.google.com/store/apps/details?id=com.example.app"

  private fun <T : Activity> T.click(id: Int) = apply {
    if (findViewById<View>(id)?.performClick() == null) shadowOf(this).clickMenuItem(id)
    shadowOf(getMainLooper()).idle()
  }

  private fun Activity.next() = shadowOf(this).nextStartedActivity

  private fun Activity.shared() = next().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)

  private fun alarm() = shadowOf(app.getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm()

  private fun alarmTime() = alarm()?.let { SimpleDateFormat("HH:mm").format(it.triggerAtTime) }

  private fun logged(line: String) = ShadowLog.getLogsForTag("Analytics").any { it.msg == line }

  @Test
  fun startShowsTheFourButtons() {
    val home = launch()
    for (id in listOf(R.id.btnWorkout, R.id.btnExercises, R.id.btnFollowUs, R.id.btnSettings)) {
      assertTrue(home.findViewById<View>(id).isShown)
    }
    assertTrue(logged("screen HomeActivity"))
  }

  @Test
  fun pagesShowAndUpGoesBackOnePage() {
    val home = launch().click(R.id.btnExercises)
    assertEquals("Crunches", home.findViewById<ListView>(android.R.id.list).adapter.getItem(0))
    home.click(R.id.btnFollowUs).findViewById<ViewGroup>(R.id.fragmentContainer).getChildAt(0).performClick()
    assertEquals(Intent.ACTION_VIEW, home.next().action)
    home.click(android.R.id.home)
    assertTrue(home.findViewById<View>(android.R.id.list).isShown && home.supportActionBar!!.displayOptions and 4 != 0)
    home.click(android.R.id.home)
    assertEquals(0, home.supportActionBar!!.displayOptions and 4)
  }

  @Test
  fun shareSendsTheAppLink() {
    assertEquals(app.getString(R.string.msg_share) + link, launch().click(R.id.action_share).shared())
    assertTrue(logged("event APP_SHARE"))
  }

  @Test
  fun settingsSwitchCancelsAndSchedulesTheReminderAtTheStoredTime() {
    prefs.edit().putInt("reminder-hourOfDay", 6).commit()
    val settings = start(launch().click(R.id.btnSettings).next()).click(0)
    val switch = settings.findViewById<ListView>(android.R.id.list)
    switch.performItemClick(null, 0, 0)
    assertNull(alarm())
    switch.performItemClick(null, 0, 0)
    assertEquals("06:00", alarmTime())
    assertTrue(settings.click(android.R.id.home).isFinishing && logged("screen SettingsActivity"))
  }

  @Test
  fun legacyReminderIsMigratedOnceAndItsNotificationOpensTheApp() {
    prefs.edit().putString("com.calrera.abschallenge.TXTV_MSG", "07:30 PM").commit()
    launch()
    assertTrue(app.getSharedPreferences(app.packageName + "_preferences", 0).getBoolean("notification", false))
    assertEquals("19:30", alarmTime())
    alarm()!!.operation!!.send()
    shadowOf(getMainLooper()).idle()
    val open = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications[0].contentIntent
    assertTrue(start(shadowOf(open).savedIntent) is HomeActivity)
    prefs.edit().putString("com.calrera.abschallenge.TXTV_MSG", "08:00 AM").commit()
    launch()
    assertEquals("19:30", alarmTime())
  }

  @Test
  fun missingLegacyTimeSchedulesTheStoredTimeEvenWithTheLegacySwitchOff() {
    prefs.edit().putBoolean("com.calrera.abschallenge.SHW_CANCEL_BTN", false).putInt("reminder-hourOfDay", 6).commit()
    launch()
    assertEquals("06:00", alarmTime())
  }

  @Test
  fun completedChallengeEndsWithNoReminderAndTheNextStartOffersAReset() {
    repeat(30) { ChallengeManager.completeDay(app) }
    launch()
    assertNull(alarm() ?: ShadowAlertDialog.getLatestAlertDialog())
    for (button in listOf(AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE)) {
      assertTrue(ChallengeManager.isCompleted(app))
      launch()
      ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
      shadowOf(getMainLooper()).idle()
    }
    assertFalse(ChallengeManager.isCompleted(app))
    assertEquals("09:00", alarmTime())
  }

  @Test
  fun aWorkoutDayLeadsToTheCongratulationsScreenAndHome() {
    repeat(29) { ChallengeManager.completeDay(app) }
    val home = launch().click(R.id.btnWorkout)
    assertEquals("Day 30 of 30", home.findViewById<TextView>(R.id.txtDay).text)
    val day = home.click(R.id.btnDayDone).next()
    for (way in listOf(R.id.btnDone, R.id.action_done, 0)) {
      val congrats = start(day)
      assertTrue(prefs.getBoolean("workoutChallengeCompleted", false) && alarm() == null)
      if (way == 0) congrats.onBackPressed() else congrats.click(way)
      val intent = congrats.next()
      assertTrue(congrats.isFinishing && intent.component!!.className == HomeActivity::class.java.name)
      assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.flags)
    }
    assertEquals(app.getString(R.string.completion_share_template, 30, link), start(day).click(R.id.btnShare).shared())
    assertTrue(logged("event DAY_SHARE") && logged("screen CongratsActivity"))
    assertFalse(home.click(R.id.btnWorkout).findViewById<View>(R.id.btnDayDone).isEnabled)
  }
}
