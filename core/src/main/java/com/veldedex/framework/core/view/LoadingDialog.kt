/*
 * Builds a loading dialog that the user cannot dismiss, showing a title and a message in a custom
 * layout. If either text is still null when the dialog is created, a string resource replaces it
 * and stays stored in the field.
 */
package com.veldedex.framework.core.view

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.veldedex.framework.core.R

class LoadingDialog : DialogFragment() {

    var title: String? = null
    var message: String? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        if (title == null) {
            title = getString(R.string.loading)
        }

        if (message == null) {
            message = getString(R.string.wait_moment)
        }

        val builder = AlertDialog.Builder(context!!)
        builder.setCancelable(false)
        // DialogFragment applies its own cancelable flag to the dialog it shows, so setting only
        // the builder would not block dismissal.
        isCancelable = false

        val layoutView = LayoutInflater.from(context!!).inflate(R.layout.layout_loading_dialog, null)
        val textViewTitle = layoutView.findViewById<TextView>(R.id.textView_title)
        textViewTitle.setText(title)
        val textViewMessage = layoutView.findViewById<TextView>(R.id.textView_message)
        textViewMessage.setText(message)
        builder.setView(layoutView)

        return builder.create()
    }

    companion object {
        const val TAG = "LoadingDialog"
    }
}
