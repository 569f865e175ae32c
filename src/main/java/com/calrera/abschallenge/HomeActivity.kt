/*
 * Main screen. Each of three buttons swaps one fragment into fragmentContainer and pushes that
 * swap onto the back stack. A back stack listener shows the up arrow only while the stack is
 * non-empty, and up pops one entry. onCreate runs in a fixed order: window and theme setup, crash
 * reporting, clearing this app's notifications, wiring the buttons, the completion dialog, the
 * one-time reminder migration, then AppInitializer. It shares the preferences file and its
 * workoutChallengeCompleted key with CongratsActivity.
 */
package com.calrera.abschallenge

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.view.Menu
import android.view.MenuItem
import com.crashlytics.android.Crashlytics
import com.calrera.abschallenge.fragments.ExercisesFragment
import com.calrera.abschallenge.fragments.FollowUsFragment
import com.calrera.abschallenge.fragments.WorkoutFragment
import com.calrera.abschallenge.helpers.ActivityUtils
import com.calrera.abschallenge.helpers.ChallengeManager
import com.calrera.abschallenge.helpers.NotificationScheduler
import com.calrera.abschallenge.helpers.analytics.Analytics
import com.calrera.abschallenge.helpers.analytics.ShareEvent
import com.calrera.abschallenge.startup.AppInitializer
import com.calrera.abschallenge.util.AppUtils
import com.calrera.abschallenge.util.Prefs
import io.fabric.sdk.android.Fabric
import kotlinx.android.synthetic.main.activity_home.*
import org.jetbrains.anko.alert
import org.jetbrains.anko.share
import org.jetbrains.anko.startActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Home screen of the app. Hosts the workout, exercises and follow-us fragments.
 */
class HomeActivity : AppCompatActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_home)
    ActivityUtils.setupWindow(this)
    ActivityUtils.applyTheme(this)

    Fabric.with(this, Crashlytics())
    AppUtils.getNotificationManager(this).cancelAll()

    supportFragmentManager.addOnBackStackChangedListener { updateHomeIndicator() }
    btnFollowUs.setOnClickListener {
      showFragment(FollowUsFragment.newInstance())
    }
    btnWorkout.setOnClickListener {
      showFragment(WorkoutFragment.newInstance())
    }
    btnExercises.setOnClickListener {
      showFragment(ExercisesFragment.newInstance())
    }
    btnSettings.setOnClickListener {
      startActivity<SettingsActivity>()
    }
    // Runs before updateReminderSettings, so on the first run the dialog reads the completion flag
    // before the migration writes it.
    showChallengeDialog()
    updateReminderSettings()

    AppInitializer.initialize(this)
  }

  override fun onResume() {
    super.onResume()
    ActivityUtils.trackScreen(this)
  }

  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    menuInflater.inflate(R.menu.menu_main, menu)
    return true
  }

  override fun onOptionsItemSelected(item: MenuItem?): Boolean {
    return when (item?.itemId) {
      R.id.action_share -> {
        // The store link is appended straight after msg_share, so any separator has to be part of
        // that string.
        share(AppUtils.getString(this, R.string.msg_share)
            + "https://play.google.com/store/apps/details?id=com.example.app")
        Analytics.logEvent(ShareEvent.APP_SHARE)
        true
      }
      R.id.home -> {
        onBackPressed()
        true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }

  override fun onSupportNavigateUp(): Boolean {
    supportFragmentManager.popBackStack()
    return true
  }

  private fun updateHomeIndicator() {
    // Zero entries means no fragment has been pushed, so the up arrow is hidden. One or more
    // entries shows it.
    val showHome = supportFragmentManager.backStackEntryCount > 0
    supportActionBar?.setDisplayHomeAsUpEnabled(showHome)
  }

  private fun showChallengeDialog() {
    val isCompleted = Prefs.get(AppUtils.getPrefs(this, "com.calrera.abschallenge.PREFS"),
        "workoutChallengeCompleted", false)
    if (isCompleted) {
      alert(AppUtils.getString(this, R.string.msg_challenge_completed)) {
        positiveButton(android.R.string.yes) {
          // Yes passes the reset to ChallengeManager. The dialog itself never writes the stored
          // flag.
          ChallengeManager.reset(ctx)
        }
        negativeButton(android.R.string.no) {
          it.dismiss()
        }
      }.show()
    }
  }

  private fun showFragment(fragment: Fragment) {
    supportFragmentManager.beginTransaction()
        .replace(R.id.fragmentContainer, fragment)
        .addToBackStack(null)
        .commit()
  }

  // Moves the reminder settings stored by older versions to the current preferences, once.
  private fun updateReminderSettings() {
    // isAppUpdated guards the whole block. It is written only at the end, after either branch, so
    // the migration runs once unless the catch branch itself throws.
    if (!Prefs.get(AppUtils.getPrefs(this, "com.calrera.abschallenge.PREFS"),
            "isAppUpdated", false)) {
      try {
        // The old notification setting, which defaults to on, is copied into the default shared
        // preferences under prefKeyNotification.
        val notificationEnabled = Prefs.get(AppUtils.getPrefs(this, "com.calrera.abschallenge.PREFS"),
            "com.calrera.abschallenge.SHW_CANCEL_BTN", true)
        AppUtils.getDefaultPrefs(this).edit()
            .putBoolean(AppUtils.getString(this, R.string.prefKeyNotification),
                notificationEnabled)
            .apply()

        val notificationTime = Prefs.get(AppUtils.getPrefs(this, "com.calrera.abschallenge.PREFS"),
            "com.calrera.abschallenge.TXTV_MSG", null)
        // The old time is a 12-hour string with AM/PM. A missing or unparseable value makes this
        // line throw, which sends control to the catch branch.
        val time = SimpleDateFormat("hh:mm a", Locale.getDefault()).parse(notificationTime)

        val calendar = AppUtils.calendar()
        calendar.time = time

        // HOUR_OF_DAY gives the 24-hour form. For example, a stored 07:30 PM yields hourOfDay 19
        // and minute 30, which are saved as reminder-hourOfDay and reminder-minute.
        val hourOfDay = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        Prefs.put(AppUtils.getPrefs(this, "com.calrera.abschallenge.PREFS"),
            "reminder-hourOfDay", hourOfDay)
        Prefs.put(AppUtils.getPrefs(this, "com.calrera.abschallenge.PREFS"),
            "reminder-minute", minute)

        // The old schedule is cancelled before the migrated time is scheduled. With the old
        // setting off, neither call is made, so any existing schedule is left as it is.
        if (notificationEnabled) {
          NotificationScheduler.cancel(this)
          NotificationScheduler.schedule(this, hourOfDay, minute)
        }
      } catch (e: Exception) {
        // Falls back to the stored reminder time, or 9:00 if unset, while the setting is on.
        val hourOfDay = Prefs.get(AppUtils.getPrefs(this, "com.calrera.abschallenge.PREFS"),
            "reminder-hourOfDay", 9)
        val minute = Prefs.get(AppUtils.getPrefs(this, "com.calrera.abschallenge.PREFS"),
            "reminder-minute", 0)
        NotificationScheduler.cancel(this)
        // Unlike the try branch, this checks the current enabled state through
        // NotificationScheduler rather than the old preference, and cancel runs in either case.
        if (NotificationScheduler.isEnabled(this)) {
          NotificationScheduler.schedule(this, hourOfDay, minute)
        }
      }

      // Same completion bookkeeping as CongratsActivity.onCreate, so the flag is set on the first
      // launch even before any workout day is finished.
      val workoutCompleted = ChallengeManager.isCompleted(this)
      Prefs.put(AppUtils.getPrefs(this, "com.calrera.abschallenge.PREFS"),
          "workoutChallengeCompleted", workoutCompleted)
      if (workoutCompleted) {
        NotificationScheduler.cancel(this)
      }

      Prefs.put(AppUtils.getPrefs(this, "com.calrera.abschallenge.PREFS"), "isAppUpdated", true)
    }
  }
}
