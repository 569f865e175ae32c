// Stand-in for the Kotlin Android Extensions views of layout activity_home.
package kotlinx.android.synthetic.main.activity_home

import android.app.Activity
import android.view.View
import com.calrera.abschallenge.R

/**
 * The view is looked up on every access; the plugin's synthetic properties cache the lookup.
 */
val Activity.btnFollowUs get() = findViewById<View>(R.id.btnFollowUs)
val Activity.btnWorkout get() = findViewById<View>(R.id.btnWorkout)
val Activity.btnExercises get() = findViewById<View>(R.id.btnExercises)
val Activity.btnSettings get() = findViewById<View>(R.id.btnSettings)
