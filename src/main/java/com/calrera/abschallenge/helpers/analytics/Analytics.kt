package com.calrera.abschallenge.helpers.analytics

import android.util.Log

/** Logs to the Android log, the analytics backend here. */
object Analytics {

  fun logEvent(event: ShareEvent) = Log.i("Analytics", "event $event")

  fun logScreen(name: String) = Log.i("Analytics", "screen $name")
}
