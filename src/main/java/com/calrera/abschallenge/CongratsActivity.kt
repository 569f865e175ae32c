/*
 * Shows the end-of-day screen for a workout day. It reads the day index from the launching intent
 * and offers to share that day. On creation it records in the shared preferences file whether the
 * challenge is completed, and HomeActivity reads that value later. The Done button, the done menu
 * item and the back key all call goHome, so this screen never returns to the activity that opened
 * it.
 */
package com.calrera.abschallenge

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.Menu
import android.view.MenuItem
import com.calrera.abschallenge.helpers.ActivityUtils
import com.calrera.abschallenge.helpers.ChallengeManager
import com.calrera.abschallenge.helpers.NotificationScheduler
import com.calrera.abschallenge.helpers.analytics.Analytics
import com.calrera.abschallenge.helpers.analytics.ShareEvent
import com.calrera.abschallenge.util.AppUtils
import com.calrera.abschallenge.util.Prefs
import kotlinx.android.synthetic.main.activity_congrats.*
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.share

/**
 * Activity shown after a workout day. Stores whether the workout challenge is completed.
 */
class CongratsActivity : AppCompatActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_congrats)
    ActivityUtils.applyTheme(this)

    // Zero-based day index. A missing extra gives 0, and the share text adds one, so index 0 is
    // shown as day 1.
    val dayId = intent.getIntExtra("workout_day", 0)
    btnDone.setOnClickListener { goHome() }
    btnShare.setOnClickListener {
      share(getString(R.string.completion_share_template, dayId + 1,
          "https://play.google.com/store/apps/details?id=com.example.app"))
      Analytics.logEvent(ShareEvent.DAY_SHARE)
    }
    ActivityUtils.setupStatusBar(this)

    // Stored under workoutChallengeCompleted, which HomeActivity.showChallengeDialog reads to
    // offer a reset. When the value is true, NotificationScheduler.cancel is also called.
    val workoutCompleted = ChallengeManager.isCompleted(this)
    Prefs.put(AppUtils.getPrefs(this, "com.calrera.abschallenge.PREFS"),
        "workoutChallengeCompleted", workoutCompleted)
    if (workoutCompleted) {
      NotificationScheduler.cancel(this)
    }
  }

  override fun onResume() {
    super.onResume()
    ActivityUtils.trackScreen(this)
  }

  override fun onBackPressed() {
    goHome()
  }

  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    menuInflater.inflate(R.menu.menu_congrats, menu)
    return true
  }

  override fun onOptionsItemSelected(item: MenuItem?): Boolean {
    return when (item?.itemId) {
      R.id.action_done -> {
        goHome()
        true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }

  private fun goHome() {
    val intent = intentFor<HomeActivity>()
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
    startActivity(intent)
    finish()
  }
}
