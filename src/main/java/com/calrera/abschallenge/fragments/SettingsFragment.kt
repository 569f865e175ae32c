package com.calrera.abschallenge.fragments

import android.os.Bundle
import android.preference.PreferenceFragment
import com.calrera.abschallenge.R
import com.calrera.abschallenge.helpers.NotificationScheduler

class SettingsFragment : PreferenceFragment() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    addPreferencesFromResource(R.xml.preferences)
    findPreference(getString(R.string.prefKeyNotification)).setOnPreferenceChangeListener { _, on ->
      if (on == true) NotificationScheduler.scheduleAtStoredTime(activity) else NotificationScheduler.cancel(activity)
      true
    }
  }

  companion object {
    fun newInstance() = SettingsFragment()
  }
}
