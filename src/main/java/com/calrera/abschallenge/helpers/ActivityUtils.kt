package com.calrera.abschallenge.helpers

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.support.v7.app.AppCompatActivity
import com.calrera.abschallenge.R
import com.calrera.abschallenge.helpers.analytics.Analytics

object ActivityUtils {

  fun applyTheme(activity: AppCompatActivity) =
      activity.supportActionBar?.setBackgroundDrawable(ColorDrawable(activity.getColor(R.color.colorPrimary)))

  fun setupStatusBar(activity: Activity) {
    activity.window.statusBarColor = activity.getColor(R.color.colorPrimaryDark)
  }

  fun setupWindow(activity: Activity) = setupStatusBar(activity)

  fun trackScreen(activity: Activity) = Analytics.logScreen(activity.javaClass.simpleName)
}
