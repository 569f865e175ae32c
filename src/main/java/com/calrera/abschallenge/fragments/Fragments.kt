/*
 * Four fragments make up the app's pages: a workout page that reads and advances the stored day
 * count, a plain list of exercise names, a single button that opens a web page, and a settings
 * screen whose reminder switch arms or cancels the daily alarm. Progress and reminder state live
 * in ChallengeManager and NotificationScheduler, so the fragments read that state when they are
 * built and write it only on user action.
 */
package com.calrera.abschallenge.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceFragment
import android.support.v4.app.*
import android.view.*
import android.widget.*
import com.calrera.abschallenge.*
import com.calrera.abschallenge.helpers.*
import org.jetbrains.anko.intentFor

class WorkoutFragment : Fragment() {

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?) =
      inflater.inflate(R.layout.fragment_workout, container, false).apply {
        // The count of finished days doubles as today's zero-based index, so the title shows day +
        // 1; with 29 days done it reads day 30.
        val day = ChallengeManager.currentDay(context)
        val completed = ChallengeManager.isCompleted(context)
        findViewById<TextView>(R.id.txtDay).text =
            if (completed) getString(R.string.congrats) else getString(R.string.workout_day, day + 1)
        with(findViewById<View>(R.id.btnDayDone)) {
          // The button is disabled once 30 days are done, so a finished challenge cannot be
          // advanced from this page.
          isEnabled = !completed
          setOnClickListener {
            // The count is saved before the congratulations screen starts, while the extra carries
            // the old value, for example 29 on the thirtieth day.
            ChallengeManager.completeDay(context)
            startActivity(context.intentFor<CongratsActivity>().putExtra("workout_day", day))
          }
        }
      }

  companion object {
    fun newInstance() = WorkoutFragment()
  }
}

class ExercisesFragment : ListFragment() {

  override fun onCreate(state: Bundle?) {
    super.onCreate(state)
    listAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1,
        resources.getStringArray(R.array.exercises))
  }

  companion object {
    fun newInstance() = ExercisesFragment()
  }
}

class FollowUsFragment : Fragment() {

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?) =
      Button(context).apply {
        setText(R.string.follow_us)
        setOnClickListener { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/example"))) }
      }

  companion object {
    fun newInstance() = FollowUsFragment()
  }
}

class SettingsFragment : PreferenceFragment() {

  override fun onCreate(state: Bundle?) {
    super.onCreate(state)
    addPreferencesFromResource(R.xml.preferences)
    // The new switch value arrives as on; returning true lets the preference store it.
    findPreference(getString(R.string.prefKeyNotification)).setOnPreferenceChangeListener { _, on ->
      if (on == true) NotificationScheduler.scheduleAtStoredTime(activity) else NotificationScheduler.cancel(activity)
      true
    }
  }

  companion object {
    fun newInstance() = SettingsFragment()
  }
}
