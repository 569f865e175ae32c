// Stand-in for the Anko members that the app calls.
package org.jetbrains.anko

import android.app.*
import android.content.*

class AlertBuilder(val ctx: Context) : AlertDialog.Builder(ctx) {

  fun positiveButton(textResId: Int, onClicked: (DialogInterface) -> Unit) =
      setPositiveButton(textResId) { dialog, _ -> onClicked(dialog) }

  fun negativeButton(textResId: Int, onClicked: (DialogInterface) -> Unit) =
      setNegativeButton(textResId) { dialog, _ -> onClicked(dialog) }
}

fun Context.alert(message: CharSequence, init: AlertBuilder.() -> Unit) =
    AlertBuilder(this).apply { setMessage(message); init() }

/**
 * Returns Unit and lets ActivityNotFoundException escape, unlike Anko's share, which catches it
 * and returns false.
 */
fun Context.share(text: String) = startActivity(Intent.createChooser(
    Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null))

inline fun <reified T : Activity> Context.intentFor() = Intent(this, T::class.java)

inline fun <reified T : Activity> Context.startActivity() = startActivity(intentFor<T>())
