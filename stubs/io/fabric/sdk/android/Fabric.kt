// Stand-in for the crash-reporting service: it reports nothing.
package io.fabric.sdk.android

object Fabric {
  /**
   * The body is empty and returns Unit, unlike Fabric.with, which starts the kits and returns
   * Fabric.
   */
  fun with(context: android.content.Context, vararg kits: Any) {}
}
