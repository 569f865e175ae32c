// Stand-in for the crash-reporting service's start-up: it takes the kits and reports nothing.
package io.fabric.sdk.android

object Fabric {
  fun with(context: android.content.Context, vararg kits: Any) {}
}
