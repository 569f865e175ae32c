package com.calrera.abschallenge.fragments

import android.os.Bundle
import android.support.v4.app.ListFragment
import android.widget.ArrayAdapter
import com.calrera.abschallenge.R

class ExercisesFragment : ListFragment() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    listAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1,
        resources.getStringArray(R.array.exercises))
  }

  companion object {
    fun newInstance() = ExercisesFragment()
  }
}
