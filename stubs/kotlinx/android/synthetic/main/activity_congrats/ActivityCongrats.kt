// Stand-in for the Kotlin Android Extensions views of layout activity_congrats.
package kotlinx.android.synthetic.main.activity_congrats

import android.app.Activity
import android.view.View
import com.calrera.abschallenge.R

/**
 * The view is looked up on every access, whereas the plugin's synthetic properties cache it.
 */
val Activity.btnDone get() = findViewById<View>(R.id.btnDone)
val Activity.btnShare get() = findViewById<View>(R.id.btnShare)
