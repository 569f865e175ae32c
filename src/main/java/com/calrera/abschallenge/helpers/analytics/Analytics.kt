/*
 * Writes share events and screen views to the log under the tag Analytics, as "event X" and
 * "screen Y" lines.
 */
package com.calrera.abschallenge.helpers.analytics

import android.util.Log

enum class ShareEvent { DAY_SHARE, APP_SHARE }

object Analytics {

  fun logEvent(event: ShareEvent) = Log.i("Analytics", "event $event")

  fun logScreen(name: String) = Log.i("Analytics", "screen $name")
}
