/*
 * Implements TextWatcher for FeedbackActivity's phone field, and all three callbacks have empty
 * bodies, so edits pass through untouched.
 */
package com.syvaro.uiksjdjd.settings

import android.text.Editable
import android.text.TextWatcher

class PhoneTextWatcher : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(editable: Editable) {
    }
}
