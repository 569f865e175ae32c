package com.calrera.abschallenge.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.*
import android.widget.Button
import com.calrera.abschallenge.R

class FollowUsFragment : Fragment() {

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?) =
      Button(context).apply {
        setText(R.string.follow_us)
        setOnClickListener { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/example"))) }
      }

  companion object {
    fun newInstance() = FollowUsFragment()
  }
}
