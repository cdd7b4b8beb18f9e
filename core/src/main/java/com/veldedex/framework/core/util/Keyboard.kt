/*
 * Hides the soft keyboard through InputMethodManager, using the focused view's window token; a
 * missing input service is ignored.
 */
package com.veldedex.framework.core.util

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

object Keyboard {

    /**
     * Hides the soft keyboard of the focused view; does nothing when no view has focus.
     */
    fun hideKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: return
        val inputMethodManager =
            activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
