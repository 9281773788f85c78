/*
 * Saves the custom text to app preferences after each edit, and mirrors every keystroke into the
 * fragment's sample text view.
 */
package com.ixtafen.colorbynumber

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

import com.alphab.R

class CustomTextWatcher(private val fragment: CustomTextFragment) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        // activity!! throws if the fragment is detached when the edit arrives.
        val activity = fragment.activity!!
        val edit = getAppPrefs(activity).edit()
        edit.putString(fragment.getString(R.string.key_custom_text), s.toString())
        // apply writes asynchronously, so typing never waits on disk for each character.
        edit.apply()
    }


    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // The sample mirrors each keystroke. view!! throws once the fragment's view is
        // gone.
        fragment.view!!.findViewById<TextView>(R.id.sampleText).text = s

    }
}
