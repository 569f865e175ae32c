package com.calrera.abschallenge.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.*
import android.widget.TextView
import com.calrera.abschallenge.*
import com.calrera.abschallenge.helpers.ChallengeManager
import org.jetbrains.anko.intentFor

class WorkoutFragment : Fragment() {

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?) =
      inflater.inflate(R.layout.fragment_workout, container, false).apply {
        val day = ChallengeManager.currentDay(context)
        val completed = ChallengeManager.isCompleted(context)
        findViewById<TextView>(R.id.txtDay).text =
            if (completed) getString(R.string.congrats) else getString(R.string.workout_day, day + 1)
        findViewById<TextView>(R.id.btnDayDone).isEnabled = !completed
        findViewById<TextView>(R.id.btnDayDone).setOnClickListener {
          ChallengeManager.completeDay(context)
          startActivity(context.intentFor<CongratsActivity>().putExtra("workout_day", day))
        }
      }

  companion object {
    fun newInstance() = WorkoutFragment()
  }
}
