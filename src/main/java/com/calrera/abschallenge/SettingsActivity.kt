/*
 * Hosts the preferences fragment in settingsContainer under a themed layout with an up arrow. Up,
 * the home item, acts as back.
 */
package com.calrera.abschallenge

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import com.calrera.abschallenge.fragments.SettingsFragment
import com.calrera.abschallenge.helpers.ActivityUtils

/**
 * Activity to display app settings. It doesn't use any widgets except a fragment which holds the
 * preference widgets.
 */
class SettingsActivity : AppCompatActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_settings)
    ActivityUtils.applyTheme(this)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    // After recreation the fragment manager restores the fragment itself, so adding it only on a
    // fresh start avoids a duplicate.
    if (savedInstanceState == null) fragmentManager.beginTransaction()
        .add(R.id.settingsContainer, SettingsFragment.newInstance())
        .commit()
  }

  override fun onResume() {
    super.onResume()
    ActivityUtils.trackScreen(this)
  }

  override fun onOptionsItemSelected(item: MenuItem?): Boolean {
    when (item?.itemId) {
      android.R.id.home -> onBackPressed()
    }
    // Every item is reported as handled, so no item reaches the default handling.
    return true
  }
}
